/*
 * Validates the address form and picks the next step by setting Compose flags. Any empty field
 * marks an error and disables the button. Otherwise a valid postcode triggers the edit or create
 * call, chosen by whether addressModel is non-null, and an invalid one requests a postcode search
 * first.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState
import com.alvarix.model.AddressModel

class ValidateAndSubmit(private val addressModel: AddressModel?, private val addressLine: MutableState<String>, private val houseName: MutableState<String>, private val searchPostCode: MutableState<String>, private val isError: MutableState<Boolean>, private val isButtonEnable: MutableState<Boolean>, private val isValidPostCode: MutableState<Boolean>, private val callEditApi: MutableState<Boolean>, private val callApi: MutableState<Boolean>, private val hasNextMove: MutableState<Boolean>, private val callSearchPostcode: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only exact emptiness fails here; a field holding just spaces passes validation.
        isError.value = addressLine.value.isEmpty() || houseName.value.isEmpty() || searchPostCode.value.isEmpty()
        if (isError.value) {
            isButtonEnable.value = false
            return
        }
        isButtonEnable.value = true
        if (isValidPostCode.value) {
            if (addressModel != null) {
                callEditApi.value = true
            } else {
                callApi.value = true
            }
        } else {
            hasNextMove.value = true
            callSearchPostcode.value = true
        }
    }
}
