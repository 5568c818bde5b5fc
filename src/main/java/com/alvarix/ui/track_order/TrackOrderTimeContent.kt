package com.alvarix.ui.track_order

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a_2
import c0.i1_2
import c0.k_2
import c0.v
import c0.w_2
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.ColorKt
import com.alvarix.ui.theme.TypeKt
import h1.n_2
import kl.b0_2
import kotlin.jvm.internal.Lambda
import l9.h_2
import nk.x_2
import p2.e0_2
import app.scaffold.m1_2
import u0.d1
import u0.e_2
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2
import zk.f_2

class TrackOrderTimeContent(
    private val modifier: n_2,
    private val checkOrderLate: Boolean,
    private val preparationTimeState: d1,
    private val orderDetailState: d1,
) : Lambda<Any?>(3), f_2 {
    /**
     * Casts the untyped arguments and forwards to the typed overload. A wrong argument type fails
     * with ClassCastException.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as w_2, composer as l_2, (changed as Number).toInt())
        return x_2.a
    }

    fun invoke(
        `$this$Card`: w_2,
        `$composer`: l_2,
        `$changed`: Int,
    ) {
        if ((`$changed` and 81) != 16 || !(`$composer` as p_2).G()) {
            val rowModifier = a_2.u(modifier, 16f)
            val verticalAlignment = w9.n_2.I
            val composer = `$composer` as p_2
            composer.b0(693286680)
            val rowMeasurePolicy = i1_2.a(k_2.a, verticalAlignment, composer, 48)
            composer.b0(-1323940314)
            val rowKeyHash = composer.P
            val rowLocalMap = composer.n()
            val nodeFactory = d2.f_2.b
            val rowContent = androidx.compose.ui.layout.a_2.j(rowModifier)
            // Computed once and reused before the nested column, where composer.a is not read
            // again.
            val hasApplier = composer.a is e_2
            if (!hasApplier) {
                b0_2.P()
                throw NullPointerException()
            }
            composer.e0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.n0()
            }
            val setMeasurePolicy = d2.f_2.f
            y6.n_2.a0(composer, rowMeasurePolicy, setMeasurePolicy)
            val setLocalMap = d2.f_2.e
            y6.n_2.a0(composer, rowLocalMap, setLocalMap)
            val setKeyHash = d2.f_2.i
            if (composer.O || composer.Q() != rowKeyHash) {
                g1_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            g1_2.q(0, rowContent, j2_2(composer), composer, 2058660585)
            val paddedModifier = a_2.w(modifier, 8f, 0.0f, 2)
            val weight = 1.0f
            // A layout weight must be positive
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
            }
            // Weight 1.0 with fill true lets the column take the width the row leaves beside the
            // 40f icon emitted after it.
            val columnModifier = paddedModifier.then(
                LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
            )
            composer.b0(-483455358)
            val columnMeasurePolicy = v.a(k_2.c, w9.n_2.K, composer, 0)
            composer.b0(-1323940314)
            val columnKeyHash = composer.P
            val columnLocalMap = composer.n()
            val columnContent = androidx.compose.ui.layout.a_2.j(columnModifier)
            if (!hasApplier) {
                b0_2.P()
                throw NullPointerException()
            }
            composer.e0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.n0()
            }
            y6.n_2.a0(composer, columnMeasurePolicy, setMeasurePolicy)
            y6.n_2.a0(composer, columnLocalMap, setLocalMap)
            if (composer.O || composer.Q() != columnKeyHash) {
                g1_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            columnContent.invoke(j2_2(composer), composer, 0)
            composer.b0(2058660585)
            // This call and composer.r(false) after the if bracket the optional title. Keep them
            // paired when changing the condition.
            composer.b0(-470826144)
            // The title appears only when the preparation time is non-empty. The text below
            // switches to the waiting message on the same test, so both must keep checking the
            // same value.
            if (CommonWidgetKt.toNonNullString(TrackOrderKt.`TrackOrderScreen$lambda$23`(preparationTimeState)) != "") {
                // Delivery orders (order_type matched against "delivery") show "Running Late" when
                // checkOrderLate is set, else "Estimated Delivery Time". Every other type gets
                // "Estimated Collection Time".
                val title = if (il.m_2.Q0(
                        TrackOrderKt.`TrackOrderScreen$lambda$20`(orderDetailState).getOrder_type(),
                        "delivery",
                        true,
                    )
                ) {
                    if (checkOrderLate) "Running Late" else "Estimated Delivery Time"
                } else "Estimated Collection Time"
                val white = ColorKt.getWhite()
                val gilroyMediumBoldFont = TypeKt.getGilroyMediumBoldFont()
                CommonWidgetKt.CommonTextViewSize16_uDaE0_U(
                    null,
                    title,
                    0L,
                    e0_2(500),
                    white,
                    gilroyMediumBoldFont,
                    0,
                    null,
                    composer,
                    224256,
                    197,
                )
            }
            composer.r(false)
            // Example: a preparation time of "25 mins" is shown as is. An empty one shows "Waiting
            // for restaurant to accept order", with no title above it.
            val string = if (CommonWidgetKt.toNonNullString(TrackOrderKt.`TrackOrderScreen$lambda$23`(preparationTimeState)) != "") {
                TrackOrderKt.`TrackOrderScreen$lambda$23`(preparationTimeState)
            } else "Waiting for restaurant to accept order"
            CommonWidgetKt.CommonTextViewSize16_uDaE0_U(a_2.y(modifier, 0.0f, 20f, 0.0f, 0.0f, 13), string, h_2.C(18), null, ColorKt.getWhite(), TypeKt.getGilroySemiFont(), 5, null, composer, 221568, 136)
            // Ends the column before the icon, so the icon is a sibling of the column inside the
            // row, not part of it.
            g1_2.C(composer, false, true, false, false)
            val timeIcon = y6.n_2.T(R.drawable.ic_time, composer, 0)
            val iconTint = ColorKt.getWhite()
            m1_2.a(timeIcon, "", androidx.compose.foundation.layout.e_2.p(modifier, 40f), iconTint, composer, 3128, 0)
            g1_2.C(composer, false, true, false, false)

        } else {
            (`$composer` as p_2).V()

        }
    }
}
