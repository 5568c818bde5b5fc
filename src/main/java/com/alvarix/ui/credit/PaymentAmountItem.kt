/*
 * Supplies the two kinds of row on the credit screen: an amount chip that starts a top-up, and a
 * transaction line. The chip does not own its state. It writes into the MutableState holders that
 * CreditAppScreen created and reads, so a tap there changes the highlight, the confirmation dialog
 * and the amount that will be charged.
 */
package com.alvarix.ui.credit

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.base.MyApp
import com.alvarix.model.PaymentMethod
import com.alvarix.model.WalletHistory
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Red
import com.alvarix.ui.theme.White
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.formatTimestampZulu
import com.alvarix.utils.showCustomToast

/** An amount that the user can add to the wallet. */
data class DummyPayAmount(val id: Int, val amount: String)

/** What pays for the funds: the user's default card. */
typealias PaymentMethodX = PaymentMethod

/**
 * One amount of "Add Funds". Choosing it makes it the amount to add (addTip) and asks, through showDialog, to pay it
 * with the default card; without a default card it says so. It takes no taps while a payment runs.
 */
@Composable
fun PaymentAmountItem(
    obj: DummyPayAmount,
    isSelect: MutableIntState,
    selectedItem: MutableState<DummyPayAmount?>,
    showDialog: MutableState<Boolean>,
    addTip: MutableState<String>,
    context: Context,
    selectedPaymentMethod: MutableState<PaymentMethodX?>,
    callCreatePayment: MutableState<Boolean>
) {
    // A chip is highlighted when its id equals the shared isSelect value. Because the ids start at
    // 1, a value of 0 highlights nothing.
    val selected = isSelect.intValue == obj.id
    CommonTextViewSize16(
        modifier = Modifier
            .padding(8.dp)
            .background(if (selected) PrimaryColor else OffWhite, RoundedCornerShape(12.dp))
            .clickable(enabled = !callCreatePayment.value) {
                isSelect.intValue = obj.id
                selectedItem.value = obj
                addTip.value = obj.amount
                // The default card is read again from preferences on every tap, not cached. A card
                // added since the last tap is picked up.
                selectedPaymentMethod.value = MyApp.ourInstance.myPreferences.paymentMethod
                // With no card, only the toast is shown. The amount is still recorded in addTip
                // and the chip is highlighted, but the dialog does not open.
                if (selectedPaymentMethod.value == null) context.showCustomToast("Please add a card in your wallet first")
                else showDialog.value = true
            }
            .padding(horizontal = 24.dp, vertical = 14.dp),
        text = "${MyApp.ourInstance.myPreferences.currencySymbol()} ${obj.amount}",
        fontWeight = FontWeight.W600,
        color = if (selected) White else MateBlack
    )
}

/** One line of "Recent Transactions": what it was, when, and the amount in (+) or out (-). */
@Composable
fun WalletHistoryItem(history: WalletHistory, modifier: Modifier, symbol: String) {
    // Only the exact value "debit" counts as money out. Any other value, including null, is shown
    // as money in with "+" in green.
    val debit = history.transaction_type == "debit"
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .background(White, RoundedCornerShape(12.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all the width the amount does not need, so the amount
        // stays at the end of the row.
        Column(modifier = modifier.weight(1f)) {
            CommonTextViewSize14(text = history.description.toNonNullString(), fontWeight = FontWeight.W600)
            CommonTextViewSize14(text = formatTimestampZulu(history.created, "dd MMM yyyy").toNonNullString(), fontSize = 12.sp, color = Grey)
        }
        CommonTextViewSize14(
            text = (if (debit) "- " else "+ ") + "$symbol ${history.amount}",
            fontWeight = FontWeight.W600,
            color = if (debit) Red else Green
        )
    }
}
