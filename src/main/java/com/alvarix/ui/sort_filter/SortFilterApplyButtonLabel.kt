package com.alvarix.ui.sort_filter

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope as j1_2
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.white
import androidx.compose.ui.text.font.FontWeight as e0_2

internal object SortFilterApplyButtonLabel {

    @Composable
    operator fun invoke(scope: j1_2) {
        // The text colour is fixed to white and does not follow the enclosing button's state.
        Text(
            text = stringResource(R.string.apply_filters),
            color = white,
            fontSize = 16.sp,
            fontWeight = e0_2(500),
            fontFamily = fredokaNormalFont,
        )
    }
}
