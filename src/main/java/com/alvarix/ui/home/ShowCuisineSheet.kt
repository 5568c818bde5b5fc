/*
 * Opens the cuisine sheet by setting the shared show flag to true.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

class ShowCuisineSheet(
    private val showCuisineSheetDelegate: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        showCuisineSheetDelegate.value = true
    }
}
