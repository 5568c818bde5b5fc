package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the cart's restaurant id from the cart DAO into the view model's res_id state.
 */
internal suspend fun loadRestaurantId(model: CartViewModel, appDatabase: AppDatabase?) {
    val resId = model.res_id
    val res = appDatabase?.cartDao()?.getRestaurantId()!!
    // Compose state is written on the main thread: a write from the database's thread can clash with a composition
    withContext(Dispatchers.Main) { resId.value = res }
}
