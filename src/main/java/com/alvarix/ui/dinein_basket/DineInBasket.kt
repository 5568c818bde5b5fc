package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
import com.alvarix.model.Category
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
import androidx.compose.foundation.clickable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.dine_in.DineIn
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.showCustomToast
import com.google.gson.Gson
import entity.DineInCartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DineInBasket(navController: NavController? = null, modifier: Modifier = Modifier, baseViewModel: BaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val myPreferences = remember { MyPreferences(context) }
    val dao = MyApp.appdataBase()?.dineInCartItemDao()
    val cart = remember { mutableStateListOf<DineInCartItem>() }
    val scope = rememberCoroutineScope()
    // Reloads the dine-in cart from Room.
    fun reload() = scope.launch {
        val items = withContext(Dispatchers.IO) { dao?.getAll().orEmpty() }
        cart.clear()
        cart.addAll(items)
    }
    LaunchedEffect(Unit) { reload() }
    // A line's quantity changes by one; at zero the line goes.
    fun change(line: DineInCartItem, by: Int) = scope.launch {
        withContext(Dispatchers.IO) {
            line.quantity += by
            line.total = (line.menuPrice + line.addonPrice) * line.quantity
            if (line.quantity <= 0) dao?.delete(line) else dao?.update(line)
        }
        reload()
    }
    val showTableSheet = remember { mutableStateOf(false) }
    val tableSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var promoCode by remember { mutableStateOf("") }
    var appliedPromo by remember { mutableStateOf("") }
    var addTip by remember { mutableStateOf("") }
    var selectedTip by remember { mutableStateOf(-1) }
    var instructionsText by remember { mutableStateOf("") }
    var savedInstructions by remember { mutableStateOf("") }
    val placeOrder by baseViewModel.placeOrder.observeAsState()
    val currency = myPreferences.currencySymbol()
    val subTotal = cart.sumOf { it.total.toDouble() }.toFloat()
    val service = DineIn.restaurant?.service_charge?.toFloatOrNull() ?: 0f
    val tip = if (selectedTip >= 0) Tip[selectedTip].filter { it.isDigit() || it == '.' }.toFloat() else addTip.toFloatOrNull() ?: 0f
    val total = subTotal + service + tip
    val placed = placeOrder?.data
    LaunchedEffect(placeOrder) {
        when (placeOrder?.status) {
            Status.SUCCESS -> if (placed != null) {
                scope.launch(Dispatchers.IO) { dao?.nukeTable() }
                navController?.navigate(NavigationItem.ORDER_CONFIRMATION.route + "/" + placed.order_id)
            }
            Status.ERROR -> context.showCustomToast(placeOrder?.message.toNonNullString())
            else -> {}
        }
    }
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
            // The top padding separates the scrolling content from the header card.
            Column(modifier = modifier.fillMaxSize().padding(top = 16.dp)) {
                // weight(1f) gives the list only the height left after the bottom card is
                // measured. The total and order button therefore stay pinned at the bottom while
                // the list scrolls above them.
                LazyColumn(modifier = modifier.weight(1f)) {
                    item {
                        Card(modifier = modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = White)) {
                            Row(modifier = modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                                Icon(painter = painterResource(id = R.drawable.ic_marker), contentDescription = "", tint = Color.Unspecified)
                                Column(modifier = modifier.padding(horizontal = 8.dp)) {
                                    CommonTextViewSize14(modifier = modifier.alpha(0.5f), text = stringResource(R.string.you_re_at), fontSize = 12.sp, color = MateBlack)
                                    CommonTextViewSize16(text = DineIn.restaurant?.restaurant_name.orEmpty(), fontWeight = FontWeight(700), fontFamily = GilroySemiFont)
                                }
                            }
                            DineInBasketTableCard(modifier, showTableSheet, tableSheetState, navController!!, scope)
                            DineInBasketGuestCard(modifier)
                        }
                    }
                    // The cart's lines, by category (the menu type).
                    cart.groupBy { it.menuType.orEmpty() }.forEach { (category, lines) ->
                        item { CommonTextViewSize16(modifier = modifier.padding(16.dp), text = category.replaceFirstChar { it.uppercase() }, fontWeight = FontWeight.Bold) }
                        itemsIndexed(lines) { _, line ->
                            Row(modifier = modifier.fillMaxWidth().background(White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(modifier = modifier.weight(1f)) {
                                    CommonTextViewSize16(text = line.menuName.orEmpty())
                                    val detail = listOf(line.menuSize.orEmpty(), line.addonName.orEmpty()).filter { it.isNotEmpty() }.joinToString(", ")
                                    if (detail.isNotEmpty()) CommonTextViewSize14(modifier = modifier.alpha(0.5f), text = detail, fontSize = 12.sp)
                                }
                                Icon(painterResource(R.drawable.ic_minus), contentDescription = "Remove ${line.menuName}", modifier = modifier.clickable { change(line, -1) }.padding(8.dp))
                                CommonTextViewSize14(text = line.quantity.toString())
                                Icon(painterResource(R.drawable.ic_plus), contentDescription = "Add ${line.menuName}", modifier = modifier.clickable { change(line, 1) }.padding(8.dp))
                                CommonTextViewSize14(modifier = modifier.padding(start = 8.dp), text = currency + line.total.format())
                            }
                        }
                    }
                    item {
                        Column(modifier = modifier.padding(16.dp)) {
                            CommonTextViewSize16(text = stringResource(R.string.promo_code), fontWeight = FontWeight.Bold)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                CommonTextField1(modifier = modifier.weight(1f), label = stringResource(R.string.enter_promo_code), value = promoCode, singleLine = true) { promoCode = it }
                                CommonButton(text = stringResource(R.string.apply)) { appliedPromo = promoCode.trim() }
                            }
                            if (appliedPromo.isNotEmpty()) CommonTextViewSize14(text = stringResource(R.string.promo_applied, appliedPromo), color = PrimaryColor)
                        }
                    }
                    item {
                        Column(modifier = modifier.padding(16.dp)) {
                            CommonTextViewSize16(text = stringResource(R.string.add_tip_optional), fontWeight = FontWeight.Bold)
                            Row {
                                Tip.forEachIndexed { index, value ->
                                    CommonTextViewSize14(
                                        modifier = modifier.padding(4.dp)
                                            .background(if (index == selectedTip) PrimaryColor else White, RoundedCornerShape(20.dp))
                                            .clickable { selectedTip = if (selectedTip == index) -1 else index; addTip = "" }
                                            .padding(horizontal = 12.dp, vertical = 6.dp),
                                        text = value,
                                        color = if (index == selectedTip) White else MateBlack,
                                    )
                                }
                            }
                            CommonTextField1(label = stringResource(R.string.add_amount), value = addTip, singleLine = true) { addTip = it; selectedTip = -1 }
                        }
                    }
                    item {
                        Column(modifier = modifier.padding(16.dp)) {
                            CommonTextViewSize16(text = stringResource(R.string.billing_details), fontWeight = FontWeight.Bold)
                            listOf(CartCharges[0] to subTotal, CartCharges[1] to service, CartCharges[2] to tip, CartCharges[3] to total).forEach { (label, value) ->
                                Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    CommonTextViewSize14(text = label)
                                    CommonTextViewSize14(text = currency + value.format())
                                }
                            }
                            CommonTextField1(label = stringResource(R.string.extra_comments_optional), value = instructionsText) { instructionsText = it }
                            if (instructionsText.isNotEmpty() && instructionsText != savedInstructions) {
                                CommonButton(text = stringResource(R.string.save)) { savedInstructions = instructionsText }
                            }
                        }
                    }
                }
                Card(
                    colors = CardDefaults.cardColors(containerColor = White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    // align is resolved in the Card's column scope and centres the row
                    // horizontally inside the card.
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
                        CommonTextViewSize16(
                            text = currency + " " + total.format(),
                            fontWeight = FontWeight(600),
                            color = Black
                        )
                        CommonButton(
                            text = stringResource(R.string.place_order),
                            onClick = {
                                if (cart.isEmpty()) return@CommonButton
                                baseViewModel.callPlaceOrder(hashMapOf(
                                    "customer_id" to myPreferences.getLoggedInUser()?.id.toString(),
                                    "restaurant_id" to cart[0].resId.toString(),
                                    "order_type" to "dinein",
                                    "payment_method" to "cash",
                                    "carts" to Gson().toJson(cart.map { mapOf("menu_id" to it.menuId, "variant_id" to it.id, "addon_name" to it.addonName.orEmpty(), "quantity" to it.quantity) }),
                                    "driver_tip" to tip.toString(),
                                    "voucher_code" to appliedPromo,
                                    "table_no" to DineIn.tableName(),
                                    "no_of_guest" to DineIn.guests.toString(),
                                    "order_description" to savedInstructions,
                                ).filterValues { it.isNotEmpty() } as HashMap<String, String>)
                            })
                    }
                }

            }
        }
    }
}
