/*
 * Composable placeholder that shows the enter-mobile-number prompt in mateBlack at weight 400 and
 * 14 sp.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.alvarix.R
import com.alvarix.ui.theme.mateBlack

private class EditProfileScreen7_1_7_7(
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // alpha(0.5F) is chained onto the caller's modifier, halving any opacity that modifier
        // already sets.
        Text(
            text = stringResource(R.string.enter_mobile_number),
            color = mateBlack,
            fontWeight = androidx.compose.ui.text.font.FontWeight(400),
            fontSize = 14.sp,
            modifier = modifier.alpha(0.5F)
        )
    }
}
