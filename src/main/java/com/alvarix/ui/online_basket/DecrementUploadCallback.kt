/*
 * Replaces the view model's upload array with the generated one, then sets the flag that starts
 * the online cart upload. Clearing first keeps entries from a previous build out.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableState
import com.alvarix.model.UploadCartItems

internal class DecrementUploadCallback(
    private val viewModel: CartViewModel,
    private val callUploadCartOnline: MutableState<Boolean>
) : Function1<ArrayList<UploadCartItems>, Unit> {
    override fun invoke(it: ArrayList<UploadCartItems>) {
        viewModel.uploadCartArray.clear()
        viewModel.uploadCartArray.addAll(it)
        callUploadCartOnline.value = true
    }
}
