/*
 * Layout callback, in the shape that onGloballyPositioned accepts, that logs the node's position
 * in root coordinates at error level on every call.
 */
package com.alvarix.ui.menu

import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.Unit

internal class PositionLogger : Lambda<Unit>(1), Function1<LayoutCoordinates, Unit> {

    override fun invoke(coordinates: LayoutCoordinates) {
        // localToRoot(Offset.Zero) maps the node's own top-left corner into the root's coordinate
        // space.
        Log.e("onGloballyPositioned", """onGloballyPositioned ${coordinates.localToRoot(Offset.Zero)}""")
    }
}
