/*
 * Shows the user's wallet: it loads saved cards from `BaseViewModel`, pages through them, and lets
 * the user add a card, delete the card on the current page, or mark one as the default. Network
 * results come back as `LiveData` holding a `Status`. Each composition reads that status, then
 * updates the Compose state lists and flags that drive the UI. The default payment method lives in
 * `MyApp.ourInstance.myPreferences`, and the rows, the delete handler and the default button all
 * read or write it. Fetching and deleting are driven by boolean flags: setting a flag brings the
 * matching block into composition, and that block reacts to the next result.
 */
package com.alvarix.ui.wallet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.DeleteItemDialog
import com.alvarix.model.PaymentMethod
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.getCardIcon
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.white
import network.Status

/**
 * Starts one delete request when first composed, then reports each status it observes: false while
 * loading, true on success. Error and null states are not reported.
 */
@Composable
fun DeleteCardApiCall(
    baseViewModel: BaseViewModel,
    cardId: String,
    onResponse: (Boolean) -> Unit,
) {
    val deleteCardList = baseViewModel.deleteCardList.observeAsState()
    // The `Unit` key runs this only once per entry into composition, so recomposing on status
    // changes does not send the delete again.
    LaunchedEffect(key1 = Unit) {
        baseViewModel.callDeleteCards(cardId)
    }

    when (deleteCardList.value?.status) {
        Status.LOADING -> {
            onResponse(false)
        }

        Status.SUCCESS -> {
            onResponse(true)
        }

        else -> {}
    }
}


/**
 * Fetches the logged-in user's cards and passes the list to `onResponse` once a success or error
 * status is present. Loading is not reported.
 */
@Composable
fun GetCardList(
    baseViewModel: BaseViewModel,
    onResponse: (ArrayList<PaymentMethod>?) -> Unit,
) {
    val getCardList = baseViewModel.getCardList.observeAsState()
    // This local is rebuilt as null on every recomposition. So the `ERROR` branch always reports
    // null, and only `SUCCESS` passes real data.
    var list: ArrayList<PaymentMethod>? = null
    val myApp = MyApp.ourInstance
    val myPreference = myApp.myPreferences
    val user = myPreference.loggedInUser

    // A missing user makes the id argument the text "null", because `toString` is called on a
    // nullable id.
    LaunchedEffect(key1 = Unit) {
        baseViewModel.callGetCards(user?.id.toString(), "1")
    }
    // Unlike the screen's own fetch block, this reacts to whatever result the `LiveData` currently
    // holds, including one left from an earlier fetch.
    when (getCardList.value?.status) {
        Status.LOADING -> {
        }

        Status.SUCCESS -> {
            list = getCardList.value?.data
            onResponse(list)
        }

        Status.ERROR -> {
            onResponse(list)
        }

        else -> {}
    }
}

/**
 * Shows the saved cards in a pager and handles the add, delete and set-default flows. Each flow is
 * driven by a flag that is set from a dialog or button and cleared when its request finishes.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun MyWalletScreen(
    modifier: Modifier = Modifier,
    baseViewModel: BaseViewModel = hiltViewModel(),
    navController: NavController,
) {
    var isCallGetCard by remember {
        mutableStateOf(true)
    }
    var deleteCard by remember {
        mutableStateOf(false)
    }
    var showAddWalletDialog by remember {
        mutableStateOf(false)
    }
    var showRemoveDialog by remember {
        mutableStateOf(false)
    }
    // Holds the id sent with the current delete request. It is read again on success to pick out
    // which card to remove.
    var deleteCardId by remember { mutableStateOf(0) }
    var isLoading by remember { mutableStateOf(false) }
    var paymentMethods = remember {
        mutableStateListOf<PaymentMethod>()
    }
    var saveCardList = remember {
        mutableStateListOf<PaymentMethod>()
    }
    var getCardList = baseViewModel.getCardList.observeAsState()
    val deleteCardList = baseViewModel.deleteCardList.observeAsState()
    var myPreference = MyApp.ourInstance.myPreferences
    // The page count is read through a lambda over the snapshot list, so adding or removing cards
    // changes the pages without rebuilding the pager state.
    val pagerState = rememberPagerState(pageCount = {
        saveCardList.size
    })

    // Rebuilt from the fixed list on every recomposition. It is not used further in this function.
    paymentMethods.clear()
    paymentMethods.addAll(getPaymentMethodList())

    // Everything in this block leaves composition when `isCallGetCard` turns false. Turning it
    // true again relaunches the effect and re-remembers the earlier result, which is how a refresh
    // after adding a card restarts the fetch.
    if (isCallGetCard) {
        LaunchedEffect(key1 = true) {
            val loggedInUser = myPreference.loggedInUser
            baseViewModel.callGetCards("${loggedInUser?.id}", "1")
        }

        // The result held when this fetch began belongs to an earlier fetch and is not handled.
        val earlierCardResult = remember { getCardList.value }

        // The check is by identity, not content. For example, on returning from the add sheet
        // while an older `SUCCESS` is still held, that object matches `earlierCardResult`, so
        // status reads as null and nothing changes until the new `LOADING` arrives.
        when (getCardList.value.takeIf { it !== earlierCardResult }?.status) {
            Status.LOADING -> {
                isLoading = true
            }

            Status.SUCCESS -> {
                saveCardList.clear()
                getCardList.value?.data?.let { cardList ->
                    saveCardList.addAll(cardList)
                }
                isLoading = false
                // Clearing the flag removes this block and the `GetCardList` call below, so later
                // emissions of the same `LiveData` are ignored until the next refresh.
                isCallGetCard = false
            }

            Status.ERROR -> {
                saveCardList.clear()
                isLoading = false
                isCallGetCard = false
            }

            else -> {}
        }

    }


    // Active only after `onDelete` has sent a request. The statuses are handled only while
    // `deleteCard` is true.
    if (deleteCard) {
        when (deleteCardList.value?.status) {
            Status.LOADING -> {
                isLoading = true
            }

            Status.SUCCESS -> {
                // This removes the card whose id was sent in onDelete, whichever page shows now.
                saveCardList.removeAll { it.id == deleteCardId }
                isLoading = false
                deleteCard = false

                // When the default card is no longer saved, the stored default payment method is
                // cleared so nothing points at a removed card.
                if (saveCardList.none { it.id == MyApp.ourInstance.myPreferences.paymentMethod?.id }) {
                    // This compares ids, so it also runs when no default was stored. In that case
                    // `paymentMethod?.id` is null, which matches no saved card, and null is
                    // written again.
                    MyApp.ourInstance.myPreferences.paymentMethod = null
                }
            }

            Status.ERROR -> {
                isLoading = false
                deleteCard = false
            }

            else -> {}
        }
    }


    if (showAddWalletDialog)
        // Closing the sheet only hides it. `onDismissResult` also sets `isCallGetCard`, which
        // starts a fresh card fetch through the block above.
        AddCardBottomSheet(onDismiss = {
            showAddWalletDialog = false
        },
            onDismissResult = {
                myPreference = MyApp.ourInstance.myPreferences
                isCallGetCard = true
            })

    if (showRemoveDialog) {
        // The card to delete is taken from the pager's current page when the user confirms, not
        // when the dialog opened.
        DeleteItemDialog(
            subtitleText = "Are you sure you want to delete this card?",
            onDismiss = {
                showRemoveDialog = false
            },
            onDelete = {
                deleteCardId = saveCardList[pagerState.currentPage].id
                baseViewModel.callDeleteCards("$deleteCardId")
                deleteCard = true
            })
    }

    Scaffold(
        containerColor = OffWhite,
        topBar = {
            Box(
                modifier
                    .background(White)
                    .padding(horizontal = 20.dp)
            ) {
                HeaderViewWithCenterTitleAndBack(
                    title = "Wallet",
                    textAlign = TextAlign.Start,
                    onBackClick = {
                        navController.popBackStack()
                    }
                )
            }
        },
    ) { innerPadding ->
        if (isCallGetCard) {
            // Runs alongside the screen's own fetch block and launches its own request. On success
            // it replaces the saved list, and on error it clears it, because it receives null.
            GetCardList(baseViewModel) { cardList ->
                saveCardList.clear()
                cardList?.let { saveCardList.addAll(it) }
            }
        }

        Column(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(top = 12.dp)
                .background(OffWhite)
                .padding(horizontal = 20.dp)
        ) {
            // Saved cards are shown without overscroll effect
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // Gets the saved cards and pager state, plus callbacks that only raise the
                // add-sheet and remove-dialog flags. The actual add and delete work happens in
                // this screen.
                walletPagerContent(
                    saveCardList = saveCardList,
                    pagerState = pagerState,
                    modifier = modifier,
                    myPreference = myPreference,
                    onAddCard = {
                        showAddWalletDialog = true
                    },
                    onRemoveCard = {
                        showRemoveDialog = true
                    }
                )
            }
            // With cards saved, this opens the same add sheet as the empty wallet's card.
            if (saveCardList.isNotEmpty()) {
                Button(
                    onClick = { showAddWalletDialog = true },
                    modifier = modifier.align(Alignment.CenterHorizontally)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_plus),
                        contentDescription = "add",
                        modifier = Modifier.padding(end = 10.dp),
                        tint = white
                    )
                    CommonTextViewSize14(
                        text = "Add new card",
                        fontWeight = FontWeight(400),
                        color = colorResource(R.color.white),
                        fontFamily = gilroyMediumBoldFont
                    )
                }
            }
        }

        // Drawn last inside the Scaffold content, so it sits above the column while a fetch or
        // delete is loading.
        if (isLoading) {
            LoadingUiComponent()
        }
    }
}


/**
 * Draws one payment method row. A selected row gets a coloured border and a tick. A "(Default)"
 * tag appears when the id matches the stored default, and "Set as Default" appears only for a
 * selected, non-default row when allowed.
 */
@Composable
fun PaymentMethodListRow(
    modifier: Modifier = Modifier,
    paymentMethod: PaymentMethod,
    fromSavedCard: Boolean = false,
    isVisibleSetAsDefault: Boolean = true,
    onItemClick: (PaymentMethod?) -> Unit = {},
    onDefaultClick: (PaymentMethod?) -> Unit = {},
) {
    var myPreferences = MyApp.ourInstance.myPreferences
    // `clickable` comes after the bottom padding, so the 12dp gap below the card does not respond
    // to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .clickable {
                onItemClick(paymentMethod)
            }
            .background(White, RoundedCornerShape(16.dp))
            .border(
                1.dp,
                if (paymentMethod.isSelected) {
                    // Selection only changes the border colour. Unselected rows use white at 20%
                    // alpha.
                    colorResource(R.color.primary_color)
                } else {
                    colorResource(R.color.white).copy(alpha = 0.2f)
                },
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 15.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (paymentMethod.isSelected) {
                Box(
                    modifier = modifier
                        .padding(end = 11.dp)
                        .background(colorResource(R.color.primary_color), RoundedCornerShape(3.dp))
                        .size(16.dp)
                        .padding(2.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_tick),
                        contentDescription = null,
                        tint = White
                    )
                }
            }

            // Falls back to the generic payment icon when the brand is null or empty. Only a
            // non-empty brand is passed to `getCardIcon`.
            var icon = R.drawable.ic_payment
            if (paymentMethod.card_brand.toNonNullString() != "") {
                icon = getCardIcon(paymentMethod.card_brand.toNonNullString())
            }

            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = modifier
                    .size(20.dp)
                    .padding(end = 5.dp)
            )
            // Saved cards show a masked prefix plus `card_number`, for example "•••• 4242". Other
            // methods show their `card_type` name.
            CommonTextViewSize16(
                text = if (fromSavedCard) {
                    "•••• " + paymentMethod.card_number.toNonNullString()
                } else {
                    paymentMethod.card_type.toNonNullString()
                },
                fontWeight = FontWeight(600)
            )

            // Read from preferences during composition. The tag therefore matches the stored
            // default as of the latest recomposition, not the row's own `isDefault` field.
            val defaultPaymentMethod = myPreferences.paymentMethod
            if (defaultPaymentMethod != null && paymentMethod.id == defaultPaymentMethod.id) {
                CommonTextViewSize14(
                    modifier = modifier.padding(start = 8.dp),
                    text = "(Default)",
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500)
                )
            }
        }
        // All three conditions must hold. For example, a selected row whose `isDefault` is true
        // never shows the button.
        if (paymentMethod.isSelected && !paymentMethod.isDefault && isVisibleSetAsDefault) {
            CommonTextViewSize14(
                modifier = modifier.clickable {
                    // The default is written to preferences before the callback runs, so
                    // `onDefaultClick` can already read the new value.
                    myPreferences.paymentMethod = paymentMethod
                    onDefaultClick(paymentMethod)
                },
                text = "Set as Default",
                fontWeight = FontWeight(600),
                color = colorResource(R.color.primary_color),
                textDecoration = TextDecoration.Underline
            )
        }
    }
}

/**
 * Returns a fresh list of three fixed methods with ids 1, 2 and 3, in that order.
 */
fun getPaymentMethodList(): List<PaymentMethod> {
    val list: MutableList<PaymentMethod> = ArrayList()
    list.add(
        PaymentMethod(
            id = 1,
            card_type = "Paypal",
            icon = R.drawable.ic_paypal
        )
    )
    list.add(
        PaymentMethod(
            id = 2,
            card_type = "Card",
            icon = R.drawable.ic_card_method
        )
    )
    list.add(
        PaymentMethod(
            id = 3,
            card_type = "Google Pay",
            icon = R.drawable.ic_google_logo
        )
    )
    return list
}

/**
 * Marks one card in place: items equal to `selectedItem` are replaced by `updateAction`'s result,
 * and every other item loses both its selected and default flags. For example, [A selected, B]
 * with B chosen and an action that sets `isSelected` gives [A plain, B selected].
 */
fun updateCardSelection(
    saveCardList: MutableList<PaymentMethod>,
    selectedItem: PaymentMethod,
    updateAction: (PaymentMethod) -> PaymentMethod
) {
    // A list iterator's `set` replaces items in place, so size and order stay the same and pager
    // positions still line up.
    val iterator = saveCardList.listIterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        // Matching uses `==`, so an item equal in content to `selectedItem` counts as the same
        // card. Every such match receives the action's result.
        iterator.set(
            if (selectedItem == item) {
                updateAction(selectedItem)
            } else {
                item.copy(isSelected = false, isDefault = false)
            }
        )
    }
}
