/*
 * Handles the result of a Google sign-in. If the account has a name, email and id, it copies them
 * into the screen's Compose state holders and sets the Google-login flag. It then passes those
 * values, with the stored FCM token, to the view model's social login. The debug log at the end
 * runs either way.
 */
package com.alvarix.ui.login

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.MyPreferences
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

internal class LoginScreenAuthResultHandler(
    private val account: GoogleSignInAccount?,
    private val baseViewModel: BaseViewModel,
    private val myPreferences: MyPreferences,
    private val nameState: MutableState<String>,
    private val socialEmailAddressState: MutableState<String>,
    private val socialIdState: MutableState<String>,
    private val doGoogleLoginState: MutableState<Boolean>
) {
    suspend fun handleAuthResult() {
        // Login runs only when account is present and displayName, email and id are non-empty; otherwise
        // nothing changes.
        if (account != null &&
            account.displayName.toNonNullString() != "" &&
            account.email.toNonNullString() != "" &&
            account.id.toNonNullString() != ""
        ) {
            nameState.value = account.displayName.toNonNullString()
            socialEmailAddressState.value = account.email.toNonNullString()
            socialIdState.value = account.id.toNonNullString()
            // The states are written before the call because the call reads its name, email and id
            // arguments back from them.
            doGoogleLoginState.value = true
            baseViewModel.performSocialLogin(
                nameState.value,
                socialEmailAddressState.value,
                myPreferences.getUserFCMToken().toNonNullString(),
                socialIdState.value,
            )
        }
        // This is outside the check, so it logs on every call, including when login was skipped or
        // the account is null.
        Log.e("TAG", "GOOGLE_SUCCESS: ${account?.displayName.toNonNullString()}")
    }
}
