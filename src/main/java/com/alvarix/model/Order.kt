package com.alvarix.model

/** An order of the user; home also uses it for its last-order and basket cards (logoUrl, orderStatus, selected: the basket). */
data class OrderHistory(
    var id: Int = 0,
    var order_number: String? = null,
    var order_type: String? = null,
    var status: String? = null,
    var delivery_date: String? = null,
    var delivery_time: String? = null,
    var restaurant: Restaurant? = null,
    var cart_view: List<HistoryCart>? = null,
    var logoUrl: String? = null,
    var orderStatus: String? = null,
    var selected: Boolean = false,
)

/** Chat's order list and home's order cleanup hold the same orders as OrderHistory. */
typealias Order = OrderHistory

/** One line of a past order. */
data class HistoryCart(
    var menu_id: Int = 0,
    var restaurant_id: Int = 0,
    var menu_name: String? = null,
    var subaddons_name: String? = null,
    var menu_price: Float = 0f,
    var quantity: Int = 0,
    var total_price: Float = 0f,
    var menu_image: String? = null,
    var restaurant_menu: Menu? = null,
    var restaurant: Restaurant? = null,
)

data class HistoryOrderDetail(
    var id: Int = 0,
    var order_type: String? = null,
    var delivery_date: String? = null,
    var preparation: String? = null,
    var created: String? = null,
    var address: String? = null,
    var order_description: String? = null,
    var failed_reason: String? = null,
    var order_grand_total: Float = 0f,
    var charity_amount: Float = 0f,
    var cart_view: List<HistoryCart>? = null,
    var status: String? = null,
    var order_sub_total: Float = 0f,
    var delivery_charge: Float = 0f,
    var service_charge: Float = 0f,
    var driver_tip: Float = 0f,
    var offer_discount: Float = 0f,
    var voucher_amount: Float = 0f,
    var reward_discount: Float = 0f,
)

/** An entry of the cart upload (POST cart/update, `carts`); addon_name is "A, B". */
data class UploadCartItems(
    var customer_id: Int = 0,
    var menu_id: Int = 0,
    var variant_id: Int = 0,
    var menu_size: String? = null,
    var addon_name: String? = null,
    var quantity: Int = 0,
    var instruction: String? = null,
)
