package com.alvarix.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Status
import app.contracts.b_2
import ja.Task
import kotlin.jvm.internal.k_2
import app.util.r_2
import z8.j_2

/**
 * The Int input is sent back as an "input" extra. The result is null unless the code is RESULT_OK.
 */
class AuthResultContract : b_2<Int, Task<GoogleSignInAccount>?>() {
    override fun createIntent(context: Context, input: Int): Intent {
        val googleSignInClient = getGoogleSignInClient(context)
        // The client's sign-in mode decides which sign-in intent is built
        val signInMode = googleSignInClient.c()
        // Mode 0 is rejected before any intent is built.
        if (signInMode == 0) {
            throw NullPointerException()
        }
        val applicationContext = googleSignInClient.a
        val signInOptions = googleSignInClient.d as GoogleSignInOptions
        // Modes are shifted by one. Mode 3 gets the APPAUTH action, mode 4 the plain intent, and
        // any other mode NO_IMPL.
        return when (signInMode - 1) {
            2 -> {
                j_2.a.b("getFallbackSignInIntent()")
                j_2.a(applicationContext, signInOptions).apply {
                    action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
                }
            }
            3 ->
                j_2.a(applicationContext, signInOptions)
            else -> {
                j_2.a.b("getNoImplementationSignInIntent()")
                j_2.a(applicationContext, signInOptions).apply {
                    action = "com.google.android.gms.auth.NO_IMPL"
                }
            }
        }.apply {
            putExtra("input", input)
        }
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Task<GoogleSignInAccount>? = when (resultCode) {
        Activity.RESULT_OK -> {
            val defaultStatus = Status.B
            // Builds the sign-in result from the extras of the returned intent
            val result = if (intent == null) {
                y8.b_2(null, defaultStatus)
            } else {
                val intentStatus = intent.getParcelableExtra<Status>("googleSignInStatus")
                val intentAccount = intent.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                // A returned account takes precedence over any status in the intent.
                if (intentAccount == null) {
                    y8.b_2(null, intentStatus ?: defaultStatus)
                } else {
                    y8.b_2(intentAccount, Status.z)
                }
            }
            val signInAccount = result.w
            val status = result.v
            // Only a status passing g() together with an account reaches k_2.s. Everything else
            // goes to k_2.r with the status.
            if (status.g() && signInAccount != null) {
                k_2.s(signInAccount)
            } else {
                k_2.r(r_2.q0(status))
            }
        }
        else -> null
    }
}
