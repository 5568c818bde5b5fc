/*
 * Sets the shared cuisine-sheet flag to false on every call and ignores the passed throwable.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

class CuisineSheetCloser(
    private val showCuisineSheetDelegate: MutableState<Boolean>,
) : Function1<Throwable?, Unit> {

    override fun invoke(e: Throwable?) {

        showCuisineSheetDelegate.value = false
    }
}
