/*
 * Composable trailing label for the email field that, outside the login flow, shows a red Not
 * Verified text when the user's email_verify is the string false. Tapping it sets type to 1 and
 * raises showVerifyPhone; the phone callback raises the same flag with type 2 instead.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alvarix.R
import com.alvarix.model.User
import com.alvarix.ui.theme.gilroyNormalFont

private class EditProfileScreen7_1_7_5(
    private val fromLogin: Boolean,
    private val modifier: Modifier,
    private val type: MutableIntState,
    private val showVerifyPhone: MutableState<Boolean>,
    private val userModel: MutableState<User?>
) {
    @Composable
    operator fun invoke() {
        // When fromLogin is true, nothing is drawn, whatever the verification state.
        if (!fromLogin)
            // The match ignores case, so "FALSE" counts too; a null user or null email_verify
            // makes equals on the null receiver return false, so the label stays hidden.
            if (getUserModel(userModel = userModel)?.email_verify.equals(other = "false", ignoreCase = true)) {
                // Padding comes before clickable, so the 20 dp end padding lies outside the
                // tappable area.
                Text(
                    text = "Not Verified",
                    color = colorResource(R.color.red_FC353A),
                    fontFamily = gilroyNormalFont,
                    fontWeight = FontWeight(600),
                    fontSize = 12.sp,
                    modifier = modifier
                        .padding(end = 20.dp)
                        .clickable(
                            onClick = {
                                setType(
                                    type = type,
                                    value = 1
                                )
                                setShowVerifyPhone(
                                    showVerifyPhone = showVerifyPhone,
                                    value = true
                                )
                            }
                        ))
            }
    }
}
