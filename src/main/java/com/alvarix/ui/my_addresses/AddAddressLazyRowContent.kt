/*
 * Builds a LazyListScope block that shows one AddressRow per string and keeps the selected row's
 * index in the shared MutableIntState.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal fun AddAddressLazyRowContent(
    list: List<String>,
    isSelect: MutableIntState
): (LazyListScope) -> Unit = { it: LazyListScope ->
    it.itemsIndexed(list) { index, item ->
        // Remembered per selection state and row index
        val onClick = remember(isSelect, index) { { isSelect.intValue = index } }
        // A row is selected only when its index equals the state. For example, if the state is 2,
        // only the third row is selected, and tapping row 0 sets the state to 0.
        AddressRow(
            toggle = item,
            isSelected = isSelect.intValue == index,
            onClick = onClick
        )
    }
}
