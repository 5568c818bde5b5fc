/*
 * Replaces the view model's suggestion list with the given menus, so an empty input leaves it
 * empty.
 */
package com.alvarix.ui.online_basket

import com.alvarix.model.Menu

internal suspend fun updateCartSuggestions(suggestionArray: List<Menu>, viewModel: CartViewModel) {
    if (suggestionArray.size > 0) {
        viewModel.cartSuggestions.clear()
        viewModel.cartSuggestions.addAll(suggestionArray)
    } else {
        viewModel.cartSuggestions.clear()
    }
}
