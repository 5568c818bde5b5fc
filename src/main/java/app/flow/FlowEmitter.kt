package app.flow

import android.content.res.Resources
import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Flow collector shared by several operators; [caseId] selects which one runs.
 */
class FlowEmitter(
    val source: Any?,
    val caseId: Int,
    val arg: Any?,
) : FlowCollector<Any?> {
    /**
     * Each value is dispatched on caseId, which is fixed at construction. Every branch casts
     * source and arg to the types it needs, so an emitter whose source or arg does not fit its
     * caseId fails with a ClassCastException on its first value. Any caseId other than 0 through
     * 20 treats the value as a subscription count.
     */
    override suspend fun emit(it: Any?) {
        when (caseId) {
            0 -> {
                val target = (it as n1.c_2).a
                val animatable = source as x.e_2
                // An animation is launched only when both the current and target values pass l_2.u
                // and their e() results differ. Otherwise the target is set at once through f and
                // no coroutine starts.
                if (kotlin.jvm.internal.l_2.u((animatable.e() as n1.c_2).a) && kotlin.jvm.internal.l_2.u(target) &&
                    n1.c_2.e((animatable.e() as n1.c_2).a) != n1.c_2.e(target)
                ) {
                    (arg as CoroutineScope).launch(
                        block = AnimateToOffset(animatable, target, null) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    // Reached when either value fails u, or when both give the same e() result;
                    // the value then changes without animation.
                    animatable.f(n1.c_2(target))
                }
            }

            // Branch 1 sends b0.o_2 to d with the scope, and sends the field a of b0.p_2 and
            // b0.n_2 to g. Every other type updates visual.d and may start an animation.
            1 -> {
                val interaction = it as b0.j_2
                if (interaction is b0.o_2) {
                    (source as r0.s_2).d(interaction, arg as CoroutineScope)
                } else if (interaction is b0.p_2) {
                    (source as r0.s_2).g(interaction.a)
                } else if (interaction is b0.n_2) {
                    (source as r0.s_2).g(interaction.a)
                } else {
                    // The remaining types come in pairs: the start type is appended to visual.d,
                    // and the end type removes the start it carries in a. Any other type returns
                    // without touching state.
                    val controller = source as r0.s_2
                    val scope = arg as CoroutineScope
                    val visual = controller.v
                    when (interaction) {
                        is b0.h_2 -> (visual.d as MutableList<Any?>).add(interaction)
                        is b0.i_2 -> (visual.d as MutableList<Any?>).remove(interaction.a)
                        is b0.d_2 -> (visual.d as MutableList<Any?>).add(interaction)
                        is b0.e_2 -> (visual.d as MutableList<Any?>).remove(interaction.a)
                        is b0.b_2 -> (visual.d as MutableList<Any?>).add(interaction)
                        is b0.c_2 -> (visual.d as MutableList<Any?>).remove(interaction.a)
                        is b0.a_2 -> (visual.d as MutableList<Any?>).remove(interaction.a)
                        else -> return
                    }
                    // The key that B0 yields from the active list may be null. It is compared with
                    // visual.e, the key the last block was launched for, so nothing is launched
                    // when an interaction leaves the key unchanged.
                    val key = ok.r_2.B0(visual.d as List<*>) as b0.j_2?
                    val last = visual.e as b0.j_2?
                    if (last != key) {
                        // With a non-null key, the scale is field c, b or a of visual.b's current
                        // value. It is chosen by the type of the interaction just received, not by
                        // the key, and any other type gives 0f.
                        val animation = if (key != null) {
                            val alphas = visual.b
                            val scale = when (interaction) {
                                is b0.h_2 -> ((alphas as u0.i3_2).value as r0.h_2).c
                                is b0.d_2 -> ((alphas as u0.i3_2).value as r0.h_2).b
                                is b0.b_2 -> ((alphas as u0.i3_2).value as r0.h_2).a
                                else -> 0f
                            }
                            // The spec follows the key: b0.d_2 and b0.b_2 use a y1_2 spec built
                            // with 45, and every other key uses r0.t_2.a.
                            val spec = when (key) {
                                is b0.h_2 -> r0.t_2.a
                                is b0.d_2,
                                is b0.b_2 -> x.y1_2(45, x.e0_2.c, 2)

                                else -> r0.t_2.a
                            }
                            // w_2 builds the suspend block from visual, scale and spec. Building
                            // it does not run it; it runs only when launched below.
                            r0.w_2(visual, scale, spec, null)
                        } else {
                            // When no key remains, the spec follows the last key instead: b0.b_2
                            // uses a y1_2 spec built with 150, and the rest use r0.t_2.a.
                            val spec = when (last) {
                                is b0.h_2 -> r0.t_2.a
                                is b0.d_2 -> r0.t_2.a
                                is b0.b_2 -> x.y1_2(150, x.e0_2.c, 2)
                                else -> r0.t_2.a
                            }
                            // x_2 builds the block from visual and spec alone, with no scale.
                            r0.x_2(visual, spec, null)
                        }
                        // The block runs in its own coroutine, so emit returns without waiting for
                        // it.
                        scope.launch(block = animation as suspend CoroutineScope.() -> Unit)
                        // visual.e is set right after launching, so a later interaction that
                        // yields the same key does not launch a second block.
                        visual.e = key
                    }
                }
            }

            // Branch 2 forwards every interaction to the collector in source, rewriting some
            // first. tracking.b maps each original b0.o_2 to the copy that was sent.
            2 -> {
                val collector = source as FlowCollector<Any?>
                var nextEvent = it as b0.j_2
                if (nextEvent is b0.o_2) {
                    val tracking = arg as s0.w1_2
                    // The copy's value comes from n1.c_2.g applied to the event's a and
                    // tracking.a.
                    val moved = b0.o_2(n1.c_2.g(nextEvent.a, tracking.a))
                    // The original event is the key because the matching end events carry the
                    // original in a, so they can look up the copy.
                    tracking.b.put(nextEvent, moved)
                    nextEvent = moved
                } else if (nextEvent is b0.n_2) {
                    // An end event removes its entry and, when one is found, is rebuilt around the
                    // copy so downstream sees a matching pair. An end event whose start was never
                    // recorded is forwarded unchanged.
                    val down = (arg as s0.w1_2).b.remove(nextEvent.a) as b0.o_2?
                    if (down != null) {
                        nextEvent = b0.n_2(down)
                    }
                } else if (nextEvent is b0.p_2) {
                    val down = (arg as s0.w1_2).b.remove(nextEvent.a) as b0.o_2?
                    if (down != null) {
                        nextEvent = b0.p_2(down)
                    }
                }
                collector.emit(nextEvent)
            }

            3 -> {
                // Branch 3 passes each request to e2_2.b with source and arg, and emits nothing.
                val request = it as y4.g0_2
                y4.e2_2.b(source as y4.e2_2, arg as y4.q0, request)
            }

            4 -> {
                val pageEvent = it as y4.w0_2
                // The message is built only when VERBOSE logging is enabled for the Paging tag.
                if (Log.isLoggable("Paging", Log.VERBOSE)) {
                    val message = "Collected $pageEvent"
                    Log.v("Paging", message, null)
                }
                val scoped = source as z4.b_2
                val context = scoped.a
                val channel = arg as y4.n2_2
                // withContext suspends emit until the s2_2 block finishes in scoped.a. The
                // upstream therefore waits, and page events are handled one at a time, in order.
                withContext(context, y4.s2_2(pageEvent, scoped, channel, null) as suspend CoroutineScope.() -> Any?)
            }

            5 -> {
                val collector = source as FlowCollector<Any?>
                val input = it as bh.b_2
                // Branch 5 maps each input through arg.c and emits the result.
                val query = (arg as yg.k_2).c(input)
                collector.emit(query)
            }

            // Branch 6 emits nothing to a collector. Each nullable account value is turned into a
            // state that is pushed to session.f through k.
            6 -> {
                val account = it as di.a_2?
                val data = if (account != null) a7.d_2.L(account, null) else ok.u_2.v
                val session = source as di.z0_2
                val updates = session.f
                // Fields e, f, g and d of the object from arg.get() are reset on each value, so if
                // get returns the same instance, values from an earlier account do not carry over.
                val provided = (arg as mk.a_2).get() as di.q0
                val scope = y6.n_2.L(session)
                val factory = provided as ii.e_2
                factory.e = scope
                factory.f = null
                factory.g = ""
                factory.d = null
                val configId = account?.w?.x
                // plain is true when the account is null or has no w.x, and it selects q_2 rather
                // than r_2 for detail.
                val plain = configId == null
                val user = session.a.w
                val callable = di.w0_2(session)
                val kind = user?.z?.v
                // The ordinal of kind is looked up in di.t_2.a, and a null kind gives -1. For
                // example, a table entry of 3 selects sj.o2_2.y, while -1 and 2 both select x; any
                // other entry, including 0, throws o4.y_2.
                val mapped = if (kind == null) -1 else di.t_2.a[(kind as Enum<*>).ordinal]
                val mode = when (mapped) {
                    -1 -> sj.o2_2.x
                    1 -> sj.o2_2.w
                    2 -> sj.o2_2.x
                    3 -> sj.o2_2.y
                    else -> throw o4.y_2()
                }
                val detail = if (plain) {
                    sj.q_2(user?.B, user?.C, mode, callable)
                } else {
                    sj.r_2(user?.B, user?.C, mode, callable)
                }
                val query = mj.c_2(null, detail as sj.s_2, false, 39)
                val section = user?.x
                val items = if (section != null) {
                    // When user.x is present, items copies query's v, x, y, z and A with section
                    // in the second slot; otherwise query is used as it is.
                    mj.c_2(query.v, section, query.x, query.y, query.z, query.A)
                } else {
                    null
                }
                // E is applied to items when present, else to query, and the result becomes
                // factory.b through y3_2.
                val name = y6.j_2.E(items ?: query)
                factory.b = mj.y3_2(name)
                factory.c = data
                wd.a_2.g0(CoroutineScope::class.java, factory.e)
                wd.a_2.g0(String::class.java, factory.g)
                val state = androidx.appcompat.widget.w3_2(factory.a, factory.b, factory.c, factory.d, factory.f, factory.g)
                val fields = state.a as mj.y3_2
                // Resources and the CoroutineContext are read from the providers held in state.f
                // on every value, not stored between values.
                val registry = ((state.f as ii.c_2).n as mk.a_2).get() as Resources
                val theme = ((state.f as ii.c_2).h as mk.a_2).get() as CoroutineContext
                val strings = rj.c_2(registry, theme)
                val context = (state.f as ii.c_2).b
                val merchantName = state.b as String
                val validation = state.c as mh.y5_2?
                val initialValues = state.d as Map<*, *>?
                val extraValues = state.e as Map<*, *>?
                val fieldState = validation as? mh.w1_2
                if (fieldState != null) {
                    val pending = fieldState.x
                    if (pending != null && fieldState.F != null) {
                        pending.toLong()
                    }
                }
                // The view combines the strings built from those two values, both value maps, the
                // merchant name and context, with fixed defaults from kj.b_2.v and a new ci.x1_2.
                val view = kh.k_2(
                    strings,
                    initialValues,
                    extraValues,
                    null,
                    merchantName,
                    context,
                    kj.b_2.v,
                    ci.x1_2(),
                    false,
                )
                // fields and the wrapped view are paired and handed to updates.k, which is the
                // only output of this branch.
                updates.k(di.p0(fields, jh.k_2(view)))
            }

            7 -> {
                val collector = source as FlowCollector<Any?>
                // A value is forwarded only while state's current value is not an mi.p_2. Values
                // that arrive while it is are dropped, not held back.
                it as Boolean
                val state = arg as u0.i3_2
                if ((state.value as mi.t_2) !is mi.p_2) collector.emit(it)
            }

            8 -> {
                val collector = source as FlowCollector<Any?>
                // Branch 8 applies the function in arg and emits its result, including a null
                // result.
                collector.emit((arg as (Any?) -> Any?)(it))
            }

            9 -> {
                // Branches 9, 13, 14, 18 and 19 share one shape: pair an identifier read from arg
                // with the item through nk.j_2, apply E, and emit.
                val collector = source as FlowCollector<Any?>
                val item = it as vj.a_2
                val query = (arg as mj.e0_2).b
                collector.emit(y6.j_2.E(nk.j_2(query, item)))
            }

            10 -> {
                val collector = source as FlowCollector<Any?>
                val code = it as String
                val map = (arg as mj.i0_2).b
                // An entry is kept when r1 matches code against its v with false as the last
                // argument. u0 of the kept w values is emitted, so an empty map or no match emits
                // u0 of an empty list.
                val prefixes = map.filter { entry -> il.m_2.r1(code, (entry as yj.z_2).v, false) }
                val mapped = prefixes.map { entry -> (entry as yj.z_2).w }
                collector.emit(ok.r_2.u0(mapped))
            }

            11 -> {
                val collector = source as FlowCollector<Any?>
                val code = it as String?
                val allowed = when (((arg as mj.s0_2).o as Enum<*>).ordinal) {
                    // For ordinal 0 of arg.o, CA, GB and US exclude both rj.p_2.z and rj.p_2.C,
                    // while any other code, null included, excludes only C.
                    0 -> {
                        val codes = when (code) {
                            "CA", "GB", "US" -> mj.q0.a
                                .filter { item -> item != rj.p_2.z && item != rj.p_2.C }
                                .map { item -> (item as rj.p_2).v }

                            else -> mj.q0.a
                                .filter { item -> item != rj.p_2.C }
                                .map { item -> (item as rj.p_2).v }
                        }
                        ok.r_2.T0(codes)
                    }

                    // Ordinal 1 keeps every entry of mj.q0.a, ordinal 2 emits ok.v.v, and any
                    // other ordinal throws o4.y_2.
                    1 -> ok.r_2.T0(mj.q0.a.map { item -> (item as rj.p_2).v })
                    2 -> ok.v.v
                    else -> throw o4.y_2()
                }
                collector.emit(allowed)
            }

            12 -> {
                val collector = source as FlowCollector<Any?>
                val tag = it as String
                (arg as mj.b2_2).a
                // Branch 12 emits the tag unchanged.
                collector.emit(tag)
            }

            13 -> {
                val collector = source as FlowCollector<Any?>
                val item = it as vj.a_2
                val identifier = (arg as mj.w4_2).d
                collector.emit(y6.j_2.E(nk.j_2(identifier, item)))
            }

            14 -> {
                val collector = source as FlowCollector<Any?>
                val item = it as vj.a_2
                val identifier = (arg as mj.x5_2).c
                collector.emit(y6.j_2.E(nk.j_2(identifier, item)))
            }

            15 -> {
                val collector = source as FlowCollector<Any?>
                // The sj.y0_2 is built only when the input is false and arg.c is true. Every other
                // input emits null, so each input produces exactly one emission.
                val next = if (!(it as Boolean) && (arg as sj.z_2).c) sj.y0_2(2131886722, null) else null
                collector.emit(next)
            }

            16 -> {
                val collector = source as FlowCollector<Any?>
                val on = it as Boolean
                val identifier = (arg as sj.b0_2).a
                // The text is on.toString(), so true is paired as "true" with the flag itself.
                val fieldValue = vj.a_2(on.toString(), on)
                collector.emit(y6.j_2.E(nk.j_2(identifier, fieldValue)))
            }

            17 -> {
                val collector = source as FlowCollector<Any?>
                val text = it as String
                val needed = arg as sj.i1_2
                val identifier = needed.a
                // met holds only for an exact length: with needed.b.a of 4, "123" gives false and
                // "1234" gives true. The text is emitted either way.
                val met = text.length == needed.b.a
                val fieldValue = vj.a_2(text, met)
                collector.emit(y6.j_2.E(nk.j_2(identifier, fieldValue)))
            }

            18 -> {
                val collector = source as FlowCollector<Any?>
                val item = it as vj.a_2
                val identifier = (arg as sj.c3_2).b
                collector.emit(y6.j_2.E(nk.j_2(identifier, item)))
            }

            19 -> {
                val collector = source as FlowCollector<Any?>
                val item = it as vj.a_2
                val identifier = (arg as sj.n3_2).a()
                collector.emit(y6.j_2.E(nk.j_2(identifier, item)))
            }

            20 -> {
                val collector = source as FlowCollector<Any?>
                val counter = arg as Ref.IntRef
                // Indices start at the counter's initial value and rise by one per value. Past
                // Int.MAX_VALUE the counter wraps negative, and the next value throws instead of
                // being emitted.
                val index = counter.element
                counter.element = index + 1
                if (index < 0) throw ArithmeticException("Index overflow has happened")
                collector.emit(IndexedValue(index, it))
            }

            else -> onSubscriptionCount((it as Number).toInt())
        }
    }

    /** Emits the start command once, the first time the count becomes positive. */
    suspend fun onSubscriptionCount(count: Int) {
        // Counts of zero or below are ignored. The flag in source is set before START is emitted
        // and this method never clears it, so later positive counts do not emit START again.
        if (count > 0) {
            val started = source as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (arg as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }
}
