/*
 * Checkout of the basket, filled by BasketLoader, which shares the view model and a BasketFlags
 * holder with the order-type section. flags.isEmpty picks the screen body: null shows loading,
 * true shows the empty basket, and false shows the checkout list. Choosing a delivery address
 * records it, sets checkingAddress and asks the backend whether the address is deliverable. The
 * deliverable effect then keeps or clears the address and raises updateCartTotal. A guest signs in
 * over the screen through LoginFullScreen, which reloads user. Because the list is keyed on the
 * user id, it is rebuilt after login. A signed-in user moves on through CheckoutBar, which gets a
 * prompt instead of null while a delivery order lacks a checked address.
 */
package com.alvarix.ui.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.ConfirmationDialog
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.Tip
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.login.LoginFullScreen
import com.alvarix.ui.my_addresses.SelectAddressesDialog
import com.alvarix.ui.online_basket.BasketFlags
import com.alvarix.ui.online_basket.BasketLoader
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.online_basket.CheckoutBar
import com.alvarix.ui.online_basket.EmptyBasketView
import com.alvarix.ui.online_basket.OrderTypeSection
import com.alvarix.ui.online_basket.leaveOrdering
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.showCustomToast

/**
 * Checkout of the basket: the order type and time, the delivery address (checked as deliverable), the voucher,
 * reward points, the driver's tip, a charity donation and the price summary. A guest signs in (over the screen) or
 * signs up (SIGNUP/true comes back here); a signed-in user goes on to payment (CARTCHECKOUT).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutScreen(
    navController: NavController,
    viewModel: CartViewModel,
    selectedOrder: String,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val preferences = MyApp.prefs
    val currency = preferences.currencySymbol()
    // Remembered here and handed to BasketLoader and OrderTypeSection, so all three read and raise
    // the same flags.
    val flags = remember { BasketFlags() }
    // Held as state so a login over the screen swaps the guest bar for the checkout bar without
    // leaving the page.
    var user by remember { mutableStateOf(preferences.loggedInUser) }
    val showDateTimeDialog = remember { mutableStateOf(false) }
    val isPromoError = remember { mutableStateOf(false) }
    val showCouponConfirmationDialog = remember { mutableStateOf(false) }
    val showCouponSheet = remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the voucher sheet open at full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showAddressDialog by remember { mutableStateOf(false) }
    var showLogin by remember { mutableStateOf(false) }
    // Marks a deliverability check that this screen started. The deliverable effect ignores any
    // value that arrives while this is false.
    var checkingAddress by remember { mutableStateOf(false) }
    val deliverable by baseViewModel.deliervableAddress.observeAsState()

    // Runs on every composition with the order type passed in.
    BasketLoader(viewModel, baseViewModel, selectedOrder, flags)

    // An address checked for another restaurant's basket no longer holds
    LaunchedEffect(viewModel.res_id.value) {
        // This also runs on entry. A missing checked address gives null, which differs from a set
        // res_id, so an address chosen but never checked is cleared as well.
        if (viewModel.deliverableAddress.value?.restaurant_id != viewModel.res_id.value) {
            viewModel.deliverableAddress.value = null
            viewModel.selectedAddress.value = null
        }
    }
    // A LOADING value falls into the else branch and returns before checkingAddress is reset, so
    // the check stays open until SUCCESS or ERROR arrives.
    LaunchedEffect(deliverable) {
        if (!checkingAddress) return@LaunchedEffect
        when (deliverable?.status) {
            Status.SUCCESS -> viewModel.deliverableAddress.value = deliverable?.data
            // A refused address is dropped as both the selected and the checked address, so the
            // bar asks for another one.
            Status.ERROR -> {
                viewModel.deliverableAddress.value = null
                viewModel.selectedAddress.value = null
                context.showCustomToast(deliverable?.message.toNonNullString())
            }
            else -> return@LaunchedEffect
        }
        checkingAddress = false
        // Both outcomes change which address counts, so the total is flagged for recalculation.
        flags.updateCartTotal.value = true
    }

    if (showCouponConfirmationDialog.value) {
        // After removing the voucher, updateCartTotal is raised so the summary is recalculated
        // without the voucher.
        ConfirmationDialog(
            message = "Remove the voucher ${viewModel.promoCode.value}?", confirmText = "Remove", dismissText = "Cancel",
            onConfirm = {
                showCouponConfirmationDialog.value = false
                viewModel.removeVoucher()
                flags.updateCartTotal.value = true
            },
            onDismiss = { showCouponConfirmationDialog.value = false }
        )
    }
    if (showAddressDialog) {
        // An address is acted on only when both it and a signed-in user exist. It is shown at
        // once, while the deliverability check is still in flight.
        SelectAddressesDialog(
            onDismiss = { showAddressDialog = false },
            restaurantId = viewModel.res_id.value.toString(),
            onDialogResult = { address, _ ->
                val customer = user
                if (address != null && customer != null) {
                    viewModel.selectedAddress.value = address
                    checkingAddress = true
                    baseViewModel.getDeliverableAddress(address.id.toString(), customer.id.toString(), viewModel.res_id.value.toString())
                }
            },
            baseViewModel = baseViewModel
        )
    }
    if (showLogin) {
        // After login, user is reloaded from preferences and the cart items and amounts are
        // flagged for reloading. "Forgot password" closes the overlay before navigating.
        LoginFullScreen(onLoginSuccess = {
            user = preferences.loggedInUser
            flags.updateCartItemAndAmount.value = true
        }, onDismiss = { showLogin = false }, onForgotPassword = {
            showLogin = false
            navController.navigate("${NavigationItem.FORGETPASSWORD.route}/true")
        })
    }

    Scaffold(
        containerColor = OffWhite,
        topBar = {
            Box(modifier = Modifier.background(White).padding(horizontal = 20.dp)) {
                HeaderViewWithCenterTitleAndBack(title = stringResource(R.string.checkout_title), onBackClick = { navController.leaveOrdering() })
            }
        },
        bottomBar = {
            if (flags.isEmpty.value == false) {
                if (user == null) GuestBar(onLogin = { showLogin = true }) {
                    navController.navigate("${NavigationItem.SIGNUP.route}/true")
                } else {
                    // Delivery counts as ready only once the backend has returned the address as
                    // deliverable. Picking an address is not enough.
                    val needsAddress = viewModel.orderType.value == "delivery" && viewModel.deliverableAddress.value == null
                    CheckoutBar(viewModel, currency, stringResource(R.string.continue_to_payment), if (needsAddress) "Please choose a delivery address." else null) {
                        navController.navigate(NavigationItem.CARTCHECKOUT.route)
                    }
                }
            }
        }
    ) { innerPadding ->
        when (flags.isEmpty.value) {
            null -> LoadingUiComponent()
            true -> EmptyBasketView(navController, Modifier.padding(innerPadding))
            // Keying on the user id discards all state remembered inside the list when a guest
            // logs in, so every card is rebuilt for the new user.
            false -> key(user?.id) {
                LazyColumn(modifier = Modifier.padding(innerPadding)) {
                    item {
                        Row(modifier = Modifier.padding(20.dp, 16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                CommonTextViewSize16(text = viewModel.restaurant.value?.restaurant_name.orEmpty(), fontSize = 20.sp, fontFamily = GilroySemiFont)
                                // This counts units, not lines: 2 of one dish plus 1 of another
                                // shows "3 items".
                                CommonTextViewSize14(text = "${viewModel.cartItems.sumOf { it.quantity }} items", color = Grey)
                            }
                            CommonTextViewSize14(
                                text = "Edit basket", color = PrimaryColor, fontFamily = GilroySemiFont,
                                modifier = Modifier.clickable {
                                    // If the basket screen is directly below, the app pops back to
                                    // it instead of stacking a second copy. Otherwise it opens the
                                    // basket with the current order type, or "not_selected" when
                                    // none is chosen.
                                    if (navController.previousBackStackEntry?.destination?.route?.startsWith("${NavigationItem.ONLINE_ORDER_BASKET.route}/") == true)
                                        navController.popBackStack()
                                    else navController.navigate("${NavigationItem.ONLINE_ORDER_BASKET.route}/${viewModel.orderType.value.ifEmpty { "not_selected" }}")
                                }
                            )
                        }
                    }
                    item { OrderTypeSection(viewModel, flags, showDateTimeDialog) }
                    // The address card is shown only to a signed-in user on a delivery order,
                    // since the check needs a customer id.
                    if (user != null && viewModel.orderType.value == "delivery") item {
                        CheckoutCard {
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable { showAddressDialog = true }.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(painterResource(R.drawable.ic_location_filled), contentDescription = null, tint = PrimaryColor, modifier = Modifier.size(22.dp))
                                val address = viewModel.selectedAddress.value
                                Column(modifier = Modifier.weight(1f).padding(horizontal = 10.dp)) {
                                    CommonTextViewSize16(text = stringResource(R.string.delivery_address), color = Black, fontFamily = GilroySemiFont)
                                    CommonTextViewSize14(
                                        text = if (address == null) "Choose where to deliver" else
                                            listOf(address.title, address.flatNo, address.address, address.zipcode).filter { it.isNotBlank() }.joinToString(", "),
                                        color = Grey
                                    )
                                }
                                Icon(painterResource(R.drawable.ic_arrow_right), contentDescription = null, modifier = Modifier.size(16.dp))
                            }
                        }
                    }
                    item {
                        CheckoutCard {
                            CheckoutScreenCardContent(
                                Modifier, viewModel, sheetState, baseViewModel, isPromoError, context,
                                showCouponConfirmationDialog, showCouponSheet, scope
                            )
                        }
                    }
                    // The rewards card appears only when the cart has something to redeem.
                    if (user != null && viewModel.cartRedeem.value > 0f) item {
                        CheckoutCard { CheckoutRewardsCardContent(Modifier, viewModel) }
                    }
                    // The tip row appears only when the restaurant allows tips and the order is a
                    // delivery.
                    if (viewModel.restaurant.value?.driver_tip == true && viewModel.orderType.value == "delivery") item {
                        CheckoutCard {
                            Column(modifier = Modifier.padding(16.dp)) {
                                CommonTextViewSize16(text = stringResource(R.string.driver_tip), color = Black, fontFamily = GilroySemiFont)
                                Row(modifier = Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    Tip.forEach { label ->
                                        val amount = label.filter { it.isDigit() || it == '.' }.toFloat()
                                        // A chip counts as selected when its amount equals the
                                        // stored tip exactly.
                                        val selected = viewModel.cartTip.value == amount
                                        CommonTextViewSize14(
                                            text = "$currency${amount.format()}", color = if (selected) White else Black,
                                            modifier = Modifier.background(if (selected) PrimaryColor else OffWhite, RoundedCornerShape(40.dp))
                                                .clickable {
                                                    // Tapping the selected chip removes the tip. Tapping
                                                    // any other chip replaces the tip. The totals are
                                                    // then recalculated on the spot.
                                                    viewModel.cartTip.value = if (selected) 0f else amount
                                                    viewModel.cartCalculations()
                                                }.padding(horizontal = 14.dp, vertical = 8.dp)
                                        )
                                    }
                                }
                            }
                        }
                    }
                    item {
                        CheckoutCard {
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable {
                                    // Each tap toggles the donation between 0 and CHARITY_AMOUNT,
                                    // and the totals are recalculated on the spot.
                                    viewModel.cartCharity.value = if (viewModel.cartCharity.value > 0f) 0f else CHARITY_AMOUNT
                                    viewModel.cartCalculations()
                                }.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Because onCheckedChange is null, the row's click handles the tap
                                // and the checkbox only reflects cartCharity.
                                Checkbox(
                                    checked = viewModel.cartCharity.value > 0f, onCheckedChange = null,
                                    colors = CheckboxDefaults.colors(checkedColor = Black, uncheckedColor = Black)
                                )
                                CommonTextViewSize14(
                                    text = "Donate $currency${CHARITY_AMOUNT.format()} to charity", fontFamily = GilroySemiFont,
                                    modifier = Modifier.padding(start = 10.dp)
                                )
                            }
                        }
                    }
                    // The summary sits last, so it reflects the tip, charity, voucher and rewards
                    // chosen above it.
                    item { CheckoutCard { CheckoutSummaryContent(Modifier, viewModel, currency) } }
                }
            }
        }
    }
}

/** The donation that the charity box adds to the order. */
private const val CHARITY_AMOUNT = 1f

@Composable
internal fun CheckoutCard(content: @Composable () -> Unit) {
    // Used by both checkout screens: a flat white card with rounded corners, full width inside 20
    // dp side margins.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) { content() }
}

/** A guest's way on: sign in over the checkout, or sign up and come back. */
@Composable
private fun GuestBar(onLogin: () -> Unit, onSignUp: () -> Unit) {
    // Replaces CheckoutBar for a guest. onLogin opens the login overlay, and the sign-up link
    // calls onSignUp.
    Column(
        modifier = Modifier.fillMaxWidth().background(White).padding(20.dp, 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppThemeButton(onClick = onLogin, text = stringResource(R.string.login_to_continue), modifier = Modifier.fillMaxWidth())
        Row(modifier = Modifier.padding(top = 10.dp)) {
            CommonTextViewSize14(text = stringResource(R.string.no_account), color = Grey)
            MarginHorizontal(4)
            CommonTextViewSize14(
                text = stringResource(R.string.sign_up), color = PrimaryColor, fontFamily = GilroySemiFont,
                modifier = Modifier.clickable { onSignUp() }
            )
        }
    }
}
