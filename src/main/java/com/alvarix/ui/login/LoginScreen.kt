/*
 * Signs a user in by username or email and password, or with Google, and then routes them by the
 * state of their account. LoginForm sends the request, watches BaseViewModel's userLogin or
 * socialLogin state, saves the returned user and hands it on. LoginScreen passes that user to
 * openNextScreen, which picks profile completion, phone verification, the tutorial, postcode
 * set-up or home. The forgot-password link opens a bottom sheet holding ForgotPasswordForm, and a
 * sent code leads to the verification route.
 */
package com.alvarix.ui.login

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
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
import com.alvarix.base.MyApp
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.ButtonWithIcon
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.PasswordTextField
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.CustomModalBottomSheet
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.launch

/**
 * Builds a Google sign-in client with the default sign-in options plus the account's email
 * address.
 */
fun getGoogleSignInClient(context: Context): GoogleSignInClient =
    GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
    )

/**
 * The opt-in covers rememberModalBottomSheetState, which Material 3 marks experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    navController: NavController,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    // As a navigation destination, this screen always routes a signed-in user through
    // openNextScreen. Its forgot-password flow stays on this screen in a sheet instead of
    // navigating to ForgotPasswordScreen.
    val myPreferences = MyApp.ourInstance.myPreferences
    val scope = rememberCoroutineScope()
    // Partial expansion is skipped, so the sheet opens straight to full height and hide()
    // collapses it in one step.
    val forgotPassSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showForgotPassSheet by remember { mutableStateOf(false) }

    Scaffold(containerColor = White) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            CommonTextViewSize24(text = stringResource(R.string.sign_in), fontFamily = FredokaNormalFont)
            MarginVertical(margin = 8)
            CommonTextViewSize14(modifier = Modifier.alpha(0.5f), text = stringResource(R.string.sign_in_message))
            MarginVertical(margin = 20)
            LoginForm(baseViewModel, onForgotPassword = { showForgotPassSheet = true }) { user ->
                openNextScreen(navController, user, myPreferences)
            }
            MarginVertical(margin = 20)
            Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                CommonTextViewSize14(text = stringResource(R.string.no_account))
                MarginHorizontal(margin = 4)
                CommonTextViewSize14(
                    modifier = Modifier.clickable { navController.navigate("${NavigationItem.SIGNUP.route}/false") },
                    text = stringResource(R.string.sign_up),
                    color = PrimaryColor,
                    fontFamily = GilroySemiFont
                )
            }
        }
    }

    // The sheet stays in composition only while the flag is true; dismissing it clears the flag
    // and removes it.
    if (showForgotPassSheet) {
        CustomModalBottomSheet(onDismiss = { showForgotPassSheet = false }, sheetState = forgotPassSheetState) {
            ForgotPasswordForm(baseViewModel, Modifier.padding(20.dp)) { email, userId ->
                scope.launch { forgotPassSheetState.hide() }.invokeOnCompletion {
                    showForgotPassSheet = false
                    navController.navigate(
                        "${NavigationItem.VERIFYPASSWORD.route}/${Uri.encode(email)}/$userId/false",
                        LoginScreenNavigateToLogin13
                    )
                }
            }
        }
    }
}

/**
 * After a sign-in (the user is already saved): a profile without a phone number is completed first,
 * an unverified phone is verified while sign-up verification is on, and then checkPostCode. Login
 * leaves the back stack.
 */
internal fun openNextScreen(navController: NavController, user: User, myPreferences: MyPreferences) {
    // The checks run in order and the first match wins. An empty phone number opens profile
    // editing with true, whatever the settings. A number with phone_verify "false" while
    // signup_verify is "1" goes to verification with that number. With no site settings saved, the
    // verification check is false and the user goes straight to checkPostCode.
    if (user.phone_number.isNullOrEmpty()) {
        navController.navigate("${NavigationItem.PROFILE_EDIT.route}/true", LoginScreenNavigateToLogin9)
    } else if (myPreferences.getSiteSetting()?.signup_verify == "1" && user.phone_verify != "true") {
        navController.navigate("${NavigationItem.VERIFY_EMAIL.route}/2/${user.phone_number}", LoginScreenNavigateToLogin10)
    } else {
        checkPostCode(navController, myPreferences)
    }
}

/** The tutorial until it is skipped, then the postcode set-up until there is one, then home. */
private fun checkPostCode(navController: NavController, myPreferences: MyPreferences) {
    // Only the first unmet step opens. For example, a user who skipped the intro but has no
    // current postcode goes to the postcode instructions. Each branch pops the back stack up to
    // the login route before opening its screen.
    if (!myPreferences.isIntroSkipped()) {
        navController.navigate(NavigationItem.APP_TUTORIAL.route) {
            popUpTo(NavigationItem.Login.route, LoginScreenCheckPostCodePopUpTo1)
        }
    } else if (myPreferences.getCurrentPostcode() == null) {
        navController.navigate(NavigationItem.POST_CODE_INSTRUCTION.route) {
            popUpTo(NavigationItem.Login.route, LoginScreenCheckPostCodePopUpTo2)
        }
    } else {
        navController.navigate(NavigationItem.HOMEPAGE.route) {
            popUpTo(NavigationItem.Login.route, LoginScreenCheckPostCodePopUpTo3)
        }
    }
}

/**
 * Username (or email) and password, and Google sign-in. A signed-in user is saved before onLoggedIn
 * gets it; a refused sign-in shows the backend's message.
 */
@Composable
internal fun LoginForm(
    baseViewModel: BaseViewModel,
    onForgotPassword: (() -> Unit)?,
    onLoggedIn: (User) -> Unit
) {
    // myPreferences comes from the application singleton, so the saved user and the FCM token are
    // the ones every other screen reads.
    val myPreferences = MyApp.ourInstance.myPreferences
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var userName by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    // callLogin and doGoogleLoginState each mark one pending request. While either is set, the
    // matching effect below reads the answer; callLogin also shows the sign-in button as loading.
    var callLogin by remember { mutableStateOf(false) }
    // These holders are kept as state objects rather than delegated values, so the same objects
    // can be handed to LoginScreenAuthResultHandler.
    val nameState = remember { mutableStateOf("") }
    val socialEmailAddressState = remember { mutableStateOf("") }
    val socialIdState = remember { mutableStateOf("") }
    val doGoogleLoginState = remember { mutableStateOf(false) }
    val userLogin by baseViewModel.userLogin.observeAsState()
    val socialLogin by baseViewModel.socialLogin.observeAsState()

    // A failed Google sign-in throws ApiException from getResult; it is caught and turned into a
    // null account, and a null task also gives null. The handler therefore runs whether or not
    // there is an account.
    val googleSignInLauncher = rememberLauncherForActivityResult(AuthResultContract()) { task ->
        val account = try {
            task?.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            null
        }
        // rememberCoroutineScope's scope is cancelled when the form leaves composition, which also
        // cancels a handler that is still running.
        scope.launch {
            LoginScreenAuthResultHandler(
                account, baseViewModel, myPreferences, nameState, socialEmailAddressState, socialIdState, doGoogleLoginState
            ).handleAuthResult()
        }
    }

    // Each request's holder is set to loading as it is sent, so only this form's answer is read here.
    if (callLogin) {
        // Runs again on each new userLogin value. The user is saved to preferences before
        // onLoggedIn gets it, so the next screen already sees a signed-in user. A success without
        // data passes nothing on, but the flag is still cleared.
        LaunchedEffect(userLogin) {
            when (userLogin?.status) {
                Status.SUCCESS -> {
                    callLogin = false
                    userLogin?.data?.let {
                        myPreferences.saveLoggedInUser(it)
                        onLoggedIn(it)
                    }
                }
                Status.ERROR -> {
                    callLogin = false
                    context.showCustomToast(userLogin?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }
    if (doGoogleLoginState.value) {
        // Handled the same way as the password effect, for socialLogin; its gate is the
        // doGoogleLoginState holder that was passed to LoginScreenAuthResultHandler above.
        LaunchedEffect(socialLogin) {
            when (socialLogin?.status) {
                Status.SUCCESS -> {
                    doGoogleLoginState.value = false
                    socialLogin?.data?.let {
                        myPreferences.saveLoggedInUser(it)
                        onLoggedIn(it)
                    }
                }
                Status.ERROR -> {
                    doGoogleLoginState.value = false
                    context.showCustomToast(socialLogin?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        CommonTextField1(
            modifier = Modifier
                .fillMaxWidth()
                .background(OffWhite, shape = RoundedCornerShape(40.dp)),
            label = stringResource(R.string.email_or_username),
            value = userName,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            onValueChange = { userName = it }
        )
        // As in ForgotPasswordForm, the message shows only after a tap, and it hides once the
        // field holds any non-space text.
        if (isError && userName.isBlank()) {
            ErrorTextView(errorText = stringResource(R.string.enter_email_or_username))
        }
        MarginVertical(margin = 16)
        PasswordTextField(
            modifier = Modifier
                .fillMaxWidth()
                .background(OffWhite, shape = RoundedCornerShape(40.dp)),
            label = stringResource(R.string.password),
            value = password,
            onValueChange = { password = it }
        )
        // The password is checked with isEmpty, not isBlank. A password made only of spaces passes
        // and is sent untrimmed, while the username is trimmed.
        if (isError && password.isEmpty()) {
            ErrorTextView(errorText = stringResource(R.string.enter_password))
        }
        // Without a callback the link is not drawn at all; LoginFullScreen leaves it null unless
        // its own caller gives one.
        if (onForgotPassword != null) {
            MarginVertical(margin = 10)
            CommonTextViewSize14(
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable { onForgotPassword() },
                text = stringResource(R.string.forgot_password),
                color = PrimaryColor
            )
        }
        MarginVertical(margin = 24)
        AppThemeButton(
            onClick = {
                isError = userName.isBlank() || password.isEmpty()
                if (!isError) {
                    // The FCM token saved in preferences is sent with each password sign-in.
                    baseViewModel.loginApiCall(userName.trim(), password, myPreferences.getUserFCMToken().toNonNullString())
                    callLogin = true
                }
            },
            text = stringResource(R.string.sign_in),
            modifier = Modifier.fillMaxWidth(),
            isLoading = callLogin
        )
        MarginVertical(margin = 16)
        CommonTextViewSize14(modifier = Modifier.align(Alignment.CenterHorizontally), text = stringResource(R.string.or))
        MarginVertical(margin = 16)
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            ButtonWithIcon(name = stringResource(R.string.sign_in_with_google), iconPainter = R.drawable.ic_google_logo) {
                // Starts Google sign-in through AuthResultContract; its result comes back to the
                // launcher callback above.
                googleSignInLauncher.launch(1)
            }
        }
    }
}
