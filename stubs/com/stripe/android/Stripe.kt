// Stand-in for the Stripe Android SDK's client (Stripe is a billing service and is not rebuilt): it makes a card's
// token or payment method on the device from what was typed, with no network, and refuses a card that Stripe would.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.Card
import com.stripe.android.model.CardBrand
import com.stripe.android.model.CardParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.Token
import java.time.YearMonth
import java.util.UUID

interface ApiResultCallback<in ResultType> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}

class Stripe(context: Context, publishableKey: String) {
    init {
        require(publishableKey.isNotBlank() && !publishableKey.startsWith("sk_")) {
            "Invalid Publishable Key: You must use a valid Stripe API publishable key."
        }
    }

    fun createCardToken(cardParams: CardParams, callback: ApiResultCallback<Token>) = deliver(callback) {
        val card = checkedCard(cardParams.number, cardParams.expMonth, cardParams.expYear, cardParams.cvc)
        Token("tok_" + newId(), Card(card.brand, card.last4, card.month, card.year))
    }

    fun createPaymentMethod(paymentMethodCreateParams: PaymentMethodCreateParams, callback: ApiResultCallback<PaymentMethod>) =
        deliver(callback) {
            val params = paymentMethodCreateParams.card
            val card = checkedCard(params.number.orEmpty(), params.expiryMonth ?: 0, params.expiryYear ?: 0, params.cvc)
            PaymentMethod("pm_" + newId(), null, PaymentMethod.Card(card.brand, card.month, card.year, card.last4))
        }

    private class Checked(val brand: CardBrand, val last4: String, val month: Int, val year: Int)

    /** What Stripe's card check refuses: a number that fails the Luhn check, a bad or past expiry, a bad CVC. */
    private fun checkedCard(number: String, month: Int, year: Int, cvc: String?): Checked {
        val digits = number.filter { it != ' ' }
        if (digits.length !in 12..19 || !digits.all { it.isDigit() } || !luhn(digits)) throw Exception("Your card number is incorrect.")
        if (month !in 1..12) throw Exception("Your card's expiration month is invalid.")
        val fullYear = if (year in 0..99) 2000 + year else year
        if (YearMonth.of(fullYear, month).isBefore(YearMonth.now())) throw Exception("Your card's expiration year is invalid.")
        val brand = CardBrand.fromCardNumber(digits)
        if (cvc != null && (!cvc.all { it.isDigit() } || cvc.length != (if (brand == CardBrand.AmericanExpress) 4 else 3)))
            throw Exception("Your card's security code is invalid.")
        return Checked(brand, digits.takeLast(4), month, fullYear)
    }

    private fun luhn(digits: String) = digits.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)

    private fun <T> deliver(callback: ApiResultCallback<T>, make: () -> T) {
        val result = try { make() } catch (e: Exception) { return callback.onError(e) }
        callback.onSuccess(result)
    }
}
