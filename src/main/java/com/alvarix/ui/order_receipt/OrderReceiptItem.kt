package com.alvarix.ui.order_receipt

import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.lazy.a_2
import c1.d_2
import com.alvarix.ui.theme.getOffWhite
import com.alvarix.ui.theme.getWhite
import h1.n_2
import h7.f_2
import j0.i_2
import u0.d1
import u0.l_2
import u0.p_2
import w4.o_2

/**
 * Row content for the receipt list. It holds the currency, the delegate, the navigation controller
 * and the dirty flags so that the card body can be rebuilt with the same values.
 */
class OrderReceiptItem(
    private val modifier: n_2,
    private val currency: String,
    private val orderDetailDelegate: d1,
    private val navController: o_2,
    private val dirty: Int,
) : (a_2, l_2?, Int) -> Unit {
    override fun invoke(
        LazyColumn: a_2,
        composer: l_2?,
        i: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping
        if (i and 0x51 == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }

        val border = f_2.l(0, composer, 62)
        val shape = i_2.a(16)
        val backgroundColor = f_2.k(getWhite(), composer, 6)
        // The content lambda uses a fixed key, 1476052070. The key must stay stable across
        // recompositions so that the card body's group and state are reused.
        wd.a_2.k(
            androidx.compose.foundation.a_2.f(
                androidx.compose.foundation.layout.a_2.v(e_2.g(modifier), 20f, 10f),
                getOffWhite(),
            ),
            shape,
            backgroundColor,
            border,
            null,
            d_2.b(
                composer,
                1476052070,
                OrderReceiptItemContent(
                    modifier = modifier,
                    currency = currency,
                    orderDetailDelegate = orderDetailDelegate,
                    navController = navController,
                    dirty = dirty,
                ),
            ),
            composer,
            196608,
            16,
        )
    }
}
