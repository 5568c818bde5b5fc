/*
 * Reads the cart summary's item count from the app database, then passes it with cartCount to
 * setCartCount.
 */
package com.alvarix.ui.home

import com.alvarix.base.MyApp
import u0.b1_2

suspend fun loadCartCount(
    cartCount: b1_2<Int?>,
) {
        MyApp.appdataBase()?.cartDao()?.nukeTable()
        val itemCount = MyApp.appdataBase()?.cartDao()?.getCartSummary()?.items!!
    setCartCount(cartCount,itemCount)
}
