/*
 * Shows the current address text through the same AddressRow used for saved addresses. It wraps
 * the text in a fresh model titled Current Location, with id -1, and draws it with a zero-width
 * border. The row recomposes whenever currentAddress changes.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import com.alvarix.base.BaseViewModel
import com.alvarix.model.AddressModel

@Composable
fun ColumnScope.CurrentLocationCardContent(
  currentAddress: MutableState<String>,
  baseViewModel: BaseViewModel,
) {
  AddressRow(
    addressModel =
      AddressModel(
        address = currentAddress.value,
        id = -1,
        title = "Current Location",
      ),
    baseViewModel = baseViewModel,
    borderWidth = 0.dp,
  )
}
