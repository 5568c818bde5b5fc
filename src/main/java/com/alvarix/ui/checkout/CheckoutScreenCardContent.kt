/*
 * Drives the voucher card from view-model state plus several MutableState flags owned by the
 * caller. applyCode raises a local isApplying flag before calling the apply API, and the
 * LaunchedEffect watching the observed apply result acts only while that flag is up: it stores or
 * clears the voucher, lowers the flag and requests an offer check. The header status text, icon
 * and colour are all derived again on each recomposition from checkApplyVoucher, voucherApplied,
 * validVoucher and promoCode. The card raises the confirmation dialog, coupon sheet and error
 * flags, and clears the sheet flag after dismissal.
 */
package com.alvarix.ui.checkout

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.CommonNormalTextField
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.coupon.CouponsBottomSheet
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Red
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Card body for the checkout voucher section. It holds a header with the apply status, the promo
 * code row, and the coupons sheet while it is open. Plus applies the typed code (voucher/apply), or
 * with no code opens the coupons sheet; minus asks to remove the applied voucher. Each answer is
 * priced again by the offer check.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CheckoutScreenCardContent(
    modifier: Modifier,
    viewModel: CartViewModel,
    sheetState: SheetState,
    baseViewModel: BaseViewModel,
    isPromoError: MutableState<Boolean>,
    context: Context,
    showCouponConfirmationDialog: MutableState<Boolean>,
    showCouponSheet: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    val model = viewModel
    // observeAsState turns the LiveData result into Compose state, so each new emission restarts
    // the LaunchedEffect keyed on it.
    val applyPromoCode by baseViewModel.applyPromoCode.observeAsState()
    // Remembered without a key, so it lives as long as this composition; it lets the effect tell a
    // result this card asked for from one that was already present or that came from elsewhere.
    val isApplying = remember { mutableStateOf(false) }
    // The plus icon and the coupon sheet both go through this one path to the apply API, and the
    // flag must be raised before the call so the effect accepts the answer.
    fun applyCode(code: String) {
        isApplying.value = true
        baseViewModel.callApplyPromoApi(model.res_id.value.toString(), code, model.orderType.value)
    }
    LaunchedEffect(applyPromoCode) {
        // Results arriving while no request is pending are ignored, leaving the voucher state
        // untouched.
        if (!isApplying.value) return@LaunchedEffect
        // Any other status, or a null result, returns early with the flag still raised, so a later
        // success or error for the same request is still handled.
        when (applyPromoCode?.status) {
            Status.SUCCESS -> model.applyVoucher(applyPromoCode?.data)
            Status.ERROR -> {
                // An error clears any stored voucher before the server message is shown as a
                // toast.
                model.applyVoucher(null)
                context.showCustomToast(applyPromoCode?.message.toNonNullString())
            }
            else -> return@LaunchedEffect
        }
        // Reached only after a success or an error; lowering the flag here means later emissions
        // are skipped until applyCode runs again.
        isApplying.value = false
        baseViewModel.callOfferCheckApi(model.generateOfferCheckParams())
    }

    // With checkApplyVoucher off there is no status. With it on, an applied valid voucher gives
    // "applied"; an empty code, or a valid one not yet applied, gives nothing; anything else, for
    // example code "SAVE10" with validVoucher false, gives "invalid".
    val statusText: String? = if (model.checkApplyVoucher.value) {
        if (model.voucherApplied.value && model.validVoucher.value) {
            stringResource(R.string.applied)
        } else if (model.promoCode.value.toNonNullString() == "" || model.validVoucher.value) {
            null
        } else {
            stringResource(R.string.invalid)
        }
    } else null

    // Same branches as the text but without the checkApplyVoucher check; the icon is only drawn
    // inside the status group, so with the check off it never appears.
    val statusIcon: Painter? = if (model.voucherApplied.value && model.validVoucher.value) {
        painterResource(R.drawable.icon_tick)
    } else if (model.promoCode.value.toNonNullString() == "" || model.validVoucher.value) {
        null
    } else {
        painterResource(R.drawable.ic_close)
    }

    // Minus while a voucher is applied, plus otherwise.
    val toggleIcon = painterResource(if (model.voucherApplied.value) R.drawable.ic_circle_minus else R.drawable.ic_circle_plus)

    // Green for an applied valid voucher and red for a non-empty invalid code. Every other case is
    // matte black, including whenever checkApplyVoucher is off.
    val statusColor = if (model.checkApplyVoucher.value) {
        if (model.voucherApplied.value && model.validVoucher.value) {
            Green
        } else if (model.promoCode.value.toNonNullString() != "" && !model.validVoucher.value) {
            Red
        } else {
            MateBlack
        }
    } else MateBlack

    Column(modifier = modifier.padding(16.dp, 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        MarginVertical(4)
        // Header row: title and voucher status
        Row(verticalAlignment = Alignment.CenterVertically) {
            CommonTextViewSize16(modifier = modifier.weight(1f), text = "Voucher & Discount Codes", color = Black, fontFamily = GilroySemiFont)
            // The status group, icon included, is composed only when there is status text to show.
            if (statusText.toNonNullString() != "") {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CommonTextViewSize14(text = statusText.toNonNullString(), color = statusColor, fontFamily = GilroyNormalFont)
                    if (statusIcon != null) {
                        Icon(statusIcon, "", modifier = modifier.padding(start = 6.dp).size(10.dp), tint = statusColor)
                    }
                }
            }
        }
        MarginVertical(10)
        // Promo code row: voucher icon, code field or login hint, add/remove toggle
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(painterResource(R.drawable.ic_voucher), "", modifier = modifier.padding(start = 6.dp).size(22.dp), tint = Color.Unspecified)
            // Without a logged-in user the hint replaces both the code field and the plus or minus
            // toggle, so there is no apply path from this card.
            if (model.loggedInUser == null) {
                CommonTextViewSize14(
                    modifier = modifier.weight(1f).padding(start = 10.dp, top = 8.dp, bottom = 8.dp),
                    text = "Login to see vouchers", fontFamily = GilroySemiFont
                )
            } else {
                Column(modifier = modifier.weight(1f).padding(start = 10.dp)) {
                    // The field is read-only while a voucher is applied.
                    CommonNormalTextField(
                        hint = "Apply Discount Code", value = model.promoCode.value, singleLine = true,
                        fontWeight = FontWeight(400), enabled = !model.voucherApplied.value,
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters)
                    ) {
                        // Editing the code clears checkApplyVoucher, which hides the previous
                        // status and resets the colour to matte black until the flag is set again.
                        model.promoCode.value = it
                        model.checkApplyVoucher.value = false
                    }
                    // The error shows only while the flag is raised and the code is still empty.
                    if (isPromoError.value && model.promoCode.value.toNonNullString() == "") {
                        ErrorTextView("Please enter promo code")
                    }
                }
                // The content description follows the same voucherApplied state as the icon drawn.
                Icon(
                    toggleIcon, contentDescription = if (model.voucherApplied.value) "Remove voucher" else "Apply voucher",
                    modifier = modifier.size(22.dp).clip(CircleShape).clickable {
                        // Order matters: an applied voucher always leads to the removal
                        // confirmation, even if the field holds text. A blank code raises the
                        // error flag and opens the sheet. Otherwise the code is sent trimmed, so "
                        // AB1 " is applied as "AB1" while the field keeps the spaces.
                        when {
                            model.voucherApplied.value -> showCouponConfirmationDialog.value = true
                            model.promoCode.value.toNonNullString().isBlank() -> {
                                isPromoError.value = true
                                showCouponSheet.value = true
                            }
                            else -> applyCode(model.promoCode.value.trim())
                        }
                    },
                    tint = Color.Unspecified
                )
            }
        }
        // The sheet needs both a loaded restaurant and the open flag.
        if (viewModel.restaurant.value != null && showCouponSheet.value) {
            // Read again so the restaurant id passed to the sheet comes from the same state value
            // that was just checked.
            val restaurant: Restaurant? = viewModel.restaurant.value
            // On dismiss the hide animation runs first and the open flag is cleared in
            // invokeOnCompletion, which a Job calls on normal completion or cancellation. Choosing
            // a coupon copies its voucher_code into the field, or an empty code if it is null,
            // then sends it through applyCode.
            CouponsBottomSheet(
                orderType = viewModel.orderType.value,
                restaurantId = (restaurant?.id).toString(),
                sheetState = sheetState,
                baseViewModel = baseViewModel,
                onDismiss = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion { showCouponSheet.value = false }
                },
                viewModel = viewModel,
                onApply = {
                    model.promoCode.value = it.voucher_code.orEmpty()
                    applyCode(model.promoCode.value)
                }
            )
        }
    }
}
