package com.alvarix.ui.home

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState as d1

/**
 * Stateless singleton: every invoke calls mutableStateOf(true) afresh.
 */
object IsCallHomePageApi : Function0<d1<Boolean>> {
    override fun invoke(): d1<Boolean> = mutableStateOf(true)
}
