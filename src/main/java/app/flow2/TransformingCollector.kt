/*
 * Each emit replaces the shared accumulator with transform applied to the previous result and the
 * new value, then sends that result downstream. Other holders of the same ObjectRef therefore see
 * every step.
 */
package app.flow2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class TransformingCollector(
    private val accumulator: Ref.ObjectRef<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        accumulator.element = transform(accumulator.element, value)
        downstream.emit(accumulator.element)
    }
}
