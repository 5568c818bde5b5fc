package com.alvarix.ui.checkout

import android.content.Context

import androidx.compose.foundation.layout.a_2

import c0.i1_2
import c0.k1_2
import c0.k_2
import c0.v
import c0.w_2

import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.booking.ComposeGroups
import com.alvarix.ui.common_widget.CommonNormalTextField_Hln9W5g
import com.alvarix.ui.common_widget.CommonTextViewSize14_WSYZhkU
import com.alvarix.ui.common_widget.CommonTextViewSize16_uDaE0_U
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.coupon.CouponsBottomSheet
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.theme.getBlack
import com.alvarix.ui.theme.getGreen
import com.alvarix.ui.theme.getMateBlack
import com.alvarix.ui.theme.getRed
import com.alvarix.ui.theme.getGilroyNormalFont
import com.alvarix.ui.theme.getGilroySemiFont

import h1.n_2

import j0.i_2

import kl.a0_2
import kl.b0_2

import kotlin.jvm.internal.m_2

import nk.x_2

import o1.t_2

import p2.e0_2

import r1.b_2

import app.scaffold.g5_2
import app.scaffold.m1_2

import u0.d1
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2

import zk.f_2

/**
 * Card body for the checkout voucher section. It holds a header with the apply status, the promo
 * code row, and the coupons sheet while it is open. The d1 flags are read here and also passed on
 * to the click callbacks.
 */
internal class CheckoutScreenCardContent(
    private val modifier: n_2,
    private val viewModel: CartViewModel,
    private val sheetState: g5_2,
    private val baseViewModel: BaseViewModel,
    private val isPromoError: d1,
    private val context: Context,
    private val showCouponConfirmationDialog: d1,
    private val showCouponSheet: d1,
    private val scope: a0_2,
) : m_2(3), f_2<Any?, Any?, Any?, Any?> {
    /**
     * Generic three-argument entry. The unchecked casts throw ClassCastException for other
     * argument types, and the third argument may be any Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as w_2, p2 as l_2, (p3 as Number).toInt())
        return x_2.a
    }

    fun invoke(cardScope: w_2, composer: l_2, changed: Int) {
        // 0x51 keeps bits 0, 4 and 6. The early return is tried only when bit 4 alone among them
        // is set, e.g. 0x10 or 0x12 but not 0x11 or 0x50.
        if ((changed and 0x51) == 16) {
            val skipComposer = composer as p_2
            if (skipComposer.G()) {
                skipComposer.V()
                return
            }
        }
        val verticalPadding = 8f
        val paddedModifier = a_2.v(modifier, 16f, verticalPadding)
        val centerHorizontally = w9.n_2.L
        val spacedArrangement = k_2.e
        val model = viewModel
        val composerImpl = composer as p_2

        // Column holding the voucher header, the promo code row and the coupon sheet
        composerImpl.b0(-483455358)
        val columnMeasurePolicy = v.a(spacedArrangement, centerHorizontally, composerImpl, 54)
        composerImpl.b0(-1323940314)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.n()
        val constructor = d2.f_2.b
        val columnContent = androidx.compose.ui.layout.a_2.j(paddedModifier)
        // Computed once here and reused by every nested layout below, each of which calls b0_2.P()
        // under the same condition.
        val hasApplier = composerImpl.a is u0.e_2
        if (!hasApplier) {
            b0_2.P()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        val setMeasurePolicy = d2.f_2.f
        y6.n_2.a0(composerImpl, columnMeasurePolicy, setMeasurePolicy)
        val setLocals = d2.f_2.e
        y6.n_2.a0(composerImpl, columnLocals, setLocals)
        val setHash = d2.f_2.i
        // The hash is written only when inserting or when the stored value differs from
        // columnHash.
        if (composerImpl.O || composerImpl.Q() != columnHash) {
            g1_2.r(columnHash, composerImpl, columnHash, setHash)
        }
        ComposeGroups.emitContent(0, columnContent, j2_2(composerImpl), composerImpl, 2058660585, -1079717060)

        // Status label rules, applied only while checkApplyVoucher is set. An applied and valid
        // voucher gives "applied". An empty code, or a valid one not yet applied, gives no label.
        // Anything else gives "invalid", e.g. code "ABC" with validVoucher false.
        val statusText: String?
        if (model.checkApplyVoucher.value) {
            if (model.voucherApplied.value && model.validVoucher.value) {
                composerImpl.b0(-123128142)
                statusText = kotlin.jvm.internal.l_2.z(R.string.applied, composerImpl)
                composerImpl.r(false)
            } else if (toNonNullString(model.promoCode.value) == "" || model.validVoucher.value) {
                composerImpl.b0(478004381)
                composerImpl.r(false)
                statusText = null
            } else {
                composerImpl.b0(-123127968)
                statusText = kotlin.jvm.internal.l_2.z(R.string.invalid, composerImpl)
                composerImpl.r(false)
            }
        } else {
            statusText = null
        }
        composerImpl.r(false)

        // Uses the same three cases as the label but without the checkApplyVoucher gate. It is
        // drawn only inside the status row, which itself needs a non-empty label.
        val statusIcon: b_2?
        if (model.voucherApplied.value && model.validVoucher.value) {
            composerImpl.b0(-123127612)
            statusIcon = y6.n_2.T(R.drawable.icon_tick, composerImpl, 0)
            composerImpl.r(false)
        } else if (toNonNullString(model.promoCode.value) == "" || model.validVoucher.value) {
            composerImpl.b0(478024934)
            composerImpl.r(false)
            statusIcon = null
        } else {
            composerImpl.b0(-123127346)
            statusIcon = y6.n_2.T(R.drawable.ic_close, composerImpl, 0)
            composerImpl.r(false)
        }

        // Minus while a voucher is applied, plus otherwise. It is loaded before the login branch,
        // although only the logged-in branch draws it.
        val toggleIconRes: Int
        if (model.voucherApplied.value) {
            composerImpl.b0(-123127031)
            toggleIconRes = R.drawable.ic_circle_minus
        } else {
            composerImpl.b0(-123126977)
            toggleIconRes = R.drawable.ic_circle_plus
        }
        val toggleIcon = y6.n_2.T(toggleIconRes, composerImpl, 0)
        composerImpl.r(false)

        // Green for an applied valid voucher and red for a non-empty invalid code. Every other
        // case is matte black, including whenever checkApplyVoucher is off. The same colour tints
        // the label, the status icon and the code field.
        val statusColor: Long
        if (model.checkApplyVoucher.value) {
            if (model.voucherApplied.value && model.validVoucher.value) {
                statusColor = getGreen()
            } else if (toNonNullString(model.promoCode.value) != "" && !model.validVoucher.value) {
                statusColor = getRed()
            } else {
                statusColor = getMateBlack()
            }
        } else {
            statusColor = getMateBlack()
        }

        MarginVertical(4, composerImpl, 6)

        // Header row: title and voucher status
        val centerVertically = w9.n_2.I
        composerImpl.b0(693286680)
        val emptyModifier = h1.k_2.v
        val startArrangement = k_2.a
        val headerMeasurePolicy = i1_2.a(startArrangement, centerVertically, composerImpl, 48)
        composerImpl.b0(-1323940314)
        val headerHash = composerImpl.P
        val headerLocals = composerImpl.n()
        val headerContent = androidx.compose.ui.layout.a_2.j(emptyModifier)
        if (!hasApplier) {
            b0_2.P()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        y6.n_2.a0(composerImpl, headerMeasurePolicy, setMeasurePolicy)
        y6.n_2.a0(composerImpl, headerLocals, setLocals)
        if (composerImpl.O || composerImpl.Q() != headerHash) {
            g1_2.r(headerHash, composerImpl, headerHash, setHash)
        }
        g1_2.q(0, headerContent, j2_2(composerImpl), composerImpl, 2058660585)
        val rowScope = k1_2.a
        // The title takes weight 1.0 with fill, which pushes the status row to the end of the
        // header.
        CommonTextViewSize16_uDaE0_U(rowScope.c(modifier, 1.0f, true), "Voucher & Discount Codes", 0L, null,
            getBlack(), getGilroySemiFont(), 5, null, composerImpl, 221232, 140)
        composerImpl.b0(-1079714424)
        // The status row is emitted only when the label is non-empty after toNonNullString, so a
        // null statusText shows nothing.
        if (toNonNullString(statusText) != "") {
            composerImpl.b0(693286680)
            val statusMeasurePolicy = i1_2.a(startArrangement, centerVertically, composerImpl, 48)
            composerImpl.b0(-1323940314)
            val statusHash = composerImpl.P
            val statusLocals = composerImpl.n()
            val statusContent = androidx.compose.ui.layout.a_2.j(emptyModifier)
            if (!hasApplier) {
                b0_2.P()
            }
            composerImpl.e0()
            if (composerImpl.O) {
                composerImpl.m(constructor)
            } else {
                composerImpl.n0()
            }
            y6.n_2.a0(composerImpl, statusMeasurePolicy, setMeasurePolicy)
            y6.n_2.a0(composerImpl, statusLocals, setLocals)
            if (composerImpl.O || composerImpl.Q() != statusHash) {
                g1_2.r(statusHash, composerImpl, statusHash, setHash)
            }
            statusContent.invoke(j2_2(composerImpl), composerImpl, 0)
            composerImpl.b0(2058660585)
            CommonTextViewSize14_WSYZhkU(null, toNonNullString(statusText), 0L, null, statusColor, 0L, 0,
                getGilroyNormalFont(), 0, null, 0, composerImpl, 12582912, 0, 1901)
            if (statusIcon != null) {
                m1_2.a(statusIcon, "",
                    androidx.compose.foundation.layout.e_2.p(a_2.y(modifier, 6f, 0.0f, 0.0f, 0.0f, 14), 10f),
                    statusColor, composerImpl, 56, 0)
            }
            g1_2.C(composerImpl, false, true, false, false)
        }
        g1_2.C(composerImpl, false, false, true, false)
        composerImpl.r(false)

        MarginVertical(10, composerImpl, 6)

        // Promo code row: voucher icon, code field or login hint, add/remove toggle
        composerImpl.b0(693286680)
        val voucherMeasurePolicy = i1_2.a(startArrangement, centerVertically, composerImpl, 48)
        composerImpl.b0(-1323940314)
        val voucherHash = composerImpl.P
        val voucherLocals = composerImpl.n()
        val voucherContent = androidx.compose.ui.layout.a_2.j(emptyModifier)
        if (!hasApplier) {
            b0_2.P()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        y6.n_2.a0(composerImpl, voucherMeasurePolicy, setMeasurePolicy)
        y6.n_2.a0(composerImpl, voucherLocals, setLocals)
        if (composerImpl.O || composerImpl.Q() != voucherHash) {
            g1_2.r(voucherHash, composerImpl, voucherHash, setHash)
        }
        g1_2.q(0, voucherContent, j2_2(composerImpl), composerImpl, 2058660585)
        val voucherIcon = y6.n_2.T(R.drawable.ic_voucher, composerImpl, 0)
        val iconModifier = a_2.y(modifier, 6f, 0.0f, 0.0f, 0.0f, 14)
        val iconSize = 22f
        m1_2.a(voucherIcon, "", androidx.compose.foundation.layout.e_2.p(iconModifier, iconSize), t_2.g,
            composerImpl, 3128, 0)
        // Logged-out users see a hint in place of the code field, and the add/remove toggle is not
        // drawn.
        if (model.loggedInUser == null) {
            composerImpl.b0(-191774322)
            CommonTextViewSize14_WSYZhkU(a_2.w(rowScope.c(modifier, 1.0f, true), 0.0f, verticalPadding, 1),
                "Login to see vouchers", 0L, null, 0L, 0L, 0, getGilroySemiFont(), 5, null, 0, composerImpl,
                12582960, 0, 1660)
        } else {
            composerImpl.b0(-191773716)
            val fieldColumnModifier = rowScope.c(modifier, 1.0f, true)
            composerImpl.b0(-483455358)
            val fieldMeasurePolicy = v.a(k_2.c, w9.n_2.K, composerImpl, 0)
            composerImpl.b0(-1323940314)
            val fieldHash = composerImpl.P
            val fieldLocals = composerImpl.n()
            val fieldContent = androidx.compose.ui.layout.a_2.j(fieldColumnModifier)
            if (!hasApplier) {
                b0_2.P()
            }
            composerImpl.e0()
            if (composerImpl.O) {
                composerImpl.m(constructor)
            } else {
                composerImpl.n0()
            }
            y6.n_2.a0(composerImpl, fieldMeasurePolicy, setMeasurePolicy)
            y6.n_2.a0(composerImpl, fieldLocals, setLocals)
            if (composerImpl.O || composerImpl.Q() != fieldHash) {
                g1_2.r(fieldHash, composerImpl, fieldHash, setHash)
            }
            val textSize = ComposeGroups.emitContentWithTextSize(0, fieldContent, j2_2(composerImpl), composerImpl,
                2058660585, 14)
            // The field is read-only while a voucher is applied, so the code cannot be edited
            // under an applied voucher.
            val fieldEnabled = !model.voucherApplied.value
            val keyboardOptions = k0.m1_2(1, 0, 0, 62, false)
            val fieldFont = getGilroySemiFont()
            val fieldWeight = e0_2(400)
            CommonNormalTextField_Hln9W5g(null, "Apply Discount Code", model.promoCode.value, false, true, 0L,
                statusColor, textSize, fieldEnabled, fieldWeight, keyboardOptions, fieldFont,
                `CheckoutScreenKt$CheckoutScreen$18$2$2$1$1$2$1$2$1$1`(model), composerImpl, 817913904, 54, 41)
            composerImpl.b0(-191771928)
            // The error shows only while the flag is raised and the code is still empty. Entering
            // any character hides it.
            if (`CheckoutScreen$lambda$16`(isPromoError) && toNonNullString(model.promoCode.value) == "") {
                ErrorTextView("Please enter promo code", composerImpl, 6)
            }
            g1_2.C(composerImpl, false, false, true, false)
            composerImpl.r(false)
            // Sized like the voucher icon (22). A click runs the callback built from the model,
            // the context and both dialog flags.
            m1_2.a(toggleIcon, null,
                androidx.compose.foundation.a_2.l(
                    androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.e_2.p(modifier, iconSize), i_2.a),
                    false, null,
                    `CheckoutScreenKt$CheckoutScreen$18$2$2$1$1$2$1$2$2`(model, context, showCouponConfirmationDialog,
                        showCouponSheet), 7),
                0L, composerImpl, 56, 8)
        }
        g1_2.C(composerImpl, false, false, true, false)
        g1_2.C(composerImpl, false, false, true, false)
        composerImpl.r(false)
        // The sheet needs both a loaded restaurant and the open flag. It is closed through the
        // callback built from scope, sheetState and showCouponSheet.
        if (viewModel.restaurant.value != null && `CheckoutScreen$lambda$4`(showCouponSheet)) {
            val orderType = viewModel.orderType.value
            val restaurant: Restaurant? = viewModel.restaurant.value
            // A null id becomes the string "null" rather than failing.
            val restaurantId = (restaurant?.id).toString()
            CouponsBottomSheet(null, orderType, restaurantId, sheetState, baseViewModel,
                `CheckoutScreenKt$CheckoutScreen$18$2$2$1$1$2$2`(scope, sheetState, showCouponSheet), viewModel,
                `CheckoutScreenKt$CheckoutScreen$18$2$2$1$1$2$3`(viewModel), composerImpl, 2129920, 1)
        }
    }
}
