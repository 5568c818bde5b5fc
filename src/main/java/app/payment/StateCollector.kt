/*
 * Routes each value emitted by a flow to one handler, chosen by the integer kind, and casts
 * channel to whatever type that handler needs. Kinds 0 to 3 forward values into a float state, a
 * send channel, a Unit channel or a mutable value. Kinds 6, 12 and 15 rewrite state holders, and
 * kinds 4, 5 and 8 pass results to activities. Kinds 9 and 10 go through handleState, and kinds
 * 11, 13 and 14 go through handleText. The remaining kinds update buttons, card widgets or a
 * progress view.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.stripe.android.googlepaylauncher.GooglePayLauncherActivity
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncherActivity
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountActivity
import com.stripe.android.payments.paymentlauncher.PaymentLauncherConfirmationActivity
import com.stripe.android.paymentsheet.ui.PaymentSheetPrimaryButtonContainerFragment
import com.stripe.android.paymentsheet.ui.PrimaryButton
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.PaymentAuthWebViewActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/** Collector whose action on each value is selected by [kind] and applied to [channel]. */
class StateCollector(
    @JvmField val kind: Int,
    @JvmField val channel: Any?
) : FlowCollector<Any?> {

    /**
     * Binds kind 1, so emit casts the given object to SendChannel and sends each value into it.
     */
    constructor(channel: y4.j3_2) : this(1, channel)

    /**
     * Kind 11 and kind 13 have their own branches, and every other kind falls to else, so kind 14
     * passes non-null text to j.i.n.
     */
    fun handleText(text: String?) {
        val target = channel
        when (kind) {
            11 -> {
                // Kind 11 needs non-null text, because !! throws NullPointerException on null;
                // empty text clears the state to null, and other text stores a new sj.g4_2.
                if (text!!.isEmpty()) {
                    val state = (target as di.h0_2).h.d
                    // The read value is discarded, so this retry loop is simply an atomic
                    // overwrite that repeats until compareAndSet succeeds.
                    do {
                        val current = state.value
                    } while (!state.compareAndSet(current, null))
                } else {
                    val owner = target as di.h0_2
                    val state = owner.h.d
                    do {
                        val current = state.value
                    } while (!state.compareAndSet(current, sj.g4_2(2131165745, true, di.v(owner, 2), 2)))
                }
            }
            13 -> {
                // A null channel is allowed here: currentText stays null, and the field != null
                // check then skips the write.
                val field = target as sj.a2_2?
                var currentText: String? = null
                if (field != null) {
                    val controller = field.c
                    if (controller != null) {
                        val rawText = controller.e.value as String
                        // currentText comes from the controller's e and j values through
                        // il.m_2.h1; when c is null it stays null, which passes the emptiness test
                        // below.
                        currentText = il.m_2.h1((controller.j.value as sj.l2_2).c(), rawText)
                    }
                }
                // Only fills the field while it holds no text.
                if ((currentText == null || il.m_2.Z0(currentText)) && field != null) {
                    // A null controller or a null i leaves the field untouched through the safe
                    // calls.
                    field.c?.i?.n(text)
                }
            }
            else -> {
                // Null text is ignored here, whereas kind 11 throws on it.
                if (text != null) {
                    (target as mi.h0_2).j.i.n(text)
                }
            }
        }
    }

    /**
     * Kind 9 treats channel as ci.q1_2 and any other kind as ci.d4_2, and both also cast it to
     * vi.x_2 to reach h, F and z; states that match no branch do nothing.
     */
    fun handleState(state: ci.w_2) {
        val target = channel
        when (kind) {
            9 -> {
                val viewModel = target as ci.q1_2
                when {
                    // ci.o_2.a and ci.q_2 both write "processing" as false through h.d.
                    state == ci.o_2.a -> {
                        (viewModel as vi.x_2).h.d("processing", false)
                    }
                    // Under kind 9 a ci.t_2 state throws NotImplementedError out of emit, which
                    // ends the collection with that error.
                    state is ci.t_2 -> {
                        throw NotImplementedError("An operation is not implemented: This can't happen. Will follow up to remodel the states better.")
                    }
                    state is ci.q_2 -> {
                        (viewModel as vi.x_2).h.d("processing", false)
                    }
                    // A no-op under kind 9, whereas kind 10 marks processing true for this state.
                    state == ci.r_2.a -> Unit
                    // A null selection skips F, but G still runs.
                    state is ci.s_2 -> {
                        val selection = state.a
                        if (selection != null) {
                            (viewModel as vi.x_2).F(selection)
                        }
                        viewModel.G()
                    }
                    // ci.u_2.a and ci.v.a set F's value to the same two button states that kind 18
                    // uses for ji.s_2 and ji.t_2.
                    state == ci.u_2.a -> {
                        (viewModel as vi.x_2).F.value = ti.d2_2.a
                    }
                    state == ci.v.a -> {
                        (viewModel as vi.x_2).F.value = ti.e2_2.a
                    }
                    state == ci.p_2.a -> {
                        viewModel.G()
                    }
                }
            }
            else -> {
                // ci.o_2.a is checked first and calls R(null) without reading z; every other state
                // reads z, and its current value feeds J.
                val viewModel = target as ci.d4_2
                if (state == ci.o_2.a) {
                    viewModel.R(null)
                } else {
                    val selectionFlow = (viewModel as vi.x_2).z
                    when {
                        // Wraps state.a in ji.p_2 before passing it to F; only this branch and the
                        // ci.r_2.a branch use ci.j3_2.v, while the others use w.
                        state is ci.t_2 -> {
                            (viewModel as vi.x_2).F(ji.p_2(state.a, ji.n_2.x, 4))
                            viewModel.J(selectionFlow.value, ci.j3_2.v)
                        }
                        state is ci.q_2 -> {
                            val paymentResult = state.a
                            // This branch leaves Z and Y alone and hands ci.u3_2, built from the
                            // view model and the result, to sj.h_2.d0.
                            sj.h_2.d0(y6.n_2.L(viewModel), null, 0, ci.u3_2(viewModel, paymentResult, null), 3)
                        }
                        // Marks processing true, sets Z to v and sets Y to ji.t_2.b; the u_2 and
                        // v.a branches below set Z to w and differ only in Y.
                        state == ci.r_2.a -> {
                            viewModel.Z = ci.j3_2.v
                            (viewModel as vi.x_2).h.d("processing", true)
                            viewModel.Y.value = ji.t_2.b
                        }
                        state is ci.s_2 -> {
                            val selection = state.a
                            if (selection != null) {
                                (viewModel as vi.x_2).F(selection)
                            }
                            viewModel.J(selectionFlow.value, ci.j3_2.w)
                        }
                        state == ci.u_2.a -> {
                            viewModel.Z = ci.j3_2.w
                            viewModel.Y.value = ji.s_2(null)
                        }
                        state == ci.v.a -> {
                            viewModel.Z = ci.j3_2.w
                            viewModel.Y.value = ji.t_2.b
                        }
                        state == ci.p_2.a -> {
                            viewModel.J(selectionFlow.value, ci.j3_2.w)
                        }
                    }
                }
            }
        }
    }

    /**
     * No casts are checked, so a kind that does not match the types of channel or value throws
     * ClassCastException; any kind below 0 or above 20 reaches the final else.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val target = channel
        when (kind) {
            0 -> {
                // Any Number is accepted, so an Int 3 is stored as 3.0f.
                val floatValue = (value as Number).toFloat()
                (target as FloatStateOwner).floatState.setFloatValue(floatValue)
            }
            // send suspends while the channel is full, which holds back the upstream flow.
            1 -> {
                (target as SendChannel<Any?>).send(value)
            }
            // trySend never suspends: if the channel is full or closed, the Unit is dropped and
            // the failed result is ignored.
            2 -> {
                val unit = value as Unit
                (target as Channel<Unit>).trySend(unit)
            }
            3 -> {
                val entry = value as y4.r_2
                (target as z4.c_2).d.value = entry
            }
            // Kinds 4, 5 and 8 skip null results and pass non-null ones to the activity's m.
            4 -> {
                val result = value as vg.l_2?
                if (result != null) {
                    val activity = target as GooglePayLauncherActivity
                    activity.m(result)
                }
            }
            5 -> {
                val result = value as vg.i0_2?
                if (result != null) {
                    val activity = target as GooglePayPaymentMethodLauncherActivity
                    activity.m(result)
                }
            }
            6 -> {
                val update = value as gh.r0_2
                val state = (target as gh.n_2).e
                // Each retry rebuilds the new value from the latest current, so an update made by
                // another writer in between is not overwritten.
                do {
                    val current = state.value
                } while (!state.compareAndSet(current, gh.q_2.a(current as gh.q_2, update, false, false, null, 254)))
            }
            7 -> {
                val event = value as vh.f_2
                // vh.e_2 passes b, a and c to E.a in that order; vh.d_2 returns RESULT_OK with a
                // uh.f_2 under the extra key and finishes; other event types are ignored.
                if (event is vh.e_2) {
                    val activity = target as CollectBankAccountActivity
                    activity.E.a(event.b, event.a, event.c)
                } else if (event is vh.d_2) {
                    val activity = target as CollectBankAccountActivity
                    val intent = Intent()
                    val result = uh.f_2(event.a)
                    activity.setResult(
                        Activity.RESULT_OK,
                        intent.putExtras(
                            bundleOf("com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract.extra_result" to result)
                        )
                    )
                    // setResult has to come before finish, or the result is not delivered to the
                    // caller.
                    activity.finish()
                }
            }
            8 -> {
                val result = value as bi.d_2?
                if (result != null) {
                    val activity = target as PaymentLauncherConfirmationActivity
                    activity.m(result)
                }
            }
            9 -> handleState(value as ci.w_2)
            10 -> handleState(value as ci.w_2)
            11 -> handleText(value as String?)
            12 -> {
                val update = value as di.a_2?
                val holder = target as di.z0_2
                val current = holder.d.value as di.a_2?
                // Merges the stored entry with the emitted one.
                val firstText = current?.v ?: update?.v
                val details = update?.w ?: current?.w
                val secondText = current?.x ?: update?.x
                val flag = current?.y ?: update?.y
                holder.d.emit(di.a_2(firstText, details, secondText, flag))
            }
            13 -> handleText(value as String?)
            14 -> handleText(value as String?)
            15 -> {
                val rawDuration = (value as jl.a_2).v
                val state = (target as pi.c0_2).d
                // The same retry loop as kind 6, folding rawDuration into a copy of the latest
                // pi.o_2.
                do {
                    val current = state.value
                } while (!state.compareAndSet(current, pi.o_2.a(current as pi.o_2, rawDuration, null, 6)))
            }
            16 -> {
                val buttonState = value as ti.g2_2
                val binding = (target as ti.k_2).t0
                // A null binding or a null button makes this update a no-op.
                if (binding != null) {
                    val button = binding.c as PrimaryButton?
                    button?.c(buttonState)
                }
            }
            17 -> {
                val event = value as hi.c_2
                (target as (hi.c_2) -> Unit).invoke(event)
            }
            18 -> {
                val processingState = value as ji.u_2?
                val fragment = target as PaymentSheetPrimaryButtonContainerFragment
                val binding = (fragment as ti.k_2).t0
                if (binding != null) {
                    val button = binding.c as PrimaryButton?
                    if (button != null) {
                        // null clears the button state, and each ji subtype maps to one ti state,
                        // with ji.r_2 carrying its b; the when has no else, so these branches
                        // cover every ji.u_2.
                        val buttonState = when (processingState) {
                            null -> null
                            is ji.s_2 -> ti.d2_2.a
                            is ji.t_2 -> ti.e2_2.a
                            is ji.r_2 -> ti.c2_2(processingState.b)
                        }
                        button.b(buttonState as ti.f2_2?)
                    }
                }
            }
            // Kinds 19 and 20 differ only in the widget class; both pass the flag to the card
            // brand view.
            19 -> {
                val eligible = value as Boolean
                (target as CardInputWidget).`getCardBrandView$payments_core_release`().setCbcEligible(eligible)
            }
            20 -> {
                val eligible = value as Boolean
                (target as CardMultilineWidget).`getCardBrandView$payments_core_release`().setCbcEligible(eligible)
            }
            else -> {
                // Only true hides the progress view; false leaves its visibility as it was, so
                // this handler never shows it again.
                if (value as Boolean) {
                    val activity = target as PaymentAuthWebViewActivity
                    val progressBar: View = activity.o().b
                    progressBar.visibility = View.GONE
                }
            }
        }
    }
}
