/*
 * Suspend block that ignores its scope and sets the business-info dialog flag to true;
 * DialogBusinessInfoLaunch builds one for each click.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class DialogBusinessInfoEffect(
    private val dialogBusinessInfoDelegate: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        setDialogBusinessInfo(dialogBusinessInfoDelegate, true)
    }
}
