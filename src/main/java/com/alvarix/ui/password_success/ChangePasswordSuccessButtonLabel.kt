package com.alvarix.ui.password_success

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont

/**
 * Label for the sign-in button. It captures nothing, so one shared lambda serves every
 * composition. Size and position come from the surrounding button; the label only sets white
 * text, weight 500 and the font.
 */
internal val ChangePasswordSuccessButtonLabel: @Composable RowScope.() -> Unit = {
    CommonTextViewSize14(
        text = stringResource(R.string.back_sign_in),
        fontWeight = FontWeight(500),
        color = White,
        fontFamily = fredokaNormalFont,
    )
}
