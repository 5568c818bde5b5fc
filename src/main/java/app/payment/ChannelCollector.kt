package app.payment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

class ChannelCollector(@JvmField val channelIterable: Channel<Unit>) : suspend (CoroutineScope) -> Unit {

    /**
     * consumeEach cancels the channel once the loop ends or throws.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Clears the pending flag and notifies once per received element.
        channelIterable.consumeEach {
            // Resetting before f() means a flag set while f() runs stays set.
            ChangeNotifier.pending.set(false)
            gd.e_2.f()
        }
    }
}
