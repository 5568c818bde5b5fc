package com.alvarix.ui.checkout

import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.CommonTextViewSize14_WSYZhkU
import com.alvarix.ui.common_widget.CommonTextViewSize16_uDaE0_U
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.theme.getBlack
import com.alvarix.ui.theme.getGilroySemiFont
import com.alvarix.utils.format

import a5.d_2

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a_2

import c0.i1_2
import c0.k_2
import c0.v
import c0.w_2

import h1.n_2

import kl.b0_2

import kotlin.jvm.internal.m_2

import nk.x_2

import app.scaffold.w0_2

import u0.e_2
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2

import zk.f_2

/**
 * Card body for the rewards section: a title and a row that is clickable as a whole. viewModel is
 * typed nullable, but the !! reads below throw NullPointerException if it is null.
 */
internal class CheckoutRewardsCardContent(
    private val modifier: n_2,
    private val viewModel: CartViewModel?
) : m_2(3), f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(
        o: Any?,
        o2: Any?,
        o3: Any?
    ): Any? {
        invoke(o as w_2, o2 as l_2, (o3 as Number).toInt())
        return x_2.a
    }

    /**
     * The same skip rule as the voucher card applies: 0x51 masks bits 0, 4 and 6, and only bit 4
     * set alone allows the early return.
     */
    fun invoke(cardScope: w_2, composer: l_2, changed: Int) {
        if ((changed and 0x51) == 16) {
            val skipComposer = composer as p_2
            if (skipComposer.G()) {
                skipComposer.V()
                return
            }
        }
        val paddedModifier = a_2.v(modifier, 16f, 8f)
        val spacedArrangement = k_2.e
        val composerImpl = composer as p_2

        // Column with the title and the rewards row
        composerImpl.b0(-483455358)
        val columnMeasurePolicy = v.a(spacedArrangement, w9.n_2.K, composerImpl, 6)
        composerImpl.b0(-1323940314)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.n()
        val constructor = d2.f_2.b
        val columnContent = androidx.compose.ui.layout.a_2.j(paddedModifier)
        val hasApplier = composerImpl.a is e_2
        if (!hasApplier) {
            b0_2.P()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        val setMeasurePolicy = d2.f_2.f
        y6.n_2.a0(composerImpl, columnMeasurePolicy, setMeasurePolicy)
        val setLocals = d2.f_2.e
        y6.n_2.a0(composerImpl, columnLocals, setLocals)
        val setHash = d2.f_2.i
        if (composerImpl.O || composerImpl.Q() != columnHash) {
            g1_2.r(columnHash, composerImpl, columnHash, setHash)
        }
        columnContent.invoke(j2_2(composerImpl), composerImpl, 0)
        composerImpl.b0(2058660585)
        CommonTextViewSize16_uDaE0_U(null, "Rewards", 0L, null, getBlack(), getGilroySemiFont(), 5, null,
            composerImpl, 221232, 141)
        // The click target is the whole row, not just the checkbox. CheckoutRewardsToggle flips
        // the flag and recalculates the cart.
        val toggleModifier = androidx.compose.foundation.a_2.l(
            androidx.compose.foundation.layout.e_2.g(a_2.w(modifier, 0.0f, 10f, 1)),
            false, null, CheckoutRewardsToggle(viewModel), 7)

        // Clickable row toggling the use of reward points
        val centerVertically = w9.n_2.I
        composerImpl.b0(693286680)
        val rowMeasurePolicy = i1_2.a(k_2.a, centerVertically, composerImpl, 48)
        composerImpl.b0(-1323940314)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.n()
        val rowContent = androidx.compose.ui.layout.a_2.j(toggleModifier)
        if (!hasApplier) {
            b0_2.P()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        y6.n_2.a0(composerImpl, rowMeasurePolicy, setMeasurePolicy)
        y6.n_2.a0(composerImpl, rowLocals, setLocals)
        if (composerImpl.O || composerImpl.Q() != rowHash) {
            g1_2.r(rowHash, composerImpl, rowHash, setHash)
        }
        rowContent.invoke(j2_2(composerImpl), composerImpl, 0)
        composerImpl.b0(2058660585)
        val rewardsChecked = viewModel!!.isRewardsCheck.value
        val checkboxColors = j9.a_2.x(getBlack(), getBlack(), composerImpl)
        w0_2.a(rewardsChecked, null,
            androidx.compose.foundation.layout.e_2.d(androidx.compose.ui.draw.a_2.i(modifier)), false,
            checkboxColors, null, composerImpl, 48, 40)
        // rewardsPointText and cartRedeem must both be non-null here; the !! reads throw
        // otherwise.
        val pointsText = viewModel.rewardsPointText!!.value
        val weight = 1.0f
        // Layout weight must be positive, and the negated comparison also rejects NaN. With the
        // constant 1.0 the check passes and the clamp keeps 1.0, so the points text takes the
        // remaining row width.
        if (!(weight > 0.0)) {
            val message = d_2.k("invalid weight ", weight, "; must be greater than zero")
            throw IllegalArgumentException(message.toString())
        }
        CommonTextViewSize14_WSYZhkU(
            modifier.then(LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)),
            pointsText, 0L, null, 0L, 0L, 0, getGilroySemiFont(), 5, null, 0, composerImpl, 12582912, 0, 1660)
        MarginHorizontal(8, composerImpl, 6)
        val redeemLabel = d_2.j(MyApp.Companion)
        val cartRedeem = viewModel.cartRedeem!!
        // cartRedeem.value may be any Number and is converted to Float before formatting. An Int 3
        // and a Double 3.0 therefore format the same way.
        CommonTextViewSize14_WSYZhkU(null,
            d_2.m(redeemLabel, format((cartRedeem.value as Number).toFloat())), 0L, null, 0L, 0L, 0,
            getGilroySemiFont(), 0, null, 0, composerImpl, 12582912, 0, 1917)
        g1_2.C(composerImpl, false, true, false, false)
        g1_2.C(composerImpl, false, true, false, false)
    }
}
