/*
 * Builds the restaurant menu screen in Jetpack Compose. It asks BaseViewModel for restaurant
 * details, menu categories and offers, then watches their LiveData results through flag variables.
 * Each flag stays true until its Status reaches SUCCESS or ERROR. The restaurant result starts a
 * time-slot request, and the time-slot result decides whether delivery and collection are offered
 * and which one is picked; the offers result is turned into coupon cards for a pager. The menu is
 * a LazyColumn of category headers and item rows, with a bottom tab row and a dropdown that scroll
 * to a category. Plus, minus and row taps change the local Room cart through addItemToCart,
 * decrementQuantityOrRemove or MenuDetailBottomSheet, and updateCheckout then reloads the basket
 * count and total. Login, booking, business info, allergen, close and favourite UI each appear
 * from their own boolean flag.
 */
package com.alvarix.ui.menu

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.AllOffers
import com.alvarix.model.Menu
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.model.RestaurantVoucher
import com.alvarix.model.TimeSlotResponse
import com.alvarix.ui.booking.TableBookingPage1
import com.alvarix.ui.business_information.BusinessInformationScreen
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.login.LoginFullScreen
import com.alvarix.ui.menu_detail.MenuDetailBottomSheet
import com.alvarix.ui.online_basket.CartClearDialog
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.online_basket.RestaurantCloseDialog
import com.alvarix.ui.online_basket.validateRestaurantOpeningAndClosing
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.currentDate
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.fadingEdge
import com.alvarix.utils.format
import com.alvarix.utils.formatDate
import com.alvarix.utils.showCustomToast
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import network.Status

/**
 * restaurantId is sent to the detail, menu and offers requests and is parsed with toInt when
 * favourites change. The viewModel is used only to clear its data once on entry. navController may
 * be null everywhere except the business info screen, which unwraps it.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun RestaurantMenuPage(
    modifier: Modifier = Modifier,
    navController: NavController? = null,
    baseViewModel: BaseViewModel,
    restaurantId: String = "",
    viewModel: CartViewModel? = viewModel(),
) {
    // Used for maintaining user session and data
    val myPreferences = MyApp.ourInstance.myPreferences
    // Used to perform offline data operations using Room Db
    val appDatabase = MyApp.appdataBase()

    rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_menu))

    // Holds List of Menu Item
    val listOfCategory = remember { mutableStateListOf<MenuItem>() }
    val listOfSubCategory = remember { mutableStateListOf<MenuItem>() }

    // Holds List of SubCategory (Included with Menu Item ones)
    val subCategoryList = remember { mutableStateListOf<Menu>() }

    // Currently Selected Restaurant
    var restaurant by rememberSaveable { mutableStateOf(Restaurant()) }
    var selectedIndex by remember { mutableIntStateOf(0) }
    // Selected order option: 0 highlights Delivery and 1 highlights Collection. It is written by
    // the two option clicks and by the time-slot opening check below.
    var selectOption by remember { mutableIntStateOf(0) }
    // Index given to the bottom ScrollableTabRow and compared with each tab's index. It is written
    // by tab and dropdown clicks and by the scroll collector, which stores the list's first
    // visible item index.
    var menuIndex by remember { mutableIntStateOf(0) }
    var selectedCategory by remember { mutableStateOf("") }
    // Shows MenuDetailBottomSheet for selectedMenu. It is opened by tapping a row, or by the
    // cart-clear confirmation when the pending item has add-ons.
    var showRestaurantSheet by remember { mutableStateOf(false) }
    var showMenuSheet by remember { mutableStateOf(false) }
    // Search text. When it is non-empty, each category shows only the items whose name, type or
    // add-on text contains it, ignoring case.
    var search by remember { mutableStateOf("") }
    // Request flag consumed by the add block at the end of this function. That block clears it
    // inside onItemAdded.
    var addToCart by remember { mutableStateOf(false) }
    // Request flag consumed by the remove block at the end of this function. That block clears it
    // inside onItemRemoved.
    var removeFromCart by remember { mutableStateOf(false) }
    // Passed to MenuDetailBottomSheet as isDinein.
    var isDineIn by remember { mutableStateOf(false) }
    // Shows RestaurantCloseDialog with dialogTitle. It is set when the user picks an order option
    // that is not enabled.
    var showRestaurantCloseDialog by remember { mutableStateOf(false) }
    // Shows CartClearDialog with dialogText. On confirm, the dialog clears the cart and then
    // retries selectedMenu.
    var showClearCartConfirmation by remember { mutableStateOf(false) }
    var updateItem by remember { mutableStateOf(false) }
    // Saved across configuration changes. While it is true, the shimmer replaces the whole menu
    // layout. The time-slot and detail blocks clear it when their requests end.
    var isLoading by rememberSaveable { mutableStateOf(false) }
    var selectedItem by remember { mutableStateOf<Menu?>(null) }
    // Shows AllergenInfoDialog with the restaurant's contact phone and allergy message.
    var showAllergenDialog by remember { mutableStateOf(false) }
    var isItemUpdated by remember { mutableStateOf(false) }
    // True while the result of a favourite request is awaited. The favourite result block handles
    // its Status and clears it.
    var callFavouriteApi by remember { mutableStateOf(false) }
    // One-shot trigger: on the next composition the favourite request is sent, and the wait moves
    // over to callFavouriteApi.
    var executeFavCall by remember { mutableStateOf(false) }

    // Selected Menu Item
    var selectedMenu by remember { mutableStateOf(Menu()) }
    // Title for RestaurantCloseDialog, set by the Delivery or Collection click just before the
    // dialog is shown.
    var dialogTitle by remember { mutableStateOf("") }
    // Text for CartClearDialog.
    var dialogText by remember { mutableStateOf("") }
    // Basket badge count, written only by updateCheckout. The basket bar appears only when this is
    // above zero.
    var cartCount by remember { mutableIntStateOf(0) }
    // Basket total shown on the right of the basket bar, written only by updateCheckout.
    var cartTotal by remember { mutableFloatStateOf(0.0f) }
    // Keeps the offers block watching allOffersState until that state reaches SUCCESS or ERROR.
    var callAllOffersApi by remember { mutableStateOf(false) }
    // Opens the category dropdown. The same flag also shows the dimming scrim behind it, and a tap
    // on the scrim clears it.
    var isShowDropDown by remember { mutableStateOf(false) }
    // Shows LoadingUiComponent over the page while a favourite request reports LOADING.
    var showFavouriteLoader by remember { mutableStateOf(false) }
    // Shared by the LazyColumn, the scroll collector, the sticky header title and the category
    // scroll actions.
    val listState = rememberLazyListState()
    // skipPartiallyExpanded makes the detail sheet open fully expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    // Shows LoginFullScreen when a guest taps Save or Book a table.
    var showLoginDialog by remember { mutableStateOf(false) }
    // Records which action asked for login: true for Save, false for Book a table.
    // LoginFullScreen's onButtonClick reads it to resume that action.
    var isFavouriteClick by remember { mutableStateOf(false) }
    // Scope tied to this composition. It runs updateCheckout, the clear-cart work and the list
    // scroll calls.
    val scope = rememberCoroutineScope()

    // Rebuilds subCategoryList on every recomposition as the flattened menus of all categories, in
    // category order. Offer texts look up item names in it by id. If listOfCategory is empty, the
    // previous contents stay.
    if (listOfCategory.isNotEmpty()) {
        subCategoryList.clear()
        for (item in listOfCategory) {
            val menu = item.menu
            if (menu != null) {
                subCategoryList.addAll(menu)
            }
        }
    }

    // Turned on once restaurant details arrive. While it is true, the time-slot block requests
    // slots and waits for the result.
    var callTimeSlots by remember { mutableStateOf(false) }
    // Set when a time-slot response is stored. It runs the opening check once and is then cleared.
    var validateRestaurantOpening by remember { mutableStateOf(false) }
    // Whether the Delivery option may be selected. It is set from the opening check and reset to
    // false when the restaurant is closed.
    var enableDelivery by remember { mutableStateOf(false) }
    // Whether the Collection option may be selected. It is set from the opening check and reset to
    // false when the restaurant is closed.
    var enableCollection by remember { mutableStateOf(false) }

    // Represents currently selected Order Type (Collection or Delivery)
    var orderType by remember { mutableStateOf("not_selected") }
    // Lets the case where both options are enabled default to delivery only on the first check, so
    // a later check keeps the user's choice.
    var isOpenFirstTime by remember { mutableStateOf(true) }
    // Last successful time-slot body. The opening check needs it non-null.
    var timeSlotResponse by remember { mutableStateOf<TimeSlotResponse?>(null) }
    // Offers LiveData state, observed for the whole screen and read by the offers block while
    // callAllOffersApi is set.
    val allOffersState by baseViewModel.allOffers.observeAsState()

    // True = Booking Panel Visible
    var showBookingSheet by remember { mutableStateOf(false) }
    // Keeps the menu block watching menuCategory until it reaches SUCCESS or ERROR.
    var callDetails by remember { mutableStateOf(false) }
    // Keeps the restaurant detail block watching until it reaches SUCCESS or ERROR.
    var callRestaurantsDetail by remember { mutableStateOf(false) }
    // Shows BusinessInformationScreen. It is opened by the Info text.
    var dialogBusinessInfo by remember { mutableStateOf(false) }

    // Holds List of Coupons = RestaurantVoucher
    val listOfCoupons = remember { mutableStateListOf<RestaurantVoucher>() }
    // The page count is read from listOfCoupons through the lambda, so the pager follows the list
    // each time it is rebuilt.
    val pagerState = rememberPagerState(pageCount = { listOfCoupons.size })
    // Offers body kept from the last success and read while the coupon cards are built.
    var allOffers by remember { mutableStateOf<AllOffers?>(null) }
    var offset by remember { mutableIntStateOf(0) }
    // Screen height in dp, used for the blank space at the end of the list.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    val someData = remember {
        derivedStateOf {
            offset = listState.firstVisibleItemIndex
        }
    }

    // Linear search that returns the first menu with the given id. It returns null when nothing
    // matches or the list is empty.
    fun findMenuItemById(menus: List<Menu>, id: Int): Menu? {
        return menus.firstOrNull { it.id == id }
    }

    // Reloads the basket count and total from the local cart
    fun updateCheckout() {
        // Runs in the composition's coroutine scope, so the DAO read happens outside composition
        // and the state updates when it returns. A null orderRestaurant means no saved order, so
        // the basket shows zero whatever rows the table holds. Example: rows with quantity 2 and 1
        // and total_price 5.0 and 3.5 give count 3 and total 8.5.
        scope.launch {
            // A null database or DAO counts as an empty cart.
            val cartItems = appDatabase?.cartDao()?.getAll() ?: emptyList()
            if (myPreferences.orderRestaurant == null) {
                cartCount = 0
                cartTotal = 0f
            } else {
                cartCount = cartItems.sumOf { it.quantity }
                cartTotal = cartItems.sumOf { it.total_price.toDouble() }.toFloat()
            }
        }
    }

    // Open Booking Page Review Page
    if (showBookingSheet) {
        // restaurantName receives the restaurant id as text, and restro_name receives the display
        // name. The name, email and phone come from the saved login through toNonNullString.
        TableBookingPage1(
            navController = navController,
            baseViewModel = baseViewModel,
            restaurantName = restaurant.id.toString(),
            restro_name = restaurant.restaurant_name,
            firstNameData = myPreferences.getLoggedInUser()?.first_name.toNonNullString(),
            emailData = myPreferences.getLoggedInUser()?.username.toNonNullString(),
            phoneData = myPreferences.getLoggedInUser()?.phone_number.toNonNullString(),
            no_of_guestData = restaurant.no_of_guest,
            onDismissRequestBookingPage = {
                showBookingSheet = false
            },
        )
    }

    // Open Sheet to SignIn as All Buttons [Favourite,BookTable] are not enabled for guest user
    if (showLoginDialog) {
        // After a successful login, resumes the action that opened the dialog. A Save click flips
        // is_favourite locally and queues the favourite request; a Book a table click opens the
        // booking sheet.
        LoginFullScreen(
            onButtonClick = {
                if (isFavouriteClick) {
                    // Handling Favourite button click event
                    restaurant.is_favourite = if (restaurant.is_favourite == 0) 1 else 0
                    // The request sends the value flipped just above.
                    executeFavCall = true
                } else {
                    // Handling BookingTable button click event
                    showBookingSheet = true
                }
            },
            onDismiss = {
                showLoginDialog = false
                isFavouriteClick = false
            },
        )
    }

    if (dialogBusinessInfo) {
        // navController is unwrapped here, so this screen may only be opened when the page
        // received a controller.
        BusinessInformationScreen(
            navController = navController!!,
            restaurant = restaurant,
            onDismiss = {
                dialogBusinessInfo = false
            },
        )
    }

    // The LaunchedEffect keys on a constant, so it fires once each time this block enters
    // composition. Every final status clears callTimeSlots, which removes the block, so setting
    // the flag again sends a new request for today's date in yyyy-MM-dd form.
    if (callTimeSlots) {
        // Observed only while the flag is on, because it is declared inside the conditional block.
        val timeSlots by baseViewModel.timeSlots.observeAsState()
        LaunchedEffect(true) {
            baseViewModel.getTimeSlots(restaurant.id.toString(), currentDate("yyyy-MM-dd"))
        }
        if (timeSlots != null) {
            when (timeSlots?.status) {
                // LOADING leaves the flag on, so the block keeps waiting.
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    // Only a non-null body starts the opening check. In either case the wait ends
                    // and the loading state is cleared.
                    if (timeSlots?.data != null) {
                        timeSlotResponse = timeSlots?.data
                        validateRestaurantOpening = true
                    }
                    callTimeSlots = false
                    isLoading = false
                }
                Status.ERROR -> {
                    callTimeSlots = false
                    isLoading = false
                    // An error only logs the message. Both options keep whatever values they had.
                    Log.e("TAG", "RestaurantMenuPage: ${timeSlots?.message}")
                }
                else -> {
                    callTimeSlots = false
                    isLoading = false
                }
            }
        }
    }

    if (validateRestaurantOpening && timeSlotResponse != null) {
        // Called during composition while the flag is set. The callback receives whether the
        // restaurant is closed, an order type, and whether delivery and collection are enabled,
        // and it writes the outcome into state.
        validateRestaurantOpeningAndClosing(
            restaurant,
            timeSlotResponse!!
        ) { isClosed, order_type, isDeliveryEnabled, isCollectionEnabled ->
            if (!isClosed && order_type.toNonNullString() != "") {
                if (order_type.toNonNullString() == "") {
                    enableDelivery = false
                    enableCollection = false
                } else {
                    enableDelivery = isDeliveryEnabled
                    enableCollection = isCollectionEnabled
                    // Trace: with only delivery enabled, delivery is picked on every check. With
                    // both enabled, delivery is picked on the first check only and later checks
                    // keep the user's choice. With only collection enabled, pickup is picked on
                    // every check.
                    if (enableDelivery && !enableCollection) {
                        selectOption = 0
                        orderType = "delivery"
                    } else if (!enableCollection || enableDelivery) {
                        if (isOpenFirstTime) {
                            selectOption = 0
                            orderType = "delivery"
                            isOpenFirstTime = false
                        }
                    } else {
                        selectOption = 1
                        orderType = "pickup"
                    }
                }
            } else {
                enableDelivery = false
                enableCollection = false
                orderType = "not_selected"
            }
            // Cleared inside the callback, so the check runs once for each stored time-slot
            // response.
            validateRestaurantOpening = false
        }
    }

    // Keyed on listState, so a single collector lives for the screen. distinctUntilChanged means
    // menuIndex is written only when the first visible item index actually changes.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { index ->
                menuIndex = index
            }
    }

    if (showAllergenDialog) {
        // The phone is converted with toString and the message with toNonNullString before they
        // reach the dialog.
        AllergenInfoDialog(
            onDismiss = {
                showAllergenDialog = false
            },
            contactPhone = restaurant.contact_phone.toString(),
            allergyMessage = restaurant.allergy_message.toNonNullString(),
        )
    }

    if (showRestaurantCloseDialog) {
        // Shows the title chosen by the option click. Confirm does nothing; dismiss hides the
        // dialog.
        RestaurantCloseDialog(
            title = dialogTitle,
            onDismiss = {
                showRestaurantCloseDialog = false
            },
            onConfirm = {},
        )
    }

    if (showClearCartConfirmation) {
        // On confirm, clears saved previous orders and the cart table, then retries the pending
        // selectedMenu. Items with no add-ons go straight to the cart through addToCart, and items
        // with add-ons open the detail sheet so the user can choose them.
        CartClearDialog(
            title = dialogText,
            onDismiss = {
                showClearCartConfirmation = false
            },
            onConfirm = {
                scope.launch {
                    myPreferences.delPreviousOrders()
                    appDatabase?.cartDao()?.nukeTable()
                    if (selectedMenu.menu_addon.isNullOrEmpty()) {
                        addToCart = true
                    } else {
                        showRestaurantSheet = true
                    }
                }
            },
        )
    }

    Box(modifier = modifier.fillMaxSize().background(OffWhite)) {}

    // Menu categories result, read by the menu block while callDetails is set.
    val menuCategory by baseViewModel.menuCategory.observeAsState()
    // Restaurant detail result, starting as null until the ViewModel posts one.
    val restaurantDetail by baseViewModel.fetchRestaurantDetail.observeAsState(null)
    // Gate for the first-time requests, defaulting to false until the ViewModel reports a value.
    val callApi by baseViewModel.executeFirstTimeCall.observeAsState(false)

    // Runs once, when the page first composes. The three requests go out only while
    // executeFirstTimeCall is true, and setFirstTimeCall is called after them. The watch flags are
    // turned on in every case, so the result blocks read whatever the LiveData currently holds.
    // The postcode latitude and longitude are unwrapped, so a saved postcode with both values is
    // needed whenever the requests are sent.
    LaunchedEffect(Unit) {
        if (callApi) {
            baseViewModel.fetchRestaurantDetailApi(
                restaurantId,
                myPreferences.getLoggedInUser()?.id.toString(),
                myPreferences.getCurrentPostcode()?.latitude!!,
                myPreferences.getCurrentPostcode()?.longitude!!,
            )
            baseViewModel.callRestaurantMenuDetails(restaurantId)
            baseViewModel.callGetAllOffer(restaurantId)
            baseViewModel.setFirstTimeCall()
        }
        callRestaurantsDetail = true
        callDetails = true
        callAllOffersApi = true
        // Clears the cart ViewModel's data each time the page is entered, whether or not requests
        // were sent.
        viewModel?.clearAllData()
    }

    if (callRestaurantsDetail) {
        // LOADING and null keep the block watching. On success the response replaces the
        // restaurant, the time-slot request then reads its id, and the basket totals are reloaded.
        when (restaurantDetail?.status) {
            Status.SUCCESS -> {
                // A SUCCESS result must carry data here, because it is unwrapped.
                restaurant = restaurantDetail?.data!!
                callTimeSlots = true
                updateCheckout()
                callRestaurantsDetail = false
            }
            Status.ERROR -> {
                // An error only ends the wait and the loading state. The restaurant keeps its
                // previous value.
                isLoading = false
                callRestaurantsDetail = false
            }
            else -> {}
        }
    }

    if (callAllOffersApi) {
        // Rebuilds the coupon cards from scratch in a fixed order: loyalty, referral, day offers,
        // day product offers, day price offers, dated offers, product offers, then price offers.
        // The whole build sits in one try, so an exception keeps the cards added before it and
        // drops the rest. The flag is cleared even when the body is null.
        when (allOffersState?.status) {
            Status.SUCCESS -> {
                listOfCoupons.clear()
                if (allOffersState!!.data != null) {
                    allOffers = allOffersState!!.data
                    try {
                        // Both formats use the default locale. Today's day name is therefore in
                        // that locale and is compared with each offer's day, ignoring case.
                        val dayFormat = SimpleDateFormat("EEEE")
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val now = Date()
                        val today = dayFormat.format(now)
                        // Formatting and then parsing back drops the time of day, so todayDate is
                        // midnight. An offer whose offer_to is today still passes the after check
                        // at, say, 18:30.
                        val todayDate = dateFormat.parse(dateFormat.format(now))
                        // The loyalty card appears when reward_option equals yes in any letter
                        // case.
                        if (restaurant.reward_option.equals("yes", true)) {
                            listOfCoupons.add(
                                RestaurantVoucher(
                                    voucher_code = "",
                                    description = "Earn loyalty points on your order",
                                    title = "Earn loyalty points",
                                )
                            )
                        }
                        // The referral card needs a saved referral whose referral_option is yes.
                        // invite_amount is inserted into the text as it is.
                        if (myPreferences.getSavedReferral() != null) {
                            if (myPreferences.getSavedReferral()?.referral_option.equals("yes", true)) {
                                val inviteAmount = myPreferences.getSavedReferral()?.invite_amount
                                listOfCoupons.add(
                                    RestaurantVoucher(
                                        voucher_code = "",
                                        description = "Receive $inviteAmount reward points when you recommend a friend and they place an order with us",
                                        title = "Recommend a friend",
                                    )
                                )
                            }
                        }
                        if (allOffers!!.day_offers != null) {
                            for (dayOffer in allOffers!!.day_offers!!) {
                                if (!today.equals(dayOffer.day, true)) {
                                    break
                                }
                                if (!dayOffer.status) {
                                    break
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // offer_type 1 builds a percentage title, and any other value
                                // builds a flat amount. Example: type 1 with value 10 gives 10%
                                // OFF, and type 2 with value 5 gives Flat, the currency symbol, 5
                                // OFF.
                                if (dayOffer.offer_type.equals("1", true)) {
                                    title.append(dayOffer.offer_value)
                                    title.append("%")
                                    title.append(" OFF ")
                                } else {
                                    title.append("Flat ")
                                    title.append(myPreferences.currencySymbol())
                                    title.append(dayOffer.offer_value)
                                    title.append(" OFF")
                                }
                                // The description mirrors the title: the symbol goes before the
                                // value for flat offers, and % goes after it for percentage
                                // offers.
                                if (!dayOffer.offer_type.equals("1", true)) description.append(myPreferences.currencySymbol())
                                description.append(dayOffer.offer_value)
                                if (dayOffer.offer_type.equals("1", true)) description.append("%")
                                description.append(" OFF on your next purchase, ")
                                description.append("Offer applicable on minimum purchase of ")
                                description.append(myPreferences.currencySymbol())
                                // min_amount goes through the format() helper before it is
                                // appended.
                                description.append(dayOffer.min_amount.format())
                                // Each enabled channel appends its own clause. With all three on,
                                // the text ends in and delivery orders and pickup orders and
                                // dine-in orders.
                                if (dayOffer.delivery_type) {
                                    description.append(" and delivery orders")
                                }
                                if (dayOffer.pickup_type) {
                                    description.append(" and pickup orders")
                                }
                                if (dayOffer.dinein_type) {
                                    description.append(" and dine-in orders")
                                }
                                listOfCoupons.add(
                                    RestaurantVoucher(
                                        voucher_code = "",
                                        description = description.toString(),
                                        title = title.toString(),
                                    )
                                )
                            }
                        }
                        if (allOffers!!.day_product_offers != null) {
                            for (dayProductOffer in allOffers!!.day_product_offers!!) {
                                if (!today.equals(dayProductOffer.day, true)) {
                                    break
                                }
                                if (!dayProductOffer.status) {
                                    break
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // append returns the same builder, so title, freeTitle and
                                // offerTitle are one object. Example: offer_qty 1 with the item
                                // Fries gives Get 1 FREE Fries.
                                val freeTitle = title.append("Get ").append(dayProductOffer.offer_qty).append(" FREE ")
                                // The name comes from subCategoryList as it stands when this block
                                // runs. An id that is not found there, or a null name, shows as
                                // Item.
                                val offerMenuName = if (findMenuItemById(subCategoryList, dayProductOffer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, dayProductOffer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                val offerTitle = freeTitle.append(offerMenuName)
                                description.append("Offer applicable on minimum purchase of ")
                                // product_qty is the count the customer must buy. For example, 2
                                // gives minimum purchase of 2 followed by an item name.
                                description.append(dayProductOffer.product_qty)
                                description.append(" ")
                                val productMenuName = if (findMenuItemById(subCategoryList, dayProductOffer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, dayProductOffer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                description.append(productMenuName)
                                if (dayProductOffer.delivery_type) {
                                    description.append(" and delivery orders")
                                }
                                if (dayProductOffer.pickup_type) {
                                    description.append(" and pickup orders")
                                }
                                if (dayProductOffer.dinein_type) {
                                    description.append(" and dine-in orders")
                                }
                                listOfCoupons.add(
                                    RestaurantVoucher(
                                        voucher_code = "",
                                        description = description.toString(),
                                        title = offerTitle.toString(),
                                    )
                                )
                            }
                        }
                        if (allOffers!!.day_price_offers != null) {
                            for (dayPriceOffer in allOffers!!.day_price_offers!!) {
                                if (!today.equals(dayPriceOffer.day, true)) {
                                    break
                                }
                                if (!dayPriceOffer.status) {
                                    break
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // Same free-item title as the product offers, but the condition is
                                // a spend of purchase_price rather than a quantity.
                                val freeTitle = title.append("Get ").append(dayPriceOffer.offer_qty).append(" FREE ")
                                val offerMenuName = if (findMenuItemById(subCategoryList, dayPriceOffer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, dayPriceOffer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                val offerTitle = freeTitle.append(offerMenuName)
                                description.append("Offer applicable on minimum purchase of ")
                                description.append(myPreferences.currencySymbol())
                                // purchase_price goes through format() after the currency symbol,
                                // e.g. the symbol followed by the formatted amount.
                                description.append(dayPriceOffer.purchase_price.format())
                                if (dayPriceOffer.delivery_type) {
                                    description.append(" and delivery orders")
                                }
                                if (dayPriceOffer.pickup_type) {
                                    description.append(" and pickup orders")
                                }
                                if (dayPriceOffer.dinein_type) {
                                    description.append(" and dine-in orders")
                                }
                                listOfCoupons.add(
                                    RestaurantVoucher(
                                        voucher_code = "",
                                        description = description.toString(),
                                        title = offerTitle.toString(),
                                    )
                                )
                            }
                        }
                        // Dated offers: both bounds parse as yyyy-MM-dd. If either date fails to
                        // parse, the exception is printed and the offer is built without the date
                        // check.
                        if (allOffers!!.offers != null) {
                            for (offer in allOffers!!.offers!!) {
                                try {
                                    val fromDate = dateFormat.parse(offer.offer_from)
                                    val toDate = dateFormat.parse(offer.offer_to)
                                    if (todayDate!!.after(toDate) || todayDate.before(fromDate)) {
                                        break
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // The first-user card needs first_user y on the offer, a logged-in
                                // user, and yes on that user's first_user. One offer can therefore
                                // produce both a first-user card and a normal card.
                                if (offer.first_user.equals("y", true) && myPreferences.getLoggedInUser() != null) {
                                    if (myPreferences.getLoggedInUser()?.first_user != null) {
                                        if (myPreferences.getLoggedInUser()?.first_user.equals("yes", true)) {
                                            title.append("FLAT ")
                                            // DecimalFormat #.## keeps up to two decimals and
                                            // drops trailing zeros: 10.0 shows 10, 12.5 shows
                                            // 12.5, and 7.456 shows 7.46.
                                            title.append(DecimalFormat("#.##").format(offer.free_percentage))
                                            title.append("%")
                                            title.append(" OFF ")
                                            description.append("Get ")
                                            description.append(DecimalFormat("#.##").format(offer.free_percentage))
                                            description.append("%")
                                            description.append(" OFF ")
                                            description.append(" on your next purchase. ")
                                            description.append("Offer applicable on minimum purchase of ")
                                            description.append(myPreferences.currencySymbol())
                                            description.append(offer.free_price.format())
                                            if (offer.delivery_type) {
                                                description.append(" and delivery orders")
                                            }
                                            if (offer.pickup_type) {
                                                description.append(" and pickup orders")
                                            }
                                            if (offer.dinein_type) {
                                                description.append(" and dine-in orders")
                                            }
                                            description.append(" and for first user only")
                                            description.append(" and Valid till ")
                                            // offer_to is rewritten by formatDate using the
                                            // dd-MM-yyyy pattern.
                                            description.append(offer.offer_to.formatDate("dd-MM-yyyy"))
                                            listOfCoupons.add(
                                                RestaurantVoucher(
                                                    voucher_code = "",
                                                    description = description.toString(),
                                                    title = title.toString(),
                                                )
                                            )
                                        }
                                    }
                                }
                                // The normal card is built for every offer with normal set to y,
                                // using normal_percentage and normal_price.
                                if (offer.normal.equals("y", true)) {
                                    // The normal offer gets its own texts, not the first-user ones
                                    title.setLength(0)
                                    description.setLength(0)
                                    val normalTitle = title.append("FLAT ")
                                        .append(DecimalFormat("#.##").format(offer.normal_percentage))
                                        .append("%").append(" OFF ")
                                    description.append("Get ")
                                    description.append(DecimalFormat("#.##").format(offer.normal_percentage))
                                    description.append("%")
                                    description.append(" OFF ")
                                    description.append(" on your next purchase. ")
                                    description.append("Offer applicable on minimum purchase of ")
                                    description.append(myPreferences.currencySymbol())
                                    description.append(offer.normal_price.format())
                                    if (offer.delivery_type) {
                                        description.append(" and delivery orders")
                                    }
                                    if (offer.pickup_type) {
                                        description.append(" and pickup orders")
                                    }
                                    if (offer.dinein_type) {
                                        description.append(" and dine-in orders")
                                    }
                                    val normalDescription = description.append(" and Valid till ")
                                        .append(offer.offer_to.formatDate("dd-MM-yyyy"))
                                    listOfCoupons.add(
                                        RestaurantVoucher(
                                            voucher_code = "",
                                            description = normalDescription.toString(),
                                            title = normalTitle.toString(),
                                        )
                                    )
                                }
                            }
                        }
                        // Product offers check the date window first, then status. The bought item
                        // is named from menu_id and the free item from offer_id, for example buy 2
                        // Burger and Get 1 FREE Drink.
                        if (allOffers!!.product_offers != null) {
                            for (offer in allOffers!!.product_offers!!) {
                                try {
                                    val fromDate = dateFormat.parse(offer.offer_from)
                                    val toDate = dateFormat.parse(offer.offer_to)
                                    if (todayDate!!.after(toDate) || todayDate.before(fromDate)) {
                                        break
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                if (!offer.status) {
                                    break
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                val freeTitle = title.append("Get ").append(offer.offer_qty).append(" FREE ")
                                val offerMenuName = if (findMenuItemById(subCategoryList, offer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, offer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                val offerTitle = freeTitle.append(offerMenuName)
                                description.append("Offer applicable on minimum purchase of ")
                                description.append(offer.product_qty)
                                description.append(" ")
                                val productMenuName = if (findMenuItemById(subCategoryList, offer.menu_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, offer.menu_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                description.append(productMenuName)
                                if (offer.delivery_type) {
                                    description.append(" and delivery orders")
                                }
                                if (offer.pickup_type) {
                                    description.append(" and pickup orders")
                                }
                                if (offer.dinein_type) {
                                    description.append(" and dine-in orders")
                                }
                                listOfCoupons.add(
                                    RestaurantVoucher(
                                        voucher_code = "",
                                        description = description.toString(),
                                        title = offerTitle.toString(),
                                    )
                                )
                            }
                        }
                        // Price offers test the two date bounds separately, which has the same
                        // effect as the combined test used for the other dated lists.
                        if (allOffers!!.price_offers != null) {
                            for (offer in allOffers!!.price_offers!!) {
                                try {
                                    val fromDate = dateFormat.parse(offer.offer_from)
                                    val toDate = dateFormat.parse(offer.offer_to)
                                    if (todayDate!!.after(toDate)) {
                                        break
                                    }
                                    if (todayDate.before(fromDate)) {
                                        break
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                if (!offer.status) {
                                    break
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                val freeTitle = title.append("Get ").append(offer.offer_qty).append(" FREE ")
                                val offerMenuName = if (findMenuItemById(subCategoryList, offer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, offer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                val offerTitle = freeTitle.append(offerMenuName)
                                description.append("Offer applicable on minimum purchase of ")
                                description.append(myPreferences.currencySymbol())
                                description.append(offer.purchase_price.format())
                                if (offer.delivery_type) {
                                    description.append(" and delivery orders")
                                }
                                if (offer.pickup_type) {
                                    description.append(" and pickup orders")
                                }
                                if (offer.dinein_type) {
                                    description.append(" and dine-in orders")
                                }
                                listOfCoupons.add(
                                    RestaurantVoucher(
                                        voucher_code = "",
                                        description = description.toString(),
                                        title = offerTitle.toString(),
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in the build is printed. The cards added up to that point
                        // remain in the pager.
                        e.printStackTrace()
                    }
                }
                // Cleared whether or not the body held data, so a later emission of allOffers is
                // not picked up by this block.
                callAllOffersApi = false
            }
            Status.ERROR -> {
                callAllOffersApi = false
            }
            else -> {}
        }
    }

    if (callDetails) {
        // On success the categories are replaced by the response, or emptied when it has none, and
        // the next recomposition rebuilds subCategoryList from them. An error shows the message as
        // a toast. Both outcomes end the wait.
        when (menuCategory?.status) {
            Status.SUCCESS -> {
                val list = menuCategory!!.data
                listOfCategory.clear()
                listOfCategory.addAll(list ?: ArrayList())
                callDetails = false
            }
            Status.ERROR -> {
                context.showCustomToast(menuCategory?.message.toNonNullString())
                callDetails = false
            }
            else -> {}
        }
    }

    val favouriteRestaurant by baseViewModel.favouriteRestaurant.observeAsState(null)

    // Handle Favourite State Api Call
    if (executeFavCall) {
        // The is_favourite value sent is the one the click already flipped, so the request carries
        // the new wanted state as 1 or 0.
        val map = HashMap<String, String>()
        map["restaurant_id"] = restaurant.id.toString()
        map["customer_id"] = myPreferences.getLoggedInUser()?.id.toString()
        map["is_favourite"] = if (restaurant.is_favourite == 1) "1" else "0"
        baseViewModel.callFavouriteActionApi(map)
        // Cleared in the same composition, so the request is sent only once. callFavouriteApi then
        // waits for its result.
        executeFavCall = false
        callFavouriteApi = true
    }

    if (callFavouriteApi && favouriteRestaurant != null) {
        when (favouriteRestaurant?.status) {
            // LOADING shows the full-page loader until SUCCESS or ERROR arrives.
            Status.LOADING -> {
                showFavouriteLoader = true
            }
            Status.SUCCESS -> {
                // A SUCCESS result must carry data here, because it is unwrapped.
                val favourite = favouriteRestaurant?.data!!
                try {
                    // Keeps the app-wide favourite id list in step with the server's answer. An id
                    // that is present but no longer a favourite is removed, and an absent id that
                    // is now a favourite is added. restaurantId is parsed with toInt; any
                    // exception from that or from a null list is printed and skipped.
                    if (MyApp.ourInstance.listOfAllFavRestaurants!!.size > 0 &&
                        MyApp.ourInstance.listOfAllFavRestaurants!!.contains(restaurantId.toInt())
                    ) {
                        if (!favourite.is_favourite) {
                            MyApp.ourInstance.listOfAllFavRestaurants!!.remove(restaurantId.toInt())
                        }
                    } else if (favourite.is_favourite) {
                        MyApp.ourInstance.listOfAllFavRestaurants!!.add(restaurantId.toInt())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callFavouriteApi = false
                showFavouriteLoader = false
            }
            Status.ERROR -> {
                // An error shows the message as a toast. The locally flipped is_favourite keeps
                // its new value.
                context.showCustomToast(favouriteRestaurant?.message.toNonNullString())
                showFavouriteLoader = false
                callFavouriteApi = false
            }
            else -> {}
        }
    }

    if (isLoading) {
        // The shimmer replaces the menu layout only. The dialogs and sheets composed outside this
        // branch can still show.
        RestaurantMenuShimmer()
    } else {
        Box(modifier = modifier.fillMaxSize()) {
            Column(modifier = modifier.fillMaxSize()) {
                // Item order matters to the category scroll maths: index 0 is the header item, 1
                // the sticky header, and 2 the coupon pager. Each category then adds one header
                // item plus its menu rows, and a spacer closes the list.
                LazyColumn(state = listState) {
                    item {
                        Column(modifier = modifier.fillMaxWidth().background(White).padding(16.dp)) {
                            Text(text = restaurant.restaurant_name.toNonNullString())
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "Info",
                                    modifier = Modifier.padding(end = 16.dp).clickable { dialogBusinessInfo = true }
                                )
                                Text(
                                    text = "Allergens",
                                    modifier = Modifier.padding(end = 16.dp).clickable { showAllergenDialog = true }
                                )
                                Text(
                                    text = "Book a table",
                                    modifier = Modifier.clickable {
                                        // Guests go through login with isFavouriteClick false, so
                                        // a successful login opens the booking sheet.
                                        if (myPreferences.getLoggedInUser() != null) {
                                            showBookingSheet = true
                                        } else {
                                            isFavouriteClick = false
                                            showLoginDialog = true
                                        }
                                    }
                                )
                            }
                            // The order options appear only once categories are loaded.
                            if (!isLoading && listOfCategory.isNotEmpty()) {
                                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = "Delivery",
                                        color = if (selectOption == 0) Black else Grey,
                                        modifier = Modifier.padding(end = 16.dp).clickable {
                                            // A disabled option keeps the current choice and shows
                                            // the close dialog with a matching title instead.
                                            if (enableDelivery) {
                                                selectOption = 0
                                                orderType = "delivery"
                                            } else {
                                                dialogTitle = "Delivery is not available"
                                                showRestaurantCloseDialog = true
                                            }
                                        }
                                    )
                                    Text(
                                        text = "Collection",
                                        color = if (selectOption == 1) Black else Grey,
                                        modifier = Modifier.clickable {
                                            if (enableCollection) {
                                                selectOption = 1
                                                orderType = "pickup"
                                            } else {
                                                dialogTitle = "Collection is not available"
                                                showRestaurantCloseDialog = true
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                    stickyHeader {
                        // Pinned while the list scrolls. The restaurant name appears in it once
                        // the first item has scrolled away.
                        Row(
                            modifier = modifier.fillMaxWidth().background(White).padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Back",
                                modifier = Modifier.padding(end = 16.dp).clickable { navController?.popBackStack() }
                            )
                            Text(
                                text = if (listState.firstVisibleItemIndex > 0) restaurant.restaurant_name.toNonNullString() else "",
                                modifier = Modifier.weight(1f)
                            )
                            Text(
                                text = if (restaurant.is_favourite == 1) "Saved" else "Save",
                                modifier = Modifier.clickable {
                                    // Logged-in users flip is_favourite locally at once and queue
                                    // the request. Guests are sent to login with isFavouriteClick
                                    // true, so the flip happens after login.
                                    if (myPreferences.getLoggedInUser() != null) {
                                        restaurant.is_favourite = if (restaurant.is_favourite == 0) 1 else 0
                                        executeFavCall = true
                                    } else {
                                        isFavouriteClick = true
                                        showLoginDialog = true
                                    }
                                }
                            )
                        }
                    }
                    item {
                        if (!isLoading && listOfCoupons.isNotEmpty()) {
                            // Shown only when at least one coupon card exists. Each page shows one
                            // card's title and description.
                            HorizontalPager(state = pagerState, modifier = modifier.fillMaxWidth()) { page ->
                                Column(modifier = Modifier.padding(16.dp)) {
                                    Text(text = listOfCoupons[page].title.toNonNullString())
                                    Text(text = listOfCoupons[page].description.toNonNullString())
                                }
                            }
                        }
                    }
                    // Logic for filtering Menu Item list
                    listOfCategory.forEachIndexed { index, item ->
                        val list: List<Menu> = if (search.isNotEmpty()) {
                            // With a search term, every category's menu must be non-null, because
                            // it is unwrapped here.
                            item.menu!!.filter {
                                it.menu_name.toNonNullString().contains(search, true) ||
                                        it.menu_type.toNonNullString().contains(search, true) ||
                                        it.menu_addon.toNonNullString().contains(search, true)
                            }
                        } else {
                            item.menu ?: ArrayList()
                        }
                        // The header slot is emitted for every category. Its text is skipped when
                        // the filtered list has no rows.
                        item(key = index, contentType = index) {
                            if (list.isNotEmpty()) {
                                Text(text = item.name ?: "", modifier = modifier.padding(16.dp))
                            }
                        }
                        // Compose needs keys that are unique across the whole list. Category
                        // headers use Int indexes and rows use menu_ plus the id, so each menu id
                        // may appear only once across all categories.
                        itemsIndexed(
                            list,
                            key = { _, menu -> "menu_${menu.id}" },
                            contentType = { _, _ -> index },
                        ) { _, menu ->
                            Row(
                                modifier = modifier.fillMaxWidth().background(White).clickable {
                                    // A row tap opens the detail sheet for that menu, where
                                    // options are chosen before adding.
                                    selectedMenu = menu
                                    showRestaurantSheet = true
                                }.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(text = menu.menu_name.toNonNullString(), modifier = Modifier.weight(1f))
                                Text(
                                    text = "-",
                                    modifier = Modifier.padding(horizontal = 8.dp).clickable {
                                        // Minus marks this menu for removal. The remove block at
                                        // the end of this function handles it.
                                        selectedMenu = menu
                                        removeFromCart = true
                                    }
                                )
                                Text(
                                    text = "+",
                                    modifier = Modifier.padding(horizontal = 8.dp).clickable {
                                        // Plus marks this menu for adding. The add block at the
                                        // end of this function handles it.
                                        selectedMenu = menu
                                        addToCart = true
                                    }
                                )
                            }
                        }
                    }
                    item {
                        // Blank space one third of the screen tall after the last category, so the
                        // list can scroll further up past the bottom bar.
                        Spacer(modifier = modifier.height((screenHeight / 3).dp))
                    }
                }
            }
            if (isShowDropDown) {
                // Dimming scrim behind the open dropdown. Tapping it closes the dropdown.
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable { isShowDropDown = false }
                )
            }
            // Drawn after the list inside the Box, so the tab row and basket bar sit over the
            // list's bottom edge.
            Column(modifier = modifier.shadow(2.dp).align(Alignment.BottomCenter)) {
                if (listOfCategory.isNotEmpty()) {
                    Row(modifier = modifier.background(White), verticalAlignment = Alignment.CenterVertically) {
                        ScrollableTabRow(
                            selectedTabIndex = menuIndex,
                            modifier = modifier.weight(1f).fadingEdge(
                                Brush.horizontalGradient(0.8f to Color.Black, 1.0f to Color.Transparent)
                            ),
                            containerColor = White,
                            indicator = {},
                            divider = {},
                        ) {
                            listOfCategory.forEachIndexed { index, item ->
                                Tab(
                                    selected = index == menuIndex,
                                    onClick = {
                                        menuIndex = index
                                        scope.launch {
                                            // Target item index: 3 skips the header, sticky header
                                            // and pager items, and each earlier category adds its
                                            // header plus its full menu size. Example: with menus
                                            // of 4 and 2 items, tapping the third tab gives 3 + 5
                                            // + 3 = 11.
                                            var position = 3
                                            for (i in 0 until index) {
                                                position += 1 + (listOfCategory[i].menu?.size ?: 0)
                                            }
                                            // The tab row animates the scroll.
                                            listState.animateScrollToItem(position)
                                        }
                                    },
                                    modifier = modifier.background(if (index == menuIndex) Black else Grey)
                                        .padding(top = 4.dp)
                                        .background(White),
                                    text = {
                                        Text(
                                            text = item.name ?: "",
                                            color = if (index == menuIndex) Black else Grey
                                        )
                                    },
                                    selectedContentColor = MateBlack,
                                    unselectedContentColor = MateBlack,
                                )
                            }
                        }
                        // Opens the category dropdown. debounceClickable limits repeated taps.
                        Image(
                            painter = painterResource(R.drawable.ic_category),
                            contentDescription = "Category",
                            modifier = modifier.padding(start = 8.dp, end = 20.dp)
                                .background(colorResource(R.color.grey_D9D9D9), CircleShape)
                                .debounceClickable { isShowDropDown = true }
                                .padding(horizontal = 8.dp, vertical = 9.dp)
                        )
                        Box(
                            modifier = modifier.align(Alignment.Bottom)
                                .padding(end = 20.dp)
                                .clip(RoundedCornerShape(20.dp)),
                            contentAlignment = Alignment.BottomEnd
                        ) {
                            // The Material 3 DropdownMenu takes its container shape from
                            // extraSmall, so this override gives the menu 20dp rounded corners.
                            MaterialTheme(shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(20.dp))) {
                                DropdownMenu(
                                    expanded = isShowDropDown,
                                    onDismissRequest = { isShowDropDown = false },
                                    modifier = modifier.fillMaxWidth(0.8f).fillMaxHeight(0.6f).background(White),
                                ) {
                                    listOfCategory.forEachIndexed { index, menuItem ->
                                        DropdownMenuItem(text = {
                                            Text(text = menuItem.name ?: "")
                                        }, onClick = {
                                            isShowDropDown = false
                                            menuIndex = index
                                            scope.launch {
                                                var position = 3
                                                for (i in 0 until index) {
                                                    position += 1 + (listOfCategory[i].menu?.size ?: 0)
                                                }
                                                // Jumps straight to the category without animation,
                                                // unlike the tab row.
                                                listState.scrollToItem(position)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
                // The basket bar shows only when the cart has items and the saved order restaurant
                // has this restaurant's id.
                if (cartCount > 0 && myPreferences.orderRestaurant != null) {
                    if (myPreferences.orderRestaurant!!.id == restaurant.id) {
                        // online_order no greys the bar and disables its click. Any other value,
                        // including null, keeps it active.
                        val basketColor = if (!restaurant.online_order.equals("no", true)) PrimaryColor else Grey
                        Box(
                            modifier = modifier.background(White).fillMaxWidth()
                                .padding(horizontal = 30.dp, vertical = 20.dp)
                                .background(basketColor, RoundedCornerShape(40.dp))
                                .clip(RoundedCornerShape(40.dp))
                                .debounceClickable(800L, !restaurant.online_order.equals("no", true)) {
                                    scope.launch {
                                        // The route carries the current orderType, e.g.
                                        // online_order_basket/pickup, or not_selected when no
                                        // option was set.
                                        navController?.navigate("online_order_basket/$orderType")
                                    }.invokeOnCompletion { }
                                }
                                .padding(horizontal = 20.dp)
                        ) {
                            BadgedBox(
                                badge = {
                                    Badge(
                                        modifier = Modifier.padding(top = 4.dp, end = 4.dp),
                                        containerColor = if (cartCount > 0) White else Color.Transparent,
                                    ) {
                                        Text(text = cartCount.toString())
                                    }
                                },
                                modifier = modifier.align(Alignment.CenterStart),
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.icon_basket_black),
                                    contentDescription = "",
                                    modifier = modifier.size(25.dp, 25.dp),
                                    tint = White,
                                )
                            }
                            CommonTextViewSize16(
                                modifier = modifier.fillMaxWidth().padding(14.dp),
                                text = "View Basket",
                                fontSize = 18.sp,
                                color = White,
                                fontFamily = gilroySemiFont,
                                textAlign = TextAlign.Center,
                            )
                            CommonTextViewSize16(
                                modifier = modifier.align(Alignment.CenterEnd),
                                text = "${myPreferences.currencySymbol()}${cartTotal.format()}",
                                fontSize = 18.sp,
                                color = White,
                                fontFamily = gilroySemiFont,
                            )
                        }
                    }
                }
            }
            if (showFavouriteLoader) {
                // Full overlay while a favourite request is loading.
                LoadingUiComponent()
            }
        }
    }

    if (showRestaurantSheet) {
        // onSuccess stores this restaurant as the order restaurant when its id is positive, then
        // reloads the basket totals.
        MenuDetailBottomSheet(
            showModal = showRestaurantSheet,
            menuId = selectedMenu.id.toString(),
            menuTitle = selectedMenu.menu_name.toNonNullString(),
            menuDescription = selectedMenu.menu_description.toNonNullString(),
            isDinein = isDineIn,
            sheetState = sheetState,
            navController = navController,
            toggleSheet = {
                showRestaurantSheet = false
            },
            onSuccess = {
                if (restaurant != null && restaurant.id > 0) {
                    myPreferences.saveOrderRestaurant(restaurant)
                }
                updateItem = true
                updateCheckout()
            },
        )
    }

    if (addToCart) {
        // With no saved order restaurant, any leftover cart rows are cleared on the IO dispatcher.
        scope.launch(Dispatchers.IO) {
            if (myPreferences.orderRestaurant == null) {
                appDatabase?.cartDao()?.nukeTable()
            }
        }

        // Add Item to local (CartDb)
        addItemToCart(
            item = selectedMenu,
            db = appDatabase,
            onItemAdded = {
                if (restaurant.id > 0) {
                    // Only a positive restaurant id is saved as the order restaurant and triggers
                    // a totals refresh. The flag is cleared in both cases.
                    myPreferences.saveOrderRestaurant(restaurant)
                    updateItem = true
                    updateCheckout()
                }
                addToCart = false
            },
        )
    }

    if (removeFromCart) {
        // decrementQuantityOrRemove lowers the quantity of selectedMenu's row or removes it. The
        // callback then reloads the totals and clears the flag.
        decrementQuantityOrRemove(
            item = selectedMenu,
            db = appDatabase,
            onItemRemoved = {
                updateItem = true
                updateCheckout()
                removeFromCart = false
            }
        )
    }
}
