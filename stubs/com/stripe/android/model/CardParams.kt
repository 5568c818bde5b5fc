// Stand-in for the Stripe Android SDK's card parameters and address (Stripe is a billing service and is not rebuilt).
package com.stripe.android.model

class CardParams(
    internal val number: String,
    internal val expMonth: Int,
    internal val expYear: Int,
    internal val cvc: String? = null,
    internal val name: String? = null,
    internal val address: Address? = null,
)

class Address private constructor(internal val postalCode: String?) {
    class Builder {
        private var postalCode: String? = null
        fun setPostalCode(postalCode: String?) = apply { this.postalCode = postalCode }
        fun build() = Address(postalCode)
    }
}
