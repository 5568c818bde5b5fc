/*
 * Each invocation creates a new MutableState<Boolean> set to false, so callers never share one
 * instance.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FetchOnlyLocationDefault : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
