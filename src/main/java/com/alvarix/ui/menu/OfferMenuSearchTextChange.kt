/*
 * Text-change callback that stores each new search string in searchDelegate, replacing the
 * previous value.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class OfferMenuSearchTextChange(private val searchDelegate: MutableState<String>) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(text: String) {
        searchDelegate.value = text
    }
}
