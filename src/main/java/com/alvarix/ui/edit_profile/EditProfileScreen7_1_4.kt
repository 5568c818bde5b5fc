/*
 * Callback that reloads the logged-in user from preferences into userModel, then refills the phone
 * and email fields from that user and hides the verify dialog.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

import com.alvarix.model.User
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.MyPreferences

private class EditProfileScreen7_1_4(
    private val preferences: MyPreferences,
    private val userModel: MutableState<User?>,
    private val phoneNumber: MutableState<String>,
    private val emailAddress: MutableState<String>,
    private val showVerifyPhone: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setUserModel(
            userModel = userModel,
            value = preferences.getLoggedInUser()
        )
        // This reads back through userModel, so it must run after setUserModel; a missing user or
        // field goes through toNonNullString.
        setPhoneNumber(
            phoneNumber = phoneNumber,
            value = toNonNullString(getUserModel(userModel = userModel)?.phone_number)
        )
        // The email field is filled from the user's username, not from a separate email property.
        setEmailAddress(
            emailAddress = emailAddress,
            value = toNonNullString(getUserModel(userModel = userModel)?.username)
        )
        setShowVerifyPhone(
            showVerifyPhone = showVerifyPhone,
            value = false
        )
    }
}
