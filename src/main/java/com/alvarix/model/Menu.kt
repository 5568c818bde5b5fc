package com.alvarix.model

/** A menu category of a restaurant. */
data class MenuItem(
    var id: Int = 0,
    var category_name: String? = null,
    var offers: String? = null,
    var menu: List<Menu>? = null,
)

data class Menu(
    var id: Int = 0,
    var menu_id: Int = 0,
    var restaurant_id: Int = 0,
    var menu_name: String? = null,
    var menu_description: String? = null,
    var menu_type: String? = null,
    var menu_addon: String? = null,
    var price_option: String? = null,
    var image_url: String? = null,
    var productPercentage: Float = 0f,
    var menu_quantity: String = "",
    var variants: List<Variant>? = null,
    var main_addons: List<MainAddon>? = null,
) {
    // findMenuItemById looks menus up with indexOf on a probe Menu that holds only the id.
    override fun equals(other: Any?): Boolean = other is Menu && other.id == id

    override fun hashCode(): Int = id
}

data class Variant(
    var id: Int = 0,
    var menu_id: Int = 0,
    var sub_name: String? = null,
    var orginal_price: Float = 0f,
)

/** A group of add-ons of a menu item; mainaddons_count is how many of its sub_addons may be chosen. */
data class MainAddon(
    var id: Int = 0,
    var mainaddons_name: String? = null,
    var mainaddons_count: Int = 0,
    var sub_addons: List<SubAddon>? = null,
)

data class SubAddon(var id: Int = 0, var subaddons_name: String? = null, var subaddons_price: Float = 0f)

data class AllOffers(
    var day_offers: List<DayOffer>? = null,
    var day_product_offers: List<ProductOffer>? = null,
    var day_price_offers: List<ProductOffer>? = null,
    var offers: List<Offer>? = null,
    var product_offers: List<ProductOffer>? = null,
    var price_offers: List<ProductOffer>? = null,
)

/** A weekday discount (offer_type "1": percent, else a flat amount). */
data class DayOffer(
    var day: String? = null,
    var status: Boolean = false,
    var offer_type: String? = null,
    var offer_value: String? = null,
    var min_amount: Float = 0f,
    var delivery_type: Boolean = false,
    var pickup_type: Boolean = false,
    var dinein_type: Boolean = false,
)

/** A free-item offer: on a weekday (day) or dated, for a quantity (product_qty) or a spend (purchase_price). */
data class ProductOffer(
    var day: String? = null,
    var status: Boolean = false,
    var offer_from: String? = null,
    var offer_to: String? = null,
    var offer_id: Int = 0,
    var offer_qty: Int = 0,
    var menu_id: Int = 0,
    var product_qty: Int = 0,
    var purchase_price: Float = 0f,
    var delivery_type: Boolean = false,
    var pickup_type: Boolean = false,
    var dinein_type: Boolean = false,
)

/** A dated percentage offer for first-time users ("first_user") and/or everyone ("normal"). */
data class Offer(
    var offer_from: String? = null,
    var offer_to: String? = null,
    var first_user: String? = null,
    var free_percentage: Float = 0f,
    var free_price: Float = 0f,
    var normal: String? = null,
    var normal_percentage: Float = 0f,
    var normal_price: Float = 0f,
    var delivery_type: Boolean = false,
    var pickup_type: Boolean = false,
    var dinein_type: Boolean = false,
)
