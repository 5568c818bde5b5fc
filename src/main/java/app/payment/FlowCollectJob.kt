/*
 * Collects the shared flow for as long as the job runs, writing each float into owner's float
 * state.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

class FlowCollectJob(
    @JvmField val flow: SharedFlow<Float>,
    @JvmField val owner: FloatStateOwner
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect(StateCollector(0, owner))
    }
}
