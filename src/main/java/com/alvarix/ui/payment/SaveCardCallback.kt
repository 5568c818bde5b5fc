package com.alvarix.ui.payment

import android.content.Context
import androidx.compose.runtime.MutableState
import ag.a_2
import com.alvarix.base.BaseViewModel
import com.alvarix.model.User
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.showCustomToast
import mh.u2_2

public final class SaveCardCallback(
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val loggedInUser: User?,
    private val baseViewModel: BaseViewModel,
    private val cardHolderName: MutableState<String>,
    private val isCallSaveCardApi: MutableState<Boolean>
) : a_2<u2_2> {
    /**
     * loggedInUser and result.C must be non-null, or the !! throws before any request is sent.
     */
    override fun onSuccess(result: u2_2) {
        val map = HashMap<String, String>()
        map["customer_id"] = loggedInUser!!.id.toString()
        map["customer_name"] = cardHolderName.value
        map["stripe_token_id"] = result.v ?: ""
        map["stripe_customer_id"] = result.B.toNonNullString()
        map["card_id"] = ""
        map["card_number"] = result.C?.C!!
        map["card_brand"] = result.C!!.v.w
        map["card_type"] = ""
        map["client_ip"] = ""
        map["service_type"] = "connect"
        map["exp_month"] = result.C!!.y.toString()
        map["exp_year"] = result.C!!.z.toString()
        baseViewModel.callSaveCards(map)
        // The flag is set once the request is issued, not when it completes.
        isCallSaveCardApi.value = true
    }

    override fun onError(e: Exception) {
        e.printStackTrace()
        // isLoading is reset only on this error path, and onSuccess leaves it unchanged.
        isLoading.value = false
        context.showCustomToast(e.localizedMessage.toNonNullString())
    }
}
