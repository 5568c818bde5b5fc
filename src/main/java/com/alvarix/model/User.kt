/*
 * Gson fills these models for the signed-in user, site settings, referral terms, addresses,
 * postcode lookups and payment cards from the backend's JSON. Only AddressModel renames a field:
 * flat_no maps to flatNo through SerializedName, and every other field keeps its JSON name. Yes/no
 * settings such as email_verify and order_place are typed String?, not Boolean.
 */
package com.alvarix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * callUpdateProfileApi sends the switches order_place through important_update back one by one as
 * multipart parts. token arrives at sign-in and is what authorises later calls.
 */
data class User(
    var id: Int = 0,
    var first_name: String? = null,
    var last_name: String? = null,
    var username: String? = null,
    var phone_number: String? = null,
    var image_url: String? = null,
    var social_id: String? = null,
    var email_verify: String? = null,
    var phone_verify: String? = null,
    var wallet_amount: String? = null,
    var total_earn_point: Int = 0,
    var referral_code: String? = null,
    var first_user: String? = null,
    var device_type: String? = null,
    var device_id: String? = null,
    var order_place: String? = null,
    var order_accept: String? = null,
    var order_reject: String? = null,
    var order_delivered: String? = null,
    var book_table: String? = null,
    var important_update: String? = null,
    /** The API token that the backend gives at sign-in; sent in the Authorization header. */
    var token: String? = null,
)

/** The profile header's user is the signed-in User. */
typealias UserModel = User

/**
 * Every setting is a nullable String, app_version and stripe_publish_key included, so a reader
 * must cope with a missing value.
 */
data class SiteSetting(
    var site_currency: String? = null,
    var signup_verify: String? = null,
    var dine_in: String? = null,
    var app_version: String? = null,
    var stripe_publish_key: String? = null,
    var contact_email: String? = null,
    var contact_phone: String? = null,
)

/**
 * invite_amount arrives as a String, not a number.
 */
data class Referral(var referral_option: String? = null, var invite_amount: String? = null)

/**
 * title, address, flatNo and zipcode default to empty strings rather than null, while latitude,
 * longitude and delivery_status stay nullable. isSelect defaults to false.
 */
data class AddressModel(
    var id: Int = 0,
    var title: String = "",
    var address: String = "",
    @SerializedName("flat_no") var flatNo: String = "",
    var zipcode: String = "",
    var latitude: String? = null,
    var longitude: String? = null,
    var delivery_status: String? = null,
    var isSelect: Boolean = false,
)

/**
 * This is the payload of postcode/search; latitude and longitude come as strings.
 */
data class Postcode(
    var uid: String? = null,
    var street: String? = null,
    var post_town: String? = null,
    var post_code: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
)

/**
 * Serves as the element type of GET cards; icon and drawableId are Int ids, and isSelected and
 * isDefault default to false.
 */
data class PaymentMethod(
    var id: Int = 0,
    var type: String? = null,
    var card_type: String? = null,
    var icon: Int = 0,
    var drawableId: Int = 0,
    var card_brand: String? = null,
    var card_number: String? = null,
    var exp_month: String? = null,
    var exp_year: String? = null,
    var customer_id: String? = null,
    var customer_name: String? = null,
    var stripe_customer_id: String? = null,
    var stripe_token_id: String? = null,
    var isSelected: Boolean = false,
    var isDefault: Boolean = false,
)

/**
 * This is the payload of card/save; it repeats PaymentMethod's card fields without the type, icon
 * and selection fields.
 */
data class SavedCard(
    var id: Int = 0,
    var card_brand: String? = null,
    var card_number: String? = null,
    var exp_month: String? = null,
    var exp_year: String? = null,
    var customer_id: String? = null,
    var customer_name: String? = null,
    var stripe_customer_id: String? = null,
    var stripe_token_id: String? = null,
)
