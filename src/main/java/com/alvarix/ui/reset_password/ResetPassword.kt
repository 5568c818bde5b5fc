/*
 * Sets a new password after a reset, as a full screen that asks only for the new password twice.
 * It uses the same view model call and the same changePassword LiveData as the change dialog, and
 * follows the same pattern. The button checks the fields first, a flag marks the pending request
 * and gates the effect that reacts to the result, and an error toasts the backend's message. On
 * success it moves to the success route, carrying fromBasket, and takes this screen off the back
 * stack.
 */
package com.alvarix.ui.reset_password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.PasswordTextField
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/** A new password for userId after a verified reset code (no current password is asked). */
@Composable
fun ResetPassword(
    navController: NavController,
    userId: String,
    fromBasket: Boolean,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    // Also drives the button's loading state; it stays true from sending until the result is
    // handled, and results arriving while it is false are not reacted to.
    var callChangePassword by remember { mutableStateOf(false) }
    val changePassword by baseViewModel.changePassword.observeAsState()

    if (callChangePassword) {
        LaunchedEffect(changePassword) {
            when (changePassword?.status) {
                Status.SUCCESS -> {
                    callChangePassword = false
                    // fromBasket is appended as a path segment, so true gives "<success
                    // route>/true" and the success screen receives it as its argument.
                    navController.navigate("${NavigationItem.CHANGE_PASSWORD_SUCCESS.route}/$fromBasket") {
                        // popUpTo names this destination by its route pattern with placeholders,
                        // not the filled route, so the string has to match the pattern this screen
                        // is registered under. inclusive removes this screen too, so Back from the
                        // success screen does not return to the reset form.
                        popUpTo(NavigationItem.RESETPASSWORD.route + "/{userId}/{FROM_BASKET}") { inclusive = true }
                    }
                }
                Status.ERROR -> {
                    callChangePassword = false
                    context.showCustomToast(changePassword?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }

    val fieldModifier = Modifier
        .fillMaxWidth()
        .background(OffWhite, shape = RoundedCornerShape(40.dp))
    // The Scaffold's padding is applied before fillMaxSize and the 20 dp inner padding, so the
    // form starts inside the area the Scaffold reserves.
    Scaffold(containerColor = White) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).fillMaxSize().padding(20.dp)) {
            CommonTextViewSize24(text = stringResource(R.string.reset_password), fontFamily = FredokaNormalFont)
            MarginVertical(margin = 20)
            PasswordTextField(
                modifier = fieldModifier,
                label = stringResource(R.string.new_password),
                value = password,
                onValueChange = { password = it }
            )
            if (isError && password.isEmpty()) {
                ErrorTextView(errorText = stringResource(R.string.enter_password))
            }
            MarginVertical(margin = 16)
            PasswordTextField(
                modifier = fieldModifier,
                label = stringResource(R.string.confirm_password),
                value = confirmPassword,
                onValueChange = { confirmPassword = it }
            )
            // Shown only after a press; with an empty new password just the message above appears,
            // while "abc" against "ab" shows this one.
            if (isError && password.isNotEmpty() && confirmPassword != password) {
                ErrorTextView(errorText = stringResource(R.string.passwords_do_not_match))
            }
            MarginVertical(margin = 24)
            // The button checks the same two conditions the messages show, and if either holds
            // nothing is sent.
            AppThemeButton(
                onClick = {
                    isError = password.isEmpty() || confirmPassword != password
                    if (!isError) {
                        // The third argument is left empty because this screen asks for no current
                        // password.
                        baseViewModel.changePassword(userId, password, "")
                        callChangePassword = true
                    }
                },
                text = stringResource(R.string.reset_password),
                modifier = Modifier.fillMaxWidth(),
                isLoading = callChangePassword
            )
        }
    }
}
