/*
 * Fills a lazy list with one entry per cuisine from the home page view model, giving each the
 * current selection and a callback that sets the search-restaurant flag to true.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.alvarix.model.Cuisine

class CuisineRowContent(
    private val homePageViewModel: HomePageViewModel,
    private val listOfSelectedCuisines: MutableState<ArrayList<Cuisine>>,
    private val isSearchRestaurant: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = homePageViewModel.listOfCuisines
        // A null content type puts every cuisine entry in one shared type.
        scope.items(items.size, contentType = { null }) { index ->
            val item = items[index]
            CuisineNewList(
                item,
                selectedCuisines = listOfSelectedCuisines.value,
            ) {
                isSearchRestaurant.value = true
            }
        }
    }
}
