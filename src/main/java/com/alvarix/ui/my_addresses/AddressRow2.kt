/*
 * Accepts an address model and returns without acting on it.
 */
package com.alvarix.ui.my_addresses

import com.alvarix.model.AddressModel

object AddressRow2 : (AddressModel) -> Unit {
  override fun invoke(it: AddressModel) {
  }
}
