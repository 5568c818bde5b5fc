package com.alvarix.model

/** A page of the user's orders as the backend sends it. */
data class OrderHistoryList(var orderhistory: List<OrderHistory>? = null)

/** POST offer/check: the order priced by the backend (discounts, fees, tip, charity, total, minimum order). */
data class OfferCheckResponse(
    var sub_total: Float = 0f,
    var offer_discount: Float = 0f,
    var offer_text: String? = null,
    var free_items: List<FreeItem>? = null,
    var voucher_code: String? = null,
    var voucher_discount: Float = 0f,
    var voucher_error: String? = null,
    var free_delivery: Boolean = false,
    var reward_discount: Float = 0f,
    var points_used: Int = 0,
    var delivery_charge: Float = 0f,
    var delivery_error: String? = null,
    var service_charge: Float = 0f,
    var driver_tip: Float = 0f,
    var charity_amount: Float = 0f,
    var total: Float = 0f,
    var minimum_order: Float = 0f,
    var minimum_order_reached: Boolean = false,
)

/** An item an offer adds for free. */
data class FreeItem(var menu_id: Int = 0, var menu_name: String? = null, var quantity: Int = 0, var menu_price: Float = 0f)

/** POST voucher/apply: the voucher with what it takes off this basket (offer_mode percentage, price or free_delivery). */
data class AppliedVoucher(
    var id: Int = 0,
    var restaurant_id: Int = 0,
    var voucher_code: String? = null,
    var title: String? = null,
    var description: String? = null,
    var offer_mode: String? = null,
    var offer_value: Float = 0f,
    var min_order: Float = 0f,
    var order_type: String? = null,
    var expiry_date: String? = null,
    var discount_amount: Float = 0f,
    var sub_total: Float = 0f,
)

/** GET address/deliverable: whether the restaurant delivers to the address, and at what charge. */
data class DeliverableAddress(
    var address_id: Int = 0,
    var restaurant_id: Int = 0,
    var delivery_status: String? = null,
    var deliveryCharge: Float = 0f,
    var delivery_charge: Float = 0f,
    var distance: Float = 0f,
)

/** One line of the wallet's history (wallet/history). */
data class WalletHistory(
    var id: Int = 0,
    var amount: String? = null,
    var transaction_type: String? = null,
    var description: String? = null,
    var created: String? = null,
)

/** A friend who signed up with the user's referral code (referrals/history). */
data class ReferralHistory(
    var id: Int = 0,
    var name: String? = null,
    var status: String? = null,
    var points: String? = null,
    var created: String? = null,
)

/** GET home: the feed for a postcode; favoriteRestaurants holds the signed-in user's favourite restaurant ids. */
data class HomePageModel(
    var cuisines: List<Cuisine>? = null,
    var restaurants: List<Restaurant>? = null,
    var favoriteRestaurants: MutableList<Int>? = null,
    var banner_lists: List<Banner>? = null,
    var dietaries: List<Dietary>? = null,
    var postcode: Postcode? = null,
)

/** A dietary choice of the home filters (matched by name), whose ids restaurant_dietary lists. */
data class Dietary(var id: Int = 0, var name: String? = null)

/** POST favourite: the restaurant and whether it is now a favourite. */
data class FavouriteResponse(var restaurant_id: String? = null, var is_favourite: Boolean = false)

/** GET reviews: a restaurant's rating and its reviews, newest first. */
data class GetReviewResponse(
    var average_rating: Float = 0f,
    var total_reviews: Int = 0,
    var reviews: List<Review>? = null,
)

/** A customer's rating (1-5) of an order, with the restaurant's response. */
data class Review(
    var id: Int = 0,
    var order_id: Int = 0,
    var restaurant_id: Int = 0,
    var customer_name: String? = null,
    var order_type: String? = null,
    var rating: Int = 0,
    var message: String? = null,
    var response: String? = null,
    var created: String? = null,
)

/** POST order/place: the new order's id and number, its total and payment state, and the order itself. */
data class PlacedOrder(
    var order_id: Int = 0,
    var order_number: String? = null,
    var order_grand_total: Float = 0f,
    var charity_amount: Float = 0f,
    var status: String? = null,
    var payment_status: String? = null,
    var order: OrderHistory? = null,
)

/** GET booking/timeslots: a restaurant's free table-booking times on a date. */
data class BookingTimeSlots(var date: String? = null, var slots: List<BookingSlot>? = null)

/** A booking time and the guests the restaurant can still seat then. */
data class BookingSlot(var time: String? = null, var available_guests: Int = 0)

/** GET bookings/upcoming|previous: a page of the user's table bookings. */
data class BookingList(var bookings: List<Booking>? = null)

/** A table booking with its restaurant; status is pending, accepted, cancelled, completed or rejected. */
data class Booking(
    var id: Int = 0,
    var guest_count: String? = null,
    var booking_date: String? = null,
    var booking_time: String? = null,
    var status: String? = null,
    var restaurant: Restaurant? = null,
)
