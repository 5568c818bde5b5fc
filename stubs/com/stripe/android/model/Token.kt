// Stand-in for the Stripe Android SDK's card token, its card and card brand (Stripe is a billing service and is not rebuilt).
package com.stripe.android.model

class Token(val id: String, val card: Card?)

class Card(val brand: CardBrand, val last4: String?, val expMonth: Int?, val expYear: Int?)

enum class CardBrand(val code: String, private val prefix: Regex) {
    AmericanExpress("amex", Regex("^3[47]")),
    DinersClub("diners", Regex("^3(0[0-5]|[689])")),
    JCB("jcb", Regex("^35(2[89]|[3-8])")),
    Visa("visa", Regex("^4")),
    MasterCard("mastercard", Regex("^(5[1-5]|2(2[2-9]|[3-6]|7[01]|720))")),
    Discover("discover", Regex("^(6011|64[4-9]|65)")),
    UnionPay("unionpay", Regex("^62")),
    Unknown("unknown", Regex("^$"));

    companion object {
        fun fromCardNumber(number: String) = entries.firstOrNull { it.prefix.containsMatchIn(number) } ?: Unknown
    }
}
