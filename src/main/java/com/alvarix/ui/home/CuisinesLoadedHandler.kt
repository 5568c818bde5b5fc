/*
 * Stores a loaded cuisine list in the home page view model, then hides the cuisine sheet by
 * setting its flag to false.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import com.alvarix.model.Cuisine

class CuisinesLoadedHandler(
    private val homePageViewModel: HomePageViewModel,
    private val showCuisineSheet: MutableState<Boolean>
) : (List<Cuisine>) -> Unit {
    override fun invoke(data: List<Cuisine>) {
        homePageViewModel.setCuisines(data)
        showCuisineSheet.value = false
    }
}
