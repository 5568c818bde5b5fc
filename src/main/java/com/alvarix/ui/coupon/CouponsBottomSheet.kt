/*
 * Shows a bottom sheet listing the vouchers for one restaurant and order type, and lets the user
 * pick one. On entry, and whenever either key changes, it asks baseViewModel to load them, then
 * renders from the observed getVouchers LiveData: a spinner for any status other than success or
 * error, the error message, an empty note, or a scrolling list. Whether a row counts as applied is
 * read from the cart view model's voucherApplied flag and promoCode. Tapping a row that is not
 * applied calls onApply and then onDismiss, in that order; the sheet state itself is left to the
 * caller.
 */
package com.alvarix.ui.coupon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.base.BaseViewModel
import com.alvarix.model.AppliedVoucher
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.CustomModalBottomSheet
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.utils.Status

/**
 * The vouchers that the restaurant's order of this type can take (GET vouchers); Tapping one hands it to onApply
 * and closes the sheet. The voucher already applied is marked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CouponsBottomSheet(
    modifier: Modifier = Modifier,
    orderType: String,
    restaurantId: String,
    sheetState: SheetState,
    baseViewModel: BaseViewModel,
    onDismiss: () -> Unit,
    viewModel: CartViewModel,
    onApply: (AppliedVoucher) -> Unit,
) {
    // observeAsState starts from the LiveData's current value, so a result left from an earlier
    // call can show until the new one arrives; with no value yet it is null and the spinner shows.
    val vouchers by baseViewModel.getVouchers.observeAsState()
    // Keyed on both ids, so the request repeats only when the restaurant or order type changes,
    // not on recomposition.
    LaunchedEffect(restaurantId, orderType) {
        baseViewModel.callGetVouchers(restaurantId, orderType)
    }
    CustomModalBottomSheet(onDismiss = onDismiss, sheetState = sheetState) {
        Column(modifier = modifier.fillMaxWidth().padding(20.dp, 0.dp, 20.dp, 20.dp)) {
            CommonTextViewSize24(text = "Vouchers", fontFamily = GilroySemiFont, modifier = Modifier.padding(bottom = 12.dp))
            when (vouchers?.status) {
                // A success with null or empty data shows the empty note rather than an empty
                // list.
                Status.SUCCESS -> if (vouchers?.data.isNullOrEmpty()) {
                    CommonTextViewSize14(text = "No vouchers for this order", color = Grey)
                } else LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                    // A row counts as applied only when both hold: voucherApplied is true and
                    // promoCode equals the voucher's code ignoring case, so "SAVE10" matches
                    // "save10", while a code that is typed but not applied marks nothing.
                    items(vouchers?.data.orEmpty()) { voucher ->
                        val applied = viewModel.voucherApplied.value &&
                            viewModel.promoCode.value.equals(voucher.voucher_code, ignoreCase = true)
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp).background(OffWhite, RoundedCornerShape(12.dp))
                                .clickable(enabled = !applied) {
                                    // The applied row is not clickable. For the others, the
                                    // voucher is handed over first and the dismiss callback runs
                                    // second.
                                    onApply(voucher)
                                    onDismiss()
                                }.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                // Null title, description or code show as empty text through
                                // toNonNullString.
                                CommonTextViewSize16(text = voucher.title.toNonNullString(), fontFamily = GilroySemiFont)
                                CommonTextViewSize14(text = voucher.description.toNonNullString(), fontSize = 12.sp, color = Grey)
                                CommonTextViewSize14(
                                    text = voucher.voucher_code.toNonNullString(), fontFamily = GilroySemiFont,
                                    modifier = Modifier.padding(top = 6.dp).border(1.dp, Outline_grey, RoundedCornerShape(6.dp))
                                        .padding(horizontal = 8.dp, vertical = 2.dp)
                                )
                            }
                            CommonTextViewSize14(
                                text = if (applied) "Applied" else "Apply", color = if (applied) Green else PrimaryColor, fontFamily = GilroySemiFont
                            )
                        }
                    }
                }
                // ERROR shows the response message in grey. A new request is made only when
                // restaurantId or orderType changes.
                Status.ERROR -> CommonTextViewSize14(text = vouchers?.message.toNonNullString(), color = Grey)
                else -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally), color = PrimaryColor)
            }
        }
    }
}
