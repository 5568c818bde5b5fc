package com.alvarix.ui.online_basket

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.AddressModel
import com.alvarix.model.AppliedVoucher
import com.alvarix.model.CartItem
import com.alvarix.model.DeliverableAddress
import com.alvarix.model.Menu
import com.alvarix.model.OfferCheckResponse
import com.alvarix.model.PlacedOrder
import com.alvarix.model.Restaurant
import com.alvarix.model.TimeSlotResponse
import com.alvarix.model.UploadCartItems
import com.alvarix.model.User
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.format
import com.alvarix.utils.formatDate
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.roundToInt

/** The cart shared by home, menu, basket, checkout, cart checkout and order confirmation. */
@HiltViewModel
class CartViewModel @Inject constructor() : ViewModel() {
    // The basket: the Room cart's lines, their upload form and the suggestions
    val cartItems = mutableStateListOf<CartItem>()
    val uploadCartArray = ArrayList<UploadCartItems>()
    val cartSuggestions = mutableStateListOf<Menu>()
    val res_id = mutableStateOf(0)
    val restaurant = mutableStateOf<Restaurant?>(null)
    val loggedInUser: User? get() = MyApp.prefs.loggedInUser

    // Delivery ("delivery") or collection ("pickup"), and when
    val timeSlots = mutableStateOf<TimeSlotResponse?>(null)
    val orderType = mutableStateOf("")
    val enableDelivery = mutableStateOf(false)
    val enableCollection = mutableStateOf(false)
    val deliveryClicked = mutableStateOf(false)
    val collectionClicked = mutableStateOf(false)
    val validateRestaurantOpening = mutableStateOf(false)
    val showDateUI = mutableStateOf(false)
    val firstDate = mutableStateOf("")
    val firstSlot = mutableStateOf("")
    val selectedDateText = mutableStateOf("")
    // The time chosen in the time dialog ("hh:mm a" or "ASAP"); while selectedDateText is empty the first slot holds
    val selectedTime = mutableStateOf("")
    val selectedAddress = mutableStateOf<AddressModel?>(null)
    val deliverableAddress = mutableStateOf<DeliverableAddress?>(null)
    // The last order placed (order/place's answer), shown by the order confirmation
    val placedOrder = mutableStateOf<PlacedOrder?>(null)

    // Voucher, rewards, tip and charity
    val promoCode = mutableStateOf("")
    val appliedVoucher = mutableStateOf<AppliedVoucher?>(null)
    val checkApplyVoucher = mutableStateOf(false)
    val voucherApplied = mutableStateOf(false)
    val validVoucher = mutableStateOf(false)
    val freeDelivery = mutableStateOf(false)
    val isRewardsCheck = mutableStateOf(false)
    val rewardsPointText = mutableStateOf("")
    val cartRedeem = mutableStateOf(0f)
    val cartTip = mutableStateOf(0f)
    val cartCharity = mutableStateOf(0f)
    val cartCharityText = mutableStateOf("")

    // The totals: the backend's last offer check, and what cartCalculations makes of it
    val offerCheck = mutableStateOf<OfferCheckResponse?>(null)
    val cartSubtotal = mutableStateOf(0f)
    val cartServiceFee = mutableStateOf(0f)
    val cartDeliveryFee = mutableStateOf(0f)
    val cartRewardDiscount = mutableStateOf(0f)
    val cartDiscount = mutableStateOf(0f)
    val rewardsDiscountText = mutableStateOf("")
    val cartDiscountText = mutableStateOf("")
    val cartDiscountAmount = mutableStateOf("")
    var cartTotal by mutableStateOf(0f)
        private set

    /**
     * Prices the basket from the backend's offer check (asked with redeem_points "1", so it holds the
     * most the points can take off) and the local choices: the reward discount counts only while
     * isRewardsCheck is set, the tip only for a delivery from a restaurant that takes driver tips.
     */
    fun cartCalculations(answer: OfferCheckResponse? = offerCheck.value) {
        offerCheck.value = answer
        val currency = MyApp.prefs.currencySymbol()
        val isDelivery = orderType.value == "delivery"
        if (!isDelivery || restaurant.value?.driver_tip != true) cartTip.value = 0f
        if (!answer?.voucher_error.isNullOrEmpty()) {
            appliedVoucher.value = null
            voucherApplied.value = false
            validVoucher.value = false
        }
        val offer = answer?.offer_discount ?: 0f
        val voucher = answer?.voucher_discount ?: 0f
        cartSubtotal.value = answer?.sub_total ?: cartSubtotal.value
        cartServiceFee.value = answer?.service_charge ?: 0f
        cartDeliveryFee.value = if (isDelivery) answer?.delivery_charge ?: 0f else 0f
        freeDelivery.value = answer?.free_delivery == true
        cartRedeem.value = answer?.reward_discount ?: 0f
        rewardsPointText.value = "Redeem ${answer?.points_used ?: 0} points"
        if (cartRedeem.value <= 0f) isRewardsCheck.value = false
        cartRewardDiscount.value = if (isRewardsCheck.value) cartRedeem.value else 0f
        rewardsDiscountText.value = "-$currency${format(cartRewardDiscount.value)}"
        cartDiscount.value = offer + voucher
        cartDiscountText.value = listOfNotNull(
            answer?.offer_text?.takeIf { offer > 0f && it.isNotEmpty() },
            "Voucher (${answer?.voucher_code})".takeIf { voucher > 0f },
        ).joinToString(" + ")
        cartDiscountAmount.value = "-$currency${format(cartDiscount.value)}"
        cartCharityText.value = "Charity Donation"
        val total = max(0f, cartSubtotal.value - cartDiscount.value - cartRewardDiscount.value) +
            cartDeliveryFee.value + cartServiceFee.value + cartTip.value + cartCharity.value
        cartTotal = (total * 100).roundToInt() / 100f
    }

    /** Enables Delivery and Collection by the restaurant and today's slots, and keeps the chosen type where it is open. */
    fun settingLogic() {
        val restaurant = restaurant.value ?: return
        val slots = timeSlots.value ?: return
        validateRestaurantOpeningAndClosing(restaurant, slots) { isClosed, firstOpenType, delivery, collection ->
            enableDelivery.value = !isClosed && delivery
            enableCollection.value = !isClosed && collection
            val wanted = if (deliveryClicked.value) "delivery" else if (collectionClicked.value) "pickup" else orderType.value
            val type = when {
                isClosed -> ""
                wanted == "delivery" && delivery || wanted == "pickup" && collection -> wanted
                else -> firstOpenType
            }
            if (type != orderType.value) selectedDateText.value = ""
            orderType.value = type
            deliveryClicked.value = type == "delivery"
            collectionClicked.value = type == "pickup"
            val typeSlots = if (type == "delivery") slots.delivery_slots else if (type == "pickup") slots.pickup_slots else emptyList()
            firstDate.value = slots.date?.let { formatDate(it, "EEE, dd MMM") }.orEmpty()
            firstSlot.value = typeSlots.firstOrNull().orEmpty()
            showDateUI.value = typeSlots.isNotEmpty()
            validateRestaurantOpening.value = false
        }
    }

    /** True when no order can be taken today: no online orders, or no delivery or collection time left. */
    fun checkIsRestaurantClosed(): Boolean {
        val restaurant = restaurant.value ?: return true
        val slots = timeSlots.value
            ?: return restaurant.online_order.equals("no", true) || restaurant.restaurant_status.equals("close", true)
        var closed = true
        validateRestaurantOpeningAndClosing(restaurant, slots) { isClosed, _, _, _ -> closed = isClosed }
        return closed
    }

    /** The fields of POST offer/check; the basket's lines go along, so a guest's basket is priced too. */
    fun generateOfferCheckParams(): HashMap<String, String> {
        val user = loggedInUser
        val params = HashMap<String, String>()
        params["customer_id"] = user?.id?.toString().orEmpty()
        params["restaurant_id"] = (restaurant.value?.id ?: res_id.value).toString()
        params["order_type"] = orderType.value
        params["voucher_code"] = if (voucherApplied.value) promoCode.value else ""
        params["address_id"] = if (orderType.value == "delivery") deliverableAddress.value?.address_id?.toString().orEmpty() else ""
        params["redeem_points"] = "1"
        params["driver_tip"] = cartTip.value.toString()
        params["charity_amount"] = cartCharity.value.toString()
        if (cartItems.isNotEmpty()) cartItems.genrateUploadCartArray(user?.id ?: 0) { params["carts"] = Gson().toJson(it) }
        return params
    }

    /**
     * The fields of POST order/place: the offer check's, less `carts` (the backend then takes the uploaded cart and
     * clears it), with the points redeemed only while ticked, the payment method and the chosen day and time.
     */
    fun generatePlaceOrderParams(paymentMethod: String): HashMap<String, String> {
        val params = generateOfferCheckParams()
        params.remove("carts")
        params["redeem_points"] = if (isRewardsCheck.value) "1" else "0"
        params["payment_method"] = paymentMethod
        params["delivery_date"] = timeSlots.value?.date.orEmpty()
        params["delivery_time"] = if (selectedDateText.value.isEmpty()) firstSlot.value else selectedTime.value
        return params
    }

    /** The answer of voucher/apply: the voucher, or null when the code was refused (shown as invalid). */
    fun applyVoucher(voucher: AppliedVoucher?) {
        checkApplyVoucher.value = true
        appliedVoucher.value = voucher
        voucherApplied.value = voucher != null
        validVoucher.value = voucher != null
        if (voucher != null) promoCode.value = voucher.voucher_code.orEmpty()
    }

    fun removeVoucher() {
        promoCode.value = ""
        appliedVoucher.value = null
        checkApplyVoucher.value = false
        voucherApplied.value = false
        validVoucher.value = false
        freeDelivery.value = false
    }

    /** Forgets the basket session (not the Room cart): restaurant, choices, voucher, tip, charity and totals. */
    fun clearAllData() {
        cartItems.clear()
        uploadCartArray.clear()
        cartSuggestions.clear()
        res_id.value = 0
        restaurant.value = null
        timeSlots.value = null
        orderType.value = ""
        enableDelivery.value = false
        enableCollection.value = false
        deliveryClicked.value = false
        collectionClicked.value = false
        validateRestaurantOpening.value = false
        showDateUI.value = false
        firstDate.value = ""
        firstSlot.value = ""
        selectedDateText.value = ""
        selectedTime.value = ""
        selectedAddress.value = null
        deliverableAddress.value = null
        removeVoucher()
        isRewardsCheck.value = false
        rewardsPointText.value = ""
        cartRedeem.value = 0f
        cartTip.value = 0f
        cartCharity.value = 0f
        cartCharityText.value = ""
        offerCheck.value = null
        cartSubtotal.value = 0f
        cartServiceFee.value = 0f
        cartDeliveryFee.value = 0f
        cartRewardDiscount.value = 0f
        cartDiscount.value = 0f
        rewardsDiscountText.value = ""
        cartDiscountText.value = ""
        cartDiscountAmount.value = ""
        cartTotal = 0f
    }
}

/** The basket's lines as the backend's cart upload takes them. */
fun List<CartItem>.genrateUploadCartArray(customerId: Int, onGenerated: (ArrayList<UploadCartItems>) -> Unit) {
    onGenerated(mapTo(ArrayList()) {
        UploadCartItems(customerId, it.menu_id, it.id, it.menu_size, it.addon_name, it.quantity, it.instruction)
    })
}

/**
 * Which order types a restaurant takes today: online orders on, the type offered, and time slots left for it.
 * order_type is the first open one ("delivery", else "pickup"), "" when closed.
 */
fun validateRestaurantOpeningAndClosing(
    restaurant: Restaurant,
    timeSlots: TimeSlotResponse,
    onValidated: (isClosed: Boolean, order_type: String, delivery: Boolean, collection: Boolean) -> Unit,
) {
    val online = !restaurant.online_order.equals("no", true)
    val delivery = online && !restaurant.restaurant_delivery.equals("no", true) && timeSlots.delivery
    val collection = online && !restaurant.restaurant_pickup.equals("no", true) && timeSlots.pickup
    val isClosed = timeSlots.is_closed || !(delivery || collection)
    onValidated(isClosed, if (isClosed) "" else if (delivery) "delivery" else "pickup", delivery, collection)
}
