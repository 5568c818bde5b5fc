/*
 * Callback that starts phone verification by setting type to 2 and then showing the verify dialog
 * through showVerifyPhone, the same flag the email label sets with type 1.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_7_8_1_1(
    private val type: MutableIntState,
    private val showVerifyPhone: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setType(
            type = type,
            value = 2
        )
        setShowVerifyPhone(
            showVerifyPhone = showVerifyPhone,
            value = true
        )
    }
}
