package ui.scroll

import kotlin.math.abs
import kotlin.math.ceil

internal class FlingAnimationCoroutine(
    @JvmField val scroller: ScrollerNode
) : suspend (Float?) -> Unit {

    override suspend fun invoke(velocity: Float?) {
        // A null velocity returns without touching the offset.
        if (velocity == null) return
        val scrollDistance = scroller.iterations
        val maxVelocity = scroller.initialDelayMillis
        val decay = scroller.delayMillis
        val density = scroller.velocity
        val layoutDensity = e2.a1_2.L(scroller).M
        // Milliseconds needed to cover the target at the configured pixels per second.
        val duration = ceil(velocity / (abs(layoutDensity.s(density)) / 1000.0f)).toInt()
        // For example, a velocity of 500 and a converted speed of 250 give ceil(500 / 0.25) =
        // 2000.
        val tween = x.y1_2(duration, decay, x.e0_2.c)
        // Equals maxVelocity - decay. For example, 300 and 100 give 200.
        val startOffset = ((-decay + maxVelocity) * -1).toLong()
        // Int.MAX_VALUE iterations uses be.a_2.z instead of x.d1.
        val flingState: x.n_2 = if (scrollDistance == Int.MAX_VALUE) {
            be.a_2.z(tween, 0, startOffset, 2)
        } else {
            x.d1(scrollDistance, tween, 1, startOffset)
        }
        scroller.offset.f(0.0f)
        // The offset goes back to zero whether the animation ends normally or fails.
        try {
            scroller.offset.b(velocity, flingState)
        } finally {
            scroller.offset.f(0.0f)
        }
    }
}
