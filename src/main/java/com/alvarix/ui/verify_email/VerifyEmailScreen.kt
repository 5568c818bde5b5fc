/*
 * Verifies a user's email address, or a phone number when pageType is 2, with a six-digit code.
 * VerifyEmailScreen keeps boolean flags in Compose state. Raising a flag brings a block into
 * composition whose LaunchedEffect calls BaseViewModel, and the block then reads the matching
 * LiveData until a SUCCESS or ERROR status clears the flag. A changed phone number is first saved
 * through callUpdateUserProfile, whose callback then raises sendOtp so the code goes to the stored
 * number. A verified code saves the returned user and routes to the tutorial, the postcode
 * instructions or the homepage.
 */
package com.alvarix.ui.verify_email

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.OTPTextField
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Red
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.keyboardController
import com.alvarix.utils.showCustomToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.Status
import java.util.HashMap
import kotlin.time.Duration.Companion.seconds

/**
 * Holds the whole send, change-number and verify flow for one screen. No request runs from a click
 * handler; handlers only set flags, and the composition below starts the calls and reads their
 * results.
 */
@Composable
fun VerifyEmailScreen(
    navController: NavController? = null,
    modifier: Modifier = Modifier,
    pageType: Int = 0,
    phoneNumber: String,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    // Read from the application singleton rather than injected, so saved-user and routing checks
    // see whatever was last stored there.
    val myPreferences = MyApp.ourInstance.myPreferences
    var isError by remember { mutableStateOf(false) }
    var isPasswordError by remember { mutableStateOf(false) }
    // Holds a phone number or an email depending on pageType, seeded from the caller's value.
    var emailText by remember { mutableStateOf(phoneNumber) }
    var verificationCode by remember { mutableStateOf("") }
    // Becomes true after the first successful send, and from then on shows labelMessage under the
    // field.
    var isEnableEmailButton by remember { mutableStateOf(false) }
    var sendOtp by remember { mutableStateOf(false) }
    var updatePhoneNumber by remember { mutableStateOf(false) }
    var callVerifyOtp by remember { mutableStateOf(false) }
    var clickEnabled by remember { mutableStateOf(true) }
    var openNextScreen by remember { mutableStateOf(false) }
    var showError by remember { mutableStateOf(false) }
    // Set once this screen's own request is out, so a result left from an earlier request is not read.
    var otpRequested by remember { mutableStateOf(false) }
    // Plays the same role for the verify result as otpRequested does for the send result.
    var verifyRequested by remember { mutableStateOf(false) }
    val sendVerifyOtp = baseViewModel.sendOtpApi.observeAsState()
    val focusRequester = remember { FocusRequester() }
    val verifyCodeResponse = baseViewModel.verifyForgotPasswordCode.observeAsState()
    val keyboardController = keyboardController()
    var timeLeft by remember { mutableIntStateOf(30) }
    // The key is a remembered object, so this runs once on entry: it focuses the code field, then
    // waits 300 ms before showing the keyboard.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
        delay(300)
        keyboardController?.show()
    }
    // Count down until the code may be sent again
    LaunchedEffect(!clickEnabled) {
        // The key flips whenever clickEnabled changes, so each change restarts the effect at 30.
        // The count is only visible while clickEnabled is false, e.g. disabling at zero shows
        // "Send again in 30 seconds" down to 0.
        timeLeft = 30
        while (timeLeft > 0) {
            delay(1000)
            timeLeft--
        }
    }
    val scope = rememberCoroutineScope()

    val toolbarTitle = stringResource(
        id = if (pageType == 2) {
            R.string.verify_phone_number
        } else {
            R.string.email
        }
    )

    val label = stringResource(
        id = if (pageType == 2) {
            R.string.phone_number
        } else {
            R.string.email
        }
    )

    val labelHint = stringResource(
        id = if (pageType == 2) {
            R.string.enter_phone_number
        } else {
            R.string.enter_email
        }
    )

    // showError takes priority, so a number changed after a send replaces the "code sent" text
    // with the resend warning.
    val labelMessage = stringResource(
        id = when {
            showError -> R.string.it_seems_you_have_changed_mobile_number_after_otp_sent_please_send_otp_again_to_verify
            pageType == 2 -> R.string.a_verification_code_has_been_sent_to_this_phone_number
            else -> R.string.a_verification_code_has_been_sent_to_this_email
        }
    )

    LaunchedEffect(Unit) {
        // Requests a code automatically on first composition when the prefilled value converts to
        // a non-empty string.
        sendOtp = emailText.toNonNullString() != ""
    }

    if (openNextScreen) {
        // Cleared before navigating so later recompositions do not navigate again. popUpTo(0)
        // drops the back stack, so Back does not return to this screen.
        openNextScreen = false
        // Routing order: an unskipped intro wins, then a missing postcode, and only then the
        // homepage.
        if (!myPreferences.isIntroSkipped()) {
            navController?.navigate(NavigationItem.APP_TUTORIAL.route) { popUpTo(0) }
        } else if (myPreferences.getCurrentPostcode() == null) {
            navController?.navigate(NavigationItem.POST_CODE_INSTRUCTION.route) { popUpTo(0) }
        } else {
            navController?.navigate(NavigationItem.HOMEPAGE.route) { popUpTo(0) }
        }
    }

    val context = LocalContext.current

    Scaffold(modifier = modifier) { paddingValues ->
        Column(
            modifier = modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            CommonTextViewSize24(
                text = toolbarTitle,
                textAlign = TextAlign.Start,
                fontFamily = FredokaNormalFont
            )
            MarginVertical(margin = 20)

            CommonTextViewSize14(
                modifier = modifier.alpha(0.5f),
                text = label,
            )
            MarginVertical(margin = 10)
            CommonTextField1(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(OffWhite, shape = RoundedCornerShape(40.dp))
                    .padding(vertical = 0.dp),
                label = labelHint,
                value = emailText,
                singleLine = true,
                fontSize = 12.sp,
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (pageType == 2) KeyboardType.Phone else KeyboardType.Email
                ),
                shape = RoundedCornerShape(40.dp),
                onValueChange = {
                    emailText = it
                },
            )

            if (isError && emailText.isEmpty()) {
                ErrorTextView(errorText = labelHint)
            }
            // A phone entry must be 8 to 13 characters: 7 characters shows this error, and 13
            // passes.
            if (isError && pageType == 2 && emailText.isNotEmpty() && (emailText.length < 8 || emailText.length > 13)) {
                ErrorTextView(errorText = stringResource(id = R.string.please_enter_valid_mobile_number))
            }

            MarginVertical(margin = 10)
            if (isEnableEmailButton) {
                CommonTextViewSize14(
                    modifier = modifier.alpha(0.5f),
                    text = labelMessage,
                    color = if (showError) Red else MateBlack
                )
            }
            MarginVertical(margin = 10)
            AppThemeButton(
                onClick = {
                    isError = emailText.isEmpty() || (pageType == 2 && (emailText.length < 8 || emailText.length > 13))
                    if (!isError) {
                        // The number is compared case-insensitively with the saved user's. A
                        // different number is first saved to the profile, and the send happens
                        // from that callback.
                        if (pageType == 2 && !emailText.equals(myPreferences.getLoggedInUser()?.phone_number, true)) {
                            showError = false
                            updatePhoneNumber = true
                        } else {
                            sendOtp = true
                            verificationCode = ""
                        }
                    }
                },
                text = if (clickEnabled) {
                    stringResource(id = R.string.send_code)
                } else {
                    "Send again in $timeLeft seconds"
                },
                modifier = modifier
                    .alpha(1f)
                    .align(Alignment.CenterHorizontally)
                    .clickable(enabled = clickEnabled) {},
                shape = RoundedCornerShape(20.dp),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 5.dp),
                isLoading = sendOtp || updatePhoneNumber,
                enabled = clickEnabled
            )

            OTPTextField(focusRequester = focusRequester) {
                verificationCode = it
                // Reaching six characters starts verification without pressing the button.
                if (verificationCode.length == 6) {
                    callVerifyOtp = true
                }
            }

            MarginVertical(margin = 30)

            val str = if (pageType == 2) {
                "Verify Phone Number"
            } else {
                "Verify Email Address"
            }
            // The button is enabled only at six characters, matching the check in onClick.
            AppThemeButton(
                onClick = {
                    if (verificationCode.length == 6) {
                        callVerifyOtp = true
                    }
                },
                text = str,
                modifier = modifier.align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(20.dp),
                contentPadding = PaddingValues(horizontal = 25.dp, vertical = 5.dp),
                isLoading = callVerifyOtp,
                enabled = verificationCode.length == 6
            )

            MarginVertical(margin = 10)
        }

        // The LaunchedEffect lives inside this if. Each time sendOtp goes false then true, the
        // block re-enters composition and the request fires again.
        if (!isError && sendOtp) {
            LaunchedEffect(sendOtp) {
                baseViewModel.callSendOtp(if (pageType == 2) "phone" else "email")
                otpRequested = true
            }
            // Set during composition, so the send button is disabled as soon as a send is under
            // way, which also restarts the countdown.
            clickEnabled = false
            if (otpRequested && sendVerifyOtp.value != null) {
                when (sendVerifyOtp.value?.status) {
                    Status.LOADING -> {}
                    Status.SUCCESS -> {
                        isEnableEmailButton = true
                        sendOtp = false
                        showError = false
                        verificationCode = ""
                        // Allow sending again after 30 seconds
                        scope.launch {
                            delay(30.seconds)
                            clickEnabled = true
                        }
                        LocalContext.current.showCustomToast(stringResource(id = R.string.otp_send_successfully))
                    }
                    // On failure the button is enabled at once so the user can retry without
                    // waiting.
                    Status.ERROR -> {
                        sendOtp = false
                        clickEnabled = true
                        LocalContext.current.showCustomToast(sendVerifyOtp.value?.message.toNonNullString())
                    }
                    else -> {
                        sendOtp = false
                        clickEnabled = true
                    }
                }
            }
        } else otpRequested = false

        // callUpdateUserProfile is composable and sends its request on entering composition.
        // Clearing updatePhoneNumber in the callback removes it again. A non-null user then raises
        // sendOtp for the new number.
        if (updatePhoneNumber) {
            val params = HashMap<String, String>()
            params["phone_number"] = emailText
            callUpdateUserProfile(params, baseViewModel, { user ->
                updatePhoneNumber = false
                if (user != null) {
                    myPreferences.saveLoggedInUser(user)
                    sendOtp = true
                }
            }, myPreferences)
        }

        if (callVerifyOtp) {
            // The number must match the saved one before the code is checked
            if (pageType == 2 && !emailText.equals(myPreferences.getLoggedInUser()?.phone_number, true)) {
                // Turns the message under the field red with the resend warning and enables the
                // send button again.
                showError = true
                clickEnabled = true
                callVerifyOtp = false
            } else {
                // Sends the saved user's id, the channel name and the entered code.
                LaunchedEffect(callVerifyOtp) {
                    baseViewModel.verifyForgotPasswordCode(
                        myPreferences.getLoggedInUser()?.id.toString(),
                        if (pageType == 2) "phone" else "email",
                        verificationCode,
                        ""
                    )
                    verifyRequested = true
                }
                if (verifyRequested && verifyCodeResponse.value != null) {
                    when (verifyCodeResponse.value?.status) {
                        Status.LOADING -> {}
                        Status.SUCCESS -> {
                            // Only a success that carries user data ends loading and navigates.
                            if (verifyCodeResponse.value?.data != null) {
                                myPreferences.saveLoggedInUser(verifyCodeResponse.value?.data)
                                openNextScreen = true
                                callVerifyOtp = false
                                openNextScreen = true
                            }
                        }
                        Status.ERROR -> {
                            callVerifyOtp = false
                            LocalContext.current.showCustomToast(verifyCodeResponse.value?.message.toNonNullString())
                        }
                        else -> callVerifyOtp = false
                    }
                }
            }
        } else verifyRequested = false
    }
}

/**
 * Sends a code on the chosen channel when it enters composition. While a value is present, it
 * reports success or failure to onApiResult and shows a toast on every composition. LOADING is
 * ignored, and any other status counts as failure.
 */
@Composable
fun callSendOtp(
    verifyType: String,
    baseViewModel: BaseViewModel,
    onApiResult: (Boolean) -> Unit
) {
    val sendOtpApi = baseViewModel.sendOtpApi.observeAsState()
    LaunchedEffect(Unit) {
        baseViewModel.callSendOtp(verifyType)
    }
    if (sendOtpApi.value != null) {
        when (sendOtpApi.value?.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> {
                onApiResult(true)
                LocalContext.current.showCustomToast(stringResource(id = R.string.otp_send_successfully))
            }
            Status.ERROR -> {
                onApiResult(false)
                LocalContext.current.showCustomToast(sendOtpApi.value?.message.toNonNullString())
            }
            else -> onApiResult(false)
        }
    }
}

/**
 * Saves the given fields to the profile when it enters composition. The requested guard keeps a
 * value from an earlier update from being reported. On SUCCESS it stores and passes on the
 * returned user; on ERROR or an unknown status it passes null. The callback runs on every
 * composition while a result is present, so the caller has to remove this call from composition,
 * as VerifyEmailScreen does by clearing updatePhoneNumber.
 */
@Composable
fun callUpdateUserProfile(
    params: HashMap<String, String>, baseViewModel: BaseViewModel,
    onApiResult: (User?) -> Unit, myPreferences: MyPreferences
) {
    val updateProfile = baseViewModel.updateProfile.observeAsState()
    var requested by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        baseViewModel.callUpdateProfile(params)
        requested = true
    }
    if (requested && updateProfile.value != null) {
        when (updateProfile.value?.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> {
                myPreferences.saveLoggedInUser(updateProfile.value?.data)
                onApiResult(updateProfile.value?.data)
            }
            Status.ERROR -> {
                onApiResult(null)
                LocalContext.current.showCustomToast(updateProfile.value?.message.toNonNullString())
            }
            else -> onApiResult(null)
        }
    }
}
