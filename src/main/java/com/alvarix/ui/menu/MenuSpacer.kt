/*
 * Fills a lazy list item with blank space whose height follows the screen height.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MenuSpacer(
    private val modifier: Modifier,
    private val screenHeight: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The height is screenHeight minus 250, in dp; a screenHeight of 800 gives 550.dp.
        Spacer(
            modifier =
            modifier
                .height(
                    (screenHeight - 250 + 0).dp,
                ),
        )
    }
}
