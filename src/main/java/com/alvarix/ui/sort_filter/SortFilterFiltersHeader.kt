/*
 * Draws the Filters section heading as one lazy list item, using CommonTextViewSize16 with
 * gilroyMediumBoldFont.
 */
package com.alvarix.ui.sort_filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroyMediumBoldFont

internal object SortFilterFiltersHeader {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CommonTextViewSize16(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            text = stringResource(R.string.filters),
            fontFamily = gilroyMediumBoldFont,
        )
    }
}
