/*
 * Shows a six-digit code entry for a password reset and sends the code to the view model for
 * checking. A callVerify flag marks a pending request: it drives the button's loading state and
 * keeps the response effect in composition, so responses are acted on only while a request is in
 * flight. Success goes to the reset-password screen with the same user and basket flag, and an
 * error shows a toast and allows another try.
 */
package com.alvarix.ui.verify_code

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.common_widget.OTPTextField
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/** The password-reset code that the backend sent to emailAddress; a right code leads on to the new password. */
@Composable
fun VerifyCode(
    navController: NavController,
    emailAddress: String,
    userId: String,
    fromBasket: Boolean,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    var verificationCode by remember { mutableStateOf("") }
    var callVerify by remember { mutableStateOf(false) }
    val verifyCodeResponse by baseViewModel.verifyForgotPasswordCode.observeAsState()

    if (callVerify) {
        // Restarts on each new response while a request is pending. Loading or null statuses fall
        // to the empty branch and wait.
        LaunchedEffect(verifyCodeResponse) {
            when (verifyCodeResponse?.status) {
                Status.SUCCESS -> {
                    // Clearing the flag first removes this effect and ends the button's loading
                    // state.
                    callVerify = false
                    navController.navigate("${NavigationItem.RESETPASSWORD.route}/$userId/$fromBasket") {
                        // Pops inclusively up to this screen's registered route pattern,
                        // placeholders included, so going back from the reset screen skips the
                        // code entry.
                        popUpTo(NavigationItem.VERIFYPASSWORD.route + "/{emailAddress}/{userId}/{FROM_BASKET}") { inclusive = true }
                    }
                }
                Status.ERROR -> {
                    // The flag is reset so that the button works again for a retry.
                    callVerify = false
                    context.showCustomToast(verifyCodeResponse?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }

    Scaffold(containerColor = White) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).fillMaxSize().padding(horizontal = 20.dp)) {
            HeaderViewWithBackAndSearchSButton(title = "", onBackClick = { navController.popBackStack() })
            CommonTextViewSize24(text = stringResource(R.string.verify_code), fontFamily = FredokaNormalFont)
            CommonTextViewSize14(
                modifier = Modifier.alpha(0.5f).padding(top = 8.dp),
                text = stringResource(R.string.verify_code_message, emailAddress)
            )
            // Receives the field's current text on each change. The button stays disabled until
            // that text is 6 characters long.
            OTPTextField(focusRequester = focusRequester) { verificationCode = it }
            // Sends the "forgot" verification type with an empty last argument. The request starts
            // before the flag is set, both within the same click.
            AppThemeButton(
                onClick = {
                    baseViewModel.verifyForgotPasswordCode(userId, "forgot", verificationCode, "")
                    callVerify = true
                },
                text = stringResource(R.string.verify),
                modifier = Modifier.fillMaxWidth(),
                isLoading = callVerify,
                enabled = verificationCode.length == 6
            )
        }
    }
}
