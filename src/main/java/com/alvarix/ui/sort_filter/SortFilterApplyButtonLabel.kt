package com.alvarix.ui.sort_filter

import androidx.compose.runtime.Composable
import c0.j1_2
import com.alvarix.R
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.white
import kotlin.jvm.internal.l_2
import l9.h_2
import p2.e0_2
import app.scaffold.n7_2

internal object SortFilterApplyButtonLabel {

    @Composable
    operator fun invoke(scope: j1_2) {
        // The text colour is fixed to white and does not follow the enclosing button's state.
        n7_2.b(
            text = l_2.z(R.string.apply_filters),
            color = white,
            fontSize = h_2.C(16),
            fontWeight = e0_2(500),
            fontFamily = fredokaNormalFont,
        )
    }
}
