/*
 * Click handler that launches a coroutine in scope which sets dialogBusinessInfoDelegate to true,
 * so any composable reading that flag shows its dialog.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OfferMenuDialogInfoClick(
    private val scope: CoroutineScope,
    private val dialogBusinessInfoDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        scope.launch {
            offerMenuDialogInfoEffect(dialogBusinessInfoDelegate)
        }
    }
}
