/*
 * Flips the cart view model's rewards flag and then recalculates the cart; invoking the object as
 * a no-argument function does the same and returns Unit.
 */
package com.alvarix.ui.checkout

import com.alvarix.ui.online_basket.CartViewModel

import kotlin.jvm.internal.Lambda

import kotlin.Unit

import kotlin.jvm.functions.Function0

internal class CheckoutRewardsToggle(private val viewModel: CartViewModel?) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        toggleRewards()
        return Unit
    }

    fun toggleRewards() {
        val rewardsCheck = viewModel!!.isRewardsCheck
        rewardsCheck.value = !viewModel!!.isRewardsCheck.value
        viewModel?.cartCalculations()
    }
}
