/*
 * Confirms an order once it has been placed. It uses the cart's placedOrder only when its id
 * matches the route's orderId. On entry it always records orderId as the last order, and for a
 * matched order that is not dine-in it empties the online basket: the saved restaurant, the view
 * model's data and the Room cart table. The screen shows a header and, when matched, a card with
 * the type, the time, each line and the total. System back and both buttons go through leave,
 * which rebuilds the back stack with home at its root.
 */
package com.alvarix.ui.order_confirmation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.online_basket.onDatabase
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.currencySymbol

/**
 * The order just placed (the cart's placedOrder when it is this ORDER_ID): its number, lines and total. The order is
 * kept for home's last-order card, and the online basket that it came from is emptied (Room cart, its restaurant and
 * session). Track Order and Back to Home leave the ordering screens behind.
 */
@Composable
fun OrderConfirmation(navController: NavController, viewModel: CartViewModel, orderId: String) {
    val preferences = MyApp.prefs
    val currency = preferences.currencySymbol()
    // This is keyed by orderId, so the match is captured once per id and later changes to
    // placedOrder do not change what this screen shows.
    val placed = remember(orderId) { viewModel.placedOrder.value?.takeIf { it.order_id.toString() == orderId } }
    // Runs once per orderId, not on every recomposition. The last order id is saved even when
    // nothing matched.
    LaunchedEffect(orderId) {
        preferences.saveLastOrderId(orderId)
        // Another basket's order (dine-in) leaves the online basket as it is
        if (placed == null || placed.order?.order_type == "dinein") return@LaunchedEffect
        // The safe calls on the database and DAO make the table wipe a no-op when either one is
        // null.
        preferences.deleteOrderRestaurant()
        viewModel.clearAllData()
        onDatabase { MyApp.appdataBase()?.cartDao()?.nukeTable() }
    }
    fun leave(then: String?) {
        // Popping the whole graph inclusively removes the basket, checkout and this screen, so
        // back from home cannot return to them.
        navController.navigate(NavigationItem.HOMEPAGE.route) { popUpTo(navController.graph.id) { inclusive = true } }
        // The optional destination is pushed above home, so back from tracking lands on home.
        then?.let { navController.navigate(it) }
    }
    // Replaces the default pop, which would otherwise go back to the ordering screens.
    BackHandler { leave(null) }

    Column(
        modifier = Modifier.fillMaxSize().background(OffWhite).verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painterResource(R.drawable.icon_tick), contentDescription = null, tint = White,
            modifier = Modifier.size(72.dp).background(Green, CircleShape).padding(20.dp)
        )
        MarginVertical(16)
        CommonTextViewSize24(text = stringResource(R.string.order_placed_title), fontFamily = GilroySemiFont, textAlign = TextAlign.Center)
        MarginVertical(8)
        val order = placed?.order
        // Without a match and with orderId 42 this reads "Order #42". With a match it uses
        // order_number and adds " from " and the restaurant name when that is known.
        CommonTextViewSize14(
            text = "Order ${placed?.order_number ?: "#$orderId"}" + (order?.restaurant?.restaurant_name?.let { " from $it" } ?: ""),
            color = Grey, textAlign = TextAlign.Center
        )
        // The detail card appears only for a matched order; otherwise only the header and the
        // buttons show.
        if (placed != null) {
            Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp).background(White, RoundedCornerShape(16.dp)).padding(16.dp)) {
                // An order_type of "delivery" gives "Delivery : " followed by the date and the
                // time. Null fields become empty text.
                CommonTextViewSize14(
                    text = "${order?.order_type.orEmpty().replaceFirstChar { it.uppercase() }} : ${order?.delivery_date.orEmpty()} ${order?.delivery_time.orEmpty()}",
                    color = Grey
                )
                order?.cart_view.orEmpty().forEach { line ->
                    Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                        CommonTextViewSize14(text = "${line.quantity} x ${line.menu_name}", modifier = Modifier.weight(1f))
                        // Shows the line's own total_price rather than a unit price multiplied by
                        // quantity.
                        CommonTextViewSize14(text = "$currency${line.total_price.format()}")
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                    CommonTextViewSize16(text = "Total", fontFamily = GilroySemiFont, modifier = Modifier.weight(1f))
                    // The shown total adds the charity amount to the grand total, so 20 and 1
                    // appear as the currency symbol followed by 21 formatted.
                    CommonTextViewSize16(text = "$currency${(placed.order_grand_total + placed.charity_amount).format()}", fontFamily = GilroySemiFont)
                }
            }
        }
        MarginVertical(24)
        // Opens tracking for this orderId on top of a fresh home stack.
        AppThemeButton(
            onClick = { leave("${NavigationItem.TRACK_ORDER.route}/$orderId") },
            text = stringResource(R.string.track_your_order), modifier = Modifier.fillMaxWidth()
        )
        TextButton(onClick = { leave(null) }) {
            CommonTextViewSize16(text = stringResource(R.string.back_to_home), fontFamily = GilroySemiFont)
        }
    }
}
