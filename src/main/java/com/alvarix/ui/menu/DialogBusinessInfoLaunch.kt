/*
 * Click callback that launches a new coroutine in the given scope to run a
 * DialogBusinessInfoEffect, so the dialog flag is set from that coroutine.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DialogBusinessInfoLaunch(
    private val scope: CoroutineScope,
    private val dialogBusinessInfoDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // launch returns at once; the flag changes only when the scope runs the block, and not at
        // all if the scope is already cancelled.
        scope.launch(block = DialogBusinessInfoEffect(dialogBusinessInfoDelegate))
    }
}
