package com.alvarix.ui.wallet

import g0.h0_2
import kotlin.math.abs
import m7.i_2
import o1.c0_2
import o1.p0
import wd.a_2

internal class PagerPageGraphicsLayer(
   private val pagerState: h0_2,
   private val page: Int,
) : Function1<c0_2, Unit> {
  override fun invoke(graphicsLayer: c0_2) {
    // Example: f() = 2, page = 3, g() = 0.25 gives pageOffset -0.75, abs 0.75.
    val pageOffset = (pagerState.f() - page) + pagerState.g()
    // Fades pages out as they move away from the current one
    val scale = 1f - a_2.l0(abs(pageOffset), 0f, 1f)
    (graphicsLayer as p0).a(i_2.B(0.5f, 1f, scale))
  }
}
