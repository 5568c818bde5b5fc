/*
 * A LayoutCoordinates callback that ignores its argument; as an object, one instance is shared.
 */
package com.alvarix.ui.menu

import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.jvm.internal.Lambda

object OfferMenuEmptyLambda : Lambda<Unit>(1), (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Intentionally does nothing
    }
}
