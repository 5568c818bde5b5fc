// Stand-in for the Stripe Android SDK's payment method and its create parameters (Stripe is a billing service and is
// not rebuilt).
package com.stripe.android.model

class PaymentMethod(val id: String?, val customerId: String?, val card: Card?) {
    class Card(val brand: CardBrand, val expiryMonth: Int?, val expiryYear: Int?, val last4: String?)
}

class PaymentMethodCreateParams private constructor(internal val card: Card) {
    class Card(
        internal val number: String? = null,
        internal val expiryMonth: Int? = null,
        internal val expiryYear: Int? = null,
        internal val cvc: String? = null,
    )

    companion object {
        fun create(card: Card) = PaymentMethodCreateParams(card)
    }
}
