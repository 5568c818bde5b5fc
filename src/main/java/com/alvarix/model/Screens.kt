/*
 * Holds plain UI state classes: tutorial pages, profile menu entries, order choices, the partner
 * sign-up form and the home sort-and-filter choice. They carry data only, and SortBy sits inside
 * FilterHomeModel so that the sort index travels with the other filter choices.
 */
package com.alvarix.model

import java.io.File

/**
 * Every field is required and has no default, so each tutorial page must be built with an image id
 * and both texts.
 */
data class AppTutorialModel(val imageId: Int, val title: String, val subTitle: String)

// val: HelpScreen smart-casts faqList after isNullOrEmpty().
data class ProfileMenuModel(
    val id: Int = 0,
    val menu: String = "",
    val menuDrawableId: Int = 0,
    val menuId: Int = 0,
    val name: String = "",
    val description: String? = null,
    val webViewUrl: String = "",
    val faqList: ArrayList<FAQAnswer>? = null,
    val isChatWithAdmin: Boolean = false,
    val isLastItem: Boolean = false,
)

/**
 * All fields are non-null vals without defaults, so an instance is always built whole and cannot
 * be changed in place.
 */
data class ReceivedOrderModel(
    val place: Int,
    val title: String,
    val cost: String,
    val drawableId: Int,
    val isSelected: Boolean,
    val getList: List<String>,
)

/**
 * Holds two postcode pairs: postcode with restaurant_postcode for the restaurant, and
 * comapnyPostcode with company_postcode for the company. logo and menu_images are local Files.
 */
data class BecomePartner(
    var restaurant_name: String? = null,
    var building_no: String? = null,
    var postcode: Postcode? = null,
    var restaurant_postcode: String? = null,
    var restaurant_cuisine: String? = null,
    var first_name: String? = null,
    var surname: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var no_of_location: String? = null,
    var deliver: String? = null,
    var company_type: String? = null,
    var payment: String? = null,
    var company_name: String? = null,
    var company_buldingno: String? = null,
    var comapnyPostcode: Postcode? = null,
    var company_postcode: String? = null,
    var logo: File? = null,
    var menu_images: ArrayList<File>? = null,
)

/** The home sort-and-filter choice; maxDistance 0 means no limit. */
data class FilterHomeModel(
    var filterListId: ArrayList<Int> = arrayListOf(),
    var sortBy: SortBy = SortBy(),
    var maxDistance: Float = 0f,
    var rating: Float = 0f,
    var isReset: Boolean = false,
)

/**
 * index picks a sort option by its position, and 0 is the default.
 */
data class SortBy(var index: Int = 0)
