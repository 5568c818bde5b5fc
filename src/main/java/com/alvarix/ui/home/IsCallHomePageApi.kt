package com.alvarix.ui.home

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState

/**
 * Stateless singleton: every invoke calls mutableStateOf(true) afresh.
 */
object IsCallHomePageApi : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
