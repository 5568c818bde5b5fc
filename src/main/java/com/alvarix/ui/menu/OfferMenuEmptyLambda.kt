package com.alvarix.ui.menu

import androidx.compose.ui.layout.LayoutCoordinates as s_2
import kotlin.jvm.internal.Lambda

/**
 * A single shared instance, so every caller gets the same reference each composition.
 */
object OfferMenuEmptyLambda : Lambda<Unit>(1), (s_2) -> Unit {
    override fun invoke(p1: s_2) {
        // Intentionally does nothing
    }
}
