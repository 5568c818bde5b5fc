/*
 * Builds the home screen: it requests home data for the stored postcode and, when the observed
 * result reaches SUCCESS, fills HomePageViewModel and local snapshot lists. Those lists drive the
 * address header, banners, cuisine chips, restaurant cards and a bottom pager of basket and
 * last-order cards. MyPreferences and MyApp.ourInstance are app-wide stores that the screen both
 * reads and overwrites. Results are handled in the composition body, and flags such as
 * isApiCalled, callLastOrderApi and isCallFavouriteApi decide whether a result is processed, so
 * each request sets its flag when it is issued. displayAddress formats the header text,
 * RestaurantList draws one card, and the two cuisine chips toggle a cuisine's selection in place.
 */
package com.alvarix.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.google.gson.Gson
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.compose_collapsing_app_bar.toDp
import com.alvarix.dialog.ConfirmationDialog
import com.alvarix.model.AddressModel
import com.alvarix.model.Cuisine
import com.alvarix.model.FilterHomeModel
import com.alvarix.model.OrderHistory
import com.alvarix.model.Postcode
import com.alvarix.model.Restaurant
import com.alvarix.pull_refresh.PullRefreshIndicator
import com.alvarix.pull_refresh.pullRefresh
import com.alvarix.pull_refresh.rememberPullRefreshState
import com.alvarix.ui.all_cuisines.AllCuisines
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.MultiStyleText
import com.alvarix.ui.common_widget.TruncateText
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.login.LoginFullScreen
import com.alvarix.ui.my_addresses.SelectAddressesDialog
import com.alvarix.ui.online_basket.CartClearDialog
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.online_basket.DeleteCartOnline
import com.alvarix.ui.sort_filter.SortAndFilter
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.transparent_grey
import com.alvarix.ui.theme.transparent_white
import com.alvarix.ui.theme.white
import com.alvarix.utils.FILTER_CLEAR
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.PermissionDialog
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.showCustomToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.Status

@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalPermissionsApi::class,
    ExperimentalFoundationApi::class
)
/**
 * The default viewModel() arguments resolve against the nearest ViewModelStoreOwner, so the screen
 * shares view models with anything else scoped there. The cart view model parameter is nullable
 * and every use is a safe call, so passing null only skips the cart-data clearing at start and
 * after a successful fetch.
 */
@Composable
fun HomePage(
    modifier: Modifier = Modifier,
    navController: NavController? = null,
    baseViewModel: BaseViewModel = viewModel(),
    homePageViewModel: HomePageViewModel = viewModel(),
    viewModel: CartViewModel? = viewModel()
) {
    var restaurantSearch by remember { mutableStateOf("") }
    var selectedAddress by remember { mutableStateOf("") }
    // rememberSaveable keeps this across configuration changes, so once the first fetch has
    // finished or failed the shimmer is not shown again after a rotation. The other flags use
    // plain remember and reset with the composition.
    var isCallHomePageApi by rememberSaveable { mutableStateOf(true) }
    var isLoading by remember { mutableStateOf(false) }
    // Gates the result handling for fetchHomePageData further down. It is set true when a fetch is
    // issued and false once SUCCESS or ERROR is handled, so a LiveData value that is still stored
    // is not reapplied, and the lists are not cleared again, on every later recomposition.
    var isApiCalled by remember { mutableStateOf(false) }
    var isFirstTime by remember { mutableStateOf(true) }
    var isSearchRestaurant by remember { mutableStateOf(false) }
    var isFilterApplied by remember { mutableStateOf(false) }
    // The ArrayList lives inside a MutableState. The chips add and remove entries in place, which
    // does not change the state value. Only the reassignment in the cuisine sheet's onDone
    // replaces the object, and filterByCuisines reads whatever the list holds when it runs.
    val listOfSelectedCuisines = remember { mutableStateOf(ArrayList<Cuisine>()) }
    val context = LocalContext.current
    // The restaurants actually listed under "All Restaurants". It is a snapshot list, so clear and
    // addAll recompose the list section. It is filled from the fetch result and rebuilt by
    // filterByCuisines.
    val restaurants = remember { mutableStateListOf<Restaurant>() }
    // Cards for the bottom pager. When a basket card exists it sits at index 0 with selected =
    // true, and a last-order card has selected = false. The order-card code and clearLastOrder
    // receive this same list and change it in place.
    var listOfOrder = remember { mutableStateListOf<OrderHistory>() }
    // The page count is a lambda that is read lazily, so the banner pager follows the current size
    // of listOfBanners without recreating the state.
    val pagerState2 = rememberPagerState(pageCount = {
        homePageViewModel.listOfBanners.size
    })
    // Follows listOfOrder's size, and its currentPage selects which indicator dot is drawn wide.
    val pagerState3 = rememberPagerState(pageCount = {
        listOfOrder.size
    })
    var showBanners by remember { mutableStateOf(true) }
    val myPreferences: MyPreferences = MyApp.ourInstance.myPreferences
    // skipPartiallyExpanded = true makes the sheet open straight to full height. This one state
    // object is shared by both the filter sheet and the cuisine sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val showFilterSheetState = remember { mutableStateOf(false) }
    var showFilterSheet by showFilterSheetState
    val showCuisineSheetState = remember { mutableStateOf(false) }
    var showCuisineSheet by showCuisineSheetState
    var isCallFavouriteApi by remember { mutableStateOf(false) }
    var isResFavourite by remember { mutableStateOf(false) }
    var selectedRestaurantId by remember { mutableStateOf("") }
    var selectedRestaurantName by remember { mutableStateOf("") }
    // Holds the filter currently applied, and it is passed to SortAndFilter so the sheet can show
    // it. It goes back to a default FilterHomeModel on pull-to-refresh and when FILTER_CLEAR is
    // chosen.
    val filterModelState = remember { mutableStateOf(FilterHomeModel()) }
    var filterModel by filterModelState
    // The display text chosen in the address dialog. When it is not empty it takes priority over
    // text built from the stored postcode.
    var selectedFromDialog by remember { mutableStateOf("") }
    // The list is refilled from MyApp.ourInstance.listOfAllFavRestaurants on every recomposition,
    // so the app-wide list is the source of truth. For the same reason the favourite-response
    // handling below writes each change to both lists, or the next recomposition would undo it.
    val listOfFavRestaurants = remember { mutableStateListOf<Int>() }
    listOfFavRestaurants.clear()
    listOfFavRestaurants.addAll(MyApp.ourInstance.listOfAllFavRestaurants ?: ArrayList())
    val scope = rememberCoroutineScope()
    // The State objects themselves, not their values, go to clearLastOrder and the order card, so
    // that code can write the cart count, message and flags back into this screen.
    val cartCountState = remember { mutableIntStateOf(0) }
    var cartCount by cartCountState
    val showClearCartConfirmationState = remember { mutableStateOf(false) }
    var showClearCartConfirmation by showClearCartConfirmationState
    val confirmationMessageState = remember { mutableStateOf("") }
    var confirmationMessage by confirmationMessageState
    var showSelectAddressDialog by remember { mutableStateOf(false) }
    var showLoginDialog by remember { mutableStateOf(false) }
    val callLastOrderApiState = remember { mutableStateOf(false) }
    var callLastOrderApi by callLastOrderApiState
    val callDeleteCartApiState = remember { mutableStateOf(false) }
    var callDeleteCartApi by callDeleteCartApiState
    // The status of this result is checked during composition further down. Each new LiveData
    // value causes a recomposition that runs that handling again.
    val fetchHomePageData by baseViewModel.fetchHomePageData.observeAsState()
    val getOrder by baseViewModel.getOrder.observeAsState()

    // Recomputed on every composition. If the dialog produced "4, High St, AB1" that text is
    // shown. Otherwise the stored postcode is formatted, for example street "High St", post_town
    // "Leeds" and post_code "LS1" give "High St, Leeds, LS1".
    selectedAddress = if (selectedFromDialog.toNonNullString() != "") {
        selectedFromDialog
    } else {
        displayAddress(myPreferences.getCurrentPostcode(), null)
    }

    // Drives PullRefreshIndicator. It becomes true while a home fetch is LOADING and false on
    // SUCCESS or ERROR.
    var isRefreshing by remember { mutableStateOf(false) }
    var exitAppDialog by remember { mutableStateOf(false) }

    // Sends the favourite toggle of the selected restaurant to the server
    fun updateFavouriteView() {
        // A blank restaurant id means nothing was selected, so no request is sent. The two callers
        // shown are the else branch of onFavouriteClick, reached only for a logged-in user, and
        // the login dialog's onLoginSuccess. Setting isCallFavouriteApi makes the favourite result
        // block below process the response.
        if (selectedRestaurantId.toNonNullString() != "") {
            val map = HashMap<String, String>()
            map["restaurant_id"] = selectedRestaurantId
            map["customer_id"] = myPreferences.getLoggedInUser()?.id.toString()
            map["is_favourite"] = if (isResFavourite) "1" else "0"
            baseViewModel.callFavouriteActionApi(map)
            Log.e("map data::", Gson().toJson(map))
            isCallFavouriteApi = true
        }
    }

    // The chosen state and restaurant are stored before the login check, so updateFavouriteView
    // sends the right restaurant whether it runs now or later from onLoginSuccess. isFavourite is
    // the new state the card asks for, not the old one.
    val onFavouriteClick: (Boolean, Restaurant) -> Unit = { isFavourite, selected ->
        isResFavourite = isFavourite
        selectedRestaurantId = selected.id.toString()
        selectedRestaurantName =
            selected.restaurant_name.toNonNullString()
        if (myPreferences.getLoggedInUser() == null) {
            showLoginDialog = true
        } else {
            updateFavouriteView()
        }
    }

    // The basket's card (View Cart): the restaurant whose items are in the cart, first in the pager.
    fun addBasketCard() {
        // Runs from the start-up effect and from both outcomes of the last-order request. The none
        // { it.selected } check stops a second basket card from being added. Example: cart
        // quantities that sum to 3 give "3 items in your basket", with the restaurant's name in
        // order_number and its first promotion image as the logo.
        val basketRestaurant = myPreferences.getOrderRestaurant()
        if (cartCount > 0 && basketRestaurant != null && listOfOrder.none { it.selected }) {
            listOfOrder.add(0, OrderHistory(
                id = basketRestaurant.id,
                order_number = basketRestaurant.restaurant_name,
                logoUrl = basketRestaurant.promotions?.firstOrNull()?.image_url,
                orderStatus = "$cartCount items in your basket",
                selected = true
            ))
        }
    }

    // The shown restaurants: the (sorted and filtered) list narrowed to the selected cuisines.
    fun filterByCuisines() {
        // A restaurant is kept when its comma-separated restaurant_cuisine, after trimming,
        // contains the id of any selected cuisine. For example "3, 7" is kept if cuisine 7 is
        // selected. With no selection the whole of listOfRestaurants is shown in its current
        // sorted or filtered order.
        isSearchRestaurant =
            listOfSelectedCuisines.value.isNotEmpty()
        restaurants.clear()
        if (isSearchRestaurant) {
            restaurants.addAll(
                homePageViewModel.listOfRestaurants.filter { restaurant ->
                    listOfSelectedCuisines.value.any { selected ->
                        restaurant.restaurant_cuisine?.split(",")
                            ?.map { it.trim() }
                            ?.contains(selected.id.toString()) == true
                    }
                })
        } else {
            restaurants.addAll(homePageViewModel.listOfRestaurants)
        }
    }

    // Always enabled while this screen is composed, so Back asks before closing instead of popping
    // the navigation stack.
    BackHandler(true) {
        exitAppDialog = true
    }
    if (exitAppDialog)
        // onConfirm casts the context to Activity and finishes it, so this screen must be hosted
        // directly by an Activity context.
        ConfirmationDialog(message = "Are you sure you want to exit?",
            confirmText = "Yes",
            dismissText = "No",
            onConfirm = { (context as Activity).finish() },
            onDismiss = { exitAppDialog = false })

    // A pull re-fetches for the stored postcode and resets the applied filter. The `!!` requires a
    // stored current postcode, and a null one throws. isApiCalled = true lets the handling block
    // below apply the new result.
    val state = rememberPullRefreshState(isRefreshing, {
        baseViewModel.fetchHomePageDataApi(
            myPreferences.getCurrentPostcode()!!.post_code.toNonNullString(),
            myPreferences.getLoggedInUser()?.id?.toString() ?: ""
        )
        filterModel = FilterHomeModel()
        isApiCalled = true
    })

    // With key Unit this runs once each time the screen enters composition. It starts the home
    // fetch, counts the cart, broadcasts the count, adds the basket card, arms the last-order
    // request for a logged-in user, and clears cart view-model data. The order matters because
    // addBasketCard reads cartCount.
    LaunchedEffect(Unit) {
        baseViewModel.fetchHomePageDataApi(
            myPreferences.getCurrentPostcode()!!.post_code.toNonNullString(),
            myPreferences.getLoggedInUser()?.id?.toString() ?: ""
        )
        isApiCalled = true
        // Sums item quantities on Dispatchers.IO and assigns the total back on the effect's own
        // dispatcher. Example: two cart lines with quantities 2 and 1 give cartCount 3.
        cartCount = withContext(Dispatchers.IO) {
            MyApp.ourInstance.myPreferences.getCartModelList().sumOf { it.quantity }
        }
        // Sends a local broadcast with action "CART_COUNT" and the count as a String extra
        // "COUNT", for receivers registered through LocalBroadcastManager in this process.
        context?.let {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("CART_COUNT").putExtra(
                    "COUNT",
                    cartCount.toString()
                )
            )
            Log.e("TAG", "HomePageCart $cartCount")
        }
        // Placed after the cart count is known, since it adds a card only when cartCount > 0.
        addBasketCard()

        // The `!!` requires a logged-in user to carry an id. Only ids above zero arm
        // callLastOrderApi, which enables the last-order block below.
        if (myPreferences.getLoggedInUser() != null) {
            if (myPreferences.getLoggedInUser()?.id!! > 0) {
                callLastOrderApi = true
            }
        }

        // Clears cart view-model data when the screen enters composition. The same call is
        // repeated after each successful home fetch.
        viewModel?.clearAllData()
    }

    // While the flag is set, the LaunchedEffect inside this branch requests one page of one last
    // order when the branch first enters composition. listOfOrder is emptied on every pass,
    // including LOADING passes, so the pager hides until SUCCESS or ERROR rebuilds the cards and
    // clears the flag.
    if (callLastOrderApi && myPreferences.getLoggedInUser() != null) {
        if (myPreferences.getLoggedInUser()?.id!! > 0) {
            LaunchedEffect(Unit) {
                baseViewModel.callGetLastOrders(
                    "1",
                    "1",
                    myPreferences.getLoggedInUser()?.id.toString()
                )
            }
            listOfOrder.clear()
            when (getOrder?.status) {
                Status.SUCCESS -> {
                    if (!getOrder?.data?.orderhistory.isNullOrEmpty()) {
                        // Only the first entry of orderhistory is used.
                        val lastOrder = getOrder?.data?.orderhistory?.get(0)!!
                        // When the stored last-order id matches this order, the stored order
                        // restaurant is deleted and the cart count is reread on IO in a launched
                        // coroutine. That coroutine completes after the synchronous code below has
                        // run.
                        if (myPreferences.getLastOrderId().toNonNullString() != ""
                            && lastOrder.id.toString() == myPreferences.getLastOrderId()
                        ) {
                            scope.launch {
                                myPreferences.deleteOrderRestaurant()
                                cartCount = withContext(Dispatchers.IO) {
                                    MyApp.ourInstance.myPreferences.getCartModelList().sumOf { it.quantity }
                                }
                            }
                        }
                        // A card is added only when the order has a restaurant, the stored
                        // isLastOrderCleared flag is true, and the status is not "failed" in any
                        // letter case.
                        if (lastOrder.restaurant != null && myPreferences.isLastOrderCleared()
                            && !lastOrder.status.equals("failed", true)
                        ) {
                            val order = OrderHistory()
                            order.id = lastOrder.id
                            order.order_number =
                                lastOrder.restaurant?.restaurant_name.toNonNullString()
                            // The logo is the first promotion's image_url. Null or empty
                            // promotions give "".
                            val logoUrl = if (lastOrder.restaurant?.promotions != null) {
                                if (lastOrder.restaurant?.promotions!!.size > 0) {
                                    lastOrder.restaurant?.promotions!![0].image_url.toNonNullString()
                                } else {
                                    ""
                                }
                            } else {
                                ""
                            }
                            order.logoUrl = logoUrl.toNonNullString()
                            order.status = lastOrder.status.toNonNullString()
                            var orderStatus = ""
                            // An empty order_type leaves the text empty. "delivery" in any case
                            // gives "Delivery Order " plus the status, and any other type gives
                            // "Pickup Order " plus the status. Example: order_type "PICKUP" and
                            // status "accepted" give "Pickup Order accepted".
                            if (lastOrder.order_type.toNonNullString() != "") {
                                orderStatus = if (lastOrder.order_type.equals("delivery", true)) {
                                    "Delivery Order " + lastOrder.status
                                } else if (lastOrder.order_type.equals("pickup", true)) {
                                    "Pickup Order " + lastOrder.status
                                } else {
                                    "Pickup Order " + lastOrder.status
                                }
                            }
                            order.orderStatus = orderStatus
                            // selected = false marks this as an order card. addBasketCard and the
                            // pager tell the basket card apart by selected = true.
                            order.selected = false
                            listOfOrder.add(order)
                            Log.e("TAG", "HomePage2: " + listOfOrder.size)
                        }
                    }
                    // Runs after the order card is appended, and addBasketCard inserts at index 0,
                    // so a basket card always comes before the last-order card.
                    addBasketCard()
                    // Clearing the flag removes this block from the composition, which stops the
                    // per-pass clear of listOfOrder and stops the result from being handled again.
                    callLastOrderApi = false
                }

                // On failure no order card is built, but the basket card is still restored because
                // the block above had cleared listOfOrder.
                Status.ERROR -> {
                    Log.e("TAG", "LastOrderError: " + getOrder?.message + " ")
                    addBasketCard()
                    callLastOrderApi = false
                }

                else -> {}
            }
        }
    }

    // The dialog returns either an address or only a postcode text, and each path sets isApiCalled
    // after issuing a fetch so the new result is processed.
    if (showSelectAddressDialog)
        SelectAddressesDialog(onDismiss = { showSelectAddressDialog = false },
            fromHome = true,
            onDialogResult = { address, postcode ->
                if (address != null) {
                    Log.e("TAG", "HomePage: if $address")
                    // The saved address also becomes the current postcode, with its zipcode
                    // trimmed, so refreshes and the start-up fetch use it.
                    myPreferences.saveCurrentAddress(address)
                    // Its postcode becomes the current one, for refreshes, later visits and menus.
                    myPreferences.saveCurrentPostcode(Postcode(street = address.address, post_code = address.zipcode.trim(),
                        latitude = address.latitude, longitude = address.longitude))
                    // Example: flatNo "4", address "High St" and zipcode "AB1 2CD" give "4, High
                    // St, AB1 2CD". Parts are joined even when empty, unlike displayAddress.
                    selectedAddress =
                        address.flatNo + ", " + address.address + ", " + address.zipcode
                    // The header is recomputed from selectedFromDialog on every recomposition.
                    selectedFromDialog = selectedAddress
                    // Fetches with the trimmed zipcode of the chosen address. An empty user id is
                    // sent as "" when nobody is logged in.
                    baseViewModel.fetchHomePageDataApi(
                        address.zipcode.trim().toNonNullString(),
                        myPreferences.getLoggedInUser()?.id?.toString() ?: ""
                    )

                } else {
                    // An empty postcode with no address closes the dialog without changing
                    // anything or fetching. The dialog has stored the chosen postcode as the
                    // current one, and postcode is its display text.
                    if (postcode.toNonNullString() == "") {
                        return@SelectAddressesDialog
                    }
                    Log.e("TAG", "HomePage: else $postcode")
                    selectedFromDialog = postcode.toNonNullString()
                    // Reads back the postcode that the dialog stored, so the `!!` depends on the
                    // dialog having saved one before it returns.
                    baseViewModel.fetchHomePageDataApi(
                        myPreferences.getCurrentPostcode()!!.post_code.toNonNullString(),
                        myPreferences.getLoggedInUser()?.id?.toString() ?: ""
                    )
                }
                isApiCalled = true
            })

    // Full-screen login, shown only after a favourite tap by a guest. A successful login retries
    // the favourite update with the restaurant and state that the tap stored.
    if (showLoginDialog)
        LoginFullScreen(
            onLoginSuccess = { updateFavouriteView() },
            onDismiss = { showLoginDialog = false })

    if (showClearCartConfirmation)
        // Confirming removes the last order's card for good or empties the basket (clearLastOrder),
        // rereads the cart count, and for a signed-in user rebuilds the cards and brings in
        // DeleteCartOnline.
        CartClearDialog(title = confirmationMessage, onConfirm = {
            scope.launch {
                // A suspend call run in the screen's coroutine scope. It receives State holders so
                // it can rewrite the message, cart count and both request flags, and the message
                // is reset only after it returns.
                clearLastOrder(
                    myPreferences,
                    listOfOrder,
                    confirmationMessageState,
                    cartCountState,
                    callLastOrderApiState,
                    callDeleteCartApiState
                )
                confirmationMessage = ""
            }
        }, onDismiss = { showClearCartConfirmation = false })
    // DeleteCartOnline stays composed while the flag is true, and its onDismiss is the only place
    // shown that resets the flag.
    if (callDeleteCartApi) {
        DeleteCartOnline(model = baseViewModel, onDismiss = { callDeleteCartApi = false })
    }

    // Home results are applied only while a postcode is stored and a fetch issued by this screen
    // is pending. Without isApiCalled, a stored SUCCESS value would clear and refill the lists on
    // every recomposition.
    if (myPreferences.getCurrentPostcode() != null && isApiCalled) {
        when (fetchHomePageData?.status) {
            Status.SUCCESS -> {
                val homePageModel = fetchHomePageData!!.data
                // Both lists are emptied before being filled from the response. The app-wide
                // favourites are replaced whenever the response holds a favourites list.
                listOfFavRestaurants.clear()
                // If data is null, both lists stay empty, so the empty-state picture shows and the
                // view-model lists keep their previous content.
                restaurants.clear()
                if (homePageModel != null) {
                    // Cuisines are replaced only by a non-empty list, so an empty or missing list
                    // keeps the previous cuisines in both preferences and the view model.
                    if (!homePageModel.cuisines.isNullOrEmpty()) {
                        myPreferences.setCuisinesList(homePageModel.cuisines!!.toList())
                        homePageViewModel.setCuisines(homePageModel.cuisines!!)
                    }
                    if (!homePageModel.restaurants.isNullOrEmpty()) {
                        // Popular means is_new equals the exact string "1". The full list is
                        // stored in MyApp, where the filter sheet's filter and clear actions read
                        // it, and in the view model, which search, sorting and cuisine filtering
                        // use.
                        homePageViewModel.setPopularRestaurants(
                            homePageModel.restaurants!!.filter { it.is_new == "1" })
                        MyApp.ourInstance.listOfAllRestaurants = homePageModel.restaurants!!
                        homePageViewModel.setAllRestaurants(homePageModel.restaurants!!)
                        restaurants.addAll(homePageModel.restaurants!!)
                    } else {
                        homePageViewModel.setPopularRestaurants(ArrayList())
                        MyApp.ourInstance.listOfAllRestaurants = ArrayList()
                        homePageViewModel.setAllRestaurants(ArrayList())
                    }
                    // A non-null favourites list replaces the app-wide list even when it is empty.
                    // A null list leaves the app-wide list untouched, and the local list stays
                    // cleared until the next recomposition refills it from MyApp.
                    if (homePageModel.favoriteRestaurants != null) {
                        MyApp.ourInstance.listOfAllFavRestaurants =
                            homePageModel.favoriteRestaurants
                        listOfFavRestaurants.addAll(homePageModel.favoriteRestaurants!!)
                    }
                    // Missing banners set an empty list, which hides the banner pager.
                    if (!homePageModel.banner_lists.isNullOrEmpty()) {
                        homePageViewModel.setBanners(homePageModel.banner_lists!!)
                    } else {
                        homePageViewModel.setBanners(ArrayList())
                    }
                    // Dietaries are replaced only by a non-empty list.
                    if (!homePageModel.dietaries.isNullOrEmpty()) {
                        MyApp.ourInstance.listOfDietaryRestaurants = homePageModel.dietaries
                    }
                    viewModel?.clearAllData()
                }
                // Resetting the flags ends result handling and the refresh indicator.
                // isCallHomePageApi = false replaces the shimmer with the content.
                isApiCalled = false
                isRefreshing = false
                isCallHomePageApi = false
            }

            // LOADING sets the pull-refresh indicator even for the first load, when the shimmer is
            // also shown.
            Status.LOADING -> {
                isRefreshing = true
            }

            // An error only drops the flags, so the content appears with whatever lists are left,
            // and no message is shown.
            Status.ERROR -> {
                isCallHomePageApi = false
                isRefreshing = false
                isApiCalled = false
            }

            else -> {}
        }
    }

    Column(modifier = Modifier) {
        Column(modifier = modifier.background(white)) {
            Column(
                modifier = Modifier
                    .background(white)
                    .weight(1f)
            ) {
                Card(
                    modifier = modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(0.dp),
                    colors = CardDefaults.cardColors(containerColor = white),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    // The whole header row opens the address dialog. Passing a null indication
                    // means no ripple is drawn.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = modifier
                            .padding(start = 20.dp, top = 16.dp)
                            .clickable(interactionSource = null, indication = null) {
                                showSelectAddressDialog = true
                            }
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_location_filled),
                            contentDescription = "",
                            modifier = modifier.weight(0.1f)
                        )
                        Column(modifier = modifier.weight(0.7f)) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(end = 8.dp)
                            ) {
                                // weight(1f, fill = false) lets a long address shrink and end with
                                // an ellipsis while the arrow icon stays right after the text.
                                Text(
                                    text = selectedAddress,
                                    modifier = Modifier
                                        .weight(1f, fill = false)
                                        .padding(end = 9.dp),
                                    color = mateBlack,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(500),
                                    fontFamily = gilroySemiFont,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_arrow_down),
                                    contentDescription = "Trailing Icon"
                                )
                            }
                        }
                        rememberPermissionState(Manifest.permission.CAMERA)
                        var showRationalDialog by rememberSaveable { mutableStateOf(false) }
                        // Called only when the permission is not yet granted: a grant opens the
                        // dine-in page, and a refusal shows the rationale dialog.
                        val launcher = rememberLauncherForActivityResult(
                            ActivityResultContracts.RequestPermission()
                        ) { isGranted ->
                            if (isGranted) {
                                navController?.navigate(NavigationItem.DINEINPAGE.route)
                            } else {
                                showRationalDialog = true
                            }
                        }
                        if (showRationalDialog) {
                            PermissionDialog(
                                context,
                                true,
                                { showRationalDialog = false },
                                "Allow camera access",
                                "Camera permission required for scan QR"
                            )
                        }
                        // The QR icon appears only when a site setting exists and its dine_in is
                        // exactly "1", compared with case sensitivity.
                        if (myPreferences.getSiteSetting() != null) {
                            if (myPreferences.getSiteSetting()!!.dine_in.equals("1", false)) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_qr_scan),
                                    contentDescription = "Close Button",
                                    modifier = modifier
                                        .weight(0.1f)
                                        .clickable {
                                            // An already granted camera permission goes straight
                                            // to the dine-in page without launching the request.
                                            if (ContextCompat.checkSelfPermission(
                                                    context,
                                                    Manifest.permission.CAMERA
                                                ) == PackageManager.PERMISSION_GRANTED
                                            ) {
                                                navController?.navigate(NavigationItem.DINEINPAGE.route)
                                            } else {
                                                launcher.launch(Manifest.permission.CAMERA)
                                            }
                                        }
                                        .background(offWhite, RoundedCornerShape(20.dp))
                                        .size(35.dp, 35.dp)
                                        .paint(
                                            painterResource(id = R.drawable.ic_off_white_round_background),
                                            contentScale = ContentScale.FillBounds
                                        )
                                        .padding(8.dp)
                                )
                            }
                        }
                        Spacer(modifier = modifier.width(8.dp))
                        // An empty Badge draws a plain dot on the bell. The click opens the
                        // notification list through debounceClickable with 8000L.
                        BadgedBox(
                            badge = { Badge() },
                            modifier = modifier.debounceClickable(8000L) {
                                navController?.navigate(NavigationItem.NotificationListScreen.route)
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Default.Notifications,
                                contentDescription = "",
                                modifier = modifier.size(24.dp)
                            )
                        }
                        Spacer(modifier = modifier.width(20.dp))
                    }
                }
                // The shimmer replaces the search bar and lists until the first fetch succeeds or
                // fails.
                if (isCallHomePageApi) {
                    HomePageShimmerEffect()
                }
                if (!isCallHomePageApi) {
                    Row(
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = modifier
                            .padding(horizontal = 20.dp)
                            .padding(top = 16.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .weight(1f)
                                .background(offWhite, RoundedCornerShape(40.dp))
                                .clip(RoundedCornerShape(40.dp))
                                .debounceClickable(800L) {
                                    // Both lists are serialised to JSON and URI-encoded so that
                                    // characters such as "/" inside them cannot split the route
                                    // into more segments. The route is the search route, then the
                                    // restaurants, then the cuisines.
                                    val restaurantsJson = Uri.encode(
                                        Gson().toJson(homePageViewModel.listOfRestaurants.toList())
                                    )
                                    val cuisinesJson = Uri.encode(
                                        Gson().toJson(homePageViewModel.listOfCuisines.toList())
                                    )
                                    navController?.navigate(
                                        NavigationItem.RESTAURANT_SEARCH.route + "/" + restaurantsJson + "/" + cuisinesJson
                                    )
                                }
                                .padding(horizontal = 8.dp, vertical = 16.dp)
                        ) {
                            MarginHorizontal(4)
                            Image(
                                painter = painterResource(id = R.drawable.ic_search),
                                contentDescription = ""
                            )
                            MarginHorizontal(8)
                            CommonTextViewSize14(
                                text = stringResource(R.string.search_for_restaurants_cuisines),
                                color = grey,
                                textAlign = TextAlign.Start
                            )
                        }
                        MarginHorizontal(16)
                        // Starts showing the shared sheet state and sets the flag that composes
                        // SortAndFilter inside the sticky header.
                        Image(painter = painterResource(id = R.drawable.ic_filter),
                            contentDescription = "",
                            modifier = modifier
                                .size(24.dp)
                                .clickable {
                                    scope.launch { sheetState.show() }
                                    showFilterSheet = true
                                })
                    }
                    // pullRefresh(state) starts a refresh from a pull, and the box holds three
                    // layers: the lazy list, the refresh indicator, and the order pager overlay.
                    Box(
                        modifier = modifier
                            .padding(top = 12.dp)
                            .background(white)
                            .fillMaxSize()
                            .pullRefresh(state)
                            .scrollable(
                                rememberScrollState(),
                                Orientation.Vertical,
                                reverseDirection = true
                            )
                    ) {
                        Column(modifier = Modifier) {
                            Column(modifier = modifier) {
                                // Three sections: a banner item, a sticky header with the cuisine
                                // row, and one item with the popular row and every restaurant
                                // card.
                                LazyColumn {
                                    item {
                                        // The pager is composed only when banners exist, and each
                                        // page is one banner image, cropped to 150 dp high with
                                        // rounded corners.
                                        if (homePageViewModel.listOfBanners.isNotEmpty()) {
                                            HorizontalPager(
                                                state = pagerState2,
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 20.dp, vertical = 8.dp)
                                            ) { page ->
                                                AsyncImage(
                                                    model = homePageViewModel.listOfBanners[page].image_url,
                                                    contentDescription = "",
                                                    modifier = modifier
                                                        .fillMaxWidth()
                                                        .height(150.dp)
                                                        .clip(RoundedCornerShape(20.dp)),
                                                    contentScale = ContentScale.Crop
                                                )
                                            }
                                        }
                                    }
                                    // stickyHeader keeps the cuisine heading and chips pinned at
                                    // the top while the restaurant cards scroll under them.
                                    stickyHeader {
                                        Column(
                                            modifier = modifier
                                                .fillMaxWidth()
                                                .background(white)
                                        ) {
                                            Row(
                                                modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 8.dp, end = 24.dp),
                                                verticalAlignment = Alignment.CenterVertically,
                                                horizontalArrangement = Arrangement.SpaceBetween
                                            ) {
                                                CommonTextViewSize16(
                                                    text = stringResource(R.string.browse_by_cuisines),
                                                    fontSize = 20.sp,
                                                    fontWeight = FontWeight(500),
                                                    color = black,
                                                    fontFamily = gilroyMediumBoldFont
                                                )
                                                // "See all" opens the full cuisine sheet through the
                                                // shared sheet-state flag.
                                                CommonTextViewSize14(
                                                    modifier = modifier.clickable(onClick = ShowCuisineSheet(showCuisineSheetState)),
                                                    text = stringResource(R.string.see_all),
                                                    color = primaryColor,
                                                    fontFamily = gilroyMediumBoldFont
                                                )
                                            }
                                            LazyRow(modifier = modifier.padding(horizontal = 14.dp)) {
                                                // The chip flips cuisine.isSelected and edits
                                                // listOfSelectedCuisines.value in place before its
                                                // callback, so filterByCuisines already sees the new
                                                // selection.
                                                items(homePageViewModel.listOfCuisines) { cuisine ->
                                                    CuisineNewList(
                                                        itemViewState = cuisine,
                                                        selectedCuisines = listOfSelectedCuisines.value,
                                                        onItemClick = { filterByCuisines() }
                                                    )
                                                }
                                            }
                                        }
                                        // For a filter or a clear, the sort lambda gets a snapshot
                                        // of the app-wide full list. Any other choice gets a copy
                                        // of the current view-model list, and the result is then
                                        // narrowed by cuisine.
                                        if (showFilterSheet) {
                                            // Filters start from all restaurants, sorts reorder those shown, and Clear
                                            // restores all of them, nearest first.
                                            SortAndFilter(
                                                Modifier,
                                                true,
                                                sheetState,
                                                filterModel,
                                                FilterSheetDismiss(scope, sheetState, showFilterSheetState)
                                            ) { choice ->
                                                HomePageSortLambda(
                                                    homePageViewModel,
                                                    if (choice is FilterHomeModel || choice == FILTER_CLEAR) MyApp.ourInstance.listOfAllRestaurants.orEmpty()
                                                    else homePageViewModel.listOfRestaurants.toList(),
                                                    filterModelState
                                                )(choice)
                                                // After a clear the sheet's model goes back to
                                                // defaults, and filterByCuisines reapplies any chip
                                                // selection to the newly restored list.
                                                if (choice == FILTER_CLEAR) filterModel = FilterHomeModel()
                                                filterByCuisines()
                                            }
                                        }
                                        // onDone stores a new ArrayList of the cuisines marked
                                        // selected. A new object replaces the state's value,
                                        // unlike the in-place chip edits, and the list is then
                                        // filtered again.
                                        if (showCuisineSheet) {
                                            AllCuisines(
                                                showCuisineSheet = showCuisineSheet,
                                                sheetState = sheetState,
                                                onDismiss = OpenCuisineSheet(scope, sheetState, showCuisineSheetState),
                                                onDone = { cuisines ->
                                                    UpdateCuisines(homePageViewModel, showCuisineSheetState)(cuisines)
                                                    listOfSelectedCuisines.value = ArrayList(cuisines.filter { it.isSelected })
                                                    filterByCuisines()
                                                },
                                                listOfCuisines = homePageViewModel.listOfCuisines
                                            )
                                        }
                                    }
                                    item {
                                        Column(modifier = modifier.fillMaxWidth()) {
                                            // The heading and row of popular restaurants are shown
                                            // only when at least one restaurant has is_new "1".
                                            if (homePageViewModel.popularRestaurant.isNotEmpty()) {
                                                Row(
                                                    modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 20.dp, end = 24.dp),
                                                    verticalAlignment = Alignment.CenterVertically,
                                                    horizontalArrangement = Arrangement.SpaceBetween
                                                ) {
                                                    CommonTextViewSize16(
                                                        text = stringResource(R.string.popular_restaurants),
                                                        fontSize = 20.sp,
                                                        fontWeight = FontWeight(500),
                                                        color = black,
                                                        fontFamily = gilroyMediumBoldFont
                                                    )
                                                    CommonTextViewSize14(
                                                        text = stringResource(R.string.see_all),
                                                        modifier = modifier.clickable(onClick = OpenRestaurantListAction(navController)),
                                                        color = primaryColor,
                                                        fontFamily = gilroyMediumBoldFont
                                                    )
                                                }
                                                LazyRow(modifier = modifier.padding(start = 20.dp, top = 8.dp).fillMaxWidth()) {
                                                    // Popular cards use the default fillWidth = false,
                                                    // so each is a 280 dp card in a horizontal row.
                                                    items(homePageViewModel.popularRestaurant) { restaurant ->
                                                        RestaurantList(
                                                            restaurant = restaurant,
                                                            favoriteRestaurants = listOfFavRestaurants,
                                                            cuisineList = homePageViewModel.listOfCuisines,
                                                            onItemClick = {
                                                                navController?.navigate(
                                                                    NavigationItem.RESTAURANT_MENU.route + "/" + restaurant.id
                                                                )
                                                            },
                                                            onFavouriteClick = onFavouriteClick
                                                        )
                                                    }
                                                }
                                            }
                                            CommonTextViewSize16(
                                                modifier = Modifier.padding(start = 24.dp, top = 16.dp),
                                                text = "All Restaurants",
                                                fontSize = 20.sp,
                                                fontWeight = FontWeight(500),
                                                color = black,
                                                fontFamily = gilroyMediumBoldFont
                                            )
                                            // An empty list shows the placeholder picture and
                                            // "Restaurant Not Found!". The heading above stays
                                            // visible.
                                            if (restaurants.isEmpty()) {
                                                Column(modifier = modifier.fillMaxWidth()) {
                                                    Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
                                                        Image(
                                                            painter = painterResource(R.drawable.ic_shape),
                                                            contentDescription = null,
                                                            modifier = modifier.size(200.dp)
                                                        )
                                                        Image(
                                                            painter = painterResource(R.drawable.ic_favourite_empty),
                                                            contentDescription = null,
                                                            modifier = modifier.align(Alignment.BottomCenter)
                                                        )
                                                    }
                                                    CommonTextViewSize16(
                                                        modifier = modifier.alpha(0.5f).fillMaxWidth().padding(top = 10.dp),
                                                        text = "Restaurant Not Found!",
                                                        fontWeight = FontWeight(600),
                                                        textAlign = TextAlign.Center
                                                    )
                                                }
                                            }
                                            // All cards are composed inside one lazy item, so the
                                            // whole list is built at once rather than item by
                                            // item.
                                            restaurants.forEach { restaurant ->
                                                RestaurantList(
                                                    restaurant = restaurant,
                                                    favoriteRestaurants = listOfFavRestaurants,
                                                    cuisineList = homePageViewModel.listOfCuisines,
                                                    modifier = modifier,
                                                    fillWidth = true,
                                                    onItemClick = {
                                                        navController?.navigate(
                                                            NavigationItem.RESTAURANT_MENU.route + "/" + restaurant.id
                                                        )
                                                    },
                                                    onFavouriteClick = onFavouriteClick
                                                )
                                            }
                                            // The 160 dp margin leaves room at the end so the last
                                            // card can scroll above the order pager that overlays
                                            // the bottom.
                                            MarginVertical(160)
                                        }
                                    }
                                }
                            }
                        }
                        PullRefreshIndicator(
                            isRefreshing,
                            state,
                            Modifier.align(Alignment.TopCenter)
                        )
                        // The order pager overlays the bottom of the list. The padding is
                        // MainActivity's bottomNavigationHeight converted to dp, so the context
                        // must be a MainActivity.
                        if (listOfOrder.size > 0) {
                            Column(
                                modifier = modifier
                                    .fillMaxWidth()
                                    .padding(
                                        bottom = (context as MainActivity).bottomNavigationHeight
                                            .toDp()
                                    )
                                    .align(Alignment.BottomCenter)
                            ) {
                                // Dots appear only with more than one card. Example: with two
                                // cards on page 0, dot 0 is 18 dp wide, black and rounded, and dot
                                // 1 is a 6 dp grey circle.
                                if (listOfOrder.size > 1) {
                                    Row(
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically,
                                        modifier = modifier
                                            .padding(vertical = 4.dp)
                                            .fillMaxWidth()
                                    ) {
                                        repeat(listOfOrder.size) {
                                            Box(
                                                modifier = modifier
                                                    .width(if (it != pagerState3.currentPage) 6.dp else 18.dp)
                                                    .height(6.dp)
                                                    .border(
                                                        6.dp,
                                                        if (it != pagerState3.currentPage) grey else black,
                                                        if (it != pagerState3.currentPage) CircleShape
                                                        else RoundedCornerShape(3.dp)
                                                    )
                                            )
                                            Spacer(modifier = modifier.padding(start = 6.dp))
                                        }
                                    }
                                }
                                // Each page draws the card for listOfOrder[page]. The order card
                                // receives the list and the confirmation State holders, so it can
                                // trigger the clear-cart dialog above.
                                HorizontalPager(
                                    state = pagerState3,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(4.dp)
                                ) { page ->
                                    Card(
                                        modifier = modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp, vertical = 8.dp),
                                        shape = RoundedCornerShape(12.dp),
                                        colors = CardDefaults.cardColors(containerColor = white),
                                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                                    ) {
                                        // View Cart, Track or Receipt, and the close button.
                                        OrderCardContent(
                                            Modifier,
                                            listOfOrder,
                                            page,
                                            navController,
                                            confirmationMessageState,
                                            showClearCartConfirmationState
                                        )(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val favouriteRestaurant by baseViewModel.favouriteRestaurant.observeAsState()
        // The favourite result is handled only while a request from updateFavouriteView is
        // pending, so a stored earlier response is not applied again.
        if (isCallFavouriteApi) {
            when (favouriteRestaurant?.status) {
                Status.SUCCESS -> {
                    if (favouriteRestaurant?.data != null) {
                        val restaurant = favouriteRestaurant?.data!!
                        Log.e("IsFavRetaurant::", "" + restaurant.is_favourite)
                        try {
                            // A restaurant id that does not parse as an Int is ignored. Example:
                            // "42" with is_favourite false removes 42 from both lists if present,
                            // and with true adds it if absent.
                            val restaurantId = restaurant.restaurant_id?.toIntOrNull()
                            if (restaurantId != null) {
                                if (listOfFavRestaurants.size > 0 && listOfFavRestaurants.contains(restaurantId)) {
                                    if (!restaurant.is_favourite) {
                                        listOfFavRestaurants.remove(restaurantId)
                                        MyApp.ourInstance.listOfAllFavRestaurants!!.remove(restaurantId)
                                    }
                                } else if (restaurant.is_favourite) {
                                    listOfFavRestaurants.add(restaurantId)
                                    MyApp.ourInstance.listOfAllFavRestaurants!!.add(restaurantId)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Clearing both flags after SUCCESS stops handling this result again and
                    // removes the loading overlay.
                    isCallFavouriteApi = false
                    isLoading = false
                }

                Status.LOADING -> {
                    isLoading = true
                }

                Status.ERROR -> {
                    // On error the server message is shown as a toast, and no favourite list is
                    // changed.
                    context.showCustomToast(favouriteRestaurant?.message.toNonNullString())
                    isCallFavouriteApi = false
                    isLoading = false
                }

                else -> {}
            }
        }
    }

    // Placed after the main column, so the loading component is drawn on top of the screen while a
    // favourite request is loading.
    if (isLoading)
        LoadingUiComponent()
}

/**
 * A non-null postcode wins, and the address is used only when postcode is null. Both null give "".
 * Example: street "High St", empty post_town and post_code "AB1" give "High St, AB1".
 */
fun displayAddress(postcode: Postcode?, address: AddressModel?): String {
    val stringBuilder = StringBuilder()

    // Each non-empty part is followed by ", ". The trailing separator is removed later by
    // trim(',', ' ').
    fun appendNonEmpty(value: String?) {
        if (value.toNonNullString().isNotEmpty()) {
            stringBuilder.append(value)
            stringBuilder.append(", ")
        }
    }

    if (postcode != null) {
        if (postcode.street != null) {
            appendNonEmpty(postcode.street!!)
        }
        if (postcode.post_town != null) {
            appendNonEmpty(postcode.post_town!!)
        }
        if (postcode.post_code != null) {
            // The postcode goes last and gets no separator, so nothing trails it. If it is null
            // the trailing ", " of the town is trimmed.
            stringBuilder.append(postcode.post_code)
        }
        // trim only removes commas and spaces at the ends. A value that itself starts or ends with
        // a comma loses it too.
        return stringBuilder.toString().trim(',', ' ')
    }
    if (address != null) {
        appendNonEmpty(address.flatNo)
        appendNonEmpty(address.address)
        appendNonEmpty(address.zipcode)
        // Example: flatNo "4", address "High St" and an empty zipcode give "4, High St".
        return stringBuilder.toString().trim(',', ' ')
    }
    return ""
}

/**
 * Draws one restaurant card: a banner with a status overlay, offers and a heart, then the name and
 * rating, the matched cuisine names, and the time, distance and minimum order. fillWidth chooses
 * between the full-width list style and the 280 dp row style.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RestaurantList(
    restaurant: Restaurant,
    favoriteRestaurants: List<Int> = emptyList(),
    cuisineList: List<Cuisine>,
    modifier: Modifier = Modifier,
    fillWidth: Boolean = false,
    onItemClick: () -> Unit = {},
    onFavouriteClick: (Boolean, Restaurant) -> Unit = { _, _ -> },
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The heart shows filled when the restaurant id is in favoriteRestaurants. The caller's list
    // is refilled each recomposition, which updates the icon after a favourite response.
    val imagebg = if (favoriteRestaurants.contains(restaurant.id)) R.drawable.ic_favourite_heart
    else R.drawable.ic_unfavourite_heart

    // Splits restaurant_cuisine on commas, trims the parts and drops empty ones, so "3, 7," gives
    // ["3","7"]. Each part is then parsed with toInt and matched against cuisine ids. The names
    // are joined with " • " in cuisineList order, for example "Thai • Indian".
    val cuisineIds = restaurant.restaurant_cuisine?.split(",")?.map { it.trim() }
        ?.filter { it.isNotEmpty() } ?: emptyList()

    // Filter cuisineList to match selectedIds
    val matchedCuisineList =
        cuisineList.filter { cuisine -> cuisineIds.any { it.toInt() == cuisine.id } }

    // Build style text for UI display
    val cuisineText =
        matchedCuisineList.joinToString(separator = " • ") { it.cuisine_name.toNonNullString() }

    // Recomputed from the icon on every composition. The click flips it and passes the new value,
    // so tapping a filled heart sends false.
    var isFavoriteImage = imagebg == R.drawable.ic_favourite_heart
    // The offer text gets a grey backing only when the restaurant has any offer_texts, whatever
    // their status.
    val textBgColor =
        if (restaurant.offer_texts.size > 0) transparent_grey else Color.Transparent

    Column(modifier = modifier.fillMaxWidth()) {
        // Full-width cards get side padding and a shadow for the vertical list. Row cards are 280
        // dp wide with a 16 dp gap on the right. Both are capped at 230 dp high.
        val cardModifier = if (fillWidth) {
            modifier
                .fillMaxWidth()
                .padding(start = 2.dp, top = 6.dp, end = 2.dp, bottom = 6.dp)
                .shadow(
                    4.dp,
                    RoundedCornerShape(20.dp),
                    spotColor = white.copy(alpha = 0.5f)
                )
                .heightIn(max = 230.dp)
                .clip(RoundedCornerShape(20.dp))
        } else {
            modifier
                .width(280.dp)
                .padding(start = 2.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)
                .heightIn(max = 230.dp)
                .clip(RoundedCornerShape(20.dp))
        }
        // The whole card navigates through onItemClick via debounceClickable with 600L. The heart
        // has its own clickable inside the card.
        Card(
            modifier = cardModifier.debounceClickable(600L) { onItemClick() },
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = white),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Box(modifier = modifier.fillMaxWidth()) {
                AsyncImage(
                    model = restaurant.promotion,
                    contentDescription = "",
                    modifier = modifier
                        .fillMaxWidth()
                        .height(150.dp),
                    placeholder = painterResource(R.drawable.restaurant_banner_placeholder),
                    error = painterResource(R.drawable.restaurant_banner_placeholder),
                    contentScale = ContentScale.Crop
                )

                // Status text, case-insensitive: "closed" gives "Currently Closed", "preorder" or
                // "pre-order" gives "Taking pre-order", and anything else gives "".
                val currentStatus = when {
                    restaurant.currentStatus.equals("closed", true) -> {
                        "Currently Closed"
                    }

                    restaurant.currentStatus.equals("preorder", true)
                            || restaurant.currentStatus.equals("pre-order", true) -> {
                        "Taking pre-order"
                    }

                    else -> {
                        ""
                    }
                }

                // A 20% black layer over the 150 dp banner, with the status text centred on it.
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .background(black.copy(alpha = 0.2f))
                ) {
                    // The status text shows only when online_order is set and is not "no" in any
                    // case.
                    if (restaurant.online_order != null && !restaurant.online_order.equals("no", true)) {
                        CommonTextViewSize16(
                            modifier = modifier.align(Alignment.Center),
                            text = currentStatus,
                            fontWeight = FontWeight(600),
                            color = white,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                ) {
                    // Only offers with status "1" are joined, using the default ", " separator,
                    // and none gives "". Example: "10% off" and "Free drink" give "10% off, Free
                    // drink", which scrolls as a marquee on one line.
                    val offerText =
                        restaurant.offer_texts.filter { it.status == "1" }.ifEmpty { null }
                            ?.joinToString { it.text.toNonNullString() } ?: ""
                    // Without an offer a weighted Spacer takes its place, so the heart stays at
                    // the right edge.
                    if (offerText.toNonNullString() != "")
                        Text(
                            text = offerText,
                            modifier = modifier
                                .weight(1f, fill = false)
                                .basicMarquee()
                                .background(textBgColor, RoundedCornerShape(18.dp))
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            color = white,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = gilroyNormalFont,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    else
                        Spacer(modifier = modifier.weight(1f))
                    MarginHorizontal(5)
                    // No ripple is drawn. The new state goes to onFavouriteClick, and the icon
                    // changes only after the caller's favourites list changes.
                    Image(
                        painter = painterResource(id = imagebg),
                        contentDescription = "Favourite Image",
                        modifier = modifier
                            .clickable(interactionSource = interactionSource, indication = null) {
                                isFavoriteImage = !isFavoriteImage
                                onFavouriteClick(isFavoriteImage, restaurant)
                            }
                            .background(transparent_white, RoundedCornerShape(20.dp))
                            .size(30.dp, 30.dp)
                            .padding(6.dp)
                    )
                }
            }
            Column(modifier = modifier.padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp)) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = restaurant.restaurant_name,
                        modifier = modifier.weight(0.8f),
                        color = mateBlack,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = gilroySemiFont,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = modifier
                            .background(primaryColor, RoundedCornerShape(18.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_star_filled),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp),
                            tint = white
                        )
                        CommonTextViewSize14(
                            modifier = modifier.padding(start = 4.dp, top = 2.dp, end = 4.dp),
                            text = "" + restaurant.average_rating,
                            fontWeight = FontWeight(400),
                            color = white,
                            fontFamily = gilroyNormalFont,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                Text(
                    text = cuisineText,
                    modifier = modifier
                        .padding(top = 4.dp, end = 30.dp, bottom = 4.dp)
                        .alpha(0.5f),
                    color = mateBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = gilroyNormalFont,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_time),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        // The estimate is shown as text plus " min", and a null estimate gives "
                        // min" via toNonNullString.
                        Text(
                            text = restaurant.estimate_time.toNonNullString() + " min",
                            color = colorResource(R.color.black_1C1C1C),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = gilroyNormalFont
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Box(
                            modifier = Modifier
                                .size(3.dp)
                                .background(colorResource(R.color.black_1C1C1C), CircleShape)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Distance is interpolated as-is, with " miles" appended and no rounding.
                        Text(
                            text = "${restaurant.distance} miles",
                            color = colorResource(R.color.black_1C1C1C),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = gilroyNormalFont
                        )
                    }
                    // Two styles in one text: the app currency symbol, then " <minimum_order>
                    // min.", with fontFamily1 and fontFamily2 applied to the two parts.
                    MultiStyleText(
                        modifier
                            .background(colorResource(R.color.grey_F8F8F8), RoundedCornerShape(20.dp))
                            .padding(horizontal = 10.dp, vertical = 2.dp),
                        MyApp.ourInstance.currencySymbol,
                        mateBlack,
                        " " + restaurant.minimum_order + " min.",
                        mateBlack,
                        12.sp,
                        fontWeight = FontWeight(400),
                        fontFamily1 = gilroySemiFont,
                        fontFamily2 = gilroyNormalFont
                    )
                }
            }
        }
    }
}

/**
 * A 70 dp chip that shows a cuisine icon and name. Its colours come only from
 * itemViewState.isSelected. A click flips isSelected on the shared Cuisine object and flips
 * isColorChange, a Compose state read while choosing the colour, so the chip recomposes with the
 * new colour.
 */
@Composable
fun CuisineList(
    itemViewState: Cuisine,
    modifier: Modifier = Modifier,
    selectedCuisines: ArrayList<Cuisine> = ArrayList(),
    onItemClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    var isColorChange by remember { mutableStateOf(false) }

    val bgColor = if (isColorChange) {
        if (itemViewState.isSelected) primaryColor
        else offWhite
    } else {
        if (itemViewState.isSelected) primaryColor
        else offWhite
    }
    val txtColor = if (itemViewState.isSelected)
        white
    else mateBlack
    Box(
        modifier = modifier
            .width(70.dp)
            .padding(6.dp)
            .clip(RoundedCornerShape(40.dp))
            .background(bgColor)
            .padding(vertical = 20.dp)
            .clickable(interactionSource = interactionSource, indication = null) {

                Log.e("itemViewState", "itemViewState " + itemViewState.isSelected)
                // Flips the flag first, then keeps selectedCuisines in step: a selected cuisine is
                // added and an unselected one removed. Tapping twice therefore adds and then
                // removes the same object.
                itemViewState.isSelected = !itemViewState.isSelected
                isColorChange = !isColorChange
                if (itemViewState.isSelected) {
                    selectedCuisines.add(itemViewState)
                } else {
                    selectedCuisines.remove(itemViewState)
                }
                // Called after the list is updated, so the callback sees the new selection.
                onItemClick()
            }
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            AsyncImage(
                model = itemViewState.image_url,
                contentDescription = "",
                placeholder = painterResource(R.drawable.app_logo1),
                error = painterResource(R.drawable.app_logo1),
                modifier = Modifier
                    .size(24.dp),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = itemViewState.cuisine_name.toNonNullString(),
                modifier = Modifier.padding(start = 4.dp, top = 2.dp, end = 4.dp),
                fontSize = 12.sp,
                color = txtColor,
                fontWeight = FontWeight(400),
                fontFamily = gilroyMediumBoldFont,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

}

/**
 * The chip used in the home cuisine row. It is a 70 dp pill with a 40 dp round image and a name
 * shortened by TruncateText(7). Like CuisineList it flips isSelected on the shared Cuisine and
 * edits selectedCuisines, but it hands the toggled cuisine to onItemClick.
 */
@Composable
fun CuisineNewList(
    itemViewState: Cuisine = Cuisine(),
    modifier: Modifier = Modifier,
    selectedCuisines: ArrayList<Cuisine> = ArrayList(),
    onItemClick: (Cuisine) -> Unit = {}
) {
    var isColorChange by remember { mutableStateOf(false) }

    // Both colours depend only on isSelected. Reading isColorChange here, and flipping it on
    // click, makes the chip recompose when isSelected changes.
    val bgColor = if (isColorChange) {
        if (itemViewState.isSelected) primaryColor
        else colorResource(R.color.grey_F8F8F8)
    } else {
        if (itemViewState.isSelected) primaryColor
        else colorResource(R.color.grey_F8F8F8)
    }

    val txtColor = if (isColorChange) {
        if (itemViewState.isSelected) white
        else mateBlack
    } else {
        if (itemViewState.isSelected) white
        else mateBlack
    }
    // The border uses the fill colour, so it only keeps the outline the same shape. A null
    // interaction source and null indication mean no ripple is drawn.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .width(70.dp)
            .padding(6.dp)
            .background(color = bgColor, shape = RoundedCornerShape(40.dp))
            .border(BorderStroke(1.dp, bgColor), RoundedCornerShape(40.dp))
            .padding(vertical = 10.dp)
            .clickable(interactionSource = null, indication = null) {
                Log.e("itemViewState", "itemViewState " + itemViewState.isSelected)
                // The selection is stored on the Cuisine object itself, so every chip and sheet
                // showing the same object sees the change.
                itemViewState.isSelected = !itemViewState.isSelected
                isColorChange = !isColorChange
                if (itemViewState.isSelected) {
                    selectedCuisines.add(itemViewState)
                } else {
                    selectedCuisines.remove(itemViewState)
                }
                // Called after selectedCuisines is updated. The home screen ignores the argument
                // and reruns filterByCuisines.
                onItemClick(itemViewState)
            }
    ) {
        AsyncImage(
            model = itemViewState.image_url,
            contentDescription = "",
            placeholder = painterResource(R.drawable.app_logo1),
            error = painterResource(R.drawable.app_logo1),
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(40.dp))
                .background(primaryColor.copy(alpha = 0.4f)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Uses TruncateText(7) on the name, with ellipsis on a single line, so the label fits the
        // 70 dp chip.
        Text(
            text = itemViewState.cuisine_name.toNonNullString().TruncateText(7),
            modifier = modifier.padding(horizontal = 6.dp),
            fontSize = 12.sp,
            color = txtColor,
            fontWeight = FontWeight(500),
            fontFamily = gilroyMediumBoldFont,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

