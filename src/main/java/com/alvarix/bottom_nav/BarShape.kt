/*
 * Builds the outline of the bottom bar by subtracting a circle from a rounded rectangle, which
 * leaves a cut-out on the top edge for the selected tab's circle. The notch's centre x is fixed
 * when the shape is constructed, so a notch that moves needs a new shape for each position.
 */
package com.alvarix.bottom_nav

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** The bottom bar: a rounded rectangle with a circular notch, centred at x = [offset] on the top edge, for the selected circle. */
class BarShape(
    private val offset: Float,
    private val circleRadius: Dp,
    private val cornerRadius: Dp,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The corner is capped at half the shorter side so opposite corners never overlap; for
        // example, a 150 px tall bar asking for 100 px corners gets 75 px.
        val corner = with(density) { cornerRadius.toPx() }.coerceAtMost(size.minDimension / 2)
        // The notch radius is 6 dp larger than the circle's, which leaves a 6 dp gap all round it.
        val notchRadius = with(density) { (circleRadius + 6.dp).toPx() }
        val bar = Path().apply {
            addRoundRect(RoundRect(Rect(Offset.Zero, size), CornerRadius(corner)))
        }
        val notch = Path().apply {
            // Rect(center, radius) centres the oval on (offset, 0), so only its lower half cuts
            // into the bar and the upper half lies outside it.
            addOval(Rect(Offset(offset, 0f), notchRadius))
        }
        return Outline.Generic(Path.combine(PathOperation.Difference, bar, notch))
    }
}
