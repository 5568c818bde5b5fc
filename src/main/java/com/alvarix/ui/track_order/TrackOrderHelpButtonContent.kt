package com.alvarix.ui.track_order

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.e_2
import c0.j1_2
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.ColorKt
import com.alvarix.ui.theme.TypeKt
import h1.n_2
import kotlin.jvm.internal.Lambda
import l9.h_2
import nk.x_2
import p2.e0_2
import app.scaffold.m1_2
import u0.l_2
import u0.p_2
import zk.f_2

class TrackOrderHelpButtonContent(
    private val modifier: n_2,
) : Lambda<Any?>(3), f_2 {
    /**
     * Untyped entry point: casts each argument to its concrete type and forwards to the typed
     * overload, so a wrong argument type fails with ClassCastException. Always returns x_2.a.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as j1_2, composer as l_2, (changed as Number).toInt())
        return x_2.a
    }

    fun invoke(
        `$this$Button`: j1_2,
        `$composer`: l_2,
        `$changed`: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((`$changed` and 81) != 16 || !(`$composer` as p_2).G()) {
            // The icon and the label both derive their modifiers from the same modifier, so
            // anything the caller sets on it applies to each of them.
            val painter = y6.n_2.T(R.drawable.ic_headphone, `$composer`, 0)
            val iconTint = ColorKt.getWhite()
            m1_2.a(painter, "help image", e_2.p(modifier, 20f), iconTint, `$composer`, 3128, 0)
            val fontSize = h_2.C(20)
            val gilroySemiFont = TypeKt.getGilroySemiFont()
            val white = ColorKt.getWhite()
            CommonWidgetKt.CommonTextViewSize16_uDaE0_U(
                a_2.y(modifier, 11f, 0.0f, 0.0f, 0.0f, 14),
                "Help",
                fontSize,
                e0_2(500),
                white,
                gilroySemiFont,
                0,
                null,
                `$composer`,
                224688,
                192,
            )

        } else {
            (`$composer` as p_2).V()

        }
    }

}
