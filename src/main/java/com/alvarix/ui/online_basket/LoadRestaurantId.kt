package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase

/**
 * Copies the cart's restaurant id from the cart DAO into the view model's res_id state.
 */
internal suspend fun loadRestaurantId(model: CartViewModel, appDatabase: AppDatabase?) {
    val resId = model.res_id
    val res = appDatabase?.cartDao()?.getRestaurantId()!!
    resId.value = res
}
