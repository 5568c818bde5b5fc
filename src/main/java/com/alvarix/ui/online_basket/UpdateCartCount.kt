/*
 * Reads the cart summary's item count on the calling thread and writes it into cartCount on the
 * main dispatcher.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableIntState
import com.alvarix.local.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun updateCartCount(
    appDatabase: AppDatabase?, scope: CoroutineScope,
    cartCount: MutableIntState
) {
    val cartSummary = appDatabase?.cartDao()?.getCartSummary()
    // A null database or summary returns early and leaves cartCount unchanged.
    val items = cartSummary?.items ?: return
    scope.launch(Dispatchers.Main) {
        cartCount.intValue = items
    }
}
