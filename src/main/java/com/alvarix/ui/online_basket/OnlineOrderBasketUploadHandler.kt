/*
 * Replaces the view model's uploadCartArray with a given list, then sets callUploadCartOnline to
 * true.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableState
import com.alvarix.model.UploadCartItems

class OnlineOrderBasketUploadHandler(
    private val viewModel: CartViewModel,
    private val callUploadCartOnline: MutableState<Boolean>
) : Function1<ArrayList<UploadCartItems>, Unit> {
    override fun invoke(uploadArray: ArrayList<UploadCartItems>) {
        viewModel.uploadCartArray.clear()
        viewModel.uploadCartArray.addAll(uploadArray)
        // The flag is raised only after the array is filled, so anything reading it sees the
        // complete list.
        callUploadCartOnline.value = true
    }
}
