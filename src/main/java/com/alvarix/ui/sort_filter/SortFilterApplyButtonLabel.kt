/*
 * Supplies the label for the sort and filter apply button: the apply_filters string in white, 16
 * sp, weight 500 (medium), in the Fredoka font.
 */
package com.alvarix.ui.sort_filter

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.white
import androidx.compose.ui.text.font.FontWeight

internal object SortFilterApplyButtonLabel {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.apply_filters),
            color = white,
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            fontFamily = fredokaNormalFont,
        )
    }
}
