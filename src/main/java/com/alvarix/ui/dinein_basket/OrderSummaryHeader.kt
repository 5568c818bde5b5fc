/*
 * Renders the order summary heading as one list item: a 20sp bold text with 20dp horizontal and
 * 16dp vertical padding, added to the modifier given to the constructor.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.GilroyNormalFont
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

class OrderSummaryHeader (
    private val modifier: Modifier
) {

    /**
     * The LazyItemScope argument is not used; the text is emitted straight into the list item.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        CommonTextViewSize16(
            modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            text = stringResource(R.string.order_summery),
            fontSize = 20.sp,
            fontWeight = FontWeight(700),
            fontFamily = GilroyNormalFont
        )
    }
}
