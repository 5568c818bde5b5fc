/*
 * Runs the stored suspending action with host as its receiver and passes args through.
 */
package app.flow2

import app.payment.StateCollector

private class InvokeWithHostScope(
    private val action: suspend StateCollector.(Unit) -> Unit,
    private val host: StateCollector,
) {
    suspend operator fun invoke(args: Unit) {
        host.action(args)
    }
}
