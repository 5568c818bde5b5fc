package com.alvarix.model

import java.io.Serializable

// Serializable: the menu screen keeps it in rememberSaveable; it also travels as Gson JSON in routes.
data class Restaurant(
    var id: Int = 0,
    var restaurant_name: String = "",
    var image_url: String? = null,
    var promotion: String? = null,
    var promotions: List<Banner>? = null,
    var offer_texts: List<OfferText> = emptyList(),
    var restaurant_cuisine: String? = null,
    var restaurant_dietary: String? = null,
    var distance: Float = 0f,
    var average_rating: Float = 0f,
    var total_reviews: Int = 0,
    var minimum_order: Float = 0f,
    var no_order_count: Int = 0,
    var estimate_time: String? = null,
    var pickup_estimate_time: String? = null,
    var delivery_charge: String? = null,
    var service_charge: String? = null,
    var driver_tip: Boolean = false,
    var is_favourite: Int = 0,
    var is_new: String? = null,
    var currentStatus: String? = null,
    var currentOpenTime: String? = null,
    var online_order: String? = null,
    var restaurant_delivery: String? = null,
    var restaurant_pickup: String? = null,
    var restaurant_status: String? = null,
    var restaurant_booktable: String? = null,
    var reward_option: String? = null,
    var no_of_guest: String? = null,
    var street_address: String? = null,
    var sourcelatitude: String? = null,
    var sourcelongitude: String? = null,
    var contact_phone: String? = null,
    var allergy_message: String? = null,
    var opening_times: List<OpeningTime>? = null,
) : Serializable

/** One day's opening hours ("HH:mm"), shown by the business information. */
data class OpeningTime(var day: String? = null, var open: String? = null, var close: String? = null) : Serializable

data class OfferText(var status: String? = null, var text: String? = null) : Serializable

/** A home banner; also the type of Restaurant.promotions (only image_url is read). */
data class Banner(var image_url: String? = null) : Serializable

data class Cuisine(
    var id: Int = 0,
    var cuisine_name: String? = null,
    var image_url: String? = null,
    var isSelected: Boolean = false,
    // The business information lists its opening days as rows of name and status (the hours).
    var name: String? = null,
    var status: String? = null,
)

data class RestaurantVoucher(
    var voucher_code: String? = null,
    var description: String? = null,
    var title: String? = null,
)

/** A restaurant's day (GET timeslots): its hours and the delivery and collection times still open ("HH:mm"). */
data class TimeSlotResponse(
    var date: String? = null,
    var day: String? = null,
    var opening_time: String? = null,
    var closing_time: String? = null,
    var is_closed: Boolean = false,
    var is_open_now: Boolean = false,
    var delivery: Boolean = false,
    var pickup: Boolean = false,
    var delivery_slots: List<String> = emptyList(),
    var pickup_slots: List<String> = emptyList(),
)
