package com.alvarix.ui.login

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.PasswordTextField
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/**
 * A new account; the new user is saved signed in. From the basket it goes back there; otherwise
 * to the email check while sign-up verification is on, else to completing the profile.
 */
@Composable
fun SignUpScreen(
    navController: NavController,
    fromBasket: Boolean,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    val myPreferences = MyApp.ourInstance.myPreferences
    val context = LocalContext.current
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var referralCode by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    var callSignUp by remember { mutableStateOf(false) }
    val userSignUp by baseViewModel.userSignUp.observeAsState()

    if (callSignUp) {
        LaunchedEffect(userSignUp) {
            when (userSignUp?.status) {
                Status.SUCCESS -> {
                    callSignUp = false
                    val user = userSignUp?.data ?: return@LaunchedEffect
                    myPreferences.saveLoggedInUser(user)
                    if (fromBasket) {
                        navController.popBackStack()
                    } else if (myPreferences.getSiteSetting()?.signup_verify == "1") {
                        navController.navigate("${NavigationItem.VERIFY_EMAIL.route}/1/${Uri.encode(email.trim())}") {
                            popUpTo(NavigationItem.Login.route) { inclusive = true }
                        }
                    } else {
                        navController.navigate("${NavigationItem.PROFILE_EDIT.route}/true") {
                            popUpTo(NavigationItem.Login.route) { inclusive = true }
                        }
                    }
                }
                Status.ERROR -> {
                    callSignUp = false
                    context.showCustomToast(userSignUp?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }

    val fieldModifier = Modifier
        .fillMaxWidth()
        .background(OffWhite, shape = RoundedCornerShape(40.dp))
    Scaffold(containerColor = White) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            HeaderViewWithBackAndSearchSButton(
                title = stringResource(R.string.create_account),
                onBackClick = { navController.popBackStack() }
            )
            MarginVertical(margin = 10)
            CommonTextField1(
                modifier = fieldModifier,
                label = stringResource(R.string.name),
                value = name,
                singleLine = true,
                onValueChange = { name = it }
            )
            if (isError && name.isBlank()) {
                ErrorTextView(errorText = stringResource(R.string.enter_your_name))
            }
            MarginVertical(margin = 16)
            CommonTextField1(
                modifier = fieldModifier,
                label = stringResource(R.string.email_address),
                value = email,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                onValueChange = { email = it }
            )
            if (isError && email.isBlank()) {
                ErrorTextView(errorText = stringResource(R.string.enter_email_address))
            }
            MarginVertical(margin = 16)
            CommonTextField1(
                modifier = fieldModifier,
                label = stringResource(R.string.mobile_number),
                value = phone,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                onValueChange = { phone = it }
            )
            MarginVertical(margin = 16)
            PasswordTextField(
                modifier = fieldModifier,
                label = stringResource(R.string.password),
                value = password,
                onValueChange = { password = it }
            )
            if (isError && password.isEmpty()) {
                ErrorTextView(errorText = stringResource(R.string.enter_password))
            }
            MarginVertical(margin = 16)
            CommonTextField1(
                modifier = fieldModifier,
                label = stringResource(R.string.referral_code_optional),
                value = referralCode,
                singleLine = true,
                onValueChange = { referralCode = it }
            )
            MarginVertical(margin = 24)
            AppThemeButton(
                onClick = {
                    isError = name.isBlank() || email.isBlank() || password.isEmpty()
                    if (!isError) {
                        baseViewModel.userSignUpApiCall(
                            name.trim(),
                            email.trim(),
                            password,
                            phone.trim(),
                            referralCode.trim(),
                            myPreferences.getUserFCMToken().toNonNullString()
                        )
                        callSignUp = true
                    }
                },
                text = stringResource(R.string.sign_up),
                modifier = Modifier.fillMaxWidth(),
                isLoading = callSignUp
            )
            MarginVertical(margin = 20)
        }
    }
}
