package com.alvarix.ui.wallet

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import kotlin.math.abs

internal class PagerPageGraphicsLayer(
   private val pagerState: PagerState,
   private val page: Int,
) : Function1<GraphicsLayerScope, Unit> {
  override fun invoke(graphicsLayer: GraphicsLayerScope) {
    // Example: currentPage = 2, page = 3, offset fraction = 0.25 gives pageOffset -0.75, abs 0.75.
    val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
    // Fades pages out as they move away from the current one
    val scale = 1f - abs(pageOffset).coerceIn(0f, 1f)
    graphicsLayer.alpha = lerp(0.5f, 1f, scale)
  }
}
