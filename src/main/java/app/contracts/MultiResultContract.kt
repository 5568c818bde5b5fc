/*
 * Adapts one ActivityResultContract to five kinds of request, chosen by the kind value given at
 * construction. createIntent, getSynchronousResult and parseResult each switch on that same kind,
 * so it decides both the intent that is launched and how the returned intent is read. For kinds 0
 * and 1 the work goes through buildIntent and checkPermissionResult, which switch on kind again.
 * Input and output are typed Any?, so each branch casts its input, and an input of the wrong type
 * throws ClassCastException when the launch is made.
 */
package app.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.ACTION_REQUEST_PERMISSIONS
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSIONS
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSION_GRANT_RESULTS
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import challenge.ChallengeResult
import challenge.ChallengeResultError
import challenge.IntentData
import challengeview.ChallengeArgs
import com.stripe.android.stripe3ds2.views.ChallengeActivity

// kind selects the contract: 0 get content, 1 request permission, 2 take picture preview,
// 3 intent sender request, anything else the 3DS2 challenge screen
class MultiResultContract(private val kind: Int) : ActivityResultContract<Any?, Any?>() {

    /**
     * Kinds 0 and 1 cast the context to ComponentActivity, so launching them from a plain Context
     * throws.
     */
    override fun createIntent(context: Context, input: Any?): Intent = when (kind) {
        0 -> buildIntent(context as ComponentActivity, input as String)
        1 -> buildIntent(context as ComponentActivity, input as String)
        2 -> {
            // Void? admits only null, so this kind must be launched with a null input.
            input as Void?
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        }
        3 -> {
            // This is a var because the request may be replaced below by a copy that has no
            // fill-in intent.
            var request = input as IntentSenderRequest
            val intent = Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
            val fillInIntent: Intent? = request.fillInIntent
            if (fillInIntent != null) {
                // An activity-options bundle carried on the fill-in intent is moved onto the outer
                // launch intent and removed from the fill-in intent, so it is not passed on with
                // it.
                val extra = fillInIntent.getBundleExtra(
                    ActivityResultContracts.StartIntentSenderForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE
                )
                if (extra != null) {
                    intent.putExtra(
                        ActivityResultContracts.StartIntentSenderForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE,
                        extra
                    )
                    fillInIntent.removeExtra(
                        ActivityResultContracts.StartIntentSenderForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE
                    )
                    // When this boolean flag is set, the request is rebuilt from the same intent
                    // sender and flags but with a null fill-in intent.
                    if (fillInIntent.getBooleanExtra(
                            "androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE",
                            false
                        )
                    ) {
                        request = IntentSenderRequest.Builder(request.intentSender)
                            .setFillInIntent(null)
                            .setFlags(request.flagsValues, request.flagsMask)
                            .build()
                    }
                }
            }
            intent.putExtra(
                ActivityResultContracts.StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST,
                request
            )
            // Logging only happens when FragmentManager verbose logging is switched on.
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                Log.v("FragmentManager", "CreateIntent created the following intent: $intent")
            }
            intent
        }
        else -> {
            // The input must be ChallengeArgs, which is stored under "extra_args".
            Intent(context, ChallengeActivity::class.java)
                .putExtras(bundleOf("extra_args" to (input as ChallengeArgs)))
        }
    }

    fun buildIntent(activity: ComponentActivity, input: String): Intent = when (kind) {
        0 -> Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)
        else -> Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, arrayOf(input))
    }

    /**
     * Returning SynchronousResult(true) for a permission that is already granted lets the launcher
     * skip the system dialog. Null means the intent must be launched. Kind 0 always returns null,
     * so its picker is always shown.
     */
    fun checkPermissionResult(context: Context, input: String): SynchronousResult<Any?>? = when (kind) {
        0 -> null
        else -> {
            if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
                SynchronousResult(true)
            } else null
        }
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? = when (kind) {
        0 -> checkPermissionResult(context, input as String)
        1 -> checkPermissionResult(context, input as String)
        2 -> {
            input as Void?
            null
        }
        else -> super.getSynchronousResult(context, input)
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun parseResult(resultCode: Int, intent: Intent?): Any? = when (kind) {
        // The result is null when the result is not RESULT_OK or the intent is null. Otherwise it
        // is the intent's data Uri, which may itself be null.
        0 -> {
            (if (resultCode != Activity.RESULT_OK) null else intent)?.data
        }
        1 -> {
            // The result is true if any grant result is granted. For example, [DENIED, GRANTED]
            // gives true. A null intent, a result that is not OK, or a missing array gives false.
            intent != null
                    && resultCode == Activity.RESULT_OK
                    && intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)?.any {
                it == PackageManager.PERMISSION_GRANTED
            } ?: false
        }
        // The result is the bitmap stored under "data", or null when the result is not RESULT_OK.
        2 -> (if (resultCode != Activity.RESULT_OK) null else intent)?.getParcelableExtra<Bitmap>("data")
        // The result code and intent are returned unparsed, for the caller to inspect.
        3 -> ActivityResult(resultCode, intent)
        else -> run {
            if (intent != null) {
                // On API 34 and later the extra is read with a type check. Older versions use the
                // untyped lookup with a safe cast, so an extra of the wrong type becomes null.
                val parcelable: ChallengeResult? = if (Build.VERSION.SDK_INT >= 34) {
                    IntentCompat.getParcelableExtra(
                        intent,
                        "extra_result",
                        ChallengeResult::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("extra_result") as? ChallengeResult
                }
                if (parcelable != null) {
                    return@run parcelable
                }
            }

            // This is reached when the intent is null or has no valid ChallengeResult, so the
            // caller always receives a result object rather than null.
            ChallengeResultError(
                IllegalStateException("Intent extras did not contain a valid ChallengeResult."),
                null,
                IntentData.EMPTY
            )
        }
    }
}
