/*
 * A click handler that takes no arguments and does nothing.
 */
package com.alvarix.ui.home

object NoOpClick : Function0<Unit> {
    override fun invoke() {}
}
