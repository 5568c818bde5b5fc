/*
 * Builds the saved-address rows of a lazy list and turns each row's actions into shared Compose
 * state that the enclosing screen reads. Delete stores the chosen model and raises the delete
 * flag, then asks the view model to delete it. Edit stores the model and raises the edit flag. A
 * row tap rewrites every entry's selection flag in place.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.alvarix.base.BaseViewModel
import com.alvarix.model.AddressModel

class AddressListContent(
  private val list: SnapshotStateList<AddressModel>,
  private val baseViewModel: BaseViewModel,
  private val editAddressModel: MutableState<AddressModel?>,
  private val editAddress: MutableState<Boolean>,
  private val showLoading: MutableState<Boolean>,
  private val deleteAddressModel: MutableState<AddressModel?>,
  private val deleteAddressCall: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    scope.items(list.size) { index ->
      val address = list[index]
      AddressRow(
        addressModel = address,
        baseViewModel = baseViewModel,
        onDeleteItem = { _, addressModel ->
          deleteAddressModel.value = addressModel
          deleteAddressCall.value = true
          baseViewModel.callDeleteAddressApi(addressModel?.id.toString())
        },
        onEditItem = { addressModel ->
          editAddressModel.value = addressModel
          editAddress.value = true
        },
        onItemClick = { addressModel ->
          // Selects the chosen address (AddressRow outlines it) and clears the flag on every other one, in place.
          val iterator = list.listIterator()
          while (iterator.hasNext()) {
            // Models are compared with ==, so any entry equal to the chosen one is also selected.
            val currentAddress = iterator.next()
            // Replacing the element in the snapshot list is a state change, so the affected rows
            // recompose with the new flag.
            iterator.set(
              if (addressModel == currentAddress) {
                addressModel.copy(isSelect = true)
              } else {
                currentAddress.copy(isSelect = false)
              }
            )
          }
        },
      )
    }
  }
}
