package app.flow2

import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.withLock

private class MutexGuardedRefresh(
    private val owner: StateOwner,
) {
    suspend operator fun invoke() {
        val source = owner.source
        val mutex = source.mutex
        // Only the flow is built under the lock; it is collected after unlocking.
        val flow = mutex.withLock {
            val state = source.state
            // FetchProducer runs on start, before any queued request is consumed.
            state.requests.consumeAsFlow().onStart(FetchProducer(state))
        }
        // consumeAsFlow permits only one collection.
        owner.emitAll(flow, LoadType.PREPEND)
    }
}
