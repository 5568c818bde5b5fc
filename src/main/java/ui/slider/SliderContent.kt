/*
 * Captures every argument of one call to g7.d_2.o, so invoking it with a u0.l_2 repeats that call
 * with the same values. The received u0.l_2 is passed in the slot after onValueChangeFinished.
 */
package ui.slider

import h1.n_2
import kotlin.jvm.internal.Lambda
import m7.m0_2
import o1.t_2

internal class SliderContent(
    @JvmField val modifier: n_2,
    @JvmField val strokeWidth: Float,
    @JvmField val trackColor: r1.b_2,
    @JvmField val thumbColor: r1.b_2,
    @JvmField val trackShape: t_2,
    @JvmField val thumbShape: t_2,
    @JvmField val thumbRadius: Float,
    @JvmField val textStyle: m0_2,
    @JvmField val interactionSource: yf.a_2,
    @JvmField val steps: Int,
    @JvmField val value: Float,
    @JvmField val sliderColors: yf.c_2,
    @JvmField val enabled: Boolean,
    @JvmField val onValueChange: zk.c_2,
    @JvmField val onValueChangeFinished: zk.c_2,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val changed2: Int
) : Lambda<Unit>(2), Function2<u0.l_2, Int, Unit> {
    override operator fun invoke(c: u0.l_2, n: Int) {
        // changed is ORed with 1 before passing through T, so 4 becomes 5 and 5 stays 5. changed1
        // goes through T unchanged, and changed2 is passed as is.
        g7.d_2.o(
            modifier,
            strokeWidth,
            trackColor,
            thumbColor,
            trackShape,
            thumbShape,
            thumbRadius,
            textStyle,
            interactionSource,
            steps,
            value,
            sliderColors,
            enabled,
            onValueChange,
            onValueChangeFinished,
            c,
            j9.a_2.T(changed or 1),
            j9.a_2.T(changed1),
            changed2
        )
    }
}
