/*
 * A ripple theme that hides press ripples with a transparent colour and zero alpha.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.alvarix.utils

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A ripple theme that draws no ripple. */
class CustomRipple : RippleTheme {
    @Composable
    override fun defaultColor(): Color = Color.Transparent

    /**
     * All four alphas (dragged, focused, hovered, pressed) are zero.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
}
