package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

fun validateProfile(
    name: MutableState<String>,
    phoneNumber: MutableState<String>,
    isError: MutableState<Boolean>,
    updateProfile: MutableState<Boolean>
) {
    // Name and phone are required; the phone number must have 8 to 13 characters
    isError.value =
        !(name.value.isNotEmpty() && phoneNumber.value.isNotEmpty() && phoneNumber.value.length in 8..13)
    // A failed check leaves updateProfile untouched; this function never resets it to false.
    if (!isError.value) updateProfile.value = true
}
