/*
 * Runs a chain of backend calls inside a dialog to change and confirm the user's email or phone
 * number. A step counter records which call is pending and selects which observed result the
 * single response effect reacts to, so each success can start the next call. Saving the profile
 * leads to sending a code, a sent code reveals the code field, and a verified code closes the
 * dialog. Any error resets the step and shows a toast. When the entered value equals the stored
 * one, the profile update is skipped and the chain starts at sending the code.
 */
package com.alvarix.ui.verify_email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.OTPTextField
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/**
 * Changes the signed-in user's email (type 1) or phone number (type 2), starting from [phone]: a new value is saved to the
 * profile, a code is sent to it, and the dialog closes once the code is verified.
 */
@Composable
fun VerifyEmailDialog(onDismiss: () -> Unit, type: Int, phone: String) {
    val baseViewModel: BaseViewModel = hiltViewModel()
    val myPreferences = MyApp.ourInstance.myPreferences
    val context = LocalContext.current
    // Type 2 means phone, and any other type is treated as email.
    val verifyType = if (type == 2) "phone" else "email"
    // Seeded from the phone argument whatever the type.
    var value by remember { mutableStateOf(phone) }
    var code by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    var codeSent by remember { mutableStateOf(false) }
    // The step waiting for the backend: 1 saving the new value, 2 sending the code, 3 checking it.
    var step by remember { mutableIntStateOf(0) }
    val updateProfile by baseViewModel.updateProfile.observeAsState()
    val sendOtp by baseViewModel.sendOtpApi.observeAsState()
    val verifyCode by baseViewModel.verifyForgotPasswordCode.observeAsState()
    val focusRequester = remember { FocusRequester() }

    // Only the result for the pending step is watched. At step 0 it is null, so older results of
    // the other calls are ignored.
    val result = when (step) {
        1 -> updateProfile
        2 -> sendOtp
        3 -> verifyCode
        else -> null
    }
    // Keyed on the result object, so it runs both when the step switches to another call's result
    // and when that call answers.
    LaunchedEffect(result) {
        when (result?.status) {
            // result is non-null only for steps 1 to 3, so the else branch below handles step 3.
            Status.SUCCESS -> when (step) {
                1 -> {
                    // The updated user is stored before the code request is chained, so the stored
                    // value matches the one being verified.
                    myPreferences.saveLoggedInUser(updateProfile?.data)
                    step = 2
                    baseViewModel.callSendOtp(verifyType)
                }
                2 -> {
                    step = 0
                    // Reveals the code field and its verify button.
                    codeSent = true
                    context.showCustomToast(context.getString(R.string.otp_send_successfully))
                }
                else -> {
                    step = 0
                    myPreferences.saveLoggedInUser(verifyCode?.data)
                    // The verified user replaces the stored one before the dialog closes.
                    onDismiss()
                }
            }
            Status.ERROR -> {
                // Any failing step ends the chain here, and the user can press the send button
                // again.
                step = 0
                context.showCustomToast(result.message.toNonNullString())
            }
            else -> {}
        }
    }

    // Only phone input gets a length check: 7 characters is rejected and 8 to 13 pass. Email input
    // is only checked for being empty.
    val invalidPhone = type == 2 && value.length !in 8..13
    // the screen's width less a margin (with the window's default width, a text field in it never settled its layout in the tests)
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(20.dp)) {
            CommonTextViewSize24(
                text = stringResource(if (type == 2) R.string.verify_phone_number else R.string.verify_email_address),
                fontFamily = FredokaNormalFont
            )
            MarginVertical(margin = 20)
            // Editing the value hides the code section, since any code already sent was for the
            // previous value.
            CommonTextField1(
                modifier = Modifier.fillMaxWidth().background(OffWhite, RoundedCornerShape(40.dp)),
                label = stringResource(if (type == 2) R.string.enter_phone_number else R.string.enter_email),
                value = value,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = if (type == 2) KeyboardType.Phone else KeyboardType.Email),
                onValueChange = {
                    value = it
                    codeSent = false
                }
            )
            // isError is set only on a button press, but these messages follow the current text,
            // so typing into an empty field clears the first message at once.
            if (isError && value.isEmpty())
                ErrorTextView(errorText = stringResource(if (type == 2) R.string.enter_phone_number else R.string.enter_email))
            if (isError && value.isNotEmpty() && invalidPhone)
                ErrorTextView(errorText = stringResource(R.string.please_enter_valid_mobile_number))
            MarginVertical(margin = 16)
            AppThemeButton(
                onClick = {
                    isError = value.isEmpty() || invalidPhone
                    if (!isError) {
                        val user = myPreferences.getLoggedInUser()
                        // The app shows the username as the email address, so a new email is saved as both.
                        val params = if (type == 2) hashMapOf("phone_number" to value) else hashMapOf("email" to value, "username" to value)
                        // Compares the input with the stored phone number or username. An
                        // unchanged value makes no profile call.
                        if (value != (if (type == 2) user?.phone_number else user?.username)) {
                            step = 1
                            baseViewModel.callUpdateProfile(params)
                        } else {
                            step = 2
                            baseViewModel.callSendOtp(verifyType)
                        }
                    }
                },
                text = stringResource(R.string.send_code),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp),
                isLoading = step == 1 || step == 2
            )
            if (codeSent) {
                MarginVertical(margin = 16)
                CommonTextViewSize14(
                    modifier = Modifier.alpha(0.5f),
                    text = stringResource(
                        if (type == 2) R.string.a_verification_code_has_been_sent_to_this_phone_number
                        else R.string.a_verification_code_has_been_sent_to_this_email
                    )
                )
                OTPTextField(focusRequester = focusRequester) { code = it }
                // Checks the code against the stored user's id with the same phone or email type.
                // The button is enabled only at 6 characters and shows loading while step is 3.
                AppThemeButton(
                    onClick = {
                        step = 3
                        baseViewModel.verifyForgotPasswordCode(myPreferences.getLoggedInUser()?.id.toString(), verifyType, code, "")
                    },
                    text = stringResource(R.string.verify),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp),
                    isLoading = step == 3,
                    enabled = code.length == 6
                )
            }
        }
    }
}
