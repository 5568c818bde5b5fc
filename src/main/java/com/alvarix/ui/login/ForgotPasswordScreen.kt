/*
 * Lets a user ask for a password-reset code by email. ForgotPasswordForm checks the field, calls
 * callForgotPassword on BaseViewModel and watches its forgotPassword state; on success it hands
 * the trimmed email and the returned user id to its caller. ForgotPasswordScreen wraps the form as
 * a navigation destination and goes on to the verification route. The login screen reuses the same
 * form inside a bottom sheet.
 */
package com.alvarix.ui.login

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/** The forgot-password destination; the same form as the login screen's sheet. */
@Composable
fun ForgotPasswordScreen(
    navController: NavController,
    fromBasket: Boolean,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    Scaffold(containerColor = White) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).fillMaxSize().padding(horizontal = 20.dp)) {
            HeaderViewWithBackAndSearchSButton(title = "", onBackClick = { navController.popBackStack() })
            // The email is URI-encoded so its characters cannot split or break the route's path
            // segments; fromBasket is passed through unchanged.
            ForgotPasswordForm(baseViewModel) { email, userId ->
                navController.navigate("${NavigationItem.VERIFYPASSWORD.route}/${Uri.encode(email)}/$userId/$fromBasket") {
                    // The pattern must match the route as registered. inclusive removes this
                    // screen too, so going back from verification skips the request form.
                    popUpTo(NavigationItem.FORGETPASSWORD.route + "/{FROM_BASKET}") { inclusive = true }
                }
            }
        }
    }
}

/** Asks the backend to send a reset code to the typed email; onCodeSent gets the email and the user's id. */
@Composable
fun ForgotPasswordForm(
    baseViewModel: BaseViewModel,
    modifier: Modifier = Modifier,
    onCodeSent: (email: String, userId: String) -> Unit
) {
    val context = LocalContext.current
    var email by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    // True from the tap that sends a request until its success or error is handled. It both gates
    // the effect below and drives the button's loading state.
    var callForgotPassword by remember { mutableStateOf(false) }
    val forgotPassword by baseViewModel.forgotPassword.observeAsState()

    // The effect exists only while a request is pending, so changes to forgotPassword at other
    // times are ignored. It runs again on each new value and leaves composition once the flag is
    // cleared.
    if (callForgotPassword) {
        LaunchedEffect(forgotPassword) {
            when (forgotPassword?.status) {
                Status.SUCCESS -> {
                    callForgotPassword = false
                    // Trimmed here just as it was when sent, so surrounding spaces never reach the
                    // next screen. Nothing is passed on if the success carries no data, but the
                    // flag is still cleared.
                    forgotPassword?.data?.let { onCodeSent(email.trim(), it.id.toString()) }
                }
                Status.ERROR -> {
                    callForgotPassword = false
                    context.showCustomToast(forgotPassword?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        CommonTextViewSize24(text = stringResource(R.string.reset_password_title), fontFamily = FredokaNormalFont)
        MarginVertical(margin = 8)
        CommonTextViewSize14(modifier = Modifier.alpha(0.5f), text = stringResource(R.string.reset_password_message))
        MarginVertical(margin = 20)
        CommonTextField1(
            modifier = Modifier
                .fillMaxWidth()
                .background(OffWhite, shape = RoundedCornerShape(40.dp)),
            label = stringResource(R.string.email_address),
            value = email,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            onValueChange = { email = it }
        )
        // isError is set only by a tap, so no message shows before the first attempt. Typing a
        // non-blank value hides it again without resetting the flag.
        if (isError && email.isBlank()) {
            ErrorTextView(errorText = stringResource(R.string.enter_email_address))
        }
        MarginVertical(margin = 24)
        AppThemeButton(
            onClick = {
                isError = email.isBlank()
                if (!isError) {
                    baseViewModel.callForgotPassword(email.trim())
                    callForgotPassword = true
                }
            },
            text = stringResource(R.string.send_reset_code),
            modifier = Modifier.fillMaxWidth(),
            isLoading = callForgotPassword
        )
    }
}
