package com.alvarix.ui.home

import of.f_2
import u0.d1

/**
 * Stateless singleton: every invoke calls f_2.C(true) afresh.
 */
object IsCallHomePageApi : Function0<d1<Boolean>> {
    override fun invoke(): d1<Boolean> = f_2.C(true)
}
