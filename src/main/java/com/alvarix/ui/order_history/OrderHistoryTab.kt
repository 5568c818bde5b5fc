/*
 * Shows the user's orders under two tabs, Active and Completed, and lets a completed order be put
 * back into the basket. OrderHistoryTab holds all screen state. When PreviousOrderList reports a
 * re-order, a block checks the restaurant and the basket's saved restaurant, then opens a closed
 * dialog, a clear-basket dialog or AddItemToCart. AddItemToCart empties the cart table, copies the
 * order's lines, saves the restaurant and reports success or failure. On success the screen opens
 * that restaurant's menu and pops the order history entry off the back stack.
 */
package com.alvarix.ui.order_history

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem
import com.alvarix.model.OrderHistory
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.online_basket.CartClearDialog
import com.alvarix.ui.online_basket.RestaurantCloseDialog
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.white
import com.alvarix.utils.debounceClickable
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both order lists are composed with navController!!, so callers must pass a controller. The
 * re-order check runs in the composition body, not in a callback.
 */
@Composable
fun OrderHistoryTab(modifier: Modifier = Modifier, navController: NavHostController? = null) {
    // The two tab flags are kept opposite by the tab clicks and survive configuration changes. The
    // other flags use remember and reset.
    var upcomingClicked by rememberSaveable { mutableStateOf(true) }
    var previousClicked by rememberSaveable { mutableStateOf(false) }
    // A one-shot trigger set by the Completed list and cleared by the block below on the same
    // pass.
    var reOrderItem by remember { mutableStateOf(false) }
    var showEmptyView by remember { mutableStateOf(false) }
    // Starts as an empty OrderHistory. With no restaurant on it, the re-order block does nothing
    // but clear the trigger.
    var selectedOrder by remember { mutableStateOf(OrderHistory()) }
    val myPreferences = MyApp.ourInstance.myPreferences
    var showCartDialog by remember { mutableStateOf(false) }
    var showRestaurantCloseDialog by remember { mutableStateOf(false) }
    var showClearCartConfirmation by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    // Both texts are shared by the two dialogs. RestaurantCloseDialog shows dialogTitle, while
    // CartClearDialog is given dialogText as its title.
    var dialogTitle by remember { mutableStateOf("") }
    var dialogText by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    // For example, online_order "No" opens the closed dialog whatever the other fields say.
    if (reOrderItem) {
        selectedOrder.restaurant?.let {
            if (it.online_order.equals("no", ignoreCase = true)) {
                dialogTitle = "Unfortunately, ${it.restaurant_name} is currently not accepting online orders"
                dialogText = ""
                showRestaurantCloseDialog = true
                // Leaving the let here skips the basket check, so no cart work starts for a closed
                // restaurant.
                return@let
            } else if (it.restaurant_delivery.equals("no", true) && it.restaurant_pickup.equals("no", true) && it.restaurant_status.equals("close", ignoreCase = true)) {
                // Reached only when delivery and pickup are both "no" and status is "close". If
                // status is "open", the code falls through to the basket check.
                dialogTitle = "Unfortunately, ${it.restaurant_name} is currently not accepting online orders"
                dialogText = ""
                showRestaurantCloseDialog = true
                return@let
            }

            // The basket's owner is the restaurant saved in preferences by AddItemToCart. Null
            // means no restaurant is recorded.
            if (myPreferences.orderRestaurant != null) {
                // Restaurants are compared by id. When the ids match, AddItemToCart still empties
                // the table, so the old lines are replaced, not merged.
                if (myPreferences.orderRestaurant!!.id != it.id) {
                    // show alert then clear
                    dialogTitle = "Start new basket?"
                    dialogText = "Your basket already contains items from ${myPreferences.orderRestaurant!!.restaurant_name}. Do you wish to clear the basket and add this item instead?"
                    showClearCartConfirmation = true
                } else {
                    showCartDialog = true
                }
            } else {
                // add new item without confirmation of any order history item
                showCartDialog = true
            }
        }
        // Clearing the trigger keeps the block from running again on the next recomposition, which
        // would reopen a dialog.
        reOrderItem = false
    }

    if (showRestaurantCloseDialog) {
        // Dismiss and confirm both close the dialog. Confirm also clears the shared texts.
        RestaurantCloseDialog(title = dialogTitle, onDismiss = { showRestaurantCloseDialog = false }, onConfirm = {
            dialogText = ""
            dialogTitle = ""
            showRestaurantCloseDialog = false
        })
    }
    if (showClearCartConfirmation) {
        // Confirming drops the saved restaurant before the table is emptied, so preferences never
        // name a restaurant for a basket being cleared.
        CartClearDialog(title = dialogText, onDismiss = { showClearCartConfirmation = false }, onConfirm = {
            dialogText = ""
            dialogTitle = ""
            myPreferences.deleteOrderRestaurant()
            showClearCartConfirmation = false
            scope.launch(Dispatchers.IO) {
                // A null database skips the clear. AddItemToCart then fails on its own !! and
                // reports false.
                MyApp.appdataBase()?.cartDao()?.nukeTable()
                // the emptied basket now takes the order's lines
                withContext(Dispatchers.Main) { showCartDialog = true }
            }
        })
    }
    // AddItemToCart draws nothing and is composed only to run its effect. Setting showCartDialog
    // to false in the callback removes it from composition.
    if (showCartDialog) {
        AddItemToCart(
            orderHistory = selectedOrder,
            appDatabase = MyApp.appdataBase(),
            itemAdded = { added ->
                showCartDialog = false
                if (!added) {
                    // the basket was emptied before the copy failed
                    myPreferences.deleteOrderRestaurant()
                    // The title text goes to RestaurantCloseDialog, so a failed copy reuses the
                    // closed dialog.
                    dialogTitle = "Sorry, this order could not be added to your basket"
                    dialogText = ""
                    showRestaurantCloseDialog = true
                } else {
                    Log.e("TAG", "OrderHistory: ${Gson().toJson(MyApp.ourInstance.myPreferences.orderRestaurant)}")
                    // The route is the menu route, a slash, then the restaurant id. For id 42 it
                    // ends in "/42".
                    navController?.navigate(NavigationItem.RESTAURANT_MENU.route + "/" + selectedOrder.restaurant?.id) {
                        // Inclusive pops the order history screen too, so Back from the menu skips
                        // it.
                        popUpTo(NavigationItem.ORDER_HISTORY.route) { inclusive = true }
                    }
                }
            },
        )
    }
    // The caller's modifier is chained into the children as well as this root column.
    Column(modifier = modifier.fillMaxSize().background(offWhite)) {
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(0.dp),
            colors = CardDefaults.cardColors(containerColor = white),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            HeaderViewWithCenterTitleAndBack(
                modifier = modifier.padding(horizontal = 8.dp),
                title = "Orders",
                textAlign = TextAlign.Start,
                onBackClick = { navController?.popBackStack() },
            )
        }
        Spacer(modifier = modifier.height(16.dp))
        Row(modifier = modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 16.dp)) {
            // Each tab's colour comes from its own flag. The same colour tints the label and the 5
            // dp underline.
            val activeColor = if (upcomingClicked) primaryColor else grey
            val completedColor = if (previousClicked) primaryColor else grey
            // Each tab has weight 1f, so the two split the row into equal halves.
            Column(
                modifier = modifier.padding(vertical = 8.dp).fillMaxWidth().weight(1f).debounceClickable {
                    upcomingClicked = true
                    previousClicked = false
                },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The selected tab uses the semibold family at weight 600. The other uses the
                // normal family at 500.
                CommonTextViewSize16(text = "Active", color = activeColor, fontFamily = if (upcomingClicked) gilroySemiFont else gilroyNormalFont, fontWeight = if (upcomingClicked) FontWeight(600) else FontWeight(500))
                Divider(modifier = modifier.padding(top = 8.dp), thickness = 5.dp, color = activeColor)
            }
            Column(
                modifier = modifier.padding(vertical = 8.dp).fillMaxWidth().weight(1f).debounceClickable {
                    previousClicked = true
                    upcomingClicked = false
                },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CommonTextViewSize16(text = "Completed", color = completedColor, fontFamily = if (previousClicked) gilroySemiFont else gilroyNormalFont, fontWeight = if (previousClicked) FontWeight(600) else FontWeight(500))
                Divider(modifier = modifier.padding(top = 8.dp), thickness = 5.dp, color = completedColor)
            }
        }
        // Only the lists' onEmpty callbacks change showEmptyView. A tab switch leaves the last
        // value until the new list reports.
        if (showEmptyView) {
            Box(modifier = modifier.weight(1f).background(white).fillMaxSize(), contentAlignment = Alignment.Center) {
                Column {
                    Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
                        Image(painter = painterResource(R.drawable.ic_shape), contentDescription = null, modifier = modifier.size(200.dp))
                        Image(painter = painterResource(R.drawable.ic_favourite_empty), contentDescription = null, modifier = modifier.align(Alignment.BottomCenter))
                    }
                    // The last branch needs both flags false. The tab clicks always set one of
                    // them true.
                    val message = if (upcomingClicked) {
                        "Seems like you don't have any upcoming orders."
                    } else if (previousClicked) {
                        "Seems like you don't have any previous orders."
                    } else {
                        "Seems like you don't have any orders."
                    }
                    CommonTextViewSize16(
                        modifier = modifier.alpha(0.5f).padding(50.dp),
                        text = message,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        if (previousClicked) {
            // 1 re-orders the tapped order, 2 only selects it
            PreviousOrderList(navController = navController!!, onEmpty = { showEmptyView = it }) { type, order ->
                when (type) {
                    // Both writes land before the next recomposition, so the re-order block sees
                    // the new order.
                    1 -> {
                        reOrderItem = true
                        selectedOrder = order
                    }
                    // Type 2 only updates selectedOrder and starts no basket work.
                    2 -> selectedOrder = order
                }
            }
        }
        if (upcomingClicked) {
            // The Active list reports its loading state through this lambda.
            UpcomingOrderList(navController = navController!!, onEmpty = { showEmptyView = it }) { isLoading = it }
        }
    }
    // The overlay is drawn after the column, so it sits above the whole screen.
    if (isLoading) {
        LoadingUiComponent()
    }
}

/**
 * The effect runs once per distinct order. The callback fires exactly once per run unless the
 * effect is cancelled.
 */
@Composable
fun AddItemToCart(orderHistory: OrderHistory, appDatabase: AppDatabase?, itemAdded: (Boolean) -> Unit) {
    // The effect captures the list from the composition that launched it. Lists made by later
    // recompositions are never used.
    val cartItems = ArrayList<CartItem>()
    // The effect restarts when a different order is passed in. Any failure, such as a null
    // database or null cart_view, ends in the catch below, and then nothing is added, no
    // navigation happens and itemAdded is called with false.
    LaunchedEffect(orderHistory) {
        try {
            // the basket is emptied before the order's items are copied into it
            withContext(Dispatchers.IO) {
                appDatabase?.cartDao()!!.nukeTable()
            }
            // The loop runs on the effect's own dispatcher. Only the table clear and the insert
            // are moved to IO.
            for (cart in orderHistory.cart_view!!) {
                // Lines with a total of zero or less are not copied. If no line passes, itemAdded
                // is called with false.
                if (cart.total_price > 0f) {
                    // Lines with totals 12.5, 0 and -1 give one CartItem. A single line of 0 gives
                    // none.
                    val item = CartItem()
                    item.menu_id = cart.menu_id
                    item.addon_name = cart.subaddons_name
                    item.menu_name = cart.menu_name
                    item.res_id = cart.restaurant_id
                    item.menu_price = cart.menu_price
                    item.quantity = cart.quantity
                    // The stored total is taken from the order as is. It is not recomputed from
                    // price and quantity.
                    item.total = cart.total_price
                    item.image_url = cart.menu_image
                    // Without restaurant_menu, menu_type keeps the default that CartItem sets.
                    if (cart.restaurant_menu != null) {
                        item.menu_type = cart.restaurant_menu!!.menu_type
                    }
                    cartItems.add(item)
                }
            }
            // All lines go in at once, and the restaurant is saved and itemAdded called once per order.
            if (cartItems.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    // The list is spread into the vararg, so every copied line goes in one insert
                    // call.
                    appDatabase?.cartDao()!!.insertAll(*cartItems.toTypedArray())
                }
                // Saving the restaurant and calling back on the main thread keeps the callback's
                // state writes and navigation off IO. The restaurant is only saved once the insert
                // has returned.
                withContext(Dispatchers.Main) {
                    MyApp.ourInstance.myPreferences.saveOrderRestaurant(orderHistory.restaurant)
                    itemAdded(true)
                }
            } else itemAdded(false)
        } catch (e: Exception) {
            // Cancellation is rethrown, so leaving composition ends the effect without reporting
            // false or showing the failure dialog.
            if (e is CancellationException) throw e
            e.printStackTrace()
            itemAdded(false)
        }
    }
}

/**
 * Draws the same image and faded text as the inline empty view in OrderHistoryTab. It fills its
 * parent, and the message defaults to the generic no-orders text.
 */
@Composable
fun EmptyOrderListView(modifier: Modifier = Modifier, message: String = "Seems like you don't have any orders.") {
    Box(modifier = modifier.background(white).fillMaxSize(), contentAlignment = Alignment.Center) {
        Column {
            Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
                Image(painter = painterResource(R.drawable.ic_shape), contentDescription = null, modifier = modifier.size(200.dp))
                Image(painter = painterResource(R.drawable.ic_favourite_empty), contentDescription = null, modifier = modifier.align(Alignment.BottomCenter))
            }
            CommonTextViewSize16(
                modifier = modifier.alpha(0.5f).padding(50.dp),
                text = message,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
            )
        }
    }
}
