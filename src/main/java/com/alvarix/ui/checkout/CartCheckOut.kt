/*
 * Runs payment as a chain of backend calls tracked by step. The Place Order button starts at step
 * 1 and uploads the cart. A successful upload moves to step 2 and places the order. For a card, a
 * placed order moves to step 3 and creates a payment intent. Each LaunchedEffect acts on its
 * LiveData only while step names its stage, so a result left over from an earlier attempt is
 * ignored. Every success path ends in confirm, which adjusts the wallet if needed and opens the
 * order confirmation. Every error path ends in stop, which returns step to 0 and shows the
 * message.
 */
package com.alvarix.ui.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.PlacedOrder
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.ErrorDialog
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.online_basket.EmptyBasketView
import com.alvarix.ui.online_basket.UploadCartArrayUpdater
import com.alvarix.ui.online_basket.genrateUploadCartArray
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.google.gson.Gson
import java.util.Locale

/**
 * Paying for the basket (CARTCHECKOUT): the order, its total and the way to pay (the default saved card, the
 * wallet or cash). Place Order uploads the cart, places the order (order/place) and, for a card, pays it
 * (payment/intent); a refused step shows the backend's message and the order goes no further.
 */
@Composable
fun CartCheckOut(navController: NavController, viewModel: CartViewModel, baseViewModel: BaseViewModel = hiltViewModel()) {
    val preferences = MyApp.prefs
    val user = preferences.loggedInUser
    val currency = preferences.currencySymbol()
    val cards by baseViewModel.getCardList.observeAsState()
    val uploadCart by baseViewModel.uploadCart.observeAsState()
    val placeOrder by baseViewModel.placeOrder.observeAsState()
    val paymentIntent by baseViewModel.paymentIntent.observeAsState()
    // 0 idle, 1 uploading the cart, 2 placing the order, 3 paying by card
    var step by remember { mutableIntStateOf(0) }
    // Stays empty until a method is picked or a card is found, and Place Order is disabled while
    // it is empty.
    var paymentMethod by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // A card saved in preferences wins over the first card returned by the card list. This is
    // recomputed on every composition, so it changes when the list arrives.
    val card = preferences.paymentMethod ?: cards?.data?.firstOrNull()

    // Returning here, before the effects, means a guest or an empty basket never fetches cards and
    // never places an order.
    if (user == null || viewModel.cartItems.isEmpty()) {
        EmptyBasketView(navController, Modifier.background(OffWhite))
        return
    }
    LaunchedEffect(Unit) { baseViewModel.callGetCards(user.id.toString(), "1") }
    // Selects the card once one appears, but only if nothing has been chosen yet, so it never
    // overrides the user's choice of wallet or cash.
    LaunchedEffect(card) { if (paymentMethod.isEmpty() && card != null) paymentMethod = CARD }

    // The wallet balance is lowered locally and saved, so the stored user matches the payment. For
    // example, a wallet of 20 with a total of 12.5 and a charity amount of 1 leaves 6.5, and a
    // shortfall is floored at 0. popUpTo with inclusive removes this screen, so Back from the
    // confirmation does not return to payment.
    fun confirm(placed: PlacedOrder) {
        if (paymentMethod == WALLET) {
            user.wallet_amount = ((user.wallet_amount?.toFloatOrNull() ?: 0f) - placed.order_grand_total - placed.charity_amount).coerceAtLeast(0f).format()
            preferences.saveLoggedInUser(user)
        }
        navController.navigate("${NavigationItem.ORDER_CONFIRMATION.route}/${placed.order_id}") {
            popUpTo(NavigationItem.CARTCHECKOUT.route) { inclusive = true }
        }
    }
    // Returning step to 0 turns off the button's loading state and lets the user try again.
    fun stop(message: String?) {
        step = 0
        errorMessage = message.toNonNullString()
    }
    LaunchedEffect(uploadCart) {
        // LiveData keeps its last value, so this effect also runs on entry with a stale result.
        // The step check ignores that result.
        if (step != 1) return@LaunchedEffect
        when (uploadCart?.status) {
            Status.SUCCESS -> {
                // step has to change before the call, or the placeOrder effect would drop the
                // response.
                step = 2
                baseViewModel.callPlaceOrder(viewModel.generatePlaceOrderParams(paymentMethod))
            }
            Status.ERROR -> stop(uploadCart?.message)
            else -> {}
        }
    }
    LaunchedEffect(placeOrder) {
        if (step != 2) return@LaunchedEffect
        val placed = placeOrder?.data
        when (placeOrder?.status) {
            Status.SUCCESS -> if (placed != null) {
                // Kept on the view model so the payment-intent step can confirm the same order
                // later.
                viewModel.placedOrder.value = placed
                if (paymentMethod == CARD && card != null) {
                    step = 3
                    // The amount is the grand total plus the charity amount, formatted with two
                    // decimals in Locale.US so the separator is always a dot. For example, 12.5
                    // plus 1 becomes "13.50" on any device locale.
                    baseViewModel.callCreatePaymentIntent(
                        placed.order_id.toString(), viewModel.res_id.value.toString(), user.id.toString(), card.stripe_token_id.toNonNullString(),
                        card.stripe_customer_id.toNonNullString(), "connect", "%.2f".format(Locale.US, placed.order_grand_total + placed.charity_amount)
                    )
                } else {
                    // Wallet and cash, or a card choice with no card, need no payment step, so the
                    // order is confirmed straight away.
                    step = 0
                    confirm(placed)
                }
            }
            Status.ERROR -> stop(placeOrder?.message)
            else -> {}
        }
    }
    LaunchedEffect(paymentIntent) {
        // By the time this step is reached, order/place has already succeeded. An error here stops
        // the flow with the order placed but not paid by card.
        if (step != 3) return@LaunchedEffect
        when (paymentIntent?.status) {
            Status.SUCCESS -> {
                step = 0
                // Reads the order saved at step 2, because this effect has no access to the
                // placeOrder result itself.
                viewModel.placedOrder.value?.let { confirm(it) }
            }
            Status.ERROR -> stop(paymentIntent?.message)
            else -> {}
        }
    }

    // Dismissing the dialog clears the message, which removes the dialog.
    errorMessage?.let { ErrorDialog(message = it, showTitle = false) { errorMessage = null } }

    Scaffold(
        containerColor = OffWhite,
        topBar = {
            Box(modifier = Modifier.background(White).padding(horizontal = 20.dp)) {
                HeaderViewWithCenterTitleAndBack(title = stringResource(R.string.payment_title), onBackClick = { navController.popBackStack() })
            }
        },
        bottomBar = {
            Box(modifier = Modifier.background(White).padding(20.dp, 12.dp)) {
                // The sequence is: clear the old error, set step to 1, build the upload array into
                // the view model, then serialise it. The array must be generated before Gson reads
                // uploadCartArray.
                AppThemeButton(
                    onClick = {
                        errorMessage = null
                        step = 1
                        viewModel.cartItems.genrateUploadCartArray(user.id, UploadCartArrayUpdater(viewModel))
                        baseViewModel.uploadCartItems(user.id.toString(), Gson().toJson(viewModel.uploadCartArray))
                    },
                    text = "${stringResource(R.string.place_order)}  $currency${viewModel.cartTotal.format()}",
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = step != 0,
                    enabled = paymentMethod.isNotEmpty(),
                )
            }
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).verticalScroll(rememberScrollState())) {
            CheckoutCard {
                Column(modifier = Modifier.padding(16.dp, 12.dp, 16.dp, 0.dp)) {
                    CommonTextViewSize16(text = viewModel.restaurant.value?.restaurant_name.orEmpty(), color = Black, fontFamily = GilroySemiFont)
                    // If no date was picked, this falls back to the first available date and slot.
                    val time = viewModel.selectedDateText.value.ifEmpty { "${viewModel.firstDate.value} at ${viewModel.firstSlot.value}" }
                    // Only the first letter is capitalised, so "delivery" shows as "Delivery".
                    CommonTextViewSize14(text = "${viewModel.orderType.value.replaceFirstChar { it.uppercase() }} : $time", color = Grey)
                    // The address is shown only for delivery, and blank parts are dropped so no
                    // empty comma pairs appear.
                    viewModel.selectedAddress.value?.takeIf { viewModel.orderType.value == "delivery" }?.let {
                        CommonTextViewSize14(text = listOf(it.flatNo, it.address, it.zipcode).filter { part -> part.isNotBlank() }.joinToString(", "), color = Grey)
                    }
                    viewModel.cartItems.forEach { line ->
                        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                            CommonTextViewSize14(text = "${line.quantity} x ${line.menu_name}", modifier = Modifier.weight(1f))
                            CommonTextViewSize14(text = "$currency${line.total.format()}")
                        }
                    }
                }
                CheckoutSummaryContent(Modifier, viewModel, currency)
            }
            CheckoutCard {
                Column(modifier = Modifier.padding(vertical = 8.dp)) {
                    CommonTextViewSize16(text = stringResource(R.string.pay_with), color = Black, fontFamily = GilroySemiFont, modifier = Modifier.padding(16.dp, 8.dp))
                    // The card option appears only when a card is known, and shows just the last
                    // four characters of card_number.
                    if (card != null) PaymentOption("Card \u2022\u2022\u2022\u2022 ${card.card_number.toNonNullString().takeLast(4)}", paymentMethod == CARD) { paymentMethod = CARD }
                    // Shows the stored balance, which confirm lowers after a wallet payment.
                    PaymentOption("Wallet ($currency${user.wallet_amount.toNonNullString()})", paymentMethod == WALLET) { paymentMethod = WALLET }
                    PaymentOption("Cash", paymentMethod == CASH) { paymentMethod = CASH }
                }
            }
        }
    }
}

/** The payment methods that order/place takes. */
private const val CARD = "card"
private const val WALLET = "wallet"
/**
 * Cash is sent to order/place under this code.
 */
private const val CASH = "cod"

@Composable
private fun PaymentOption(text: String, selected: Boolean, onSelect: () -> Unit) {
    // The whole row is clickable, so a tap on the label selects the option just as a tap on the
    // radio button does.
    Row(modifier = Modifier.fillMaxWidth().clickable { onSelect() }.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onSelect, colors = RadioButtonDefaults.colors(selectedColor = PrimaryColor))
        CommonTextViewSize14(text = text, fontFamily = GilroySemiFont)
    }
}
