/*
 * Renders a restaurant's menu screen in Compose and keeps a local basket in step with it.
 * RestaurantMenuPage holds the screen's state in remembered holders and drives a chain of flags. A
 * first-time fetch of details, menu and offers leads to a time-slot fetch, and that leads to an
 * opening-hours check that picks delivery or pickup; most blocks react to a LiveData result and
 * then lower their own flag. The menu list, the tab row and the dropdown share one position
 * formula, so scrolling and category selection stay matched. Taps on items fill selectedMenu and
 * raise addToCart, removeFromCart or the detail sheet; these go through addItemToCart,
 * decrementQuantityOrRemove or MenuDetailBottomSheet and then reload the basket bar's count and
 * total.
 */
package com.alvarix.ui.menu

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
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
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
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
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.AllOffers
import com.alvarix.model.CartItem
import com.alvarix.model.Menu
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.model.RestaurantVoucher
import com.alvarix.model.TimeSlotResponse
import com.alvarix.ui.booking.TableBookingPage1
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.dine_in.addToDineInCart
import com.alvarix.ui.business_information.BusinessInformationScreen
import com.alvarix.ui.common_widget.CommonTextViewSize14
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
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Transparent_primary
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.currentDate
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.fadingEdge
import com.alvarix.utils.formatDate
import com.alvarix.ui.common_widget.format
import com.alvarix.utils.showCustomToast
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.Status

/**
 * Lays out the category chips in a horizontal lazy row. The chip whose position equals
 * selectedCategoryIndex is drawn as selected. A tap reports both the MenuItem and its index, and
 * the name string that MenuCategory passes up is dropped.
 */
@Composable
fun ListOfCategroy(
    modifier: Modifier,
    listOfCategory: ArrayList<MenuItem>,
    selectedCategoryIndex: Int,
    onItemClick: (MenuItem, Int) -> Unit
) {
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .background(White)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    )
    {
        // Selection is by position, not by identity. With selectedCategoryIndex 2 the third chip
        // is highlighted, and a value outside the list's indices, such as -1, highlights none.
        itemsIndexed(listOfCategory) { index, item ->
            MenuCategory(
                itemViewState = item,
                isSelected = (index == selectedCategoryIndex),
                onItemClick = { onItemClick.invoke(item, index) }
            )
        }
    }
}

/**
 * Draws one category as a pill. The selected state changes three colours together: the fill, the 1
 * dp border and the text. A tap reports the category name after it is passed through
 * toNonNullString.
 */
@Composable
fun MenuCategory(
    itemViewState: MenuItem, modifier: Modifier = Modifier,
    isSelected: Boolean,
    onItemClick: (String) -> Unit
) {
    val backgroundColor = if (isSelected) Transparent_primary else OffWhite
    // An unselected chip's border is OffWhite, the same colour as its fill, so the border only
    // becomes visible once the chip is selected.
    val borderColor = if (isSelected) PrimaryColor else OffWhite
    val textColor = if (isSelected) PrimaryColor else Grey
    Box(
        modifier = modifier
            .padding(horizontal = 4.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(size = 40.dp))
            .background(backgroundColor)
            .border(
                border = BorderStroke(1.dp, borderColor),
                shape = RoundedCornerShape(size = 40.dp)
            )
            .clickable(interactionSource = null, indication = null) {
                // The click is registered with no indication, so no ripple appears. The only
                // visible change comes when the caller moves the selection and the colours above
                // are recomputed.
                onItemClick(itemViewState.category_name.toNonNullString())
            }
    ) {
        // widthIn(min = 50.dp) comes after the 10 dp side padding, so even a very short name gets
        // a text area of at least 50 dp, which is 70 dp once that padding is counted.
        CommonTextViewSize14(
            modifier = modifier
                .padding(horizontal = 10.dp, vertical = 8.dp)
                .widthIn(min = 50.dp),
            text = itemViewState.category_name.toNonNullString(),
            color = textColor,
            fontWeight = FontWeight(500),
            fontFamily = GilroyNormalFont,
            maxLines = 3
        )
    }
}

/**
 * Draws a category name as a heading with a thick underline: near-black when isSelected and light
 * grey otherwise. Both colours come from color resources rather than theme constants.
 */
@Composable
fun MenuRowItem(item: MenuItem, isSelected: Boolean = false) {
    val backgroundColor =
        if (isSelected) colorResource(R.color.black_1C1C1C) else colorResource(R.color.grey_D9D9D9)
    Column(
        Modifier,
        Arrangement.Top,
        Alignment.Start,
    ) {
        // The line is centred 2 dp above the bottom edge and is 6 dp thick, so it covers from 5 dp
        // above the edge to 1 dp below it. The text's 5 dp bottom padding keeps the glyphs clear
        // of the stroke, and drawBehind means the line takes no layout space.
        Box(
            modifier = Modifier
                .drawBehind {
                    // Underline drawn 2.dp above the bottom edge of the box
                    val strokeWidth = 6.dp.toPx()
                    val lineY = size.height - 2.dp.toPx()
                    // The stroke width is 6 dp converted to pixels, so the line keeps the same
                    // size on every screen density.
                    drawLine(
                        backgroundColor,
                        Offset(0f, lineY),
                        Offset(
                            size.width,
                            lineY,
                        ),
                        strokeWidth)
                },
            propagateMinConstraints = false,
            contentAlignment = Alignment.TopStart,
        ) {
            CommonTextViewSize16(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(
                        bottom = 5.dp,
                    ),
                text = item.category_name.toNonNullString(),
                fontWeight = FontWeight(500),
                color = black,
                fontFamily = gilroyMediumBoldFont,
            )
        }
    }
}

/**
 * Builds the whole menu page for one restaurant. Network results arrive as LiveData from
 * baseViewModel and are handled inline during composition. Each handler runs only while its call
 * flag is true and clears the flag on a final status, so each result is consumed once per request.
 * The cart lives in Room through MyApp's database. restaurantId is used for the requests and,
 * converted with toInt, for the app-wide favourites list.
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
    val restaurantState = rememberSaveable { mutableStateOf(Restaurant()) }
    // The restaurant is saveable, so it survives configuration changes. It is replaced when the
    // detail request succeeds and again when a favourite toggle returns.
    var restaurant by restaurantState
    var selectedIndex by remember { mutableIntStateOf(0) }
    // selectOption mirrors orderType as an index. The opening-hours block pairs 0 with "delivery"
    // and 1 with "pickup".
    val selectOptionState = remember { mutableIntStateOf(0) }
    var selectOption by selectOptionState
    // This is the selected category for the bottom tab row and the dropdown. Both the scroll
    // listener and clicks on a tab or dropdown entry write it.
    var menuIndex by remember { mutableIntStateOf(0) }
    var selectedCategory by remember { mutableStateOf("") }
    // Opens MenuDetailBottomSheet for selectedMenu. It can be raised through AddToBasketCallback
    // and is lowered by the sheet's toggle.
    val showRestaurantSheetState = remember { mutableStateOf(false) }
    var showRestaurantSheet by showRestaurantSheetState
    var showMenuSheet by remember { mutableStateOf(false) }
    var search by remember { mutableStateOf("") }
    // addToCart and removeFromCart are one-shot requests. They are raised with selectedMenu
    // already filled in, and the blocks at the end of the page carry them out and then lower them.
    val addToCartState = remember { mutableStateOf(false) }
    var addToCart by addToCartState
    val removeFromCartState = remember { mutableStateOf(false) }
    var removeFromCart by removeFromCartState
    // Dine-in mode: the menu was opened from the dine-in page; its items go to the dine-in cart.
    val isDineInState = remember { mutableStateOf(navController?.previousBackStackEntry?.destination?.route == NavigationItem.DINEINPAGE.route) }
    var isDineIn by isDineInState
    val showRestaurantCloseDialogState = remember { mutableStateOf(false) }
    var showRestaurantCloseDialog by showRestaurantCloseDialogState
    val showClearCartConfirmationState = remember { mutableStateOf(false) }
    var showClearCartConfirmation by showClearCartConfirmationState
    var updateItem by remember { mutableStateOf(false) }
    // Starts true, so the shimmer shows until the time slots resolve or the detail request fails.
    // Because it is saveable, a rotation does not bring the shimmer back once it has been cleared.
    val isLoadingState = rememberSaveable { mutableStateOf(true) }
    var isLoading by isLoadingState
    var selectedItem by remember { mutableStateOf<Menu?>(null) }
    val showAllergenDialogState = remember { mutableStateOf(false) }
    var showAllergenDialog by showAllergenDialogState
    var isItemUpdated by remember { mutableStateOf(false) }
    var callFavouriteApi by remember { mutableStateOf(false) }
    val executeFavCallState = remember { mutableStateOf(false) }
    var executeFavCall by executeFavCallState

    // Selected Menu Item
    val selectedMenuState = remember { mutableStateOf(Menu()) }
    var selectedMenu by selectedMenuState
    val dialogTitleState = remember { mutableStateOf("") }
    var dialogTitle by dialogTitleState
    val dialogTextState = remember { mutableStateOf("") }
    var dialogText by dialogTextState
    // These are the basket bar's figures. updateCheckout recomputes them from the local cart
    // tables.
    var cartCount by remember { mutableIntStateOf(0) }
    var cartTotal by remember { mutableFloatStateOf(0.0f) }
    var callAllOffersApi by remember { mutableStateOf(false) }
    var isShowDropDown by remember { mutableStateOf(false) }
    var showFavouriteLoader by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val showLoginDialogState = remember { mutableStateOf(false) }
    var showLoginDialog by showLoginDialogState
    val isFavouriteClickState = remember { mutableStateOf(false) }
    var isFavouriteClick by isFavouriteClickState
    val scope = rememberCoroutineScope()

    // Rebuilt on every recomposition while categories exist, as a flat list of every menu in every
    // category. Offer texts look up menu names here. Offers processed before the categories arrive
    // would find nothing and fall back to "Item", so the coupons wait for them (callDetails).
    if (listOfCategory.isNotEmpty()) {
        subCategoryList.clear()
        for (item in listOfCategory) {
            val menu = item.menu
            if (menu != null) {
                subCategoryList.addAll(menu)
            }
        }
    }

    // Raised after the restaurant details succeed. The time-slot block then fetches today's slots
    // and starts the opening check.
    var callTimeSlots by remember { mutableStateOf(false) }
    val validateRestaurantOpeningState = remember { mutableStateOf(false) }
    var validateRestaurantOpening by validateRestaurantOpeningState
    val enableDeliveryState = remember { mutableStateOf(false) }
    var enableDelivery by enableDeliveryState
    val enableCollectionState = remember { mutableStateOf(false) }
    var enableCollection by enableCollectionState

    // Represents currently selected Order Type (Collection or Delivery)
    val orderTypeState = remember { mutableStateOf("not_selected") }
    var orderType by orderTypeState
    // Lets the first opening check choose delivery when both modes are open. Later checks leave
    // whatever the user has picked.
    var isOpenFirstTime by remember { mutableStateOf(true) }
    var timeSlotResponse by remember { mutableStateOf<TimeSlotResponse?>(null) }
    // Observed here so that offer results are seen even before callAllOffersApi is set. The
    // handler further down reads this value only once the menu categories are settled.
    val allOffersState by baseViewModel.allOffers.observeAsState()

    // True = Booking Panel Visible
    val showBookingSheetState = remember { mutableStateOf(false) }
    var showBookingSheet by showBookingSheetState
    // callDetails gates the menu-category handler. While it is true, it also holds back the offers
    // handler.
    var callDetails by remember { mutableStateOf(false) }
    var callRestaurantsDetail by remember { mutableStateOf(false) }
    val dialogBusinessInfoState = remember { mutableStateOf(false) }
    var dialogBusinessInfo by dialogBusinessInfoState

    // Holds List of Coupons = RestaurantVoucher
    val listOfCoupons = remember { mutableStateListOf<RestaurantVoucher>() }
    // The page count is a lambda that reads listOfCoupons.size, so the pager follows the coupon
    // list as it is cleared and refilled.
    val pagerState = rememberPagerState(pageCount = { listOfCoupons.size })
    var allOffers by remember { mutableStateOf<AllOffers?>(null) }
    var offset by remember { mutableIntStateOf(0) }
    val screenHeight = LocalConfiguration.current.screenHeightDp
    val someData = remember {
        derivedStateOf {
            offset = listState.firstVisibleItemIndex
        }
    }

    // Returns the first menu with the given id, or null when none matches. Because it is declared
    // inside the page, the offer builders below call this one rather than the top-level function
    // of the same name.
    fun findMenuItemById(menus: List<Menu>, id: Int): Menu? {
        return menus.firstOrNull { it.id == id }
    }

    // Reloads the basket count and total from the local cart
    fun updateCheckout() {
        // The database read runs on Dispatchers.IO, and the state writes happen back on the page's
        // scope. A missing database or DAO yields an empty list, so both figures fall to 0.
        scope.launch {
            val cartItems = withContext(Dispatchers.IO) {
                // Dine-in rows are mapped to a CartItem that holds only quantity and total, so one
                // summing step serves both carts.
                if (isDineIn) appDatabase?.dineInCartItemDao()?.getAll()?.map { CartItem(quantity = it.quantity, total = it.total) } else appDatabase?.cartDao()?.getAll()
            } ?: emptyList()
            // An online cart with no saved order restaurant counts as empty even if rows remain in
            // the table. The add-to-cart block clears those rows before adding a new item.
            if (myPreferences.orderRestaurant == null && !isDineIn) {
                cartCount = 0
                cartTotal = 0f
            } else {
                // Example: a row with quantity 2 and total 7.0 plus a row with quantity 1 and
                // total 3.5 give cartCount 3 and cartTotal 10.5. The total is summed as a Double
                // before it is narrowed to a Float.
                cartCount = cartItems.sumOf { it.quantity }
                cartTotal = cartItems.sumOf { it.total.toDouble() }.toFloat()
            }
        }
    }

    // Open Booking Page Review Page
    if (showBookingSheet) {
        // Composed over the page while showBookingSheet is true. It receives the restaurant's id
        // string as restaurantName, the guest count from the restaurant record, and the logged-in
        // user's first name, username and phone number. Dismissing it only lowers the flag.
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
        // Opened when a guest taps favourite or book table. On success the pending action resumes,
        // and isFavouriteClick decides between toggling the favourite and opening the booking
        // sheet. Dismissing also clears isFavouriteClick, so a later booking tap is not treated as
        // a favourite tap.
        LoginFullScreen(
            onLoginSuccess = {
                if (isFavouriteClick) {
                    // Handling Favourite button click event
                    restaurant.is_favourite = if (restaurant.is_favourite == 0) 1 else 0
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
        // Shows the restaurant's business information screen. Dismissing it only lowers
        // dialogBusinessInfo.
        BusinessInformationScreen(
            navController = navController!!,
            restaurant = restaurant,
            onDismiss = {
                dialogBusinessInfo = false
            },
        )
    }

    // This block is composed only while callTimeSlots is true, so LaunchedEffect(true) sends one
    // request each time the flag is raised, for the current date in yyyy-MM-dd form.
    if (callTimeSlots) {
        val timeSlots by baseViewModel.timeSlots.observeAsState()
        LaunchedEffect(true) {
            baseViewModel.getTimeSlots(restaurant.id.toString(), currentDate("yyyy-MM-dd"))
        }
        // LOADING keeps waiting. Every final status lowers both callTimeSlots and isLoading, so
        // the shimmer ends even when the slots fail. Only a SUCCESS that carries data stores the
        // response and starts the opening check.
        if (timeSlots != null) {
            when (timeSlots?.status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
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
                    Log.e("TAG", "RestaurantMenuPage: ${timeSlots?.message}")
                }
                else -> {
                    callTimeSlots = false
                    isLoading = false
                }
            }
        }
    }

    // Runs on each recomposition while the flag is up. The callback lowers the flag, so one check
    // is made per request. When the restaurant is open with an order type, the mode is set as
    // follows: delivery alone gives delivery, and collection alone gives pickup. Every other open
    // case, including both modes enabled, gives delivery on the first check only, so later checks
    // keep the user's choice. A closed result disables both modes and resets orderType.
    if (validateRestaurantOpening && timeSlotResponse != null) {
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
            validateRestaurantOpening = false
        }
    }

    // Mirrors the category of the first visible LazyColumn item into menuIndex, which drives tab
    // selection.
    // distinctUntilChanged writes only when the index actually changes, not on every scroll frame.
    // Keying on listState starts the collection once and keeps it running for the life of the
    // page.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { index ->
                // The same positions as the tabs use: 3 fixed items, then each category's header
                // and its menus.
                var position = 3
                var category = 0
                // listOfCategory is a remembered state list, so each emission scans its current
                // contents. Example with menus of 4 and 2: the headers sit at 3 and 8. A first
                // visible index of 9 yields category 1, a first visible index of 5 yields category
                // 0, and indexes below 3 keep category 0.
                for (i in listOfCategory.indices) {
                    if (index >= position) category = i
                    position += 1 + (listOfCategory[i].menu?.size ?: 0)
                }
                menuIndex = category
            }
    }

    if (showAllergenDialog) {
        // Shows the restaurant's allergy message and contact phone, read from restaurant on each
        // recomposition. Dismissing only lowers the flag.
        AllergenInfoDialog(
            onDismiss = {
                showAllergenDialog = false
            },
            contactPhone = restaurant.contact_phone.toString(),
            allergyMessage = restaurant.allergy_message.toNonNullString(),
        )
    }

    if (showRestaurantCloseDialog) {
        // Displays the current dialogTitle. onConfirm is empty, so only onDismiss lowers the flag.
        RestaurantCloseDialog(
            title = dialogTitle,
            onDismiss = {
                showRestaurantCloseDialog = false
            },
            onConfirm = {},
        )
    }

    if (showClearCartConfirmation) {
        // Asks before the cart is emptied. On confirm, previous order data is deleted from
        // preferences and the pending selection in selectedMenuState is handled. Dismissing leaves
        // both the cart and the selection as they are.
        CartClearDialog(
            title = dialogText,
            onDismiss = {
                showClearCartConfirmation = false
            },
            onConfirm = {
                scope.launch {
                    myPreferences.delPreviousOrders()
                    // The cart is emptied off the main thread, then the pending action continues:
                    // the detail sheet for sizes or add-ons, else the item goes straight in.
                    clearOrderThenHandleSelection(myPreferences, appDatabase, selectedMenuState, showRestaurantSheetState, addToCartState)
                }
            },
        )
    }

    Box(modifier = modifier.fillMaxSize().background(OffWhite)) {}

    // These are collected before the first-call effect, so their current values are in place when
    // the handlers below read them.
    val menuCategory by baseViewModel.menuCategory.observeAsState()
    val restaurantDetail by baseViewModel.fetchRestaurantDetail.observeAsState(null)
    val callApi by baseViewModel.executeFirstTimeCall.observeAsState(false)

    // Keyed on Unit, so it runs once each time the page enters composition. The requests are sent
    // only while the view model's first-call flag is true, and that flag is then cleared so a
    // return to the page reuses the results already held. The handler flags are raised either way,
    // so the blocks below read whatever the LiveData currently holds.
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
            baseViewModel.setFirstTimeCall(false)
        }
        callRestaurantsDetail = true
        callDetails = true
        callAllOffersApi = true
        // The CartViewModel is reset each time the page is entered.
        viewModel?.clearAllData()
    }

    // On success, the restaurant is stored, the time-slot fetch is raised, and the basket is
    // reloaded now that the restaurant is known. On error, the shimmer is dropped at once because
    // no slots will follow. LOADING or a null result keeps waiting.
    if (callRestaurantsDetail) {
        when (restaurantDetail?.status) {
            Status.SUCCESS -> {
                restaurant = restaurantDetail?.data!!
                callTimeSlots = true
                updateCheckout()
                callRestaurantsDetail = false
            }
            Status.ERROR -> {
                isLoading = false
                callRestaurantsDetail = false
            }
            else -> {}
        }
    }

    // Coupons are rebuilt from scratch in a fixed order: loyalty, referral, day offers, day
    // product offers, day price offers, dated offers, product offers and price offers. Clearing
    // the list first means a second pass cannot duplicate them.
    if (callAllOffersApi && !callDetails) {
        when (allOffersState?.status) {
            Status.SUCCESS -> {
                listOfCoupons.clear()
                if (allOffersState!!.data != null) {
                    allOffers = allOffersState!!.data
                    try {
                        // Both formats use the device's default locale. today is the full weekday
                        // name, matched case-insensitively against each day entry. todayDate is
                        // today at midnight, produced by formatting and parsing back, so range
                        // checks compare whole days. An offer that ends today still shows, because
                        // todayDate then equals toDate and after() is false.
                        val dayFormat = SimpleDateFormat("EEEE")
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val now = Date()
                        val today = dayFormat.format(now)
                        val todayDate = dateFormat.parse(dateFormat.format(now))
                        // The loyalty and referral coupons carry no date or weekday test. They
                        // depend only on reward_option and the saved referral's referral_option
                        // being "yes" in any letter case.
                        if (restaurant.reward_option.equals("yes", true)) {
                            listOfCoupons.add(
                                RestaurantVoucher(
                                    voucher_code = "",
                                    description = "Earn loyalty points on your order",
                                    title = "Earn loyalty points",
                                )
                            )
                        }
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
                                // An entry for another day is skipped; the scan goes on with
                                // the rest of the list.
                                if (!today.equals(dayOffer.day, true)) {
                                    continue
                                }
                                // An inactive entry is skipped too.
                                if (!dayOffer.status) {
                                    continue
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // offer_type "1" is treated as a percentage, and any other value
                                // as a flat amount. Example: type "1" with value 10 gives the
                                // title "10% OFF ", while type "2" with value 5 gives "Flat ",
                                // then the currency symbol, then "5 OFF".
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
                                // The description follows the same split: the currency symbol goes
                                // before the value for flat amounts, and % goes after it for
                                // percentages.
                                if (!dayOffer.offer_type.equals("1", true)) description.append(myPreferences.currencySymbol())
                                description.append(dayOffer.offer_value)
                                if (dayOffer.offer_type.equals("1", true)) description.append("%")
                                description.append(" OFF on your next purchase, ")
                                description.append("Offer applicable on minimum purchase of ")
                                description.append(myPreferences.currencySymbol())
                                description.append(dayOffer.min_amount.format())
                                // Each enabled order type appends its own clause. An offer for
                                // delivery and pickup therefore ends with "... and delivery orders
                                // and pickup orders".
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
                                    continue
                                }
                                if (!dayProductOffer.status) {
                                    continue
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // append returns the same builder, so freeTitle and offerTitle are
                                // the title builder itself. The finished title reads "Get
                                // <offer_qty> FREE <menu name>".
                                val freeTitle = title.append("Get ").append(dayProductOffer.offer_qty).append(" FREE ")
                                // Each name is looked up twice: once to test it and once to read
                                // it. An offer_id that has no matching menu in subCategoryList
                                // shows "Item" instead.
                                val offerMenuName = if (findMenuItemById(subCategoryList, dayProductOffer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, dayProductOffer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                val offerTitle = freeTitle.append(offerMenuName)
                                description.append("Offer applicable on minimum purchase of ")
                                // Example: product_qty 2 on a menu named Burger gives "Offer
                                // applicable on minimum purchase of 2 Burger", followed by the
                                // order-type clauses.
                                description.append(dayProductOffer.product_qty)
                                description.append(" ")
                                val productMenuName = if (findMenuItemById(subCategoryList, dayProductOffer.menu_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, dayProductOffer.menu_id)?.menu_name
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
                                    continue
                                }
                                if (!dayPriceOffer.status) {
                                    continue
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // Day price offers share the free-item title. Their threshold is a
                                // purchase price with the currency symbol rather than a quantity
                                // of another menu.
                                val freeTitle = title.append("Get ").append(dayPriceOffer.offer_qty).append(" FREE ")
                                val offerMenuName = if (findMenuItemById(subCategoryList, dayPriceOffer.offer_id)?.menu_name != null) {
                                    findMenuItemById(subCategoryList, dayPriceOffer.offer_id)?.menu_name
                                } else {
                                    "Item"
                                }
                                val offerTitle = freeTitle.append(offerMenuName)
                                description.append("Offer applicable on minimum purchase of ")
                                description.append(myPreferences.currencySymbol())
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
                        // Dated offers test an offer_from to offer_to range instead of a weekday,
                        // and have no status test here. One entry can yield a first-user coupon, a
                        // normal coupon, both or neither.
                        if (allOffers!!.offers != null) {
                            for (offer in allOffers!!.offers!!) {
                                try {
                                    val fromDate = dateFormat.parse(offer.offer_from)
                                    val toDate = dateFormat.parse(offer.offer_to)
                                    // An offer whose date range does not include today is skipped.
                                    // If either date fails to parse, the exception
                                    // is only logged, and the offer is still turned into a coupon.
                                    if (todayDate!!.after(toDate) || todayDate.before(fromDate)) {
                                        continue
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // The first-user coupon needs three things: the offer's first_user
                                // is "y", a user is logged in, and that user's first_user is
                                // "yes". Guests never see it.
                                if (offer.first_user.equals("y", true) && myPreferences.getLoggedInUser() != null) {
                                    if (myPreferences.getLoggedInUser()?.first_user != null) {
                                        if (myPreferences.getLoggedInUser()?.first_user.equals("yes", true)) {
                                            title.append("FLAT ")
                                            // DecimalFormat("#.##") drops trailing zeros and keeps
                                            // at most two decimals. For example, 10.0 prints as
                                            // 10, 12.5 as 12.5 and 33.333 as 33.33.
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
                                            description.append(formatDate(offer.offer_to, "dd-MM-yyyy"))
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
                                // The normal coupon depends only on offer.normal being "y",
                                // whether or not a first-user coupon was added for the same offer.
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
                                    // Both coupons for a dated offer show its end date through
                                    // formatDate in dd-MM-yyyy form.
                                    val normalDescription = description.append(" and Valid till ")
                                        .append(formatDate(offer.offer_to, "dd-MM-yyyy"))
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
                        if (allOffers!!.product_offers != null) {
                            for (offer in allOffers!!.product_offers!!) {
                                try {
                                    val fromDate = dateFormat.parse(offer.offer_from)
                                    val toDate = dateFormat.parse(offer.offer_to)
                                    // The date check comes before the status check, so an
                                    // out-of-range entry is skipped even if it is active.
                                    if (todayDate!!.after(toDate) || todayDate.before(fromDate)) {
                                        continue
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                // Status is read only after the date test passes. It is also read
                                // when a date fails to parse, because the catch falls through to
                                // here.
                                if (!offer.status) {
                                    continue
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
                        if (allOffers!!.price_offers != null) {
                            for (offer in allOffers!!.price_offers!!) {
                                try {
                                    val fromDate = dateFormat.parse(offer.offer_from)
                                    val toDate = dateFormat.parse(offer.offer_to)
                                    // The same range test as above, split into two checks. Either
                                    // one skips the offer.
                                    if (todayDate!!.after(toDate)) {
                                        continue
                                    }
                                    if (todayDate.before(fromDate)) {
                                        continue
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                if (!offer.status) {
                                    continue
                                }
                                val title = StringBuilder()
                                val description = StringBuilder()
                                // Price offers reuse the free-item title and the purchase-price
                                // threshold of the day price offers, but have a date range instead
                                // of a weekday test.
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
                        // Any exception stops the remaining offers from being read. Coupons added
                        // before it stay in the list, and the flag below is still lowered.
                        e.printStackTrace()
                    }
                }
                // Lowered after every success, even one with null data, which leaves listOfCoupons
                // empty.
                callAllOffersApi = false
            }
            Status.ERROR -> {
                callAllOffersApi = false
            }
            else -> {}
        }
    }

    // On success, the categories are replaced with the server's list, or with an empty one when
    // data is null; the next recomposition rebuilds subCategoryList from it. An error shows its
    // message as a toast. Both outcomes release the offers handler, which runs with no menu names
    // to find after an error.
    if (callDetails) {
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
        val map = HashMap<String, String>()
        map["restaurant_id"] = restaurant.id.toString()
        map["customer_id"] = myPreferences.getLoggedInUser()?.id.toString()
        map["is_favourite"] = if (restaurant.is_favourite == 1) "1" else "0"
        baseViewModel.callFavouriteActionApi(map)
        executeFavCall = false
        callFavouriteApi = true
    }

    // Waits for a non-null result. LOADING shows the overlay spinner, and each final status hides
    // it and lowers callFavouriteApi.
    if (callFavouriteApi && favouriteRestaurant != null) {
        when (favouriteRestaurant?.status) {
            Status.LOADING -> {
                showFavouriteLoader = true
            }
            Status.SUCCESS -> {
                val favourite = favouriteRestaurant?.data!!
                // The heart follows the server's answer.
                restaurant = restaurant.copy(is_favourite = if (favourite.is_favourite) 1 else 0)
                try {
                    // Keeps the app-wide list of favourite ids in step with the server. An id that
                    // is present and now not a favourite is removed, an absent id that is now a
                    // favourite is added, and an id already present stays listed once. If
                    // restaurantId is not a number, toInt throws and the catch leaves the list
                    // unchanged, although the heart has already been updated.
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
                context.showCustomToast(favouriteRestaurant?.message.toNonNullString())
                showFavouriteLoader = false
                callFavouriteApi = false
            }
            else -> {}
        }
    }

    // Until isLoading clears, only the shimmer is drawn in place of the list. The dialogs and
    // sheets composed elsewhere in this function still appear when their flags are up.
    if (isLoading) {
        RestaurantMenuShimmer()
    } else {
        Box(modifier = modifier.fillMaxSize()) {
            Column(modifier = modifier.fillMaxSize()) {
                // Item positions in this list: 0 is the restaurant header, 1 is the sticky bar and
                // 2 is the offers pager. Each category then adds a header followed by its menus,
                // and a final spacer closes the list. The scroll listener, the tabs and the
                // dropdown all count from position 3 on this layout.
                LazyColumn(state = listState) {
                    item {
                        RestaurantMenuPageItemContent(
                            modifier, restaurantState, isLoadingState, navController, myPreferences, executeFavCallState,
                            showLoginDialogState, isFavouriteClickState, listOfCategory, orderTypeState, showBookingSheetState,
                            scope, dialogBusinessInfoState, showAllergenDialogState, validateRestaurantOpeningState,
                            enableDeliveryState, selectOptionState, dialogTextState, showRestaurantCloseDialogState,
                            enableCollectionState, dialogTitleState,
                        )
                    }
                    // Pinned at the top once the header above scrolls away, so the sticky bar
                    // stays visible over every category.
                    stickyHeader {
                        StickyHeaderContent(
                            listState, modifier, navController!!, restaurantState, myPreferences, executeFavCallState,
                            showLoginDialogState, isFavouriteClickState, listOfCategory, orderTypeState,
                        )
                    }
                    item {
                        OffersSection(pagerState, modifier, restaurantState, isLoadingState, listOfCoupons)
                    }
                    // Logic for filtering Menu Item list
                    listOfCategory.forEachIndexed { index, item ->
                        val list: List<Menu> = if (search.isNotEmpty()) {
                            // A search matches case-insensitively against a menu's name, type or
                            // menu_addon text. An empty search shows every menu, and a null menu
                            // list is treated as empty.
                            item.menu!!.filter {
                                it.menu_name.toNonNullString().contains(search, true) ||
                                        it.menu_type.toNonNullString().contains(search, true) ||
                                        it.menu_addon.toNonNullString().contains(search, true)
                            }
                        } else {
                            item.menu ?: ArrayList()
                        }
                        // Header keys are the category index as an Int, and menu keys are "menu_"
                        // strings, so the two kinds never collide. LazyColumn still needs each
                        // menu id to appear only once across all categories.
                        item(key = index, contentType = index) {
                            // MenuCategoryHeader returns a function of the item scope, and it is
                            // invoked here with this.
                            MenuCategoryHeader(list, item, modifier)(this)
                        }
                        itemsIndexed(
                            list,
                            key = { _, menu -> "menu_${menu.id}" },
                            contentType = { _, _ -> index },
                        ) { position, _ ->
                            // Keyed on the basket's count and total, so a card reloads its quantity
                            // from the cart after each add or remove.
                            key(cartCount, cartTotal) {
                                // Each card receives the whole filtered list, its own position and
                                // the page's state holders. Those holders are the ones the page's
                                // blocks watch: selectedMenu with addToCart, removeFromCart and
                                // the detail sheet, plus the close dialog and the clear-cart
                                // dialog.
                                RestaurantMenuItemsIndexed(
                                    list, modifier, myPreferences, appDatabase!!, selectedMenuState, removeFromCartState,
                                    restaurantState, dialogTitleState, showRestaurantCloseDialogState, isDineInState,
                                    dialogTextState, showClearCartConfirmationState, showRestaurantSheetState, addToCartState,
                                )(this, position)
                            }
                        }
                    }
                    item {
                        // Adds empty space a third of the screen height after the last category,
                        // so the final menus can scroll clear of the tab row and basket bar drawn
                        // over the bottom of the list.
                        Spacer(modifier = modifier.height((screenHeight / 3).dp))
                    }
                }
            }
            // A half-transparent scrim sits behind the category dropdown, and tapping it closes
            // the dropdown.
            if (isShowDropDown) {
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable { isShowDropDown = false }
                )
            }
            // Drawn after the list inside the same Box and aligned to the bottom, so this bar
            // overlays the list rather than shrinking it.
            Column(modifier = modifier.shadow(2.dp).align(Alignment.BottomCenter)) {
                if (listOfCategory.isNotEmpty()) {
                    Row(modifier = modifier.background(White), verticalAlignment = Alignment.CenterVertically) {
                        // The indicator and divider are left empty. The selected tab is marked
                        // instead by the strip built in each tab's modifier.
                        ScrollableTabRow(
                            selectedTabIndex = menuIndex,
                            modifier = modifier.weight(1f).fadingEdge(
                                Brush.horizontalGradient(0.8f to Color.Black, 1.0f to Color.Transparent)
                            ),
                            containerColor = White,
                            indicator = {},
                            divider = {},
                        ) {
                            // Each tab's modifier paints black or grey, pads 4 dp at the top, then
                            // paints white. This leaves a 4 dp coloured strip above the tab, black
                            // for the selected one.
                            listOfCategory.forEachIndexed { index, item ->
                                Tab(
                                    selected = index == menuIndex,
                                    onClick = {
                                        menuIndex = index
                                        scope.launch {
                                            // The target index is 3 plus, for each earlier
                                            // category, one for its header and one for each of its
                                            // menus. Example with menus of 4 and 2: tab 0 scrolls
                                            // to 3 and tab 1 to 3 + 1 + 4 = 8.
                                            var position = 3
                                            for (i in 0 until index) {
                                                position += 1 + (listOfCategory[i].menu?.size ?: 0)
                                            }
                                            // The tabs animate the scroll, while the dropdown
                                            // below jumps with scrollToItem. Either way, the
                                            // scroll listener then recomputes menuIndex from the
                                            // new first visible item.
                                            listState.animateScrollToItem(position)
                                        }
                                    },
                                    modifier = modifier.background(if (index == menuIndex) Black else Grey)
                                        .padding(top = 4.dp)
                                        .background(White),
                                    text = {
                                        Text(
                                            text = item.category_name ?: "",
                                            color = if (index == menuIndex) Black else Grey
                                        )
                                    },
                                    selectedContentColor = MateBlack,
                                    unselectedContentColor = MateBlack,
                                )
                            }
                        }
                        // Tapping the category button opens both the dropdown and its scrim.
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
                            // The dropdown takes its container shape from
                            // MaterialTheme.shapes.extraSmall. Overriding that one shape in this
                            // nested theme rounds the menu to 20 dp.
                            MaterialTheme(shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(20.dp))) {
                                DropdownMenu(
                                    expanded = isShowDropDown,
                                    onDismissRequest = { isShowDropDown = false },
                                    modifier = modifier.fillMaxWidth(0.8f).fillMaxHeight(0.6f).background(White),
                                ) {
                                    listOfCategory.forEachIndexed { index, menuItem ->
                                        DropdownMenuItem(text = {
                                            Text(text = menuItem.category_name ?: "")
                                        }, onClick = {
                                            isShowDropDown = false
                                            menuIndex = index
                                            scope.launch {
                                                // Uses the same position formula as the tabs.
                                                // Closing the dropdown and setting menuIndex first
                                                // highlights the tab before the list jumps.
                                                var position = 3
                                                for (i in 0 until index) {
                                                    position += 1 + (listOfCategory[i].menu?.size ?: 0)
                                                }
                                                listState.scrollToItem(position)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
                // The basket bar appears only when the cart has items. For online orders it also
                // requires the saved order restaurant to be this one, while dine-in skips that
                // check. Its colour turns grey when online_order is "no", and the same test is
                // passed to the click handler.
                if (cartCount > 0 && (isDineIn || myPreferences.orderRestaurant != null)) {
                    if (isDineIn || myPreferences.orderRestaurant!!.id == restaurant.id) {
                        val basketColor = if (!restaurant.online_order.equals("no", true)) PrimaryColor else Grey
                        Box(
                            modifier = modifier.background(White).fillMaxWidth()
                                .padding(horizontal = 30.dp, vertical = 20.dp)
                                .background(basketColor, RoundedCornerShape(40.dp))
                                .clip(RoundedCornerShape(40.dp))
                                .debounceClickable(800L, !restaurant.online_order.equals("no", true)) {
                                    scope.launch {
                                        // Dine-in opens its own basket route. Online orders put
                                        // the current orderType into the route, for example
                                        // "online_order_basket/pickup", or
                                        // "online_order_basket/not_selected" when the opening
                                        // check chose no mode.
                                        navController?.navigate(if (isDineIn) NavigationItem.DINEIN_BASKET.route else "online_order_basket/$orderType")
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
                            // Shows the total with the currency symbol in front and cartTotal
                            // passed through format.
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
            // Drawn last in the Box, so the loader covers the page while a favourite request is in
            // flight.
            if (showFavouriteLoader) {
                LoadingUiComponent()
            }
        }
    }

    // Opened for menus that need a size or add-on choice. Its onSuccess saves this restaurant as
    // the order restaurant when its id is positive and reloads the basket figures; closing the
    // sheet only lowers the flag.
    if (showRestaurantSheet) {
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
        // Runs once each time addToCart is raised. Whenever no order restaurant is saved, the cart
        // table is emptied, and only then is the item added.
        var cartCleared by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            withContext(Dispatchers.IO) {
                if (myPreferences.orderRestaurant == null && !isDineIn) {
                    appDatabase?.cartDao()?.nukeTable()
                }
            }
            // cartCleared is remembered inside the if, so it starts false each time addToCart is
            // raised. addItemToCart is composed only after the clearing has finished, so the clear
            // cannot wipe the newly added row.
            cartCleared = true
        }

        // Add Item to local (CartDb)
        if (cartCleared) addItemToCart(
            menuItem = selectedMenu,
            database = appDatabase,
            isDineIn = isDineIn,
            itemAdded = {
                if (restaurant.id > 0) {
                    // Saving the restaurant makes the basket bar and updateCheckout treat the cart
                    // as belonging to it. A restaurant id of 0 or less saves nothing, but
                    // addToCart is still lowered.
                    myPreferences.saveOrderRestaurant(restaurant)
                    updateItem = true
                    updateCheckout()
                }
                addToCart = false
            },
        )
    }

    if (removeFromCart) {
        // Runs while removeFromCart is up. The callback reloads the basket figures and then lowers
        // the flag.
        decrementQuantityOrRemove(
            menuItem = selectedMenu,
            database = appDatabase,
            itemRemoved = {
                updateItem = true
                updateCheckout()
                removeFromCart = false
            }
        )
    }
}

/**
 * Updates checkout values in the UI
 */
private fun updateCheckout(
    scope: CoroutineScope,
    database: AppDatabase?,
    preferences: MyPreferences,
    cartCount: MutableIntState,
    cartTotal: MutableFloatState
) {
    try {
        scope.launch(Dispatchers.IO) {
            // A null database or a null summary returns from the job without touching the counts.
            // Otherwise the summary's items and total are passed to updateCheckoutSummary on the
            // main dispatcher.
            val items = (database?.cartDao()?.getCartSummary() ?: return@launch).items
            val total = (database?.cartDao()?.getCartSummary() ?: return@launch).total
            scope.launch(Dispatchers.Main) {
                updateCheckoutSummary(
                    itemCount = items,
                    itemPrice = total,
                    myPreferences = preferences,
                    cartCount = cartCount,
                    cartTotal = cartTotal
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Adds the menu item to the cart, or increments its quantity if it is already there
 */
@Composable
fun addItemToCart(
    menuItem: Menu,
    database: AppDatabase?,
    isDineIn: Boolean = false,
    itemAdded: (Boolean) -> Unit
) {
    // Keyed on menuItem, so the add runs once per composition for a given menu and again only if a
    // different menu arrives. Only the first variant is used, for the size name, the price and the
    // discount.
    LaunchedEffect(key1 = menuItem) {
        try {
            var subName: String? = null
            var productOfferPrice = 0.0f

            // Safely access variants
            val variants = menuItem.variants
            if (variants != null && variants.isNotEmpty()) {
                subName = variants[0].sub_name
                // A size name that equals the menu name, ignoring case, is blanked, so a
                // single-size item is not labelled with its own name. The same rule sets menu_size
                // below, so the lookup by subName finds the rows created here.
                subName = if (menuItem.menu_name.equals(
                        subName,
                        ignoreCase = true
                    )
                ) "" else subName
                // productPercentage is a percentage of the first variant's original price.
                // Example: a price of 10.0 with 20 gives a 2.0 discount and a unit price of 8.0.
                productOfferPrice =
                    variants[0].orginal_price * menuItem.productPercentage / 100
            }

            // Dine-in adds go straight to the dine-in cart with quantity 1 and no add-on, then
            // return, skipping the online cart lookup below.
            if (isDineIn && variants != null && variants.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    addToDineInCart(database, variants[0].id, menuItem.id, menuItem.restaurant_id, menuItem.menu_name, menuItem.menu_type,
                        subName.orEmpty(), variants[0].orginal_price - productOfferPrice, "", 0f, 1, "")
                }
                itemAdded(true)
                return@LaunchedEffect
            }
            val cartItem = withContext(Dispatchers.IO) {
                // Looks up an existing online row by the menu id and the size name computed above.
                database?.cartDao()?.getCartMenuItem(menuItem.id, subName)
            }

            if (cartItem == null) {
                // Safely check and access variants again
                if (variants != null && variants.isNotEmpty()) {
                    // A new row starts at quantity 1 with a 0 add-on price, so its total equals
                    // the discounted price.
                    val newItem = CartItem()
                    val variant = variants[0]

                    newItem.apply {
                        quantity = 1
                        menu_price = variant.orginal_price - productOfferPrice
                        menu_id = variant.menu_id
                        id = variant.id
                        menu_name = menuItem.menu_name
                        menu_size =
                            if (menuItem.menu_name.equals(
                                    variant.sub_name,
                                    ignoreCase = true
                                )
                            ) "" else variant.sub_name
                        res_id = menuItem.restaurant_id
                        menu_type = menuItem.menu_type
                        addon_name = ""
                        addon_price = 0.0f
                        image_url = menuItem.image_url
                        total = (menu_price + addon_price) * quantity
                    }

                    // Insert into database on IO dispatcher
                    withContext(Dispatchers.IO) {
                        database?.cartDao()?.insertAll(newItem)
                    }

                    itemAdded(true)
                }
            } else {
                // Handle non-null cart item case
                if (variants != null && variants.isNotEmpty()) {
                    val variant = variants[0]
                    cartItem.apply {
                        // An existing row gains one unit and takes the current discounted price,
                        // and its stored addon_price stays in the total. Example: quantity 2,
                        // price 8.0 and add-on 1.0 become quantity 3 with a total of 27.0.
                        quantity += 1
                        menu_price = variant.orginal_price - productOfferPrice
                        total = (menu_price + addon_price) * quantity
                    }

                    withContext(Dispatchers.IO) {
                        database?.cartDao()?.update(cartItem)
                    }

                    itemAdded(true)
                }
            }
        } catch (e: Exception) {
            // A failure is only printed, and itemAdded is not called in that case.
            e.printStackTrace()
        }
    }
}

/**
 * Function to decrement item quantity or remove from cart
 */
@Composable
fun decrementQuantityOrRemove(
    menuItem: Menu,
    database: AppDatabase?,
    itemRemoved: (Boolean) -> Unit
) {
    // The work runs on Dispatchers.IO in a scope remembered by this composable, not in the
    // effect's own coroutine. The try around launch therefore only sees errors thrown while
    // launching.
    val scope = rememberCoroutineScope()

    LaunchedEffect(key1 = menuItem) {
        try {
            scope.launch(Dispatchers.IO) {
                // decrementQuantityOrRemoveItem receives the same scope and the callback, so it is
                // the code that can call itemRemoved.
                decrementQuantityOrRemoveItem(
                    database = database,
                    menuItem = menuItem,
                    scope = scope,
                    itemRemoved = itemRemoved
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

// Finds the menu with the given id by matching a probe Menu that only carries that id.
private fun findMenuItemById(menus: List<Menu>, id: Int): Menu? {
    // An id of -1 returns null without searching. indexOf compares using Menu's equals, so whether
    // the probe matches a real menu depends on how Menu defines equality. Any exception leaves the
    // result null.
    var menu: Menu? = null
    if (id != -1) {
        try {
            val probe = Menu()
            probe.id = id
            Log.e("menu_size find menu", "" + menus.size)
            if (menus.size > 0) {
                val index = menus.indexOf(probe)
                if (index != -1) {
                    menu = menus[index]
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
    return menu
}

// Passes true when the menu has multiple prices or add-ons and at least one variant.
fun proceedToAddItemOrViewItem(selectedMenu: Menu, showRestaurantSheet: (Boolean) -> Unit) {
    var result = false
    if (selectedMenu.price_option.equals("multiple", true) || selectedMenu.menu_addon.equals(
            "yes",
            true
        )
    ) {
        if ((selectedMenu.variants?.size ?: 0) > 0) {
            result = true
        }
    }
    showRestaurantSheet.invoke(result)
}

/** The answer of proceedToAddItemOrViewItem: true opens the detail sheet, false adds the item straight. */
class AddToBasketCallback(
    private val showRestaurantSheet: MutableState<Boolean>,
    private val addToCart: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * The flag raised here is not lowered here. The page lowers showRestaurantSheet when the sheet
     * closes and addToCart in the itemAdded callback.
     */
    override fun invoke(showSheet: Boolean) {
        if (showSheet) showRestaurantSheet.value = true else addToCart.value = true
    }
}

// Accessors of RestaurantMenuPage's state holders, as the menu's click actions read and write them.
internal fun getRestaurant(restaurant: MutableState<Restaurant>) = restaurant.value
internal fun getIsLoading(isLoading: MutableState<Boolean>) = isLoading.value
internal fun getOrderType(orderType: MutableState<String>) = orderType.value
internal fun isEnableDelivery(enableDelivery: MutableState<Boolean>) = enableDelivery.value
internal fun isEnableCollection(enableCollection: MutableState<Boolean>) = enableCollection.value
internal fun setExecuteFavCall(executeFavCall: MutableState<Boolean>, value: Boolean) { executeFavCall.value = value }
internal fun setShowLoginDialog(showLoginDialog: MutableState<Boolean>, value: Boolean) { showLoginDialog.value = value }
internal fun setIsFavouriteClick(isFavouriteClick: MutableState<Boolean>, value: Boolean) { isFavouriteClick.value = value }
internal fun setShowBookingSheet(showBookingSheet: MutableState<Boolean>, value: Boolean) { showBookingSheet.value = value }
internal fun setDialogBusinessInfo(dialogBusinessInfo: MutableState<Boolean>, value: Boolean) { dialogBusinessInfo.value = value }
/**
 * When given the page's holder, raising this makes the page run the opening check again against
 * the stored time-slot response, if one exists.
 */
internal fun setValidateRestaurantOpening(validate: MutableState<Boolean>, value: Boolean) { validate.value = value }
/**
 * Writes intValue directly, so the Int is stored without boxing.
 */
internal fun setSelectOption(selectOption: MutableIntState, value: Int) { selectOption.intValue = value }
internal fun setOrderType(orderType: MutableState<String>, value: String) { orderType.value = value }
internal fun setDialogText(dialogText: MutableState<String>, value: String) { dialogText.value = value }
internal fun setDialogTitle(dialogTitle: MutableState<String>, value: String) { dialogTitle.value = value }
internal fun setShowRestaurantCloseDialog(show: MutableState<Boolean>, value: Boolean) { show.value = value }
