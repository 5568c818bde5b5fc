/*
 * The seed and every fold step share one ObjectRef, which TransformingCollector replaces before
 * each downstream emit.
 */
package app.flow2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Emits [initialValue], then each value accumulated from [upstream].
 */
private class ScanFlowCollector(
    private val initialValue: Any?,
    private val upstream: Flow<Any?>,
    private val accumulate: suspend (Any?, Any?) -> Any?,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // For example, seed 0 with addition over upstream values 1 and 2 emits 0, then 1, then 3.
        val accumulator = Ref.ObjectRef<Any?>().apply { element = initialValue }
        collector.emit(accumulator.element)
        val intermediateCollector = TransformingCollector(
            accumulator = accumulator,
            transform = accumulate,
            downstream = collector,
        )
        upstream.collect(intermediateCollector)
    }
}
