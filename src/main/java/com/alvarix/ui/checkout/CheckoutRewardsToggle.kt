package com.alvarix.ui.checkout

import com.alvarix.ui.online_basket.CartViewModel

import kotlin.jvm.internal.Lambda as m_2

import kotlin.Unit as x_2

import kotlin.jvm.functions.Function0 as a_2

internal class CheckoutRewardsToggle(private val viewModel: CartViewModel?) : m_2<Any?>(0), a_2<Any?> {
    override fun invoke(): Any? {
        toggleRewards()
        return x_2
    }

    /**
     * Flips the rewards flag first and then recomputes the cart, so the totals use the new value.
     * A null viewModel throws at the first !! before anything changes.
     */
    fun toggleRewards() {
        val rewardsCheck = viewModel!!.isRewardsCheck
        rewardsCheck.value = !viewModel!!.isRewardsCheck.value
        viewModel?.cartCalculations()
    }
}
