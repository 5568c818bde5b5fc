/*
 * Renders one cuisine row of a lazy list by index. It passes the current selected-cuisine list
 * along, and a click sets the shared search flag to true.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alvarix.model.Cuisine

class CuisineListItem(
    private val items: List<Cuisine>,
    private val listOfSelectedCuisines: MutableState<ArrayList<Cuisine>>,
    private val isSearchRestaurantDelegate: MutableState<Boolean>
) {

    @Composable
    fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // items[index] throws for an index outside items, so the list must be sized from this same
        // items list.
        CuisineNewList(
            itemViewState = items[index],
            selectedCuisines = listOfSelectedCuisines.value,
            onItemClick = {
                isSearchRestaurantDelegate.value = true
            })
    }
}
