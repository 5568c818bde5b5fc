/*
 * Hands each value emitted by a flow to a target chosen at construction, with the integer kind
 * deciding how both are cast and used. Kinds 0, 1 and 2 pass the value to a JobSender, to r5.o_2's
 * updateState as an image painter state, or into pi.c0_2's state as a polling state. Any other
 * kind treats the target as an FPX bank view and the value as nullable bank statuses. The casts
 * are unchecked, so a kind that does not match its target fails with a ClassCastException when
 * emit runs.
 */
package app.flow2

import coil.compose.AsyncImagePainter
import com.stripe.android.model.BankStatuses
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingState
import com.stripe.android.view.AddPaymentMethodFpxView
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ForwardingCollector(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val job = target as JobSender
                job.send(value)
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val sender = target as r5.o_2
                sender.updateState(value as AsyncImagePainter.State)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val sender = target as pi.c0_2
                val pollingState = value as PollingState
                // Copies the current state with only the polling state replaced.
                sender.d.update { pi.o_2.a(it, 0L, pollingState, 3) }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val view = target as AddPaymentMethodFpxView
                val statuses = value as BankStatuses?
                if (statuses != null) {
                    val adapter = view.v
                    adapter.g = statuses
                    // The adapter's d is called with the index of each bank in yj.f2_2.A whose
                    // entry in statuses.v is explicitly false. Banks that have no entry in the map
                    // are skipped.
                    yj.f2_2.A.indices
                        .filter { bankIndex ->
                            val bank = yj.f2_2.A[bankIndex]

                            val status = statuses.v[bank.id]
                            status != null && !status
                        }
                        .forEach { adapter.d(it) }
                }
            }
        }
    }
}
