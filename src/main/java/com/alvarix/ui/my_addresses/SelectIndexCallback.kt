/*
 * Records this row's index as the selected one and ignores the string passed in.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableIntState

class SelectIndexCallback(private val index: Int, private val isSelect: MutableIntState) : (String) -> Unit {
    override fun invoke(it: String) {
        isSelect.intValue = index
    }
}
