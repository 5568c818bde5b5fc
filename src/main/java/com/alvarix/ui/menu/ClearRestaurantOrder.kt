/*
 * Removes the saved restaurant order from preferences, then empties the cart table unless the
 * database is null.
 */
package com.alvarix.ui.menu

import com.alvarix.local.database.AppDatabase
import com.alvarix.utils.MyPreferences

suspend fun clearRestaurantOrder(myPreferences: MyPreferences, appDatabase: AppDatabase?) {
    myPreferences.deleteOrderRestaurant()
    appDatabase?.cartDao()?.nukeTable()
}
