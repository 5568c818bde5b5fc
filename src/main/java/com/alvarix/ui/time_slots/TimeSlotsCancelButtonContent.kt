/*
 * Renders a cancel button's label: the fixed text "Cancel" in mateBlack and gilroySemiFont at 18
 * sp.
 */
package com.alvarix.ui.time_slots

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.mateBlack

/**
 * The RowScope receiver limits calls to Row-scoped content lambdas, such as a Button's content.
 */
@Composable
fun RowScope.TimeSlotsCancelButtonContent() {
    CommonTextViewSize16(text = "Cancel", color = mateBlack, fontFamily = gilroySemiFont, fontSize = 18.sp)
}
