/*
 * Hands the chosen cuisines to the view model first, then closes the cuisine sheet by setting its
 * show flag to false.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import com.alvarix.model.Cuisine

class UpdateCuisines(
    private val homePageViewModel: HomePageViewModel,
    private val showCuisineSheetDelegate: MutableState<Boolean>
) : Function1<List<Cuisine>, Unit> {

    override fun invoke(selectedCuisines: List<Cuisine>) {
        homePageViewModel.setCuisines(selectedCuisines)
        showCuisineSheetDelegate.value = false
    }
}
