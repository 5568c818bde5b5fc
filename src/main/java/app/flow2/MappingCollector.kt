/*
 * Transforms each value collected from an upstream flow according to the fixed integer mode and
 * passes the result to the wrapped downstream collector. Each branch first casts the value to the
 * type its mode expects, so a value of another type fails with a ClassCastException before
 * anything is emitted. Some branches skip emission when there is no result, while others emit
 * null, so downstream may see fewer values than were collected.
 */
package app.flow2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import bh.Holder
import dg.Combined
import g7.lookup
import ji.Blank
import ji.Named
import ji.Outcome
import ji.Plain
import kh.Provider
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mj.Item
import si.Coded
import si.Empty
import si.Raw
import sj.Entry
import sj.Source

/**
 * Maps every collected value in the way chosen by [mode] and forwards the result to [downstream].
 */
class MappingCollector(val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val multicast = value as y4.s0_2
                val source = multicast.b.e as Flow<*>
                val started = nl.o_2(y4.r0_2(multicast, null), source)
                val completed = nl.m_2(started, s0.s5_2(multicast, null, 2))
                val parent = multicast.a
                downstream.emit(y4.n2_2(completed, parent.b, parent.c, e2.k3_2(11, multicast)))
            }

            // A null second component emits nothing at all, rather than emitting null.
            1 -> (value as Pair<*, *>).second?.run { downstream.emit(this) }
            2 -> (value as Size).run {
                if (this == Size.Unspecified) b6.f_2.c else {
                    // Each dimension must be at least 0.5 or nothing is emitted; finite values are
                    // rounded, so 10.4 by 3.6 becomes a_2(10) and a_2(4), and an infinite
                    // dimension uses b6.b_2.F instead.
                    if (width >= 0.5f && height >= 0.5f) b6.f_2(
                        if (width.isFinite()) b6.a_2(width.roundToInt()) else b6.b_2.F,
                        if (height.isFinite()) b6.a_2(height.roundToInt()) else b6.b_2.F
                    ) else null
                }
            }?.run { downstream.emit(this) }

            3 -> (value as Constraints).run {
                // A zero maximum in either direction gives no size.
                if (maxWidth != 0 && maxHeight != 0)
                    // An unbounded dimension maps to b6.b_2.F rather than to its maxWidth or
                    // maxHeight.
                    b6.f_2(if (hasBoundedWidth) b6.a_2(maxWidth) else b6.b_2.F, if (hasBoundedHeight) b6.a_2(maxHeight) else b6.b_2.F) else null
            }?.run { downstream.emit(this) }

            // Unlike mode 1, a null holder still emits, passing null downstream.
            4 -> (value as Holder?)?.content.run { downstream.emit(this) }
            // When b is false, null is emitted rather than a.
            5, 6, 7, 22, 23 -> (value as vj.a_2).takeIf { it.b }?.a.run { downstream.emit(this) }
            9, 8 -> (value as Provider?)?.value.run { downstream.emit(this) }
            10 -> (value as Outcome?)?.let { it.success?.text }.run { downstream.emit(this) }
            11 -> (value as Outcome?)?.let { outcome ->
                when (outcome) {
                    is Plain -> Raw(outcome.raw)
                    is Named -> Coded(outcome.success?.text?.run { lookup() })
                    is Blank -> Empty
                }
            }.run { downstream.emit(this) }

            12 -> (value as String?).run { downstream.emit(this) }
            // Emits the first Item found inside Entry elements, in list order, or null when there
            // is none.
            13 -> (value as List<Any?>).filterIsInstance<Entry>().flatMap { it.items }.filterIsInstance<Item>().firstOrNull().run { downstream.emit(this) }
            // A null item falls back to nl.i_2 of an empty list, so downstream always receives a
            // value.
            14 -> ((value as Item?)?.listFlow ?: nl.i_2(emptyList<Nothing>())).run { downstream.emit(this) }
            // Modes 15, 17 and 19 differ only in the tag passed to Combined and in whether key()
            // or alt() is read from each Source.
            15 -> Combined((value as List<Source>).map { it.key() }.toList().toTypedArray(), 1).run { downstream.emit(this) }
            // Passes the map on only when every entry is valid, otherwise null.
            16 -> (value as Map<*, vj.a_2>).let { map -> if (map.values.all { it.b }) map else null }.run { downstream.emit(this) }
            17 -> Combined((value as List<Source>).map { it.key() }.toList().toTypedArray(), 2).run { downstream.emit(this) }
            // Unlike mode 16, entries whose b is false are dropped, and the rest are passed on.
            18 -> (value as Map<*, vj.a_2>).filterValues { it.b }.run { downstream.emit(this) }
            19 -> Combined((value as List<Source>).map { it.alt() }.toList().toTypedArray(), 3).run { downstream.emit(this) }
            // With duplicate keys, the later pair wins.
            20 -> (value as List<Pair<Any?, Any?>>).toMap().run { downstream.emit(this) }
            21 -> ((value as vj.a_2).takeIf { it.b }?.a ?: "").run { downstream.emit(this) }
            // Keys missing from the list reach mh.c_2 as null; with duplicate keys, the last pair
            // wins.
            24 -> (value as List<Pair<*, vj.a_2>>).associate { it.first to it.second.a }.run {
                mh.c_2(
                    get(sj.c1_2.L),
                    get(sj.c1_2.Q),
                    get(sj.c1_2.J),
                    get(sj.c1_2.K),
                    get(sj.c1_2.N),
                    get(sj.c1_2.P)
                )
            }.run { downstream.emit(this) }

            // An empty list emits null.
            25 -> (value as List<Any?>).lastOrNull().run { downstream.emit(this) }
            // Modes 26 to 28 emit b itself; any unlisted mode reads pairs and emits whether every
            // b is true, which is true for an empty list.
            26, 27, 28 -> (value as vj.a_2).b.run { downstream.emit(this) }
            else -> (value as List<Pair<*, vj.a_2>>).all { it.second.b }.run { downstream.emit(this) }
        }
    }
}
