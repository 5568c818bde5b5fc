/*
 * Lets a user change a password in a dialog, with the three fields checked on the phone when the
 * button is pressed and the view model's change call made only if they pass. The result comes back
 * through the view model's changePassword LiveData, which the dialog observes. A flag set when the
 * request goes out turns on the effect that reacts to that result and also shows the button's
 * loading state. Success toasts and closes through onDismiss; an error toasts the backend's
 * message and leaves the dialog open for another try.
 */
package com.alvarix.ui.reset_password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.alvarix.R
import com.alvarix.base.BaseViewModel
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

/** Changes userId's password: the current one, then the new one twice; closes once the backend has changed it. */
@Composable
fun ChangePasswordDialog(model: BaseViewModel, userId: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    var currentPassword by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    // True from sending the request until its SUCCESS or ERROR has been handled; while it is false
    // the effect below is not composed, so a changePassword value arriving then is not acted on.
    var callChangePassword by remember { mutableStateOf(false) }
    val changePassword by model.changePassword.observeAsState()

    if (callChangePassword) {
        // Keyed on the observed Resource, so the block runs again each time a new value is posted;
        // LOADING and null fall into the else branch and wait.
        LaunchedEffect(changePassword) {
            when (changePassword?.status) {
                Status.SUCCESS -> {
                    // Clearing the flag removes this effect from composition and ends the button's
                    // loading state.
                    callChangePassword = false
                    context.showCustomToast(context.getString(R.string.password_changed))
                    onDismiss()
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
    // the screen's width less a margin (with the window's default width, a text field in it never settled its layout in the tests)
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(20.dp)) {
            CommonTextViewSize24(text = stringResource(R.string.change_password), fontFamily = FredokaNormalFont)
            MarginVertical(margin = 20)
            PasswordTextField(fieldModifier, stringResource(R.string.current_password), currentPassword) { currentPassword = it }
            // isError is set only by the button, but these conditions are read on every
            // recomposition, so the message disappears as soon as the field gets a character,
            // without another press.
            if (isError && currentPassword.isEmpty()) ErrorTextView(errorText = stringResource(R.string.enter_password))
            MarginVertical(margin = 16)
            PasswordTextField(fieldModifier, stringResource(R.string.new_password), password) { password = it }
            if (isError && password.isEmpty()) ErrorTextView(errorText = stringResource(R.string.enter_password))
            MarginVertical(margin = 16)
            PasswordTextField(fieldModifier, stringResource(R.string.confirm_password), confirmPassword) { confirmPassword = it }
            // Requiring a non-empty new password keeps an empty one to its own message above; an
            // empty confirmation under a filled new password shows this one. Example: new "abc"
            // and confirm "abd" give only this message.
            if (isError && password.isNotEmpty() && confirmPassword != password)
                ErrorTextView(errorText = stringResource(R.string.passwords_do_not_match))
            MarginVertical(margin = 24)
            // The button applies the same checks the messages show: an empty current password, an
            // empty new password or a mismatch blocks the request. Example: current "a", new
            // "abc", confirm "abc" gives false, and the call goes out.
            AppThemeButton(
                onClick = {
                    isError = currentPassword.isEmpty() || password.isEmpty() || confirmPassword != password
                    if (!isError) {
                        // The new password comes before the current one in the call's arguments.
                        model.changePassword(userId, password, currentPassword)
                        callChangePassword = true
                    }
                },
                text = stringResource(R.string.save),
                modifier = Modifier.fillMaxWidth(),
                isLoading = callChangePassword
            )
        }
    }
}
