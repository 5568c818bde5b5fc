/*
 * Shows the sign-in form in a full-screen dialog so a guest can sign in without leaving the
 * current screen. LoginForm does the work. This file adds a close icon and headings, and turns a
 * successful sign-in into two calls made in a fixed order.
 */
package com.alvarix.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/**
 * Sign-in over the current screen for a guest who tapped something that needs an account. Once
 * the user is signed in (and saved), onLoginSuccess runs the action that asked for it, then the
 * dialog closes through onDismiss. onForgotPassword, where given, is the form's forgot-password link.
 */
@Composable
fun LoginFullScreen(
    onLoginSuccess: () -> Unit,
    onDismiss: () -> Unit,
    onForgotPassword: (() -> Unit)? = null,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    // With the platform default width turned off, the Surface can fill the whole window; a back
    // press also reaches onDismiss through onDismissRequest.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize(), color = White) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Icon(
                    painterResource(R.drawable.ic_close),
                    contentDescription = "Close",
                    tint = MateBlack,
                    modifier = Modifier
                        .align(Alignment.End)
                        .size(24.dp)
                        .clickable { onDismiss() }
                )
                CommonTextViewSize24(text = stringResource(R.string.sign_in), fontFamily = FredokaNormalFont)
                MarginVertical(margin = 8)
                CommonTextViewSize14(modifier = Modifier.alpha(0.5f), text = stringResource(R.string.sign_in_message))
                MarginVertical(margin = 20)
                // A null onForgotPassword makes LoginForm leave out its forgot-password link.
                LoginForm(baseViewModel, onForgotPassword = onForgotPassword) {
                    // The caller's action runs first, while the dialog is still shown.
                    // rememberFavouriteHearts, for one, sends the pending favourite here and
                    // clears it in its onDismiss.
                    onLoginSuccess()
                    onDismiss()
                }
            }
        }
    }
}
