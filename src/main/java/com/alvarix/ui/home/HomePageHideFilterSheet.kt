/*
 * Hides the modal filter sheet with its animation in the given scope. Then it clears
 * showFilterSheet once that job finishes, whether the job completed or was cancelled.
 */
package com.alvarix.ui.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private fun HomePageHideFilterSheet(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    showFilterSheet: MutableState<Boolean>
){
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        showFilterSheet.value = false
    }
}
