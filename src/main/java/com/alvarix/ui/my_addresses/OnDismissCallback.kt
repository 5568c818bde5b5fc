/*
 * Forwards each invocation unchanged to the wrapped dismiss action.
 */
package com.alvarix.ui.my_addresses

class OnDismissCallback(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss.invoke()
    }
}
