/*
 * Renders the dine-in basket: cart lines are read from the local table on the IO dispatcher into a
 * snapshot list, and quantity buttons write each change back before reloading. Sub total, service
 * charge, tip, discount and total are worked out again on every recomposition from that list and
 * the remembered state. Promo codes go to the view model's offer check, and an effect watching its
 * result sets the applied code and discount. Place order sends the same parameter map with the
 * applied code. A successful order clears the local table, hands the order to cartViewModel and
 * opens the confirmation route.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alvarix.R
import com.alvarix.ui.common_widget.CartCharges
import com.alvarix.ui.common_widget.CommonButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.common_widget.Tip
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import kotlinx.coroutines.launch
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.coupon.CouponsBottomSheet
import com.alvarix.ui.dine_in.DineIn
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.showCustomToast
import com.google.gson.Gson
import entity.DineInCartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DineInBasket(navController: NavController? = null, modifier: Modifier = Modifier, baseViewModel: BaseViewModel = hiltViewModel(), cartViewModel: CartViewModel? = null) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_menu))
    // The dine-in cart's lines (Room), one list entry each.
    val listOfCategory = remember { mutableStateListOf<DineInCartItem>() }
    val context = LocalContext.current
    // The database accessor can return null, and every DAO call below goes through ?. so with no
    // database the basket loads empty and quantity changes are not stored.
    val dao = MyApp.appdataBase()?.dineInCartItemDao()
    val showTableSheet = remember { mutableStateOf(false) }
    val showCouponSheet = remember { mutableStateOf(false) }
    // Both sheets skip the half-open state, so they open fully or not at all.
    val tableSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val couponSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Coroutines from reload, change and the sheet dismiss run in this scope, which is cancelled
    // when DineInBasket leaves composition.
    val scope = rememberCoroutineScope()
    // The list is remembered across recompositions, so it is cleared before the add. Otherwise
    // every reload would append the lines again.
    fun reload() = scope.launch {
        // Only the query runs on IO. The snapshot list is edited after withContext returns, back
        // on the scope's own dispatcher. A null DAO gives an empty list.
        val items = withContext(Dispatchers.IO) { dao?.getAll().orEmpty() }
        listOfCategory.clear()
        listOfCategory.addAll(items)
    }
    // The restaurant's menu, which Add more items searches
    val menuCategory by baseViewModel.menuCategory.observeAsState()
    // Keyed on Unit, so it runs once each time the screen enters composition. The menu is
    // requested only when DineIn has a restaurant, using its id as a string.
    LaunchedEffect(Unit) {
        reload()
        DineIn.restaurant?.let { baseViewModel.callRestaurantMenuDetails(it.id.toString()) }
    }
    // A line's quantity changes by one; at zero the line goes.
    fun change(line: DineInCartItem, by: Int) = scope.launch {
        // The object in listOfCategory is changed in place before it is saved. The line total is
        // (menu + addon) × quantity, so menuPrice 5, addonPrice 1.5 and quantity 2 give 13.
        line.quantity += by
        line.total = (line.menuPrice + line.addonPrice) * line.quantity
        withContext(Dispatchers.IO) {
            // Removing from quantity 1 reaches 0, which deletes the row. Any other result updates
            // it. The reload that follows replaces the list with the stored rows.
            if (line.quantity <= 0) dao?.delete(line) else dao?.update(line)
        }
        reload()
    }
    // The text typed in the promo field. It can differ from appliedPromo, which only an offer
    // check result sets.
    val promoCode = remember { mutableStateOf("") }
    var appliedPromo by remember { mutableStateOf("") }
    // Stays 0 until a successful offer check returns a discount, and goes back to 0 when the check
    // reports a voucher error.
    var voucherDiscount by remember { mutableStateOf(0f) }
    val addTip = remember { mutableStateOf("") }
    val listOfTip = remember { mutableStateListOf<String>() }
    // Rebuilt on every recomposition, so the chips always match Tip followed by the localized
    // other label.
    listOfTip.clear()
    listOfTip.addAll(Tip)
    // Index 4, the last chip, opens the typed amount.
    listOfTip.add(stringResource(R.string.other_tip))
    // Starts at 0, the first chip. The tip branch below reads this index.
    var selectedTipIndex = remember { mutableStateOf(0) }
    val listOfCharges = remember { mutableStateListOf<String>() }
    listOfCharges.clear()
    listOfCharges.addAll(CartCharges)
    val instructionsText = remember { mutableStateOf("") }
    val placeOrder by baseViewModel.placeOrder.observeAsState()
    val offerCheck by baseViewModel.offerCheckApi.observeAsState()
    val currency = MyApp.prefs.currencySymbol()
    // The line totals are summed as Double and converted to Float once.
    val subTotal = listOfCategory.sumOf { it.total.toDouble() }.toFloat()
    // The restaurant's service charge comes as text. If it is missing or not a number it counts as
    // 0, and it is added as a flat amount, not a rate.
    val service = DineIn.restaurant?.service_charge?.toFloatOrNull() ?: 0f
    // Chips from Tip keep only digits and dots before parsing, so a label like "£2.50" gives 2.5.
    // Index 4 parses the typed amount, and text that is not a number gives 0. The first branch is
    // checked first.
    val tip = when (selectedTipIndex.value) {
        in Tip.indices -> Tip[selectedTipIndex.value].filter { it.isDigit() || it == '.' }.toFloat()
        4 -> addTip.value.toFloatOrNull() ?: 0f
        else -> 0f
    }
    // For example, sub total 20, discount 2, service 1.5 and tip 1 give 20.5.
    val total = subTotal - voucherDiscount + service + tip
    // What the backend prices (offer/check) and places (order/place) for this basket.
    fun orderParams(voucherCode: String) = hashMapOf(
        "customer_id" to MyApp.prefs.getLoggedInUser()?.id.toString(),
        "restaurant_id" to listOfCategory.firstOrNull()?.resId.toString(),
        "order_type" to "dinein",
        "payment_method" to "cash",
        "carts" to Gson().toJson(listOfCategory.map { mapOf("menu_id" to it.menuId, "variant_id" to it.id, "addon_name" to it.addonName.orEmpty(), "quantity" to it.quantity) }),
        "driver_tip" to tip.toString(),
        "voucher_code" to voucherCode,
        "table_no" to DineIn.tableName(),
        "no_of_guest" to DineIn.guests.toString(),
        "order_description" to instructionsText.value.trim(),
    ).filterValues { it.isNotEmpty() } as HashMap<String, String>
    // No check is sent for an empty code or an empty basket. orderParams drops entries whose value
    // is empty, so blank instructions or an empty voucher code are left out.
    fun applyPromo(code: String) {
        if (code.isNotEmpty() && listOfCategory.isNotEmpty()) baseViewModel.callOfferCheckApi(orderParams(code))
    }
    // The discount follows the basket: a changed sub total prices the applied code again.
    LaunchedEffect(subTotal) { applyPromo(appliedPromo) }
    // Runs each time a new offer-check result arrives. On success with a voucher_error, it shows
    // the error and clears the code and discount. Without an error, it uses the code and discount
    // the server returned. On ERROR it shows the message and keeps the previous discount. Any
    // other status is ignored.
    LaunchedEffect(offerCheck) {
        val checked = offerCheck?.data
        when (offerCheck?.status) {
            Status.SUCCESS -> if (checked != null) {
                val error = checked.voucher_error
                if (!error.isNullOrEmpty()) context.showCustomToast(error)
                appliedPromo = if (error.isNullOrEmpty()) checked.voucher_code.orEmpty() else ""
                voucherDiscount = if (error.isNullOrEmpty()) checked.voucher_discount else 0f
            }
            Status.ERROR -> context.showCustomToast(offerCheck?.message.toNonNullString())
            else -> {}
        }
    }
    // Read during composition, so the effect below sees the data that arrived with the placeOrder
    // value it is keyed on.
    val placed = placeOrder?.data
    LaunchedEffect(placeOrder) {
        when (placeOrder?.status) {
            Status.SUCCESS -> if (placed != null) {
                // The table is cleared in its own coroutine without waiting, so navigation goes
                // ahead right away.
                scope.launch(Dispatchers.IO) { dao?.nukeTable() }
                // the confirmation shows the placed order from the shared cart
                cartViewModel?.placedOrder?.value = placed
                // The confirmation route takes the order id as a path segment after "/".
                navController?.navigate(NavigationItem.ORDER_CONFIRMATION.route + "/" + placed.order_id)
            }
            Status.ERROR -> context.showCustomToast(placeOrder?.message.toNonNullString())
            else -> {}
        }
    }
    // The sheet stays in composition while the flag is true. onDismiss clears the flag only after
    // hide() finishes, so the closing animation can play. onApply copies the chosen code into the
    // field and checks it. The applied code changes only when the result arrives.
    if (showCouponSheet.value) {
        CouponsBottomSheet(
            orderType = "dinein",
            restaurantId = DineIn.restaurant?.id.toString(),
            sheetState = couponSheetState,
            baseViewModel = baseViewModel,
            onDismiss = { scope.launch { couponSheetState.hide() }.invokeOnCompletion { showCouponSheet.value = false } },
            viewModel = hiltViewModel(),
            onApply = {
                promoCode.value = it.voucher_code.orEmpty()
                applyPromo(promoCode.value)
            }
        )
    }
    // The layout is a header card, then a list that takes the remaining height, then a fixed bar
    // with the total and Place order.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(OffWhite)) {
        Column {
            Card(
                modifier = modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(0.dp),
                colors = CardDefaults.cardColors(containerColor = White),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                HeaderViewWithBackAndSearchSButton(
                    modifier = modifier.padding(horizontal = 8.dp),
                    title = stringResource(R.string.basket),
                    showSearchButton = false,
                    onBackClick = {
                        navController?.popBackStack()
                    })
            }
            Column(modifier = modifier.fillMaxSize().padding(top = 16.dp)) {
                // weight(1f) lets the list scroll in the space left over, so the bottom bar stays
                // on screen.
                LazyColumn(modifier = modifier.weight(1f)) {
                    item {
                        Column {
                            Card(modifier = modifier.fillMaxWidth()) {
                                Row(
                                    modifier = modifier
                                        .padding(16.dp)
                                        .background(White),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_marker),
                                        contentDescription = "",
                                        tint = Color.Unspecified
                                    )
                                    Column(modifier = modifier.padding(horizontal = 8.dp)) {
                                        CommonTextViewSize14(
                                            modifier = modifier.alpha(0.5f),
                                            text = stringResource(R.string.you_re_at),
                                            fontSize = 12.sp,
                                            color = MateBlack
                                        )
                                        CommonTextViewSize16(
                                            text = DineIn.restaurant?.restaurant_name.orEmpty(),
                                            fontWeight = FontWeight(700),
                                            fontFamily = GilroySemiFont
                                        )
                                    }
                                }
                            }
                            // The returned content is called with this item's LazyItemScope as its
                            // receiver.
                            DineInBasketTableItem(modifier, showTableSheet, tableSheetState, navController, scope)(this@item)
                        }
                    }
                    item {
                        Row(
                            modifier = modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            OrderSummaryHeader(modifier)(this@item)
                        }
                    }
                    // Each stored line is copied into a CartItem for display. Its plus and minus
                    // buttons call change with +1 and -1 on the stored line itself.
                    itemsIndexed(listOfCategory) { index, category ->
                        Column(modifier = modifier) {
                            BasketItems(
                                CartItem(menu_name = category.menuName, menu_size = category.menuSize, addon_name = category.addonName, quantity = category.quantity, total = category.total),
                                modifier, onAdd = { change(category, 1) }, onRemove = { change(category, -1) })
                        }
                    }
                    item {
                        Column(modifier = modifier) {
                            // The apply action checks the trimmed code from the field. The menu
                            // list is empty until the menu request returns data.
                            AddMoreItemsSection(modifier, navController, showCouponSheet, { applyPromo(promoCode.value.trim()) }, promoCode, menuCategory?.data.orEmpty())(this@item)
                        }
                    }
                    item {
                        Column(modifier = modifier) {
                            // Content is called with the tips section as its receiver. The chips
                            // and the typed amount write to the state that the tip calculation
                            // reads.
                            with(DineInBasketTipsSection(modifier, listOfTip, selectedTipIndex, addTip)) { Content() }
                        }
                    }
                    item {
                        Column(modifier = modifier) {
                            // The totals card gets the same sub total, service, tip and total
                            // values that the bottom bar shows.
                            BillingDetailsItem(modifier, instructionsText, DineInBasketTotalsCardContent(modifier, subTotal, appliedPromo, voucherDiscount, service, tip, total))(this@item)
                        }
                    }
                }
                Card(
                    colors = CardDefaults.cardColors(containerColor = White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Row(
                        modifier = modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp, vertical = 20.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The currency symbol comes from preferences and is joined to the
                        // formatted total with a space.
                        CommonTextViewSize16(
                            text = currency + " " + total.format(),
                            fontWeight = FontWeight(600),
                            color = Black
                        )
                        // Nothing happens on an empty basket. The order uses appliedPromo, the
                        // code confirmed by the offer check, not the text in the promo field, so a
                        // code that was typed but never checked is not sent.
                        CommonButton(
                            text = stringResource(R.string.place_order),
                            onClick = {
                                if (listOfCategory.isNotEmpty()) baseViewModel.callPlaceOrder(orderParams(appliedPromo))
                            })
                    }
                }

            }
        }
    }
}
