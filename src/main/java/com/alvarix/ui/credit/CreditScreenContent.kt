/*
 * Builds the wallet credit screen as one scrolling lazy list: a first item holding the balance
 * header, an "Add Funds" card of selectable amounts and a "Recent Transactions" title, followed by
 * one row per wallet history entry. The balance is read from the logged-in user held in
 * preferences each time the header composes. The mutable state holders for selection, dialog, tip,
 * payment method and payment triggering are not read here; they are passed unchanged to every
 * amount item.
 */
package com.alvarix.ui.credit

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alvarix.R
import com.alvarix.model.WalletHistory
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.theme.White
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol

/**
 * FlowRow with maxItemsInEachRow is part of the experimental layout API, so the opt-in is needed
 * for this function to compile without warnings.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CreditScreenContent(
    walletHistoryList: List<WalletHistory>,
    modifier: Modifier,
    preferences: MyPreferences,
    dummyPayAmount: MutableList<DummyPayAmount>,
    isSelect: MutableIntState,
    selectedItem: MutableState<DummyPayAmount?>,
    showDialog: MutableState<Boolean>,
    addTip: MutableState<String>,
    context: Context,
    selectedPaymentMethod: MutableState<PaymentMethodX?>,
    callCreatePayment: MutableState<Boolean>
) {
    // The header, card and title share a single item, so they scroll away together with the
    // history rows beneath them.
    LazyColumn {
        item {
            // Balance header
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.primary_color), RoundedCornerShape(16.dp))
                    .padding(vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val symbol = preferences.currencySymbol()
                // A missing user or a null wallet_amount falls back to 0f, so the header reads
                // "symbol 0.0" rather than failing. Because the value is shown as a Float, an
                // amount of 25 appears as "25.0".
                val amount = preferences.getLoggedInUser()?.wallet_amount.let { it?.toFloat() } ?: 0f
                CommonTextViewSize24(
                    modifier = modifier.padding(bottom = 16.dp),
                    text = "$symbol $amount",
                    color = White,
                    fontWeight = FontWeight.W700
                )
                CommonTextViewSize14(
                    text = "Current Balance",
                    color = White,
                    fontWeight = FontWeight.W500
                )
            }
            CommonTextViewSize16(
                modifier = modifier
                    .padding(top = 32.dp),
                text = "Add Funds",
                fontWeight = FontWeight.W600,
                fontSize = 20.sp
            )
            Card(
                modifier = modifier.padding(top = 24.dp),
                shape = RoundedCornerShape(15.dp),
                colors = CardDefaults.cardColors(containerColor = White),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                // Amounts wrap at three per row, so seven entries form rows of three, three and
                // one. The row area has a fixed height of 180dp and scrolls horizontally.
                FlowRow(
                    modifier = modifier
                        .height(180.dp)
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                        .padding(top = 16.dp),
                    maxItemsInEachRow = 3,
                    content = {
                        dummyPayAmount.forEach {
                            // Every amount item receives the same state holders, so a change one
                            // item makes to them is seen by all the others.
                            PaymentAmountItem(obj = it, isSelect, selectedItem, showDialog, addTip, context, selectedPaymentMethod, callCreatePayment)
                        }
                    }
                )
            }
            CommonTextViewSize16(
                modifier = modifier
                    .padding(top = 32.dp, bottom = 24.dp),
                text = "Recent Transactions",
                fontWeight = FontWeight.W600
            )
        }
        // With an empty history list, only the header item is shown. The currency symbol is looked
        // up again for each row.
        items(walletHistoryList) {
            WalletHistoryItem(it, modifier, preferences.currencySymbol())
        }
    }
}
