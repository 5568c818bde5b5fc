/*
 * Shows one restaurant's menu. It loads the restaurant, its categories and its current offers
 * through BaseViewModel LiveData, and renders them in a LazyColumn with a sticky category and
 * search header, an offer pager and item rows with add and remove buttons. Requests start in
 * LaunchedEffect blocks. Their responses are read during composition under flags such as
 * callDetails and callOffers, which are cleared once a response is consumed. Offer coupons take
 * item names from listOfMenu, the flattened categories. Cart actions set boolean flags that
 * compose the detail sheet or the cart helpers, whose callbacks save the order restaurant and
 * refresh the cart summary.
 */
package com.alvarix.ui.menu

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.AllOffers
import com.alvarix.model.Menu
import com.alvarix.model.MenuItem
import com.alvarix.model.RestaurantVoucher
import com.alvarix.model.Restaurant
import com.alvarix.ui.business_information.BusinessInformationScreen
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.login.LoginFullScreen
import com.alvarix.ui.menu_detail.MenuDetailBottomSheet
import com.alvarix.ui.online_basket.CartClearDialog
import com.alvarix.ui.online_basket.RestaurantCloseDialog
import com.alvarix.ui.theme.OffWhite
import com.alvarix.utils.currencySymbol
import com.alvarix.ui.common_widget.format
import com.alvarix.utils.formatDate
import com.alvarix.utils.lazyListTabSyncs
import com.alvarix.utils.showCustomToast
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.Format
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.Status

/**
 * restaurantId is sent unchanged to the detail, menu and offer requests, so it must name the
 * restaurant whose cart and favourite state this screen handles. navController may be null by
 * default, but the business information dialog dereferences it with !!, so it must be set whenever
 * that icon can be tapped.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@SuppressLint("MutableCollectionMutableState")
@Composable
fun OfferMenu(
    modifier: Modifier = Modifier,
    navController: NavController? = null,
    baseViewModel: BaseViewModel,
    restaurantId: String = "",
) {
    // Preferences supply the logged-in user, the current postcode, the saved referral and
    // orderRestaurant, which is the restaurant whose items are in the cart. Comparing
    // orderRestaurant's id with restaurant.id decides whether cart totals are read and whether
    // opening an item first asks to clear the cart.
    val myPreferences = MyApp.ourInstance.myPreferences
    // The database handle is nullable and is reached with safe calls. Its cartDao backs the cart
    // summary, the clear-cart action and the add and remove helpers.
    val appDatabase = MyApp.appdataBase()
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_menu))
    // Categories from the menu response, each carrying its own menu list. This list feeds the
    // category buttons, the item rows and listOfMenu.
    val listOfCategory = remember { mutableStateListOf<MenuItem>() }
    val listOfOffers = remember { mutableStateListOf<Menu>() }
    // Flat list of the menus across categories, rebuilt from listOfCategory on recomposition.
    // Coupon text looks item names up here by id.
    val listOfMenu = remember { mutableStateListOf<Menu>() }

    // Starts as an empty Restaurant and is replaced when the detail request succeeds. Until then,
    // id comparisons with orderRestaurant and the favourite icon use the empty object's values.
    var restaurant by remember { mutableStateOf(Restaurant()) }
    var selectedPosition by remember { mutableStateOf(0) }
    var selectOption by remember { mutableIntStateOf(0) }
    var menuIndex by remember { mutableIntStateOf(0) }
    var selectedCategory by remember { mutableStateOf("") }
    val currentHeaderState = remember { mutableStateOf<String?>(null) }
    var showRestaurantSheet by remember { mutableStateOf(false) }
    var showSearchBar by remember { mutableStateOf(false) }
    var search by remember { mutableStateOf("") }
    // addToCart and removeFromCart are one-shot triggers. A plus or minus tap sets one of them,
    // which composes the matching cart helper near the end of the Box, and that helper's callback
    // sets it back to false.
    var addToCart by remember { mutableStateOf(false) }
    var removeFromCart by remember { mutableStateOf(false) }
    var isDineIn by remember { mutableStateOf(false) }
    var showRestaurantCloseDialog by remember { mutableStateOf(false) }
    var showClearCartConfirmation by remember { mutableStateOf(false) }
    var updateItem by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(true) }
    var showAllergenDialog by remember { mutableStateOf(false) }
    var showOfferSheet by remember { mutableStateOf(false) }
    // Gates the favourite request. It is set by the heart button for a logged-in user or by a
    // successful login, and it is cleared when the favourite response reports SUCCESS.
    var callFavouriteApi by remember { mutableStateOf(false) }
    var selectedMenu by remember { mutableStateOf(Menu()) }
    var dialogTitle by remember { mutableStateOf("") }
    var dialogText by remember { mutableStateOf("") }
    // cartCount and cartTotal are written by updateCheckout from the cart summary.
    var cartCount by remember { mutableStateOf(0) }
    var cartTotal by remember { mutableStateOf(0f) }
    var selectedTab by remember { mutableIntStateOf(0) }
    // Starts true so the offers request runs on first composition. It is cleared once a non-null
    // offers response is seen, which also takes that LaunchedEffect out of composition.
    var callOffers by remember { mutableStateOf(true) }

    val tabListState = rememberLazyListState()
    lazyListTabSyncs(listOfCategory.indices.toList())
    // skipPartiallyExpanded makes the item detail sheet open straight to its full height, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    var showLoginDialog by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // all menus of all categories in one list, used to look up offer items
    if (listOfCategory.isNotEmpty()) {
        // Clearing before re-adding keeps listOfMenu from growing on each recomposition. Menus are
        // appended in category order, and a category with a null menu adds nothing. When
        // listOfCategory is empty, the previous contents stay in place. Example: categories
        // holding 3 and 2 menus give 5 entries, with the first category's menus first.
        listOfMenu.clear()
        for (category in listOfCategory) {
            category.menu?.let { listOfMenu.addAll(it) }
        }
    }

    // Observed at this level so the offers block inside the Box can read the latest response on
    // recomposition.
    val allOffersResponse by baseViewModel.allOffers.observeAsState()
    var showBookingSheet by remember { mutableStateOf(false) }
    var callDetails by remember { mutableStateOf(false) }
    var dialogBusinessInfo by remember { mutableStateOf(false) }
    val listOfCoupons = remember { mutableStateListOf<RestaurantVoucher>() }
    // The page-count lambda reads listOfCoupons.size, so pages appear as the offer builder adds
    // coupons.
    val pagerState = rememberPagerState { listOfCoupons.size }
    // Holds the data of the latest successful offers response. The coupon builder reads its lists
    // with !!, relying on this being assigned just before the builder is launched.
    var allOffers by remember { mutableStateOf<AllOffers?>(null) }
    // Shared by the main LazyColumn and the category buttons, which scroll it by index.
    val listState = rememberLazyListState()

    // refreshes cart count and total when the cart belongs to this restaurant
    fun updateCheckout() {
        // Reads the cart summary only when orderRestaurant is set and has the same id as the
        // loaded restaurant; otherwise cartCount and cartTotal keep their previous values. The
        // summary is fetched twice on IO, once for the item count and once for the total. The two
        // values are then written to state from a coroutine on Main.
        try {
            if (myPreferences.orderRestaurant != null) {
                if (myPreferences.orderRestaurant!!.id == restaurant.id) {
                    scope.launch(Dispatchers.IO) {
                        val items = appDatabase?.cartDao()?.getCartSummary()!!.items
                        val total = appDatabase?.cartDao()?.getCartSummary()!!.total
                        scope.launch(Dispatchers.Main) {
                            cartCount = items
                            cartTotal = total
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Returns the first menu in the list that equals a probe Menu with only its id set, so a match
    // depends on how Menu defines equality. An id of -1 or an empty list returns null without
    // searching, and an id that is not found also gives null. Example: with ids 4, 9 and 12 and
    // menuItemId 9, indexOf returns 1 and the second menu is returned. Callers replace a null
    // result's name with "Item".
    fun findMenuItemById(listOfMenu: List<Menu>, menuItemId: Int): Menu? {
        var menu: Menu? = null
        if (menuItemId != -1) {
            try {
                val menuItem = Menu()
                menuItem.id = menuItemId
                Log.e("menu_size find menu", "" + listOfMenu.size)
                if (listOfMenu.size > 0) {
                    val menuIndexFound: Int = listOfMenu.indexOf(menuItem)
                    if (menuIndexFound != -1) {
                        menu = listOfMenu[menuIndexFound]
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return menu
    }

    if (restaurant != null && showBookingSheet) {
    }

    // Login is opened from the heart button, so a successful login sets callFavouriteApi and the
    // favourite request is sent for the now logged-in user. Dismissing just hides the dialog.
    if (showLoginDialog) {
        LoginFullScreen(
            onLoginSuccess = { callFavouriteApi = true },
            onDismiss = { showLoginDialog = false }
        )
    }
    // display restaurant business information on dialog
    if (dialogBusinessInfo) {
        // Uses navController!!, so the screen must be given a NavController for this dialog to
        // open.
        BusinessInformationScreen(
            navController = navController!!,
            restaurant = restaurant,
            onDismiss = { dialogBusinessInfo = false }
        )
    }

    // allergen information dialog
    if (showAllergenDialog) {
        // Shows the restaurant's allergy message alongside its contact phone. The message passes
        // through toNonNullString before display.
        AllergenInfoDialog(
            onDismiss = { showAllergenDialog = false },
            contactPhone = restaurant.contact_phone.toString(),
            allergyMessage = restaurant.allergy_message.toNonNullString()
        )
    }

    // on dialog open a restaurant that is closed
    if (showRestaurantCloseDialog) {
        RestaurantCloseDialog(
            title = dialogTitle,
            onDismiss = { showRestaurantCloseDialog = false },
            onConfirm = {}
        )
    }

    // on dialog if cart contains other restaurant item
    if (showClearCartConfirmation) {
        // Shown when an item row is opened while the cart holds another restaurant's items.
        // dialogText is the message displayed.
        CartClearDialog(
            title = dialogText,
            onDismiss = { showClearCartConfirmation = false },
            onConfirm = {
                scope.launch {
                    // The cart table is emptied on IO, and the coroutine returns to the scope's
                    // dispatcher before the sheet is raised. As a result, the detail sheet opens
                    // only after the other restaurant's items are gone.
                    withContext(Dispatchers.IO) {
                        appDatabase?.cartDao()?.nukeTable()
                    }
                    // selectedMenu starts as an empty Menu, so an id above zero means a row was
                    // tapped, and the sheet opens for it. addToCart is reset whether or not the
                    // sheet opens.
                    if (selectedMenu.id > 0) {
                        showRestaurantSheet = true
                    }
                    addToCart = false
                }
            }
        )
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(OffWhite)
    ) {
        // Restaurant details arrive through this LiveData. The request below is launched once each
        // time this block enters composition.
        val fetchRestaurantDetail by baseViewModel.fetchRestaurantDetail.observeAsState(null)
        LaunchedEffect(Unit) {
            // The user id becomes the text "null" when nobody is logged in, because toString is
            // applied to a nullable id. latitude and longitude use !!, so a current postcode must
            // be saved before this screen opens.
            baseViewModel.fetchRestaurantDetailApi(
                restaurantId,
                myPreferences.loggedInUser?.id.toString(),
                myPreferences.currentPostcode?.latitude!!,
                myPreferences.currentPostcode?.longitude!!
            )
        }
        // This check runs on recomposition, so while the LiveData holds SUCCESS the restaurant is
        // reassigned and updateCheckout is relaunched on each pass. LOADING leaves isLoading true,
        // and ERROR only clears it.
        if (fetchRestaurantDetail != null) {
            when (fetchRestaurantDetail?.status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    restaurant = fetchRestaurantDetail?.data!!
                    updateCheckout()
                    isLoading = false
                }
                Status.ERROR -> {
                    isLoading = false
                }
                else -> {}
            }
        }

        val menuCategory by baseViewModel.menuCategory.observeAsState()
        // Menu categories are requested once. callDetails is raised so that the block further down
        // reads the response when it arrives.
        LaunchedEffect(Unit) {
            baseViewModel.callRestaurantMenuDetails(restaurantId)
            callDetails = true
        }

        // The offers LaunchedEffect sits inside this branch, so clearing callOffers removes it
        // from composition and the request is not sent again. The response is consumed on its
        // first non-null value.
        if (callOffers) {
            LaunchedEffect(Unit) {
                baseViewModel.callGetAllOffer(restaurantId)
            }
            if (allOffersResponse != null) {
                callOffers = false
                // On SUCCESS with data, the coupon list is rebuilt. The else branch ends offer
                // handling for other statuses with no coupons and no message.
                when (allOffersResponse?.status) {
                    Status.LOADING -> {}
                    Status.SUCCESS -> {
                        if (allOffersResponse != null) {
                            if (allOffersResponse!!.data != null) {
                                // The list is cleared here, before the coroutine runs, so a
                                // rebuild never mixes old and new coupons. Entries are added in a
                                // fixed order: loyalty, referral, day offers, day product offers,
                                // day price offers, dated offers, product offers, then price
                                // offers.
                                listOfCoupons.clear()
                                allOffers = allOffersResponse!!.data
                                try {
                                    // Runs on Main because it adds to the snapshot state list that
                                    // the pager reads.
                                    scope.launch(Dispatchers.Main) {
                                        // Both formats use the device's default locale, so
                                        // currentDay is the full weekday name in that language and
                                        // is matched case-insensitively against each offer's day
                                        // field. Formatting then parsing the date drops the time
                                        // of day, giving today at midnight, so range checks
                                        // compare whole days.
                                        val dayFormat: DateFormat = SimpleDateFormat("EEEE")
                                        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                                        val date = Date()
                                        val currentDay = dayFormat.format(date)
                                        val currentDate = dateFormat.parse(dateFormat.format(date))

                                        // The loyalty coupon is added first when reward_option
                                        // equals "yes", ignoring case.
                                        if (restaurant.reward_option.equals("yes", true)) {
                                            listOfCoupons.add(
                                                RestaurantVoucher(
                                                    voucher_code = "",
                                                    description = "Earn loyalty points on your order",
                                                    title = "Earn loyalty points"
                                                )
                                            )
                                        }

                                        // The referral coupon needs a saved referral whose
                                        // referral_option is "yes". invite_amount is inserted as
                                        // written: 50 gives "Receive 50 reward points when you
                                        // recommend a friend...".
                                        if (myPreferences.savedReferral != null) {
                                            if (myPreferences.savedReferral?.referral_option.equals("yes", true)) {
                                                val description =
                                                    "Receive " + myPreferences.savedReferral?.invite_amount + " reward points when you recommend a friend and they place an order with us"
                                                listOfCoupons.add(
                                                    RestaurantVoucher(
                                                        voucher_code = "",
                                                        description = description,
                                                        title = "Recommend a friend"
                                                    )
                                                )
                                            }
                                        }

                                        if (allOffers!!.day_offers != null) {
                                            for (dayOffer in allOffers!!.day_offers!!) {
                                                // Skips offers for a different weekday or with
                                                // status false. Example: on a Friday, an entry with
                                                // day "friday" and status true is kept, and an entry
                                                // with "Saturday" is skipped.
                                                if (!currentDay.equals(dayOffer.day, true) || !dayOffer.status) {
                                                    continue
                                                }
                                                val title = StringBuilder()
                                                val description = StringBuilder()
                                                // An offer_type of "1" gives a percentage title;
                                                // any other value gives a flat amount in the saved
                                                // currency symbol. With offer_value 10 the titles read
                                                // "10%OFF " or "Flat <symbol>10OFF".
                                                if (dayOffer.offer_type.equals("1", true)) {
                                                    title.append(dayOffer.offer_value)
                                                    title.append("%OFF ")
                                                } else {
                                                    title.append("Flat ")
                                                    title.append(myPreferences.currencySymbol())
                                                    title.append(dayOffer.offer_value)
                                                    title.append("OFF")
                                                }
                                                // The description mirrors the title: a flat offer
                                                // puts the currency symbol before the value, and a
                                                // percentage offer puts "%" after it. Example:
                                                // offer_type "1", offer_value 10 and delivery_type
                                                // true give "10% OFF on your next purchase, Offer
                                                // applicable on minimum purchase of <symbol>", then
                                                // min_amount.format(), then " and delivery orders".
                                                if (!dayOffer.offer_type.equals("1", true)) description.append(myPreferences.currencySymbol())
                                                description.append(dayOffer.offer_value)
                                                if (dayOffer.offer_type.equals("1", true)) description.append("%")
                                                description.append(" OFF on your next purchase, Offer applicable on minimum purchase of ")
                                                description.append(myPreferences.currencySymbol())
                                                description.append(dayOffer.min_amount.format())
                                                // Each true order-type flag appends its own clause,
                                                // in the order delivery, pickup, dine-in. With none
                                                // set, the description ends at the minimum amount.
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
                                                        title = title.toString()
                                                    )
                                                )
                                            }
                                        }

                                        // Day product offers use the same weekday and status
                                        // filter as day offers. Each is titled "Get <offer_qty>
                                        // FREE <name>" and described by the quantity and item that
                                        // must be bought.
                                        if (allOffers!!.day_product_offers != null) {
                                            for (dayProductOffer in allOffers!!.day_product_offers!!) {
                                                if (!currentDay.equals(dayProductOffer.day, true) || !dayProductOffer.status) {
                                                    continue
                                                }
                                                val title = StringBuilder("Get ")
                                                val description = StringBuilder()
                                                title.append(dayProductOffer.offer_qty).append(" FREE ")
                                                val menuId = dayProductOffer.menu_id
                                                // The name is looked up in listOfMenu. If the
                                                // categories have not loaded yet, or the id is
                                                // absent, the text reads "Item"; because coupons are
                                                // built once per response, such names stay "Item".
                                                // Example: offer_qty 1 and a menu_id naming "Garlic
                                                // Bread" give "Get 1 FREE Garlic Bread".
                                                title.append(
                                                    if (findMenuItemById(listOfMenu, menuId)?.menu_name != null) {
                                                        findMenuItemById(listOfMenu, menuId)?.menu_name
                                                    } else {
                                                        "Item"
                                                    }
                                                )
                                                description.append("Offer applicable on minimum purchase of ")
                                                description.append(dayProductOffer.product_qty)
                                                description.append(" ")
                                                description.append(
                                                    if (findMenuItemById(listOfMenu, menuId)?.menu_name != null) {
                                                        findMenuItemById(listOfMenu, menuId)?.menu_name
                                                    } else {
                                                        "Item"
                                                    }
                                                )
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
                                                        title = title.toString()
                                                    )
                                                )
                                            }
                                        }

                                        // Day price offers share the title shape of day product
                                        // offers. Their description gives the minimum spend,
                                        // purchase_price, instead of a quantity.
                                        if (allOffers!!.day_price_offers != null) {
                                            for (dayPriceOffer in allOffers!!.day_price_offers!!) {
                                                if (!currentDay.equals(dayPriceOffer.day, true) || !dayPriceOffer.status) {
                                                    continue
                                                }
                                                val title = StringBuilder("Get ")
                                                val description = StringBuilder()
                                                title.append(dayPriceOffer.offer_qty).append(" FREE ")
                                                val menuId = dayPriceOffer.menu_id
                                                title.append(
                                                    if (findMenuItemById(listOfMenu, menuId)?.menu_name != null) {
                                                        findMenuItemById(listOfMenu, menuId)?.menu_name
                                                    } else {
                                                        "Item"
                                                    }
                                                )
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
                                                        title = title.toString()
                                                    )
                                                )
                                            }
                                        }

                                        // Dated general offers are kept when today falls between
                                        // offer_from and offer_to, with both ends included because
                                        // only after and before are tested. A date that fails to
                                        // parse is logged and the offer is kept, since the skip
                                        // checks sit inside the try.
                                        if (allOffers!!.offers != null) {
                                            for (offer in allOffers!!.offers!!) {
                                                try {
                                                    val offerFrom = dateFormat.parse(offer.offer_from)
                                                    val offerTo = dateFormat.parse(offer.offer_to)
                                                    // Example: when offer_to is today, currentDate is
                                                    // not after it, so the offer still shows on its last
                                                    // day.
                                                    if (currentDate!!.after(offerTo)) {
                                                        continue
                                                    }
                                                    if (currentDate.before(offerFrom)) {
                                                        continue
                                                    }
                                                } catch (e: ParseException) {
                                                    e.printStackTrace()
                                                }
                                                val title = StringBuilder()
                                                val description = StringBuilder()
                                                // The first-user coupon needs the offer flagged "y"
                                                // and a logged-in user whose first_user is "yes".
                                                // Guests and users without that value get no entry
                                                // from this branch.
                                                if (offer.first_user.equals("y", true)) {
                                                    if (myPreferences.loggedInUser != null) {
                                                        if (myPreferences.loggedInUser?.first_user != null) {
                                                            if (myPreferences.loggedInUser?.first_user.equals("yes", true)) {
                                                                title.append("FLAT ")
                                                                // "#.##" prints up to two decimals and drops
                                                                // trailing zeros: 12.5 becomes "12.5", 10.0 becomes
                                                                // "10" and 7.456 becomes "7.46".
                                                                val titleFormat: Format = DecimalFormat("#.##")
                                                                title.append(titleFormat.format(offer.free_percentage))
                                                                title.append("% OFF ")
                                                                description.append("Get ")
                                                                val descriptionFormat: Format = DecimalFormat("#.##")
                                                                description.append(descriptionFormat.format(offer.free_percentage))
                                                                description.append("% OFF  on your next purchase. Offer applicable on minimum purchase of ")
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
                                                                description.append(" and for first user only and Valid till ")
                                                                description.append(formatDate(offer.offer_to, "dd-MM-yyyy"))
                                                                listOfCoupons.add(
                                                                    RestaurantVoucher(
                                                                        voucher_code = "",
                                                                        description = description.toString(),
                                                                        title = title.toString()
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                                // The normal coupon does not depend on the user. It
                                                // uses normal_percentage and normal_price, and it
                                                // ends with offer_to reformatted by formatDate to
                                                // the "dd-MM-yyyy" pattern.
                                                if (offer.normal.equals("y", true)) {
                                                    val titleFormat: Format = DecimalFormat("#.##")
                                                    title.append("FLAT ")
                                                        .append(titleFormat.format(offer.normal_percentage))
                                                        .append("% OFF ")
                                                    description.append("Get ")
                                                    val descriptionFormat: Format = DecimalFormat("#.##")
                                                    description.append(descriptionFormat.format(offer.normal_percentage))
                                                    description.append("% OFF  on your next purchase. Offer applicable on minimum purchase of ")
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
                                                    description.append(" and Valid till ")
                                                        .append(formatDate(offer.offer_to, "dd-MM-yyyy"))
                                                    listOfCoupons.add(
                                                        RestaurantVoucher(
                                                            voucher_code = "",
                                                            description = description.toString(),
                                                            title = title.toString()
                                                        )
                                                    )
                                                }
                                            }
                                        }

                                        // For product offers, the date range is checked before
                                        // status, and a date that fails to parse leaves the offer
                                        // in.
                                        if (allOffers!!.product_offers != null) {
                                            for (productOffer in allOffers!!.product_offers!!) {
                                                try {
                                                    val offerFrom = dateFormat.parse(productOffer.offer_from)
                                                    val offerTo = dateFormat.parse(productOffer.offer_to)
                                                    if (currentDate!!.after(offerTo)) {
                                                        continue
                                                    }
                                                    if (currentDate.before(offerFrom)) {
                                                        continue
                                                    }
                                                } catch (e: ParseException) {
                                                    e.printStackTrace()
                                                }
                                                if (!productOffer.status) {
                                                    continue
                                                }
                                                val title = StringBuilder("Get ")
                                                val description = StringBuilder()
                                                title.append(productOffer.offer_qty).append(" FREE ")
                                                // The free item is named from offer_id, while the
                                                // item that must be bought is named from menu_id, so
                                                // the two can differ. Example: offer_id naming
                                                // "Cola", menu_id naming "Pizza", offer_qty 1 and
                                                // product_qty 2 give "Get 1 FREE Cola" and
                                                // "...minimum purchase of 2 Pizza".
                                                title.append(
                                                    if (findMenuItemById(listOfMenu, productOffer.offer_id)?.menu_name != null) {
                                                        findMenuItemById(listOfMenu, productOffer.offer_id)?.menu_name
                                                    } else {
                                                        "Item"
                                                    }
                                                )
                                                description.append("Offer applicable on minimum purchase of ")
                                                description.append(productOffer.product_qty)
                                                description.append(" ")
                                                description.append(
                                                    if (findMenuItemById(listOfMenu, productOffer.menu_id)?.menu_name != null) {
                                                        findMenuItemById(listOfMenu, productOffer.menu_id)?.menu_name
                                                    } else {
                                                        "Item"
                                                    }
                                                )
                                                if (productOffer.delivery_type) {
                                                    description.append(" and delivery orders")
                                                }
                                                if (productOffer.pickup_type) {
                                                    description.append(" and pickup orders")
                                                }
                                                if (productOffer.dinein_type) {
                                                    description.append(" and dine-in orders")
                                                }
                                                listOfCoupons.add(
                                                    RestaurantVoucher(
                                                        voucher_code = "",
                                                        description = description.toString(),
                                                        title = title.toString()
                                                    )
                                                )
                                            }
                                        }

                                        // Price offers use the same date and status filters as
                                        // product offers. The free item is named from offer_id,
                                        // and the description gives purchase_price as the minimum
                                        // spend.
                                        if (allOffers!!.price_offers != null) {
                                            for (priceOffer in allOffers!!.price_offers!!) {
                                                try {
                                                    val offerFrom = dateFormat.parse(priceOffer.offer_from)
                                                    val offerTo = dateFormat.parse(priceOffer.offer_to)
                                                    if (currentDate!!.after(offerTo)) {
                                                        continue
                                                    }
                                                    if (currentDate.before(offerFrom)) {
                                                        continue
                                                    }
                                                } catch (e: ParseException) {
                                                    e.printStackTrace()
                                                }
                                                if (!priceOffer.status) {
                                                    continue
                                                }
                                                val title = StringBuilder("Get ")
                                                val description = StringBuilder()
                                                title.append(priceOffer.offer_qty).append(" FREE ")
                                                title.append(
                                                    if (findMenuItemById(listOfMenu, priceOffer.offer_id)?.menu_name != null) {
                                                        findMenuItemById(listOfMenu, priceOffer.offer_id)?.menu_name
                                                    } else {
                                                        "Item"
                                                    }
                                                )
                                                description.append("Offer applicable on minimum purchase of ")
                                                description.append(myPreferences.currencySymbol())
                                                description.append(priceOffer.purchase_price.format())
                                                if (priceOffer.delivery_type) {
                                                    description.append(" and delivery orders")
                                                }
                                                if (priceOffer.pickup_type) {
                                                    description.append(" and pickup orders")
                                                }
                                                if (priceOffer.dinein_type) {
                                                    description.append(" and dine-in orders")
                                                }
                                                listOfCoupons.add(
                                                    RestaurantVoucher(
                                                        voucher_code = "",
                                                        description = description.toString(),
                                                        title = title.toString()
                                                    )
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    else -> callOffers = false
                }
            }
        }

        // callDetails stays true until the menu response is SUCCESS or ERROR. While the response
        // is LOADING or null nothing happens, and the check repeats on the next recomposition.
        if (callDetails) {
            when (menuCategory?.status) {
                Status.SUCCESS -> {
                    val data = menuCategory!!.data
                    listOfCategory.clear()
                    // A null data list replaces the categories with an empty list rather than
                    // keeping the old ones.
                    listOfCategory.addAll(data ?: ArrayList())
                    callDetails = false
                }
                // The error message is toasted once, because clearing callDetails stops this
                // branch from running again.
                Status.ERROR -> {
                    context.showCustomToast(menuCategory?.message.toNonNullString())
                    callDetails = false
                }
                else -> {}
            }
        }

        val favouriteRestaurant by baseViewModel.favouriteRestaurant.observeAsState(null)
        // The LaunchedEffect inside this branch starts when callFavouriteApi turns true and is
        // dropped when it turns false, so a tap after a completed call sends a fresh request. On
        // ERROR the flag is left set.
        if (callFavouriteApi) {
            LaunchedEffect(Unit) {
                val map = HashMap<String, String>()
                map["restaurant_id"] = restaurant.id.toString()
                map["customer_id"] = myPreferences.loggedInUser?.id.toString()
                // is_favourite sends the restaurant's current value: "1" when it is 1 and "0"
                // otherwise. restaurant_id and customer_id are sent as text.
                map["is_favourite"] = if (restaurant.is_favourite == 1) "1" else "0"
                baseViewModel.callFavouriteActionApi(map)
            }
            if (favouriteRestaurant != null) {
                when (favouriteRestaurant?.status) {
                    Status.SUCCESS -> {
                        callFavouriteApi = false
                    }
                    Status.ERROR -> {
                        context.showCustomToast(favouriteRestaurant?.message.toNonNullString())
                    }
                    else -> {}
                }
            }
        }

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(OffWhite)
        ) {
            Column(
                modifier = modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
            }
        }

        // Item order is: action icons, the pinned header, the coupon pager, then for each category
        // a title, an optional spacer and its menu rows.
        LazyColumn(state = listState) {
            item {
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    IconButton(onClick = { dialogBusinessInfo = true }) {
                        Icon(imageVector = Icons.Default.Info, contentDescription = null)
                    }
                    IconButton(onClick = { showAllergenDialog = true }) {
                        Icon(imageVector = Icons.Default.Warning, contentDescription = null)
                    }
                    // A guest is sent to login first, while a logged-in user triggers the
                    // favourite request directly. The icon is filled when restaurant.is_favourite
                    // equals 1.
                    IconButton(onClick = {
                        if (myPreferences.loggedInUser == null) {
                            showLoginDialog = true
                        } else {
                            callFavouriteApi = true
                        }
                    }) {
                        Icon(
                            imageVector = if (restaurant.is_favourite == 1) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = null
                        )
                    }
                }
            }

            // stickyHeader keeps the search toggle and category buttons pinned while rows scroll
            // beneath. The OffWhite background hides the rows passing under the header.
            stickyHeader {
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(OffWhite)
                ) {
                    // Hiding the search field does not clear search, so the filter below keeps
                    // applying until the text is erased.
                    IconButton(onClick = { showSearchBar = !showSearchBar }) {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    }
                    if (showSearchBar) {
                        OutlinedTextField(
                            value = search,
                            onValueChange = { search = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            singleLine = true
                        )
                    }
                    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                        // A category button records its position in menuIndex and animates
                        // listState to the lazy item at that same position.
                        listOfCategory.forEachIndexed { index, category ->
                            TextButton(onClick = {
                                menuIndex = index
                                scope.launch { listState.animateScrollToItem(index) }
                            }) {
                                Text(text = category.category_name.toNonNullString())
                            }
                        }
                    }
                }
            }

            item {
                // The pager is composed only when at least one coupon exists. Each page shows one
                // voucher's title and description.
                if (listOfCoupons.isNotEmpty()) {
                    HorizontalPager(state = pagerState, modifier = modifier.fillMaxWidth()) { page ->
                        val voucher = listOfCoupons[page]
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(text = voucher.title.toNonNullString())
                            Text(text = voucher.description.toNonNullString())
                        }
                    }
                }
            }

            listOfCategory.forEachIndexed { index, category ->
                val searchedItem = if (search.isNotEmpty()) {
                    // Matching is a case-insensitive substring test on name, type or add-on text;
                    // for example, search "veg" matches an item whose menu_type is "Veg".
                    // Searching needs category.menu to be non-null because of !!, while without a
                    // search a null menu gives no rows. A category title still appears when none
                    // of its items match.
                    category.menu!!.filter { item ->
                        item.menu_name.toNonNullString().contains(search, true) ||
                                item.menu_type.toNonNullString().contains(search, true) ||
                                item.menu_addon.toNonNullString().contains(search, true)
                    }
                } else {
                    category.menu ?: ArrayList()
                }

                // Keys must be unique across the whole LazyColumn. Category ids and menu ids must
                // therefore not collide, and the same menu must not appear in two categories.
                item(key = category.id) {
                    Text(
                        text = category.category_name.toNonNullString(),
                        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }

                // Adds an 8 dp gap under the title when the category's offers field is set.
                if (category.offers != null) {
                    item {
                        Spacer(modifier = modifier.height(8.dp))
                    }
                }

                items(searchedItem, key = { it.id }) { menu ->
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .clickable {
                                // If the cart belongs to a different restaurant, the clear-cart
                                // dialog opens, and after emptying the cart it opens the sheet for
                                // the stored selectedMenu. Otherwise the sheet opens directly.
                                selectedMenu = menu
                                val orderRestaurant = myPreferences.orderRestaurant
                                if (orderRestaurant != null && orderRestaurant.id != restaurant.id) {
                                    showClearCartConfirmation = true
                                } else {
                                    showRestaurantSheet = true
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = menu.menu_name.toNonNullString(), modifier = Modifier.weight(1f))
                        // Minus and plus store the row's menu before raising their flag, because
                        // the cart helpers read selectedMenu when they are composed.
                        TextButton(onClick = {
                            selectedMenu = menu
                            removeFromCart = true
                        }) {
                            Text(text = "-")
                        }
                        TextButton(onClick = {
                            selectedMenu = menu
                            addToCart = true
                        }) {
                            Text(text = "+")
                        }
                    }
                }
            }
        }

        // The sheet's success callback saves this restaurant as the order restaurant before
        // calling updateCheckout. That order matters: updateCheckout reads the summary only when
        // orderRestaurant matches restaurant.id, so the first item added gets its totals shown.
        if (showRestaurantSheet) {
            MenuDetailBottomSheet(
                showRestaurantSheet,
                menuId = selectedMenu.id.toString(),
                menuTitle = selectedMenu.menu_name.toNonNullString(),
                menuDescription = selectedMenu.menu_description.toNonNullString(),
                isDinein = isDineIn,
                sheetState = sheetState,
                navController = navController,
                toggleSheet = { showRestaurantSheet = false },
                onSuccess = {
                    if (restaurant != null && restaurant.id > 0) {
                        myPreferences.saveOrderRestaurant(restaurant)
                    }
                    updateItem = true
                    updateCheckout()
                }
            )
        }

        // Runs while addToCart is true. Its callback records this restaurant as the order
        // restaurant when it has a positive id, then clears the flag to end the add.
        if (addToCart) {
            addItemToCart(selectedMenu, appDatabase) {
                if (restaurant != null && restaurant.id > 0) {
                    myPreferences.saveOrderRestaurant(restaurant)
                    updateItem = true
                }
                addToCart = false
            }
        }

        // Removal refreshes the cart summary in its callback before clearing removeFromCart.
        if (removeFromCart) {
            decrementQuantityOrRemove(selectedMenu, appDatabase) {
                updateItem = true
                updateCheckout()
                removeFromCart = false
            }
        }
    }
}
