/*
 * Sets the shared cuisine-sheet flag to true each time it is invoked.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

class CuisineSheetOpener(
    private val showCuisineSheetDelegate: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        showCuisineSheetDelegate.value = true
    }
}
