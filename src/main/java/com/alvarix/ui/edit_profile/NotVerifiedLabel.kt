/*
 * Shows a red "Not Verified" label only when the screen was not reached from login and the user's
 * phone_verify text reads false. The caller owns all three MutableState holders, so the tap's
 * writes reach any code observing them.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.material3.Text
import com.alvarix.R
import com.alvarix.model.User
import com.alvarix.ui.theme.gilroyNormalFont
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/**
 * Clickable label that starts phone verification: a tap sets type to 2 before raising
 * showVerifyPhone.
 */
@Composable
private fun NotVerifiedLabel(
    modifier: Modifier,
    userModel: MutableState<User?>,
    type: MutableIntState,
    showVerifyPhone: MutableState<Boolean>,
    fromLogin: Boolean,
) {
    // A null user or null phone_verify gives false here, so nothing is drawn, while "FALSE" or
    // "False" still counts as unverified.
    if (!fromLogin && userModel.value?.phone_verify.equals(
            "false", ignoreCase = true
        )
    ) Text(
        text = "Not Verified",
        modifier = modifier
            .padding(end = 20.dp)
            .clickable { type.intValue = 2; showVerifyPhone.value = true },
        color = colorResource(id = R.color.red_FC353A),
        fontSize = 12.sp,
        fontWeight = FontWeight(600),
        fontFamily = gilroyNormalFont
    )
}
