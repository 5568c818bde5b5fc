/*
 * Runs the online basket screen and the shared machinery behind the ordering screens. BasketLoader
 * keeps CartViewModel in step with the Room cart and the backend. It does this through
 * BasketFlags: a screen raises a flag, an effect keyed on that flag does the work and then lowers
 * it. Room work goes through onDatabase, which runs off the main thread and returns to the main
 * thread before the LiveData calls that follow. OnlineOrderBasket adds quantity changes, swipe
 * removal and suggestions on top of that loader. Each of these writes to Room and then raises a
 * reload or pricing flag. CheckoutBar decides whether checkout may go ahead, from the restaurant,
 * the slots, the order type and the minimum order.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.base.navigateAndClearHomePage
import com.alvarix.model.CartItem
import com.alvarix.model.Menu
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.ErrorDialog
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Red
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.showCustomToast
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What Delivery and Collection raise (fetchOfferCheck) to have the basket priced again. */
const val TAKEAWAY_ADD_OFFER = "takeaway_add_offer"

/** A Room call off the main thread; the caller goes on on the main thread, where LiveData calls may follow. */
internal suspend fun <T> onDatabase(block: suspend () -> T): T = withContext(Dispatchers.Main) { withContext(Dispatchers.IO) { block() } }

/** The flags that the basket's screens raise and BasketLoader acts on. */
internal class BasketFlags {
    /**
     * Starts raised, so the first composition loads the lines from Room.
     */
    val updateCartItemAndAmount = mutableStateOf(true)
    /**
     * A request to price the basket again. BasketLoader holds it until the lines are reloaded and
     * no offer check is pending.
     */
    val updateCartTotal = mutableStateOf(false)
    /**
     * When BasketLoader sees this raised, it lowers it and posts viewModel.uploadCartArray as JSON
     * for the signed-in user.
     */
    val callUploadCartOnline = mutableStateOf(false)
    val showSuggestions = mutableStateOf(false)
    /**
     * Raised while an offer check is on its way. Both a SUCCESS and an ERROR answer lower it.
     * While it is up, no new pricing starts.
     */
    val fetchOfferCheck = mutableStateOf(false)
    // OnlineOrderBasketLazyItem's: the checkout messages of the order type, and its request to price again
    val fetchCheckoutMessage = mutableStateOf("")
    /**
     * Any non-empty value asks for pricing again. BasketLoader empties it, so the same value can
     * be sent again later.
     */
    val offerCheckRequest = mutableStateOf("")
    val restaurantCloseMessage = mutableStateOf("")
    /**
     * While raised, BasketLoader shows an ErrorDialog with restaurantCloseMessage, and closing the
     * dialog lowers the flag.
     */
    val showRestaurantIsClosedDialog = mutableStateOf(false)
    val cartCount = mutableIntStateOf(0)
    /**
     * Null until the first load from Room finishes, which shows the spinner. After that, true
     * shows the empty view and false shows the lines.
     */
    val isEmpty = mutableStateOf<Boolean?>(null)
}

/**
 * Keeps the shared CartViewModel in step with the Room cart for the ordering screens: the lines, the restaurant
 * (restaurant/detail of the cart's res_id) and today's slots, Delivery or Collection (selectedOrder "delivery" or
 * "pickup" asks for one), the totals from the offer check and, for a signed-in user, the cart uploaded.
 */
@Composable
internal fun BasketLoader(viewModel: CartViewModel, baseViewModel: BaseViewModel, selectedOrder: String, flags: BasketFlags) {
    val context = LocalContext.current
    val database = MyApp.appdataBase()
    val preferences = MyApp.prefs
    // The effects below are keyed on these LiveData values, so each new answer from BaseViewModel
    // restarts the effect that handles it.
    val restaurantDetail by baseViewModel.fetchRestaurantDetail.observeAsState()
    val timeSlots by baseViewModel.timeSlots.observeAsState()
    val offerCheck by baseViewModel.offerCheckApi.observeAsState()
    val checkoutMessage by baseViewModel.checkoutMessage.observeAsState()

    // The type that the screen was opened with is applied once per visit: back on it, the choice made since stays
    val selectedOrderApplied = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Only "delivery" and "pickup" set a choice. Any other value leaves the earlier clicks for
        // settingLogic to weigh. settingLogic runs on every entry, so the held restaurant and
        // slots are weighed again.
        if (!selectedOrderApplied.value) when (selectedOrder) {
            "delivery" -> {
                viewModel.deliveryClicked.value = true
                viewModel.collectionClicked.value = false
            }
            "pickup" -> {
                viewModel.deliveryClicked.value = false
                viewModel.collectionClicked.value = true
            }
        }
        selectedOrderApplied.value = true
        viewModel.settingLogic()
    }
    LaunchedEffect(flags.updateCartItemAndAmount.value) {
        if (!flags.updateCartItemAndAmount.value) return@LaunchedEffect
        // Each flag is lowered once its work is done: lowering it restarts (cancels) the effect
        val items = onDatabase { loadCartItems(database) }
        viewModel.cartItems.clear()
        viewModel.cartItems.addAll(items)
        // Only a signed-in user's lines are prepared for upload. The handler is given the upload
        // flag.
        preferences.loggedInUser?.let { items.genrateUploadCartArray(it.id, OnlineOrderBasketUploadHandler(viewModel, flags.callUploadCartOnline)) }
        flags.isEmpty.value = items.isEmpty()
        // With an empty cart, the stored order restaurant is dropped. Neither pricing nor
        // suggestions are raised.
        if (items.isEmpty()) {
            preferences.deleteOrderRestaurant()
            flags.updateCartItemAndAmount.value = false
            return@LaunchedEffect
        }
        // res_id is read only after loadRestaurantId, which is handed the view model.
        onDatabase { loadRestaurantId(viewModel, database) }
        val restaurantId = viewModel.res_id.value.toString()
        // The backend is asked again only when the held restaurant is a different one, or no slots
        // are held. For example, with res_id 12, restaurant 12 already held and slots present, no
        // call is made.
        if (viewModel.restaurant.value?.id != viewModel.res_id.value || viewModel.timeSlots.value == null) {
            val postcode = preferences.currentPostcode
            baseViewModel.fetchRestaurantDetailApi(
                restaurantId, preferences.loggedInUser?.id?.toString(), postcode?.latitude.orEmpty(), postcode?.longitude.orEmpty()
            )
            // Today's date in the device's time zone. Locale.US keeps the digits ASCII, for
            // example 2024-03-09.
            baseViewModel.getTimeSlots(restaurantId, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        }
        // This flag is lowered last. The totals effect waits on it, so the pricing raised here
        // runs only once the lines are in place.
        flags.updateCartTotal.value = true
        flags.showSuggestions.value = true
        flags.updateCartItemAndAmount.value = false
    }
    // Each answer reruns settingLogic. That returns early until both the restaurant and the slots
    // are held, so the order of the two answers does not matter.
    LaunchedEffect(restaurantDetail) {
        if (restaurantDetail?.status == Status.SUCCESS) {
            viewModel.restaurant.value = restaurantDetail?.data
            viewModel.settingLogic()
        }
    }
    LaunchedEffect(timeSlots) {
        if (timeSlots?.status == Status.SUCCESS) {
            viewModel.timeSlots.value = timeSlots?.data
            viewModel.settingLogic()
        }
    }
    // A change of order type can change the fees, so the basket is priced again, but only when it
    // has lines.
    LaunchedEffect(viewModel.orderType.value) {
        if (viewModel.cartItems.isNotEmpty()) flags.updateCartTotal.value = true
    }
    // Priced once the lines are reloaded and no earlier offer check is still on its way
    LaunchedEffect(flags.updateCartTotal.value, flags.updateCartItemAndAmount.value, flags.fetchOfferCheck.value) {
        // For example, while the lines are reloading this returns at once. Lowering
        // updateCartItemAndAmount restarts the effect, and then the pricing goes ahead.
        if (!flags.updateCartTotal.value || flags.updateCartItemAndAmount.value || flags.fetchOfferCheck.value) return@LaunchedEffect
        val summary = onDatabase { loadCartSummary(database) }
        // With no summary from Room, the basket is priced as zero items and a total of 0.
        refreshCartTotals(summary?.items ?: 0, summary?.total ?: 0f, viewModel, preferences, baseViewModel, flags.cartCount, flags.fetchOfferCheck)
        // A guest's basket is not sent for pricing: its total is the subtotal
        if (preferences.loggedInUser == null) viewModel.cartCalculations(null)
        flags.updateCartTotal.value = false
    }
    // A SUCCESS is always applied. An ERROR gives a toast only while a check is pending, so an old
    // error still held in the LiveData is not shown again when the screen returns.
    LaunchedEffect(offerCheck) {
        when (offerCheck?.status) {
            Status.SUCCESS -> {
                flags.fetchOfferCheck.value = false
                viewModel.cartCalculations(offerCheck?.data)
            }
            Status.ERROR -> if (flags.fetchOfferCheck.value) {
                flags.fetchOfferCheck.value = false
                context.showCustomToast(offerCheck?.message.toNonNullString())
            }
            else -> {}
        }
    }
    // Emptied before raising the pricing flag, so that this restart of the effect returns at the
    // guard above.
    LaunchedEffect(flags.offerCheckRequest.value) {
        if (flags.offerCheckRequest.value.isEmpty()) return@LaunchedEffect
        flags.offerCheckRequest.value = ""
        flags.updateCartTotal.value = true
    }
    // The message is fetched only for a known restaurant and an open order type. An empty type
    // means the restaurant is closed.
    LaunchedEffect(viewModel.orderType.value, viewModel.res_id.value) {
        if (viewModel.orderType.value.isNotEmpty() && viewModel.res_id.value > 0)
            baseViewModel.getCheckoutMessage(viewModel.res_id.value.toString(), viewModel.orderType.value)
    }
    // A choice of Delivery or Collection opens the dialog with the message at hand: the new type's follows it
    LaunchedEffect(checkoutMessage) {
        if (checkoutMessage?.status != Status.SUCCESS) return@LaunchedEffect
        // The message lines are joined into one text, one line per row.
        flags.fetchCheckoutMessage.value = checkoutMessage?.data.orEmpty().joinToString("\n")
        if (flags.showRestaurantIsClosedDialog.value) {
            flags.restaurantCloseMessage.value = flags.fetchCheckoutMessage.value
            // The dialog stays open only when the new type has a message. An empty message closes
            // it.
            flags.showRestaurantIsClosedDialog.value = flags.fetchCheckoutMessage.value.isNotEmpty()
        }
    }
    if (flags.showRestaurantIsClosedDialog.value) {
        ErrorDialog(message = flags.restaurantCloseMessage.value, showTitle = false) { flags.showRestaurantIsClosedDialog.value = false }
    }
    LaunchedEffect(flags.callUploadCartOnline.value) {
        // Lowered before the upload call, so the next raise restarts this effect.
        if (!flags.callUploadCartOnline.value) return@LaunchedEffect
        flags.callUploadCartOnline.value = false
        preferences.loggedInUser?.let { baseViewModel.uploadCartItems(it.id.toString(), Gson().toJson(viewModel.uploadCartArray)) }
    }
}

/** Back from an ordering screen; one opened from the bottom bar has nothing under it, so it goes home. */
internal fun NavController.leaveOrdering() {
    // For example, a basket opened from the bottom bar has no previous entry, so leaving it clears
    // the back stack and goes to the home page.
    if (previousBackStackEntry != null) popBackStack() else navigateAndClearHomePage(NavigationItem.HOMEPAGE.route)
}

/**
 * The basket: its lines with - and + (swipe a line away to remove it), dishes to add, Delivery or Collection with
 * the day's time, the totals and the minimum order; Checkout goes on with the chosen order type.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnlineOrderBasket(
    navController: NavController,
    viewModel: CartViewModel,
    selectedOrder: String,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    val scope = rememberCoroutineScope()
    val database = MyApp.appdataBase()
    val preferences = MyApp.prefs
    val currency = preferences.currencySymbol()
    // Remembered, not saved, so the flags start over when the screen is composed afresh. That
    // makes updateCartItemAndAmount load the lines again.
    val flags = remember { BasketFlags() }
    // The line widgets raise this together with selectedCartItem. The effects below lower it
    // through the handlers.
    val incrementQuantity = remember { mutableStateOf(false) }
    val decrementQuantity = remember { mutableStateOf(false) }
    val selectedCartItem = remember { mutableStateOf<CartItem?>(null) }
    val showDateTimeDialog = remember { mutableStateOf(false) }
    val menuCategory by baseViewModel.menuCategory.observeAsState()

    BasketLoader(viewModel, baseViewModel, selectedOrder, flags)

    // The row is read again from Room, so the count is the stored one and not the one on screen.
    // For example, 2 becomes 3 at 8.50 plus an add-on of 1.00, giving a total of 28.50.
    LaunchedEffect(incrementQuantity.value) {
        val item = selectedCartItem.value
        if (!incrementQuantity.value || item == null) return@LaunchedEffect
        val updated = onDatabase {
            getCartItemById(database, item)?.apply {
                quantity += 1
                total = quantity * (menu_price + addon_price)
                updateCartItem(database, this)
            }
        }
        // When the row is gone from Room, the flag is only lowered, so a later tap can raise it
        // again.
        if (updated == null) incrementQuantity.value = false
        else IncrementQuantityHandler(viewModel, incrementQuantity, flags.showSuggestions, flags.callUploadCartOnline, flags.updateCartTotal)(updated)
    }
    LaunchedEffect(decrementQuantity.value) {
        val item = selectedCartItem.value
        if (!decrementQuantity.value || item == null) return@LaunchedEffect
        // The last one of a line removes the line (the handler then reloads the basket)
        val updated = onDatabase {
            // For example, quantity 1 deletes the row (mode 1), while quantity 3 becomes 2 and is
            // updated (mode 0). A row not found in Room also comes out as null.
            getCartItemById(database, item)?.let {
                if (it.quantity <= 1) {
                    deleteOrUpdateCartItem(database, 1, it)
                    null
                } else it.apply {
                    quantity -= 1
                    total = quantity * (menu_price + addon_price)
                    deleteOrUpdateCartItem(database, 0, this)
                }
            }
        }
        // The handler receives null both for a removed line and for a row that was not found.
        DecrementQuantityHandler(viewModel, decrementQuantity, flags.updateCartItemAndAmount, flags.showSuggestions, flags.callUploadCartOnline, flags.updateCartTotal)(updated)
    }
    // Suggestions: the restaurant's dishes that are not in the basket
    LaunchedEffect(flags.showSuggestions.value) {
        // Lowered before the request, and the menu is asked for only once the cart's restaurant is
        // known.
        if (!flags.showSuggestions.value) return@LaunchedEffect
        flags.showSuggestions.value = false
        if (viewModel.res_id.value > 0) baseViewModel.callRestaurantMenuDetails(viewModel.res_id.value.toString())
    }
    LaunchedEffect(menuCategory) {
        // All categories are flattened into one list of dishes. Any answer other than SUCCESS
        // changes nothing.
        val menus = menuCategory?.takeIf { it.status == Status.SUCCESS }?.data?.flatMap { it.menu.orEmpty() } ?: return@LaunchedEffect
        val notInCart = onDatabase {
            // A dish is kept only when checkItemNotInCart sets the ref to true, because the ref
            // starts false.
            menus.filter { menu -> Ref.BooleanRef().also { checkItemNotInCart(it, database, menu) }.element }
        }
        updateCartSuggestions(notInCart, viewModel)
    }

    // A swipe may confirm its line twice
    val removed = remember { mutableSetOf<Int>() }
    // Each cart line id is removed once. A repeated confirm for it gets null and touches nothing.
    fun removeLine(item: CartItem) = if (!removed.add(item.cartItemId)) null else scope.launch {
        onDatabase { deleteOrUpdateCartItem(database, 1, item) }
        // Passing null takes the same path as removing a line by its last decrement.
        DecrementQuantityHandler(viewModel, decrementQuantity, flags.updateCartItemAndAmount, flags.showSuggestions, flags.callUploadCartOnline, flags.updateCartTotal)(null)
    }

    fun addSuggestion(menu: Menu) = scope.launch {
        // Only a dish's first variant can be added, and a dish with no variants is skipped.
        val variant = menu.variants?.firstOrNull() ?: return@launch
        onDatabase {
            database?.cartDao()?.insertAll(
                CartItem(
                    id = variant.id, menu_id = menu.id, res_id = menu.restaurant_id, menu_name = menu.menu_name, menu_type = menu.menu_type,
                    menu_size = variant.sub_name, menu_price = variant.orginal_price, quantity = 1, total = variant.orginal_price,
                    addon_name = "", image_url = menu.image_url
                )
            )
        }
        // The reload reprices the basket and asks for suggestions again, so the added dish drops
        // out of them.
        flags.updateCartItemAndAmount.value = true
    }

    Scaffold(
        containerColor = OffWhite,
        topBar = {
            Box(modifier = Modifier.background(White).padding(horizontal = 20.dp)) {
                HeaderViewWithCenterTitleAndBack(title = stringResource(R.string.basket), onBackClick = { navController.leaveOrdering() })
            }
        },
        bottomBar = {
            if (flags.isEmpty.value == false) {
                CheckoutBar(viewModel, currency, stringResource(R.string.go_to_checkout)) {
                    navController.navigate("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/${viewModel.orderType.value}")
                }
            }
        }
    ) { innerPadding ->
        when (flags.isEmpty.value) {
            null -> LoadingUiComponent()
            true -> EmptyBasketView(navController, Modifier.padding(innerPadding))
            false -> LazyColumn(modifier = Modifier.padding(innerPadding)) {
                item {
                    CommonTextViewSize16(
                        modifier = Modifier.padding(20.dp, 16.dp), text = viewModel.restaurant.value?.restaurant_name.orEmpty(),
                        fontSize = 20.sp, fontFamily = GilroySemiFont
                    )
                }
                // The swipe is confirmed only from end to start. Any other direction is refused
                // and the line springs back.
                items(viewModel.cartItems, key = { PriceTag(it, viewModel) }) { item ->
                    val dismissState = rememberSwipeToDismissBoxState(confirmValueChange = {
                        if (it == SwipeToDismissBoxValue.EndToStart) removeLine(item)
                        it == SwipeToDismissBoxValue.EndToStart
                    })
                    SwipeToDismissBox(
                        state = dismissState,
                        enableDismissFromStartToEnd = false,
                        backgroundContent = { DismissBackgroundContent(item, selectedCartItem, decrementQuantity) }
                    ) {
                        DraggableItemContent(item, Modifier, incrementQuantity, selectedCartItem, decrementQuantity)
                    }
                }
                // The row of suggestions is left out entirely when there are none.
                if (viewModel.cartSuggestions.isNotEmpty()) item {
                    CommonTextViewSize16(modifier = Modifier.padding(20.dp, 16.dp, 20.dp, 8.dp), text = "Add to your order", fontFamily = GilroySemiFont)
                    LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        items(viewModel.cartSuggestions, key = { it.id }) { menu ->
                            Column(
                                modifier = Modifier.width(140.dp).background(White, RoundedCornerShape(12.dp))
                                    .clickable { addSuggestion(menu) }.padding(12.dp)
                            ) {
                                CommonTextViewSize14(text = menu.menu_name.orEmpty(), fontFamily = GilroySemiFont, maxLines = 1)
                                // The price of the first variant, or 0 when the dish has none.
                                CommonTextViewSize14(text = "$currency${(menu.variants?.firstOrNull()?.orginal_price ?: 0f).format()}", color = Grey)
                                Icon(
                                    painterResource(R.drawable.ic_plus), contentDescription = "Add ${menu.menu_name}", tint = PrimaryColor,
                                    modifier = Modifier.align(Alignment.End).size(20.dp)
                                )
                            }
                        }
                    }
                }
                item {
                    MarginVertical(16)
                    OrderTypeSection(viewModel, flags, showDateTimeDialog)
                }
                item { OnlineOrderBasketSection9(Modifier, viewModel, currency)(this) }
            }
        }
    }
}

/** Checkout with the total; held back below the minimum order, while no order type is open, or by blocker's reason. */
@Composable
internal fun CheckoutBar(viewModel: CartViewModel, currency: String, text: String, blocker: String? = null, onCheckout: () -> Unit) {
    // The minimum is 0 while no restaurant is held.
    val minimumOrder = viewModel.restaurant.value?.minimum_order ?: 0f
    // The backend's answer wins when one is held. Otherwise the subtotal is compared locally. For
    // example, a minimum of 15 and a subtotal of 12.40 asks for 2.60 more.
    val minimumReached = viewModel.offerCheck.value?.minimum_order_reached ?: (viewModel.cartSubtotal.value >= minimumOrder)
    Column(modifier = Modifier.fillMaxWidth().background(White).padding(20.dp, 12.dp)) {
        // At most one reason is shown, checked in this order: closed today, then the minimum
        // order, then the blocker. "Closed" is shown only once the restaurant and slots are held
        // and no type is open.
        if (viewModel.restaurant.value != null && viewModel.timeSlots.value != null && viewModel.orderType.value.isEmpty()) {
            CommonTextViewSize14(text = "${viewModel.restaurant.value?.restaurant_name} is not taking orders today.", color = Red)
        } else if (!minimumReached) {
            CommonTextViewSize14(
                text = "The minimum order is $currency${minimumOrder.format()}: add " +
                    "$currency${(minimumOrder - viewModel.cartSubtotal.value).format()} more.", color = Red
            )
        } else if (blocker != null) {
            CommonTextViewSize14(text = blocker, color = Red)
        }
        AppThemeButton(
            onClick = onCheckout,
            text = "$text  $currency${viewModel.cartTotal.format()}",
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            enabled = minimumReached && viewModel.orderType.value.isNotEmpty() && blocker == null,
        )
    }
}

/** The basket without lines: back to the restaurants. */
@Composable
internal fun EmptyBasketView(navController: NavController, modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxSize().padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painterResource(R.drawable.icon_basket_black), contentDescription = null, tint = Grey, modifier = Modifier.size(64.dp))
        MarginVertical(16)
        CommonTextViewSize24(text = stringResource(R.string.basket_empty_title), textAlign = TextAlign.Center)
        MarginVertical(8)
        CommonTextViewSize14(text = stringResource(R.string.basket_empty_message), color = Grey, textAlign = TextAlign.Center)
        MarginVertical(24)
        AppThemeButton(
            onClick = { navController.navigate(NavigationItem.HOMEPAGE.route) { popUpTo(navController.graph.id) { inclusive = true } } },
            text = stringResource(R.string.browse_restaurants),
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 12.dp)
        )
    }
}

/** OnlineOrderBasketLazyItem with the basket's flags: Delivery or Collection, times, minimum order and the day's time. */
@Composable
internal fun OrderTypeSection(viewModel: CartViewModel, flags: BasketFlags, showDateTimeDialog: MutableState<Boolean>) =
    OnlineOrderBasketLazyItem(
        Modifier, viewModel, flags.fetchCheckoutMessage, flags.offerCheckRequest, flags.restaurantCloseMessage,
        flags.showRestaurantIsClosedDialog, MyApp.prefs, showDateTimeDialog
    )
