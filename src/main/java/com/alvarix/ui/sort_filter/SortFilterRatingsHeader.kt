package com.alvarix.ui.sort_filter

import androidx.compose.foundation.lazy.a_2
import androidx.compose.runtime.Composable
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroyMediumBoldFont
import h1.k_2
import kotlin.jvm.internal.l_2

internal object SortFilterRatingsHeader {

    @Composable
    operator fun invoke(scope: a_2) {
        // Matches the filters header except for the string resource; restyle the two together.
        CommonTextViewSize16(
            modifier = androidx.compose.foundation.layout.a_2.v(k_2.v, 20, 10),
            title = l_2.z(R.string.ratings),
            fontFamily = gilroyMediumBoldFont,
        )
    }
}
