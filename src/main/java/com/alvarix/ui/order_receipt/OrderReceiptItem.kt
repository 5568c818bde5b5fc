/*
 * Wraps one receipt in a borderless rounded card and passes all four arguments unchanged to
 * OrderReceiptItemContent.
 */
package com.alvarix.ui.order_receipt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White

/** The receipt list's card: a white, flat, rounded card around the receipt's body. */
@Composable
fun OrderReceiptItem(
    modifier: Modifier,
    currency: String,
    orderDetailDelegate: MutableState<HistoryOrderDetail>,
    navController: NavController,
) {
    // Padding comes before the background, so OffWhite fills only the area inside the 20 dp side
    // and 10 dp vertical margins. The white 16 dp rounded card is drawn over it, leaving OffWhite
    // visible only at the corners.
    Card(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp).background(OffWhite),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // The caller's modifier is applied again here, so whatever it carries affects both the
        // card and its content.
        OrderReceiptItemContent(modifier = modifier, currency = currency, orderDetailDelegate = orderDetailDelegate, navController = navController)
    }
}
