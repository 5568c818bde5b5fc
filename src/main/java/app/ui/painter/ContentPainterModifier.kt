/*
 * Lays out and draws a Painter as a combined layout and draw modifier. Measurement raises the
 * child's minimum size to the painter's intrinsic size, scaled by contentScale and fitted into the
 * incoming constraints. The four intrinsic queries use the same resolveConstraints and
 * scaleToIntrinsicSize helpers, so they report at least the scaled painter size. At draw time the
 * painter is scaled to the laid-out size, positioned by alignment and drawn with alpha and
 * colorFilter, and the node's own content is drawn over it. No state is kept between passes; every
 * size is recomputed from painter.intrinsicSize.
 */
package app.ui.painter

import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.times
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.roundToInt

/**
 * As a data class, two instances with equal properties compare equal, and the inspector reports
 * the modifier under the name "content".
 */
internal data class ContentPainterModifier(
    val painter: Painter,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val alpha: Float,
    val colorFilter: ColorFilter?
) : InspectorValueInfo(debugInspectorInfo { name = "content" }), LayoutModifier, DrawModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Measure with constraints adjusted to the painter's intrinsic size
        val placeable = measurable.measure(resolveConstraints(constraints))
        // The layout takes exactly the child's measured size and places it at the origin; since
        // resolveConstraints only raises minimums, the child still respects the incoming maximums.
        return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        // Without an intrinsic size, the child's answer is passed through unchanged.
        if (painter.intrinsicSize.isUnspecified) return measurable.minIntrinsicHeight(width)
        // resolveConstraints never changes maxWidth, so the child is queried at the same width;
        // e.g. width 200, a 100x50 painter with ContentScale.Fit and a child min height of 300
        // give a factor of min(200/100, 300/50) = 2, a scaled height of 100, and a result of
        // max(100, 300) = 300.
        val h = measurable.minIntrinsicHeight(
            resolveConstraints(Constraints(maxWidth = width)).maxWidth
        )
        // If the child reports 0, the size is empty and scaleToIntrinsicSize returns zero, so only
        // the child's height counts.
        val w = scaleToIntrinsicSize(Size(width.toFloat(), h.toFloat())).height
        return maxOf(w.roundToInt(), h)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int {
        if (painter.intrinsicSize.isUnspecified) return measurable.maxIntrinsicHeight(width)
        // Same steps as minIntrinsicHeight, but starting from the child's max intrinsic height.
        val h = measurable.maxIntrinsicHeight(
            resolveConstraints(Constraints(maxWidth = width)).maxWidth
        )
        val w = scaleToIntrinsicSize(Size(width.toFloat(), h.toFloat())).height
        return maxOf(w.roundToInt(), h)
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        // The width queries mirror the height ones with the axes swapped: the given height is
        // kept, and the scaled width is compared with the child's width.
        if (painter.intrinsicSize.isUnspecified) return measurable.minIntrinsicWidth(height)
        val w = measurable.minIntrinsicWidth(
            resolveConstraints(Constraints(maxHeight = height)).maxHeight
        )
        val h = scaleToIntrinsicSize(Size(w.toFloat(), height.toFloat())).width
        return maxOf(h.roundToInt(), w)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int {
        if (painter.intrinsicSize.isUnspecified) return measurable.maxIntrinsicWidth(height)
        val w = measurable.maxIntrinsicWidth(
            resolveConstraints(Constraints(maxHeight = height)).maxHeight
        )
        val h = scaleToIntrinsicSize(Size(w.toFloat(), height.toFloat())).width
        return maxOf(h.roundToInt(), w)
    }

    override fun ContentDrawScope.draw() {
        val drawScope = this
        // The painter is scaled to the laid-out size per contentScale; e.g. a 100x50 painter with
        // ContentScale.Fit in a 200x200 node becomes 200x100.
        val scaledSize = scaleToIntrinsicSize(drawScope.size)
        val scaledIntSize = IntSize(
            scaledSize.width.roundToInt(),
            scaledSize.height.roundToInt()
        )
        val size = drawScope.size
        val spaceIntSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
        // Alignment works on integer sizes, so both sizes are rounded first; Alignment.Center
        // places the 200x100 example at (0, 50).
        val alignedPosition = alignment.align(
            scaledIntSize,
            spaceIntSize,
            drawScope.layoutDirection
        )
        val dy = alignedPosition.y.toFloat()
        val dx = alignedPosition.x.toFloat()

        // Shift to the aligned position while the painter draws, then shift back
        drawScope.translate(dx, dy) {
            with(painter) { draw(scaledSize, alpha, colorFilter) }
        }

        // Content is drawn after the painter, so it appears on top of it and is not offset by the
        // translation.
        drawScope.drawContent()
    }

    /**
     * Return [dstSize] scaled with [contentScale]
     */
    private fun scaleToIntrinsicSize(dstSize: Size): Size {
        // isEmpty is true when either dimension is zero or less, so a collapsed destination yields
        // Size.Zero before any scale factor is computed.
        if (dstSize.isEmpty()) {
            return Size.Zero
        }
        val intrinsicSize = painter.intrinsicSize
        if (intrinsicSize.isUnspecified) {
            // There is no intrinsic size, so return the destination size
            return dstSize
        }

        // A non-finite intrinsic dimension falls back to the destination's
        val intrinsicWidth = intrinsicSize.width
        // E.g. an intrinsic size of Infinity x 50 against a 300x200 destination uses 300x50 as the
        // source.
        val width = if (!intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()) {
            intrinsicWidth
        } else {
            dstSize.width
        }
        val intrinsicHeight = intrinsicSize.height
        val height = if (!intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()) {
            intrinsicHeight
        } else {
            dstSize.height
        }
        val srcSize = Size(width, height)
        // The source is multiplied by the factor contentScale picks for fitting it into dstSize,
        // so the result can exceed dstSize for scales such as ContentScale.Crop.
        return srcSize * contentScale.computeScaleFactor(srcSize, dstSize)
    }

    /**
     * Unless both axes are fixed, this raises the minimum width and height to the painter's scaled
     * size (fitted into the constraints), so the child takes the content's size. The maximums are
     * never touched.
     */
    private fun resolveConstraints(constraints: Constraints): Constraints {
        val hasFixedWidth = constraints.hasFixedWidth
        val hasFixedHeight = constraints.hasFixedHeight
        // If both the width and height are fixed, return as-is
        if (hasFixedWidth && hasFixedHeight) {
            return constraints
        }
        val hasBoundedSize = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val intrinsicSize = painter.intrinsicSize

        val minWidth: Int
        val minHeight: Int

        if (intrinsicSize.isUnspecified) {
            // Without an intrinsic size only a bounded size is pinned to its maximum
            if (!hasBoundedSize) {
                return constraints
            }
            // Setting the minimum equal to the maximum forces the child to fill the bounded space.
            minWidth = constraints.maxWidth
            minHeight = constraints.maxHeight
        } else {
            val width: Float
            val height: Float
            // With a bounded size and at least one fixed axis, the maximums are used directly as
            // the target size.
            if (hasBoundedSize && (hasFixedWidth || hasFixedHeight)) {
                width = constraints.maxWidth.toFloat()
                height = constraints.maxHeight.toFloat()
            } else {
                // Fit the finite intrinsic dimensions into the constraints
                val intrinsicWidth = intrinsicSize.width
                val intrinsicHeight = intrinsicSize.height
                width = if (!intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()) {
                    intrinsicWidth.coerceIn(
                        constraints.minWidth.toFloat(),
                        constraints.maxWidth.toFloat()
                    )
                } else {
                    // A non-finite dimension falls back to the minimum. With a minimum of 0 the
                    // target is empty, scaleToIntrinsicSize returns Size.Zero, and constraining
                    // leaves both minimums at their incoming values.
                    constraints.minWidth.toFloat()
                }
                height = if (!intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()) {
                    intrinsicHeight.coerceIn(
                        constraints.minHeight.toFloat(),
                        constraints.maxHeight.toFloat()
                    )
                } else {
                    constraints.minHeight.toFloat()
                }
            }

            // Example: width fixed at 300, height 0..400, a 100x50 painter and Fit. The target is
            // 300x400, the factor is min(3, 8) = 3 and the scaled size is 300x150. The result is
            // width 300..300 and height 150..400.
            val scaledSize = scaleToIntrinsicSize(Size(width, height))
            // constrainWidth and constrainHeight clamp the rounded size into the incoming range,
            // so a scaled size above the maximum never yields a minimum larger than the maximum.
            minWidth = constraints.constrainWidth(scaledSize.width.roundToInt())
            minHeight = constraints.constrainHeight(scaledSize.height.roundToInt())
        }

        // Copy with the new minimum width and height, keeping the maximums
        return constraints.copy(minWidth = minWidth, minHeight = minHeight)
    }
}
