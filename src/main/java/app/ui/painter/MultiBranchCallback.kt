/*
 * Packs up to three captured values and a numeric kind into one single-argument callback.
 * invoke(Any?) casts its argument and the captured values to whatever that kind expects, so a
 * mismatched kind and values fail with ClassCastException at call time. Kinds 2 and 9, and any
 * kind outside 0 to 9, are routed to invoke(Throwable?), which holds their logic. The secondary
 * constructor builds the kind 8 variant. Kinds 1, 3 and 5 return a value; every other kind returns
 * Unit.
 */
package app.ui.painter

import android.view.ViewTreeObserver

import com.stripe.android.paymentsheet.addresselement.AddressElementActivity

import app.payment.i3_2
import app.payment.p1_2

import java.util.ArrayList

import k2.c0_2

import kl.a0_2

import mi.h0_2

import o4.y_2

import og.i1_2
import og.z0_2

import u0.d1

import x.s0_2

import yj.g0_2

/**
 * A single-argument callback whose behavior is selected by [kind]; the three captured
 * values mean different things for each kind.
 */
class MultiBranchCallback(
    val firstValue: Any?,
    val secondValue: Any?,
    val thirdValue: Any?,
    val kind: Int,
) : kotlin.jvm.internal.m_2(1), zk.c_2 {

    /**
     * Places the selection callback in firstValue, choices in secondValue and items in thirdValue,
     * which is the layout the kind 8 branch reads.
     */
    constructor(choices: ArrayList<*>, items: List<*>, onItemSelected: zk.c_2) :
        this(onItemSelected, choices, items, 8)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Forwards the state to the callback registered for its type
                val state = arg as i_2
                // Only the three listed state types are routed; any other state, or a null
                // callback for the matching type, is ignored.
                val callback = when (state) {
                    is g_2 -> firstValue as zk.c_2?
                    is h_2 -> secondValue as zk.c_2?
                    is f_2 -> thirdValue as zk.c_2?
                    else -> return Unit
                } ?: return Unit
                callback.invoke(state)
                return Unit
            }
            1 -> {
                // Replaces the painter of a loading or error state when one is given
                var state = arg as i_2
                // A null replacement leaves the incoming state unchanged, and states other than
                // g_2 and f_2 pass through as they are.
                if (state is g_2) {
                    val placeholder = firstValue as r1.b_2?
                    if (placeholder != null) {
                        state = g_2(placeholder)
                    }
                } else if (state is f_2) {
                    val result = state.b
                    // The replacement is secondValue when result.c is an a6.l_2 and thirdValue
                    // otherwise; if the chosen value is null, the original state is returned.
                    val painter = (if (result.c is a6.l_2) secondValue else thirdValue) as r1.b_2?
                        ?: return state
                    state = f_2(painter, result)
                }
                return state
            }
            2 -> {
                // Kinds 2, 9 and all unlisted kinds keep their logic in invoke(Throwable?), so arg
                // must be a Throwable or null here.
                invoke(arg as Throwable?)
                return Unit
            }
            3 -> {
                val current = arg as i1_2
                return i1_2.h(
                    current,
                    firstValue as List<*>,
                    secondValue as ji.q_2,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    thirdValue as kj.c_2,
                    8185
                )
            }
            4 -> {
                val result = arg as di.s_2
                // The result, secondValue and the activity are wrapped in a di.c_2, which
                // sj.h_2.d0 receives together with firstValue; Unit is returned afterwards.
                sj.h_2.d0(
                    firstValue as a0_2,
                    null,
                    0,
                    di.c_2(secondValue as eg.r_2, thirdValue as AddressElementActivity, result, null),
                    3
                )
                return Unit
            }
            5 -> {
                val collectHost = firstValue as h0_2
                // The !! throws NullPointerException when no activity was captured, before
                // anything is registered.
                val activity = (secondValue as e.i_2?)!!
                val resultCallback = mi.i_2(1, collectHost)
                // The registration uses the key "CollectBankAccountLauncher", and its wrapped
                // result is stored in collectHost.y before the s0_2 is built and returned.
                collectHost.y = rh.c_2(
                    activity.activityResultRegistry
                        .d("CollectBankAccountLauncher", uh.g_2(), z0_2(resultCallback, 1))
                )
                val disposeTarget = thirdValue as mi.k_2
                return s0_2(disposeTarget, 13, collectHost)
            }
            6 -> {
                val selectedLpm = arg as jh.j_2
                // Nothing changes when the selection equals firstValue. Otherwise the d1 holder
                // gets the new code first, then the form state is rebuilt with that code while
                // keeping its i, f, g and h fields, and finally viewModel.y receives the code.
                if (firstValue as jh.j_2? != selectedLpm) {
                    val code = selectedLpm.a
                    (thirdValue as d1).setValue(code)
                    val viewModel = secondValue as vi.x_2
                    val formState = viewModel.c as fi.b_2
                    formState.a(fi.a0_2(code, formState.i, formState.f, formState.g, formState.h))
                    viewModel.y(code)
                }
                return Unit
            }
            7 -> {
                // Opens the URL annotated at the clicked text position
                val position = (arg as n1.c_2).a
                // A null value in the d1 holder makes the click a no-op.
                val layoutResult = (firstValue as d1).getValue() as c0_2?
                if (layoutResult != null) {
                    val text = secondValue as k2.e_2
                    val uriHandler = thirdValue as i3_2
                    val offset = layoutResult.m(position)
                    val annotation = ok.r_2.u0(text.a(offset, offset)) as k2.d_2?
                    if (annotation != null && annotation.d == "URL") {
                        val url = annotation.a as String
                        (uriHandler as p1_2).a(url)
                    }
                }
                return Unit
            }
            8 -> {
                val choice = arg as g0_2
                // indexOf returns -1 for a choice not in secondValue; the callback in firstValue
                // runs only if ok.r_2.v0 yields a non-null item for that index.
                val item = ok.r_2.v0(
                    (secondValue as List<Any?>).indexOf(choice),
                    thirdValue as List<*>
                ) as mh.h_2?
                if (item != null) {
                    (firstValue as zk.c_2).invoke(item)
                }
                return Unit
            }
            9 -> {
                invoke(arg as Throwable?)
                return Unit
            }
            else -> {
                invoke(arg as Throwable?)
                return Unit
            }
        }
    }

    fun invoke(cause: Throwable?) {
        when (kind) {
            2 -> {
                val request = firstValue as b6.e_2
                val observer = secondValue as ViewTreeObserver
                val listener = thirdValue as b6.h_2
                if (!observer.isAlive) {
                    throw NullPointerException()
                }
                // The captured listener is detached from the captured observer; cause is not
                // consulted.
                observer.removeOnPreDrawListener(listener)
            }
            9 -> {
                if (firstValue !== ml.g_2.l) {
                    (secondValue as ml.e_2).w
                    a5.d_2.A(thirdValue)
                    throw NullPointerException()
                }
            }
            else -> {
                // Used for any kind without its own branch. sj.h_2.F receives the callback and
                // secondValue, and a non-null result is handed to e7.l_2.b0 with the context; a
                // null result ends the call.
                val onUndeliveredElement = firstValue as zk.c_2
                val context = thirdValue as rk.i_2
                val exception: y_2? = sj.h_2.F(onUndeliveredElement, secondValue, null)
                if (exception != null) {
                    e7.l_2.b0(context, exception)
                }
            }
        }
    }
}
