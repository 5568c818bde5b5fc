/*
 * Deletes every row of the local cart table through the cart DAO. If the database or DAO is null,
 * it does nothing.
 */
package com.alvarix.ui.profile

import com.alvarix.base.MyApp

suspend fun clearCart() {
            MyApp.appdataBase()?.cartDao()?.nukeTable()

}
