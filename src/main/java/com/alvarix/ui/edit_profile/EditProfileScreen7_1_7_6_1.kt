/*
 * Text-change callback that writes each edited value into the phoneNumber state as typed, without
 * formatting or validation.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_7_6_1(
    private val phoneNumber: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(
        it: String
    ) {
        setPhoneNumber(
            phoneNumber = phoneNumber,
            value = it
        )
    }
}
