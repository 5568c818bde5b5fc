package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.scaffold.g5_2

class ShowCuisineSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: g5_2,
    private val showCuisineSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The completion handler runs however the launched block ends, including failure or
        // cancellation.
        scope.launch(block = ShowSheetBlock(sheetState)).invokeOnCompletion(CuisineSheetCompletion(showCuisineSheet))
    }
}
