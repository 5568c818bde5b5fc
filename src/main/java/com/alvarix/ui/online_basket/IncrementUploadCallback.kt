package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableState
import com.alvarix.model.UploadCartItems

internal class IncrementUploadCallback(
    private val viewModel: CartViewModel,
    private val callUploadCartOnline: MutableState<Boolean>
) : Function1<ArrayList<UploadCartItems>, Unit> {
    override fun invoke(it: ArrayList<UploadCartItems>) {
        viewModel.uploadCartArray.clear()
        viewModel.uploadCartArray.addAll(it)
        // Raised only after the array is refilled, so anything reacting to this flag reads the new
        // items.
        callUploadCartOnline.value = true
    }
}
