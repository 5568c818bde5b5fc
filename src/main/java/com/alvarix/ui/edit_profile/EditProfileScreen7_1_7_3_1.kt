/*
 * Text-change callback that writes each edited value straight into the emailAddress state, with no
 * trimming or validation.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_7_3_1(
    private val emailAddress: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(
        it: String
    ) {
        setEmailAddress(
            emailAddress = emailAddress,
            value = it
        )
    }
}
