/*
 * Replaces the view model's upload array with the generated one without raising any upload flag.
 */
package com.alvarix.ui.online_basket

import com.alvarix.model.UploadCartItems

internal class UploadCartArrayUpdater(private val viewModel: CartViewModel) :
    Function1<ArrayList<UploadCartItems>, Unit> {
    override fun invoke(it: ArrayList<UploadCartItems>) {
        viewModel.uploadCartArray.clear()
        viewModel.uploadCartArray.addAll(it)
    }
}
