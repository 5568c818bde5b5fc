/*
 * Fits Google Sign-In to the Activity Result API. createIntent gets a client from
 * getGoogleSignInClient and returns its sign-in intent, tagged with the caller's Int. parseResult
 * turns the intent that comes back into a sign-in task.
 */
package com.alvarix.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.tasks.Task

class AuthResultContract : ActivityResultContract<Int, Task<GoogleSignInAccount>?>() {
    override fun createIntent(context: Context, input: Int): Intent {
        val googleSignInClient = getGoogleSignInClient(context)
        return googleSignInClient.signInIntent.apply {
            // The caller's Int goes with the sign-in intent as the "input" extra.
            putExtra("input", input)
        }
    }

    /**
     * Any result code other than RESULT_OK, such as a cancelled sign-in, gives null instead of a
     * task.
     */
    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Task<GoogleSignInAccount>? = when (resultCode) {
        // Builds the sign-in result from the extras of the returned intent
        Activity.RESULT_OK -> GoogleSignIn.getSignedInAccountFromIntent(intent)
        else -> null
    }
}
