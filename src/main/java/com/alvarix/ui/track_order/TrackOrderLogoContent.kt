package com.alvarix.ui.track_order

import androidx.compose.ui.layout.a_2
import c0.w_2
import com.alvarix.R
import com.alvarix.ui.theme.ColorKt
import com.alvarix.utils.ExtensionsKt
import h1.k_2
import h1.n_2
import kl.b0_2
import kotlin.jvm.internal.Lambda
import nk.x_2
import o1.t_2
import app.ui.painter.h_2
import app.ui.painter.o_2
import u0.d1
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2
import zk.f_2

class TrackOrderLogoContent(
    private val modifier: n_2,
    private val painter: o_2,
    private val navController: w4.o_2?,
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
        // Starts from $changed and asks the composer about the Card scope only when the caller
        // left those bits at zero. The skip test below reads $dirty, not $changed.
        var `$dirty` = `$changed`
        if ((`$changed` and 14) == 0) {
            `$dirty` = `$changed` or (if ((`$composer` as p_2).g(`$this$Card`)) 4 else 2)
        }

        if ((`$dirty` and 91) != 18 || !(`$composer` as p_2).G()) {
            val alignment = w9.n_2.L
            val boxModifier = (`$this$Card` as c0.x_2).b(modifier, alignment)
            val composer = `$composer` as p_2
            composer.b0(733328855)
            val boxMeasurePolicy = c0.o_2.c(w9.n_2.y, false, composer, 0)
            composer.b0(-1323940314)
            val boxKeyHash = composer.P
            val boxLocalMap = composer.n()
            val nodeFactory = d2.f_2.b
            val boxContent = a_2.j(boxModifier)
            if (composer.a !is u0.e_2) {
                b0_2.P()
                throw NullPointerException()
            }
            composer.e0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.n0()
            }
            y6.n_2.a0(composer, boxMeasurePolicy, d2.f_2.f)
            y6.n_2.a0(composer, boxLocalMap, d2.f_2.e)
            val setKeyHash = d2.f_2.i
            if (composer.O || composer.Q() != boxKeyHash) {
                g1_2.r(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            g1_2.q(0, boxContent, j2_2(composer), composer, 2058660585)
            // The restaurant image is emitted first and the fallback logo after it, so the logo is
            // the later child of the same box.
            val contentScale = c7.f_2.y
            val modifierCompanion = k_2.v
            // Both images pass 800L to debounceClickable with callbacks that build the same route,
            // so a tap on either opens the same restaurant menu.
            androidx.compose.foundation.a_2.c(
                painter,
                null,
                ExtensionsKt.debounceClickable(
                    androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.e_2.g(modifierCompanion), 1.0f),
                    800L,
                    false,
                    TrackOrderNavigateToRestaurant(navController, orderDetailState),
                    composer,
                    54,
                    2,
                ),
                null,
                contentScale,
                0.0f,
                null,
                composer,
                24624,
                104,
            )
            // Show the app logo while the restaurant image is not in state h_2
            if (painter.M.getValue() !is h_2) {
                androidx.compose.foundation.a_2.c(
                    y6.n_2.T(R.drawable.app_logo1, composer, 0),
                    "",
                    ExtensionsKt.debounceClickable(
                        androidx.compose.foundation.layout.a_2.u(
                            androidx.compose.foundation.a_2.f(modifierCompanion, t_2.c(ColorKt.getPrimaryColor(), 0.4f)),
                            5f,
                        ),
                        800L,
                        false,
                        TrackOrderNavigateToRestaurantImage(navController, orderDetailState),
                        composer,
                        54,
                        2,
                    ),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120,
                )

            }
            g1_2.C(composer, false, true, false, false)

        } else {
            (`$composer` as p_2).V()

        }
    }
}
