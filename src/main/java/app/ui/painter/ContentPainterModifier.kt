package app.ui.painter

import b2.j0_2
import b2.l0_2
import b2.m0_2
import b2.w_2

import d2.d0_2

import kotlin.jvm.internal.b0_2

/**
 * Sizes its child to the painter's intrinsic size scaled by contentScale, and draws the painter at
 * the position given by alignment inside the drawn area.
 */
internal data class ContentPainterModifier(
    val painter: r1.b_2,
    val alignment: h1.c_2,
    val contentScale: b2.j_2,
    val alpha: Float,
    val colorFilter: o1.m_2?
) : b0_2(), w_2, l1.f_2 {
    override fun measure_3p2s80s(
        scope: m0_2,
        measurable: j0_2,
        constraints: Long
    ): l0_2 {
        // Measure with constraints adjusted to the painter's intrinsic size
        val placeable = measurable.e(resolveConstraints(constraints))
        return scope.E(placeable.v, placeable.w, ok.u_2.v, w.b0_2(18, placeable))
    }

    override fun minIntrinsicHeight(
        scope: b2.p_2,
        measurable: b2.o_2,
        width: Int,
    ): Int {
        // With no intrinsic size, the child's own intrinsic height is returned unchanged.
        if (painter.i() == n1.f_2.c) return measurable.r0(width)
        val h = measurable.r0(
            w2.a_2.h(resolveConstraints(l9.h_2.d(width, 0, 13)))
        )
        // Despite its name, this holds the scaled height of the content fitted into width × h.
        val w = n1.f_2.b(scaleToIntrinsicSize(v9.r_2.C(width.toFloat(), h.toFloat())))
        // maxOf means the painter can only raise the child's intrinsic height, never lower it.
        return maxOf(e7.l_2.y0(w), h)
    }

    override fun maxIntrinsicHeight(
        scope: b2.p_2,
        measurable: b2.o_2,
        width: Int,
    ): Int {
        if (painter.i() == n1.f_2.c) return measurable.f(width)
        val h = measurable.f(
            w2.a_2.h(resolveConstraints(l9.h_2.d(width, 0, 13)))
        )
        val w = n1.f_2.b(scaleToIntrinsicSize(v9.r_2.C(width.toFloat(), h.toFloat())))
        return maxOf(e7.l_2.y0(w), h)
    }

    override fun minIntrinsicWidth(
        scope: b2.p_2,
        measurable: b2.o_2,
        height: Int,
    ): Int {
        // The width methods mirror the height ones with the axes swapped.
        if (painter.i() == n1.f_2.c) return measurable.i0(height)
        val w = measurable.i0(
            w2.a_2.g(resolveConstraints(l9.h_2.d(0, height, 7)))
        )
        // Despite its name, this holds the scaled width of the content fitted into w × height.
        val h = n1.f_2.d(scaleToIntrinsicSize(v9.r_2.C(w.toFloat(), height.toFloat())))
        return maxOf(e7.l_2.y0(h), w)
    }

    override fun maxIntrinsicWidth(
        scope: b2.p_2,
        measurable: b2.o_2,
        height: Int,
    ): Int {
        if (painter.i() == n1.f_2.c) return measurable.o0(height)
        val w = measurable.o0(
            w2.a_2.g(resolveConstraints(l9.h_2.d(0, height, 7)))
        )
        val h = n1.f_2.d(scaleToIntrinsicSize(v9.r_2.C(w.toFloat(), height.toFloat())))
        return maxOf(e7.l_2.y0(h), w)
    }

    override fun c(scope: q1.e_2) {
        val drawScope = scope as d0_2
        val scaledSize = scaleToIntrinsicSize(drawScope.b())
        val scaledIntSize = b0_2.f(
            e7.l_2.y0(n1.f_2.d(scaledSize)),
            e7.l_2.y0(n1.f_2.b(scaledSize))
        )
        val size = drawScope.b()
        val spaceIntSize = b0_2.f(e7.l_2.y0(n1.f_2.d(size)), e7.l_2.y0(n1.f_2.b(size)))
        val alignedPosition = (alignment as h1.g_2).a(
            scaledIntSize,
            spaceIntSize,
            drawScope.layoutDirection
        )
        val dy = w2.h_2.c(alignedPosition).toFloat()
        // The upper 32 bits of the packed aligned position hold the x offset.
        val dx = (alignedPosition shr 32).toInt().toFloat()

        // Shift to the aligned position while the painter draws, then shift back
        val canvasScope = drawScope.v
        // The reverse translate must use exactly the negated offsets, or everything drawn later is
        // shifted.
        canvasScope.w.a.e(dx, dy)
        painter.g(drawScope, scaledSize, alpha, colorFilter)
        canvasScope.w.a.e(-dx, -dy)

        // This runs after the translation is undone, so it draws at the original origin.
        drawScope.a()
    }

    /**
     * Return [dstSize] scaled with [contentScale]
     */
    private fun scaleToIntrinsicSize(dstSize: Long): Long {
        if (n1.f_2.e(dstSize)) {
            return n1.f_2.b
        }
        val intrinsicSize = painter.i()
        // A painter with no intrinsic size fills the whole destination.
        if (intrinsicSize == n1.f_2.c) {
            // There is no intrinsic size, so return the destination size
            return dstSize
        }

        // A non-finite intrinsic dimension falls back to the destination's
        val intrinsicWidth = n1.f_2.d(intrinsicSize)
        val width = if (!intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()) {
            intrinsicWidth
        } else {
            n1.f_2.d(dstSize)
        }
        val intrinsicHeight = n1.f_2.b(intrinsicSize)
        val height = if (!intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()) {
            intrinsicHeight
        } else {
            n1.f_2.b(dstSize)
        }
        val srcSize = v9.r_2.C(width, height)
        // The source size is multiplied by the scale factor that contentScale picks for fitting it
        // into dstSize.
        return androidx.compose.ui.layout.a_2.o(srcSize, contentScale.b(srcSize, dstSize))
    }

    /**
     * For unbounded axes, this raises the minimum width and height to the painter's scaled size so
     * the child takes the content's size. The maximums are never touched.
     */
    private fun resolveConstraints(constraints: Long): Long {
        val hasBoundedWidth = w2.a_2.f(constraints)
        val hasBoundedHeight = w2.a_2.e(constraints)
        // If both the width and height are bounded, return as-is
        if (hasBoundedWidth && hasBoundedHeight) {
            return constraints
        }
        val hasFixedSize = w2.a_2.d(constraints) && w2.a_2.c(constraints)
        val intrinsicSize = painter.i()

        val minWidth: Int
        val minHeight: Int

        if (intrinsicSize == n1.f_2.c) {
            // Without an intrinsic size only a fixed size is pinned to its maximum
            if (!hasFixedSize) {
                return constraints
            }
            minWidth = w2.a_2.h(constraints)
            minHeight = w2.a_2.g(constraints)
        } else {
            val width: Float
            val height: Float
            // With a fixed size and at least one bounded axis, the maximums are used directly as
            // the target size.
            if (hasFixedSize && (hasBoundedWidth || hasBoundedHeight)) {
                width = w2.a_2.h(constraints).toFloat()
                height = w2.a_2.g(constraints).toFloat()
            } else {
                // Fit the finite intrinsic dimensions into the constraints
                val intrinsicWidth = n1.f_2.d(intrinsicSize)
                val intrinsicHeight = n1.f_2.b(intrinsicSize)
                // For example, an intrinsic width of 300 with a width range of 0–200 becomes 200.
                width = if (!intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()) {
                    wd.a_2.l0(
                        intrinsicWidth,
                        w2.a_2.j(constraints).toFloat(),
                        w2.a_2.h(constraints).toFloat()
                    )
                } else {
                    // A non-finite intrinsic dimension falls back to the constraint minimum.
                    w2.a_2.j(constraints).toFloat()
                }
                height = if (!intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()) {
                    wd.a_2.l0(
                        intrinsicHeight,
                        w2.a_2.i(constraints).toFloat(),
                        w2.a_2.g(constraints).toFloat()
                    )
                } else {
                    w2.a_2.i(constraints).toFloat()
                }
            }

            val scaledSize = scaleToIntrinsicSize(v9.r_2.C(width, height))
            // The scaled size is rounded to whole pixels before it becomes the new minimum.
            minWidth = l9.h_2.m(e7.l_2.y0(n1.f_2.d(scaledSize)), constraints)
            minHeight = l9.h_2.l(e7.l_2.y0(n1.f_2.b(scaledSize)), constraints)
        }

        // Copy with the new minimum width and height, keeping the maximums
        return w2.a_2.a(constraints, minWidth, 0, minHeight, 0, 10)
    }
}
