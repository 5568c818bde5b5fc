/*
 * Filters one restaurant's menu items by name as the user types and shows each match with the menu
 * page's own item card. Remembered state flags are handed to RestaurantMenuItemsIndexed, and this
 * screen reacts when addToCart, removeFromCart, showRestaurantSheet or a dialog flag turns true.
 * After any basket change, updateCheckout reads the database and refreshes cartCount and
 * cartTotal. Those two values drive the badge, the bottom "View Basket" bar and the recreation of
 * the item cards. The choice between the dine-in cart and the online basket is fixed once, from
 * the order type and the back stack, when the screen is first composed.
 */
package com.alvarix.ui.search_menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.model.Menu
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.menu.RestaurantMenuItemsIndexed
import com.alvarix.ui.menu.addItemToCart
import com.alvarix.ui.menu.decrementQuantityOrRemove
import com.alvarix.ui.menu_detail.MenuDetailBottomSheet
import com.alvarix.ui.online_basket.CartClearDialog
import com.alvarix.ui.online_basket.RestaurantCloseDialog
import com.alvarix.ui.menu.clearOrderThenHandleSelection
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.debounceClickable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Accessors of the search screen's basket count and total.
internal fun cartCountValue(cartCount: MutableIntState) = cartCount.intValue
/**
 * Writes go straight into the Compose state, so the badge, the bar and the keyed item cards
 * recompose with the new value.
 */
internal fun setCartCount(cartCount: MutableIntState, value: Int) { cartCount.intValue = value }
internal fun setCartTotal(cartTotal: MutableFloatState, value: Float) { cartTotal.floatValue = value }

/**
 * Searches one restaurant's menu (the categories the menu page passed) by item name; items are added
 * and removed as on the menu page, and the basket opens for the order type chosen there.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchMenuScreen(
    navController: NavController?,
    listOfCategory: List<MenuItem>,
    restaurant: Restaurant,
    selectedType: String,
) {
    // These are read from the application singleton on every recomposition rather than remembered.
    val myPreferences = MyApp.ourInstance.myPreferences
    val appDatabase = MyApp.appdataBase()
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var search by remember { mutableStateOf("") }
    // The count and total stay at 0 until the first updateCheckout finishes, so the badge and the
    // basket bar start hidden.
    val cartCount = remember { mutableIntStateOf(0) }
    val cartTotal = remember { mutableFloatStateOf(0f) }
    // Wrapped in state so the item card can read and update the restaurant it is adding for.
    val restaurantState = remember { mutableStateOf(restaurant) }
    val selectedMenu = remember { mutableStateOf(Menu()) }
    // Paired with removeFromCart: setting one of them makes the matching block at the end of this
    // screen run the cart change and then clear the flag.
    val addToCart = remember { mutableStateOf(false) }
    val removeFromCart = remember { mutableStateOf(false) }
    val showRestaurantSheet = remember { mutableStateOf(false) }
    val showRestaurantCloseDialog = remember { mutableStateOf(false) }
    val showClearCartConfirmation = remember { mutableStateOf(false) }
    // Opened for a table: from the dine-in basket (order type "dinein"), or from a menu in dine-in
    // mode, whose own previous entry is the dine-in page. Its items then go to the dine-in cart.
    val isDineIn = remember {
        val stack = navController?.currentBackStack?.value.orEmpty()
        // Computed once inside remember, so later back-stack changes do not switch modes. Index
        // size - 1 is this screen and size - 2 is the menu, so size - 3 is the page before the
        // menu. For the stack [home, dine-in, menu, search], index 1 is the dine-in page and the
        // result is true. getOrNull yields null on a shorter stack, which gives false.
        mutableStateOf(selectedType == "dinein" || stack.getOrNull(stack.size - 3)?.destination?.route == NavigationItem.DINEINPAGE.route)
    }
    val dialogTitle = remember { mutableStateOf("") }
    val dialogText = remember { mutableStateOf("") }

    // The basket's count and total: the dine-in cart's, or only this restaurant's online basket.
    fun updateCheckout() {
        scope.launch {
            if (isDineIn.value) {
                // In dine-in mode every dine-in cart line is summed, with no check on the
                // restaurant.
                val lines = withContext(Dispatchers.IO) { appDatabase?.dineInCartItemDao()?.getAll().orEmpty() }
                SearchUpdateCheckout(lines.sumOf { it.quantity }, lines.sumOf { it.total.toDouble() }.toFloat(), cartCount, cartTotal)(this)
                return@launch
            }
            val summary = withContext(Dispatchers.IO) { appDatabase?.cartDao()?.getCartSummary() }
            // The online summary counts only when the stored order restaurant is this one.
            // Otherwise the count and total are 0, so a basket from another restaurant shows no
            // badge or bar here.
            val own = myPreferences.orderRestaurant?.id == restaurant.id
            SearchUpdateCheckout(if (own) summary?.items ?: 0 else 0, if (own) summary?.total ?: 0f else 0f, cartCount, cartTotal)(this)
        }
    }
    // Fills the badge and the bar from the stored basket when the screen opens.
    LaunchedEffect(Unit) { updateCheckout() }
    // In dine-in mode this navigates straight to the dine-in basket. Otherwise the navigation is
    // handed to SearchNavigateToBasket together with the order type this screen received.
    fun openBasket() = scope.launch {
        if (isDineIn.value) navController?.navigate(NavigationItem.DINEIN_BASKET.route) else SearchNavigateToBasket(navController, selectedType)(this)
    }

    // Recomputed on every recomposition. The items of all categories are flattened and matched
    // case-insensitively against the trimmed query. "chick" matches "Chicken Wrap", and a blank
    // query yields no results at all, so nothing is listed until the user types.
    val results = if (search.isBlank()) emptyList() else listOfCategory.flatMap { it.menu.orEmpty() }
        .filter { it.menu_name.toNonNullString().contains(search.trim(), true) }

    Column(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        Row(
            modifier = Modifier.fillMaxWidth().background(White).padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(R.drawable.ic_back), contentDescription = "Back", tint = MateBlack,
                modifier = Modifier.size(40.dp).clickable { navController?.popBackStack() }.padding(8.dp)
            )
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                placeholder = { Text("Search in ${restaurant.restaurant_name}") },
                singleLine = true,
                shape = RoundedCornerShape(40.dp),
            )
            // The badge is drawn only while the count is above zero.
            BadgedBox(badge = { if (cartCount.intValue > 0) Badge(containerColor = PrimaryColor) { SearchCartBadgeContent(cartCount)(this) } }) {
                Icon(
                    painterResource(R.drawable.icon_basket_black), contentDescription = "Basket", tint = MateBlack,
                    modifier = Modifier.size(28.dp).debounceClickable(800L) { openBasket() }
                )
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            // The message quotes the query as typed, untrimmed. It shows only when a non-blank
            // query matches nothing.
            if (search.isNotBlank() && results.isEmpty()) {
                CommonTextViewSize16(
                    modifier = Modifier.fillMaxWidth().padding(30.dp),
                    text = "No items match \"$search\"",
                    textAlign = TextAlign.Center,
                )
            }
            LazyColumn {
                // The item key is built from the menu id. LazyColumn rejects duplicate keys, so
                // ids must be unique across all the flattened categories.
                itemsIndexed(results, key = { _, menu -> "menu_${menu.id}" }) { position, _ ->
                    // Recreated after each basket change, so the card reloads its quantity.
                    key(cartCount.intValue, cartTotal.floatValue) {
                        // The card receives the whole results list plus its position. The `!!`
                        // throws if the application database is null.
                        RestaurantMenuItemsIndexed(
                            results, Modifier, myPreferences, appDatabase!!, selectedMenu, removeFromCart, restaurantState,
                            dialogTitle, showRestaurantCloseDialog, isDineIn, dialogText, showClearCartConfirmation,
                            showRestaurantSheet, addToCart,
                        )(this, position)
                    }
                }
            }
        }
        // The basket bar appears only when the count is above zero. It shows the total with the
        // stored currency symbol.
        if (cartCount.intValue > 0) {
            Row(
                modifier = Modifier.fillMaxWidth().background(White).padding(horizontal = 30.dp, vertical = 16.dp)
                    .background(PrimaryColor, RoundedCornerShape(40.dp))
                    .debounceClickable(800L) { openBasket() }
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("View Basket", modifier = Modifier.weight(1f), color = White, fontSize = 18.sp, fontFamily = gilroySemiFont)
                Text("${myPreferences.currencySymbol()}${cartTotal.floatValue.format()}", color = White, fontSize = 18.sp, fontFamily = gilroySemiFont)
            }
        }
    }

    if (showRestaurantCloseDialog.value) {
        // Dismiss only clears the flag. The title is whatever the card last stored in dialogTitle.
        RestaurantCloseDialog(title = dialogTitle.value, onDismiss = { showRestaurantCloseDialog.value = false }, onConfirm = {})
    }
    if (showClearCartConfirmation.value) {
        CartClearDialog(
            title = dialogText.value,
            onDismiss = { showClearCartConfirmation.value = false },
            onConfirm = {
                scope.launch {
                    // Runs inside one coroutine, so previous orders are deleted before
                    // clearOrderThenHandleSelection receives the selected item and the sheet and
                    // add flags.
                    myPreferences.delPreviousOrders()
                    clearOrderThenHandleSelection(myPreferences, appDatabase, selectedMenu, showRestaurantSheet, addToCart)
                }
            },
        )
    }
    if (showRestaurantSheet.value) {
        // The sheet's onSuccess saves this restaurant as the order restaurant before refreshing.
        // Without that, the ownership check in updateCheckout would report 0 for a new basket.
        MenuDetailBottomSheet(
            showModal = true,
            menuId = selectedMenu.value.id.toString(),
            menuTitle = selectedMenu.value.menu_name.toNonNullString(),
            menuDescription = selectedMenu.value.menu_description.toNonNullString(),
            isDinein = isDineIn.value,
            sheetState = sheetState,
            navController = navController,
            toggleSheet = { showRestaurantSheet.value = false },
            onSuccess = {
                myPreferences.saveOrderRestaurant(restaurant)
                updateCheckout()
            },
        )
    }
    if (addToCart.value) {
        // Same order as the sheet: save the restaurant, refresh the totals, and then clear the
        // flag that brought this block into composition.
        addItemToCart(menuItem = selectedMenu.value, database = appDatabase, isDineIn = isDineIn.value) {
            myPreferences.saveOrderRestaurant(restaurant)
            updateCheckout()
            addToCart.value = false
        }
    }
    if (removeFromCart.value) {
        // Removing does not touch the stored order restaurant. It only refreshes the totals and
        // clears the flag.
        decrementQuantityOrRemove(menuItem = selectedMenu.value, database = appDatabase) {
            updateCheckout()
            removeFromCart.value = false
        }
    }
}
