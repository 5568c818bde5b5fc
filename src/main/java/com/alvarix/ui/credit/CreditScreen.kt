/*
 * Adding funds moves through a chain of state. Choosing an amount chip fills addTip and raises
 * showDialog. Confirming sets callCreatePayment, which asks for a payment intent. When that
 * succeeds, isCallAddFund is set and callAddFund is called. When that succeeds, the new balance is
 * saved in preferences and the transaction history is loaded again. Each flag is cleared when its
 * request ends, and the result effects act only while their flag is set. The loading overlay
 * covers both steps.
 */
package com.alvarix.ui.credit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.ConfirmationDialog
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.showCustomToast

/**
 * The wallet's credit: the balance, adding funds and the recent transactions. Adding pays the chosen amount with the
 * default card (a payment intent for no order, "0"); once it is paid the backend adds the amount to the wallet.
 * Without a signed-in user it asks for a new sign-in (onReagainLogin).
 */
@Composable
fun CreditAppScreen(baseViewModel: BaseViewModel, onReagainLogin: () -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val preferences = MyApp.ourInstance.myPreferences
    val user = preferences.loggedInUser
    // With no stored user nothing else is composed, and none of the state below is created.
    if (user == null) {
        // The navigation is run from an effect, not called during composition. With the Unit key
        // it runs once for as long as this branch stays composed.
        LaunchedEffect(Unit) { onReagainLogin() }
        return
    }
    // The ids run from 1 to 6 (for example, "20" gets id 3). So the starting isSelect value of 0
    // matches no chip, and nothing is highlighted until the user taps one.
    val dummyPayAmount = remember { listOf("5", "10", "20", "50", "100", "200").mapIndexed { i, amount -> DummyPayAmount(i + 1, amount) }.toMutableList() }
    val isSelect = remember { mutableIntStateOf(0) }
    val selectedItem = remember { mutableStateOf<DummyPayAmount?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val addTip = remember { mutableStateOf("") }
    val selectedPaymentMethod = remember { mutableStateOf<PaymentMethodX?>(null) }
    val callCreatePayment = remember { mutableStateOf(false) }
    var isCallAddFund by remember { mutableStateOf(false) }
    // The balance header reads the preferences: it is drawn again when the balance changes.
    var walletAmount by remember { mutableStateOf(user.wallet_amount) }
    val transactionHistory by baseViewModel.getTransactionHistory.observeAsState()
    val paymentIntent by baseViewModel.paymentIntent.observeAsState()
    val addFund by baseViewModel.addFund.observeAsState()

    // The first history load runs once, when the screen enters composition.
    LaunchedEffect(Unit) {
        baseViewModel.callTransactionHistory(user.id.toString(), "1")
    }
    // This effect is keyed on the flag. Setting the flag to true starts the request. The effect
    // also restarts when the flag goes back to false, but then the condition fails and nothing is
    // sent. No request is made without a card.
    LaunchedEffect(callCreatePayment.value) {
        val card = selectedPaymentMethod.value
        if (callCreatePayment.value && card != null) {
            baseViewModel.callCreatePaymentIntent("0", "0", user.id.toString(), card.stripe_token_id.toNonNullString(),
                card.stripe_customer_id.toNonNullString(), "connect", addTip.value)
        }
    }
    // Results are acted on only for the payment and the funds asked for here, not for earlier ones.
    LaunchedEffect(paymentIntent) {
        if (!callCreatePayment.value) return@LaunchedEffect
        when (paymentIntent?.status) {
            // The flag is cleared before the next step starts. That way a later emission of the
            // same intent result is ignored by the guard above.
            Status.SUCCESS -> {
                callCreatePayment.value = false
                isCallAddFund = true
                baseViewModel.callAddFund(user.id.toString(), addTip.value)
            }
            Status.ERROR -> {
                callCreatePayment.value = false
                context.showCustomToast(paymentIntent?.message.toNonNullString())
            }
            else -> {}
        }
    }
    // The same guarded pattern as the payment intent, this time keyed on the add-fund result.
    LaunchedEffect(addFund) {
        if (!isCallAddFund) return@LaunchedEffect
        when (addFund?.status) {
            Status.SUCCESS -> {
                isCallAddFund = false
                // The stored user object is changed in place and saved. Copying the balance into
                // walletAmount then triggers the key(walletAmount) block below, which rebuilds the
                // content.
                user.wallet_amount = addFund?.data?.wallet_amount
                preferences.saveLoggedInUser(user)
                walletAmount = user.wallet_amount
                context.showCustomToast(addFund?.message.toNonNullString())
                // The history is reloaded so the new top-up shows in Recent Transactions.
                baseViewModel.callTransactionHistory(user.id.toString(), "1")
            }
            Status.ERROR -> {
                isCallAddFund = false
                context.showCustomToast(addFund?.message.toNonNullString())
            }
            else -> {}
        }
    }

    // The dialog shows the amount chosen (addTip) and the last digits of the default card. Cancel
    // only hides it, so addTip and the chip selection stay as they were.
    if (showDialog.value) {
        ConfirmationDialog(
            message = "Add ${preferences.currencySymbol()} ${addTip.value} to your wallet with \u2022\u2022\u2022\u2022 " +
                "${selectedPaymentMethod.value?.card_number.toNonNullString()}?",
            confirmText = "Pay",
            dismissText = "Cancel",
            onConfirm = {
                showDialog.value = false
                callCreatePayment.value = true
            },
            onDismiss = { showDialog.value = false }
        )
    }

    Scaffold(containerColor = OffWhite, topBar = {
        Box(modifier = Modifier.background(White).padding(horizontal = 20.dp)) {
            HeaderViewWithCenterTitleAndBack(title = "Credit", textAlign = TextAlign.Start, onBackClick = onDismiss)
        }
    }) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding).padding(horizontal = 20.dp)) {
            // When walletAmount changes, the content is disposed and composed again from scratch,
            // so it reads the balance anew.
            key(walletAmount) {
                CreditScreenContent(
                    walletHistoryList = transactionHistory?.data.orEmpty(),
                    modifier = Modifier,
                    preferences = preferences,
                    dummyPayAmount = dummyPayAmount,
                    isSelect = isSelect,
                    selectedItem = selectedItem,
                    showDialog = showDialog,
                    addTip = addTip,
                    context = context,
                    selectedPaymentMethod = selectedPaymentMethod,
                    callCreatePayment = callCreatePayment
                )
            }
        }
        // The overlay is drawn after the content inside the Scaffold, so it sits over the screen
        // while either request is running.
        if (callCreatePayment.value || isCallAddFund) {
            LoadingUiComponent()
        }
    }
}

/** CreditRoute's form of the screen: CreditAppScreen with the app's navigation. */
@Composable
fun CreditScreen(baseViewModel: BaseViewModel, navController: NavController) = CreditAppScreen(
    baseViewModel = baseViewModel,
    onReagainLogin = {
        navController.navigate(NavigationItem.HOMEPAGE.route) {
            // The inclusive popUpTo removes the back stack down to and including the home route,
            // so home is not stacked on top of an older home.
            popUpTo(NavigationItem.HOMEPAGE.route) { inclusive = true }
        }
    },
    onDismiss = { navController.popBackStack() }
)
