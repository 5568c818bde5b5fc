package com.alvarix.ui.menu

import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.lazy.a_2

import c0.i1_2
import c0.j1_2
import c0.k1_2
import c0.k_2
import c0.v

import com.alvarix.R
import com.alvarix.ui.booking.LayoutHelpers
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.ColorKt
import com.alvarix.ui.theme.TypeKt
import com.alvarix.utils.ExtensionsKt
import com.alvarix.utils.MyPreferences

import f1.t_2

import h1.n_2

import j0.i_2

import kl.a0_2
import kl.b0_2

import kotlin.jvm.internal.Lambda

import l9.h_2

import nk.x_2

import p2.e0_2

import app.scaffold.m1_2
import app.scaffold.n0_2

import u0.b1_2
import u0.d1
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2

import v2.j_2

import w4.o_2

import zk.f_2

// Header item of the restaurant menu list: banner, restaurant details and order type options.
internal class RestaurantMenuPageItemContent(
    private val modifier: n_2,
    private val restaurantState: d1,
    private val isLoadingState: d1,
    private val navController: o_2,
    private val myPreferences: MyPreferences,
    private val executeFavCallState: d1,
    private val showLoginDialogState: d1,
    private val isFavouriteClickState: d1,
    private val listOfCategory: t_2,
    private val orderTypeState: d1,
    private val showBookingSheetState: d1,
    private val scope: a0_2,
    private val dialogBusinessInfoState: d1,
    private val showAllergenDialogState: d1,
    private val validateRestaurantOpeningState: d1,
    private val enableDeliveryState: d1,
    private val selectOptionState: b1_2,
    private val dialogTextState: d1,
    private val showRestaurantCloseDialogState: d1,
    private val enableCollectionState: d1,
    private val dialogTitleState: d1
) : Lambda<Any?>(3), f_2<Any?, Any?, Any?, Any?> {

    /**
     * This is the untyped entry point. The three arguments are cast with `as`, so a non-a_2 item,
     * a non-l_2 composer or a non-Number flag throws ClassCastException, and the result is always
     * x_2.a.
     */
    override fun invoke(itemArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        invoke(itemArg as a_2, composerArg as l_2, (changedArg as Number).toInt())
        return x_2.a
    }

    fun invoke(item: a_2, composerParam: l_2, changed: Int) {
        // composer.G() is consulted only when the masked bits equal exactly 16. For example,
        // changed 0x10 masks to 16 and may return early after V(), while 0x11 masks to 17 and
        // always draws.
        if ((changed and 0x51) == 16) {
            val skippingComposer = composerParam as p_2
            if (skippingComposer.G()) {
                skippingComposer.V()
                return
            }
        }
        val fillWidthModifier = e_2.g(modifier)
        // The composer is cast to p_2 here and in the skip check above, so any other l_2
        // implementation throws ClassCastException.
        val composer = composerParam as p_2

        // Banner box: promotion image, status overlay, top bar and pre-order card
        composer.b0(733328855)
        val topStart = w9.n_2.y
        val bannerPolicy = c0.o_2.c(topStart, false, composer, 0)
        composer.b0(-1323940314)
        val bannerKeyHash = b0_2.L(composer)
        val bannerLocals = composer.C()
        val bannerFactory = d2.f_2.a()
        val bannerContent = androidx.compose.ui.layout.a_2.j(fillWidthModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(bannerFactory)
        } else {
            composer.n0()
        }
        val bannerSetKeyHash = LayoutHelpers.setBoxPolicy(composer, bannerPolicy, composer, bannerLocals)
        if (composer.F() || composer.Q() != bannerKeyHash) {
            g1_2.r(bannerKeyHash, composer, bannerKeyHash, bannerSetKeyHash)
        }
        g1_2.q(0, bannerContent, j2_2.a(composer), composer, 2058660585)
        val boxScope = b_2.a
        // The banner uses only the first promotion's image_url. With promotions null or empty, an
        // empty string is passed instead.
        val string = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).promotions != null) {
            if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).promotions!!.size > 0) {
                RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).promotions!![0].image_url
            } else {
                ""
            }
        } else {
            ""
        }
        val placeholder = y6.n_2.T(R.drawable.restaurant_banner_placeholder, composer, 0)
        // The same drawable is passed in both the placeholder and the error slot.
        val errorPlaceholder = y6.n_2.T(R.drawable.restaurant_banner_placeholder, composer, 0)
        val dp250 = 250f
        val bannerModifier = e_2.g(e_2.h(modifier, dp250))
        val dp18 = 18f
        h_2.b(string, null,
            ExtensionsKt.`shimmerBackground$default`(androidx.compose.foundation.layout.a_2.y(bannerModifier, 0.0f, 0.0f, 0.0f, dp18, 7), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), placeholder, errorPlaceholder, c7.f_2.B, composer, 36912, 6, 15328)
        // "closed" gives "Currently Closed", and "preorder" or "pre-order" gives "Taking
        // pre-order", all ignoring case. Every other status gives an empty string.
        val num = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentStatus.equals("closed", ignoreCase = true)) {
            "Currently Closed"
        }
        else if (
            RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentStatus
                .equals("preorder", ignoreCase = true) || RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentStatus.equals("pre-order", ignoreCase = true)) {
            "Taking pre-order"
        }
        else {
            ""
        }

        // Dimmed overlay with the opening status
        val overlayModifier = androidx.compose.foundation.layout.a_2.y(e_2.h(e_2.g(modifier), dp250), 0.0f, 0.0f, 0.0f, dp18, 7)
        val center = w9.n_2.C
        // This reuses dp250 and dp18 from the banner image modifier so the 0.2-alpha black layer
        // keeps the image's size and bottom padding. Change them together.
        val dimmedModifier = androidx.compose.foundation.a_2.f(boxScope.a(overlayModifier, center), o1.t_2.c(ColorKt.getBlack(), 0.2f))
        composer.b0(733328855)
        val overlayPolicy = c0.o_2.c(topStart, false, composer, 0)
        composer.b0(-1323940314)
        val overlayKeyHash = b0_2.L(composer)
        val overlayLocals = composer.C()
        val overlayFactory = d2.f_2.a()
        val overlayContent = androidx.compose.ui.layout.a_2.j(dimmedModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(overlayFactory)
        } else {
            composer.n0()
        }
        val overlaySetKeyHash = LayoutHelpers.setBoxPolicy(composer, overlayPolicy, composer, overlayLocals)
        if (composer.F() || composer.Q() != overlayKeyHash) {
            g1_2.r(overlayKeyHash, composer, overlayKeyHash, overlaySetKeyHash)
        }
        LayoutHelpers.startContent(0, overlayContent, j2_2.a(composer), composer, 2058660585, 654084478)
        // The dimmed overlay is always drawn, but the status text is placed on it only when
        // online_order is non-null and is anything other than "no" in any case. With "NO", the
        // overlay shows without text.
        if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).online_order != null && !RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).online_order.equals("no", ignoreCase = true)) {
            val white = ColorKt.getWhite()
            val semiBold = e0_2(600)
            CommonWidgetKt.CommonTextViewSize24_jdPM8SI(boxScope.a(modifier, center), num, 0L, semiBold, white, 3, null, composer, 27648, 68)
        }
        composer.v()
        composer.v()
        composer.u()
        composer.v()
        composer.v()

        // Top bar: back button, favourite and search icons
        val topBarWidth = e_2.g(modifier)
        val dp20 = 20f
        val topBarModifier = androidx.compose.foundation.layout.a_2.y(topBarWidth, dp20, 30f, dp20, 0.0f, 8)
        val topBarArrangement = k_2.c()
        composer.b0(693286680)
        val verticalAlignment = w9.n_2.H
        val topBarPolicy = i1_2.a(topBarArrangement, verticalAlignment, composer, 6)
        composer.b0(-1323940314)
        val topBarKeyHash = b0_2.L(composer)
        val topBarLocals = composer.C()
        val topBarFactory = d2.f_2.a()
        val topBarContent = androidx.compose.ui.layout.a_2.j(topBarModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(topBarFactory)
        } else {
            composer.n0()
        }
        val topBarSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, topBarPolicy, composer, topBarLocals)
        if (composer.F() || composer.Q() != topBarKeyHash) {
            g1_2.r(topBarKeyHash, composer, topBarKeyHash, topBarSetKeyHash)
        }
        g1_2.q(0, topBarContent, j2_2.a(composer), composer, 2058660585)
        val backIcon = y6.n_2.T(R.drawable.ic_back, composer, 0)
        val backBackground = androidx.compose.foundation.a_2.e(androidx.compose.ui.draw.a_2.j(modifier, 0.3.toFloat(), i_2.d(), true, 0L, 0L, 24), j9.a_2.w(R.color.white, composer), i_2.d())
        val dp35 = 35f
        // BackClick runs through debounceClickable with 800L, the same value the search icon uses.
        androidx.compose.foundation.a_2.c(backIcon, null, androidx.compose.foundation.layout.a_2.u(ExtensionsKt.debounceClickable(androidx.compose.ui.draw.a_2.b(e_2.p(backBackground, dp35), i_2.d()), 800L, false, BackClick(navController), composer, 48, 2), 6f), null, null, 0.0f, null, composer, 56, 120)
        composer.b0(693286680)
        val iconsModifier = h1.k_2.v
        val startArrangement = k_2.a
        val iconsPolicy = i1_2.a(startArrangement, verticalAlignment, composer, 0)
        composer.b0(-1323940314)
        val iconsKeyHash = b0_2.L(composer)
        val iconsLocals = composer.C()
        val iconsFactory = d2.f_2.a()
        val iconsContent = androidx.compose.ui.layout.a_2.j(iconsModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(iconsFactory)
        } else {
            composer.n0()
        }
        val iconsSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, iconsPolicy, composer, iconsLocals)
        if (composer.F() || composer.Q() != iconsKeyHash) {
            g1_2.r(iconsKeyHash, composer, iconsKeyHash, iconsSetKeyHash)
        }
        iconsContent.invoke(j2_2.a(composer), composer, 0)
        composer.b0(2058660585)
        // Only is_favourite == 1 counts as favourite. 0 or any other value shows the unfavourite
        // heart, and the tint below becomes white.
        val heartIcon = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).is_favourite == 1) {
            R.drawable.ic_favourite_heart
        } else {
            R.drawable.ic_unfavourite_heart
        }
        composer.b0(654087109)
        val heartTint = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).is_favourite == 1) {
            w9.n_2.k()
        } else {
            j9.a_2.w(R.color.white, composer)
        }
        composer.v()
        val heartPainter = y6.n_2.T(heartIcon, composer, 0)
        // Unlike the back and search icons, the heart is not wrapped in debounceClickable, so
        // every tap reaches FavouriteClick.
        val heartModifier = androidx.compose.foundation.a_2.k(e_2.p(androidx.compose.foundation.a_2.e(modifier, j9.a_2.w(R.color.transparent, composer), i_2.d()), dp35), null, null, false, null, FavouriteClick(myPreferences, restaurantState, executeFavCallState, showLoginDialogState, isFavouriteClickState), 28)
        val dp8 = 8f
        m1_2.a(heartPainter, null, androidx.compose.foundation.layout.a_2.u(heartModifier, dp8), heartTint, composer, 56, 0)
        val searchPainter = y6.n_2.T(R.drawable.ic_search, composer, 0)
        val searchTint = j9.a_2.w(R.color.white, composer)
        m1_2.a(searchPainter, null, ExtensionsKt.debounceClickable(
            androidx.compose.foundation.layout.a_2.u(e_2.p(androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.a_2.w(modifier, 9f, 0.0f, 2), j9.a_2.w(R.color.transparent, composer), i_2.d()), dp35), dp8),
            800L,
            false,
            SearchClick(listOfCategory, navController, restaurantState, orderTypeState),
            composer,
            48,
            2
        ), searchTint, composer, 56, 0)
        // The first four calls mirror the openings of the inner icons row and the next four those
        // of the top bar row. The banner box is not ended here, so the pre-order card and
        // reservation chip below are still placed inside it.
        composer.v()
        composer.u()
        composer.v()
        composer.v()
        composer.v()
        composer.u()
        composer.v()
        composer.v()

        // Pre-order card at the bottom of the banner
        val cardModifier = boxScope.a(e_2.p(androidx.compose.foundation.layout.a_2.y(modifier, dp20, 0.0f, 0.0f, 0.0f, 14), 80f), w9.n_2.E)
        val cardShape = i_2.d()
        val cardColors = h7.f_2.k(ColorKt.getWhite(), composer, 6)
        val dp5 = 5f
        wd.a_2.k(cardModifier, cardShape, cardColors, h7.f_2.l(dp5, composer, 62), null,
            c1.d_2.b(composer, -1193778729, PreOrderContent(modifier, restaurantState, isLoadingState)),
            composer,
            196608,
            16
        )
        composer.b0(654091937)
        // The reservation chip is composed only when restaurant_booktable equals "yes", ignoring
        // case.
        if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).restaurant_booktable.equals("yes", ignoreCase = true)) {
            val reservationModifier = androidx.compose.foundation.layout.a_2.v(androidx.compose.foundation.a_2.l(boxScope.a(
                androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.a_2.y(modifier, 0.0f, 0.0f, dp20, 40f, 3), ColorKt.getWhite(), i_2.a(dp20)), i_2.a(dp20)), w9.n_2.G), false, null, BookTableClick(myPreferences, showBookingSheetState, isFavouriteClickState, showLoginDialogState), 7), dp20, dp8)
            val bold = e0_2(700)
            val fontSize12 = h_2.C(12)
            val gilroyMediumBoldFont = TypeKt.getGilroyMediumBoldFont()
            CommonWidgetKt.CommonTextViewSize14_WSYZhkU(reservationModifier, "Make a reservation", fontSize12, bold, ColorKt.getBlack(), 0L, 0, gilroyMediumBoldFont, 0, null, 0, composer, 12610992, 0, 1888)
        }
        // The banner box is ended only now, after the card and the reservation chip, so the name
        // row that follows is placed outside it.
        composer.v()
        composer.v()
        composer.u()
        composer.v()
        composer.v()

        // Restaurant name with the business info icon
        val nameRowWidth = e_2.g(modifier)
        val dp10 = 10f
        val nameRowModifier = androidx.compose.foundation.layout.a_2.y(nameRowWidth, dp20, dp10, dp20, 0.0f, 8)
        val centeredAlignment = w9.n_2.I
        composer.b0(693286680)
        val nameRowPolicy = i1_2.a(startArrangement, centeredAlignment, composer, 48)
        composer.b0(-1323940314)
        val nameRowKeyHash = b0_2.L(composer)
        val nameRowLocals = composer.C()
        val nameRowFactory = d2.f_2.a()
        val nameRowContent = androidx.compose.ui.layout.a_2.j(nameRowModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(nameRowFactory)
        } else {
            composer.n0()
        }
        val nameRowSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, nameRowPolicy, composer, nameRowLocals)
        if (composer.F() || composer.Q() != nameRowKeyHash) {
            g1_2.r(nameRowKeyHash, composer, nameRowKeyHash, nameRowSetKeyHash)
        }
        g1_2.q(0, nameRowContent, j2_2.a(composer), composer, 2058660585)
        val rowScope = k1_2.a
        val restaurantName = CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).restaurant_name)
        CommonWidgetKt.CommonTextViewSize24_jdPM8SI(ExtensionsKt.`shimmerBackground$default`(androidx.compose.foundation.layout.a_2.y(j1_2.a(rowScope, modifier, 1.0f), 0.0f, 0.0f, dp10, 0.0f, 11), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), restaurantName, 0L, e0_2(400), 0L, 5, TypeKt.getGilroyBoldFont(), composer, 1575936, 20)
        val infoIcon = y6.n_2.T(R.drawable.ic_info, composer, 0)
        val grey = ColorKt.getGrey()
        m1_2.a(infoIcon, "", androidx.compose.foundation.a_2.k(e_2.p(modifier, dp20), null, null, false, null, InfoClick(scope, dialogBusinessInfoState), 28), grey, composer, 3128, 0)
        LayoutHelpers.endLayoutGroups(composer)

        // Rating, reviews and address
        val ratingRowModifier = e_2.g(androidx.compose.foundation.layout.a_2.y(modifier, dp20, dp8, dp20, 0.0f, 8))
        composer.b0(693286680)
        val ratingRowPolicy = i1_2.a(startArrangement, verticalAlignment, composer, 0)
        composer.b0(-1323940314)
        val ratingRowKeyHash = b0_2.L(composer)
        val ratingRowLocals = composer.C()
        val ratingRowFactory = d2.f_2.a()
        val ratingRowContent = androidx.compose.ui.layout.a_2.j(ratingRowModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(ratingRowFactory)
        } else {
            composer.n0()
        }
        val ratingRowSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, ratingRowPolicy, composer, ratingRowLocals)
        if (composer.F() || composer.Q() != ratingRowKeyHash) {
            g1_2.r(ratingRowKeyHash, composer, ratingRowKeyHash, ratingRowSetKeyHash)
        }
        g1_2.q(0, ratingRowContent, j2_2.a(composer), composer, 2058660585)
        androidx.compose.foundation.a_2.c(y6.n_2.T(R.drawable.ic_star_filled, composer, 0), null, null, null, null, 0.0f, null, composer, 56, 124)
        // The rating is blanked while loading so the shimmer shows without a number. The review
        // count beside it is not blanked the same way.
        val toNonNullString = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState)) "" else CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).average_rating.toString())
        val gilroySemiFont = TypeKt.getGilroySemiFont()
        val ratingWeight = e0_2(500)
        CommonWidgetKt.CommonTextViewSize14_WSYZhkU(ExtensionsKt.`shimmerBackground$default`(androidx.compose.foundation.layout.a_2.w(modifier, 4f, 0.0f, 2), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), toNonNullString, 0L, ratingWeight, 0L, 0L, 0, gilroySemiFont, 0, null, 0, composer, 12585984, 0, 1908)
        // With total_reviews 12 the text is "(12)". The parentheses are added only when the string
        // form is non-empty.
        val reviewsText = if (
            CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).total_reviews.toString()) == "") {
            ""
        }
        else {
            "(" + CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).total_reviews.toString()) + ")"
        }
        val reviewsFont = TypeKt.getGilroyMediumBoldFont()
        val reviewsWeight = e0_2(500)
        val reviewsColor = j9.a_2.w(R.color.grey_8F8F8A, composer)
        CommonWidgetKt.CommonTextViewSize14_WSYZhkU(ExtensionsKt.`shimmerBackground$default`(modifier, null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), reviewsText, 0L, reviewsWeight, reviewsColor, 0L, 0, reviewsFont, 0, null, 0, composer, 12585984, 0, 1892)
        val dotModifier = androidx.compose.foundation.layout.a_2.y(androidx.compose.foundation.layout.a_2.w(modifier, dp8, 0.0f, 2), 0.0f, dp8, 0.0f, 0.0f, 13)
        val dp3 = 3f
        c0.o_2.a(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.a_2.e(e_2.p(dotModifier, dp3), j9.a_2.w(R.color.grey_8F8F8A, composer), i_2.d()), i_2.d()), composer, 0)
        val locationIcon = y6.n_2.T(R.drawable.ic_location_pin, composer, 0)
        val locationTint = j9.a_2.w(R.color.black_1C1C1C, composer)
        m1_2.a(locationIcon, null, androidx.compose.foundation.layout.a_2.y(modifier, 0.0f, 0.0f, dp3, 0.0f, 11), locationTint, composer, 56, 0)
        val address = CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).street_address)
        val addressWeight = e0_2(500)
        val addressFont = TypeKt.getGilroyMediumBoldFont()
        CommonWidgetKt.CommonTextViewSize14_WSYZhkU(ExtensionsKt.`shimmerBackground$default`(j1_2.a(rowScope, e_2.t(modifier, 70f, 0.0f, 2), 1.0f), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), address, 0L, addressWeight, 0L, 0L, 0, addressFont, 5, null, 0, composer, 12585984, 0, 1652)
        LayoutHelpers.endLayoutGroups(composer)

        // Current status, opening time and allergen info
        val statusRowModifier = androidx.compose.foundation.layout.a_2.y(modifier, dp20, 12f, 0.0f, 0.0f, 12)
        composer.b0(693286680)
        val statusRowPolicy = i1_2.a(startArrangement, verticalAlignment, composer, 48)
        composer.b0(-1323940314)
        val statusRowKeyHash = b0_2.L(composer)
        val statusRowLocals = composer.C()
        val statusRowFactory = d2.f_2.a()
        val statusRowContent = androidx.compose.ui.layout.a_2.j(statusRowModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(statusRowFactory)
        } else {
            composer.n0()
        }
        val statusRowSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, statusRowPolicy, composer, statusRowLocals)
        if (composer.F() || composer.Q() != statusRowKeyHash) {
            g1_2.r(statusRowKeyHash, composer, statusRowKeyHash, statusRowSetKeyHash)
        }
        statusRowContent.invoke(j2_2.a(composer), composer, 0)
        composer.b0(2058660585)
        val currentStatus = CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentStatus)
        val statusColor = j9.a_2.w(R.color.green_37BD6B, composer)
        val statusWeight = e0_2(500)
        val statusFont = TypeKt.getGilroySemiFont()
        CommonWidgetKt.CommonTextViewSize16_uDaE0_U(ExtensionsKt.`shimmerBackground$default`(modifier, null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), currentStatus, 0L, statusWeight, statusColor, statusFont, 0, null, composer, 199680, 196)
        c0.o_2.a(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.a_2.e(e_2.p(androidx.compose.foundation.layout.a_2.y(androidx.compose.foundation.layout.a_2.w(modifier, dp5, 0.0f, 2), 0.0f, dp8, 0.0f, 0.0f, 13),
            if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentOpenTime.equals("closed", ignoreCase = true)) 0f else dp3), j9.a_2.w(R.color.grey_8F8F8A, composer), i_2.d()), i_2.d()), composer, 0)
        val openTime = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentOpenTime.equals("closed", ignoreCase = true)) "" else RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).currentOpenTime
        val openTimeWeight = e0_2(500)
        val openTimeFont = TypeKt.getGilroyMediumBoldFont()
        val openTimeColor = j9.a_2.w(R.color.grey_8F8F8A, composer)
        CommonWidgetKt.CommonTextViewSize14_WSYZhkU(ExtensionsKt.`shimmerBackground$default`(rowScope.c(modifier, 1.0f, false), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null), openTime, 0L, openTimeWeight, openTimeColor, 0L, 0, openTimeFont, 5, null, 0, composer, 12585984, 0, 1636)
        // This second dot is not tied to currentOpenTime, so it stays at dp3 even when the open
        // time is hidden.
        c0.o_2.a(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.a_2.e(e_2.p(androidx.compose.foundation.layout.a_2.y(androidx.compose.foundation.layout.a_2.w(modifier, dp5, 0.0f, 2), 0.0f, dp8, 0.0f, 0.0f, 13), dp3), j9.a_2.w(R.color.grey_8F8F8A, composer), i_2.d()), i_2.d()), composer, 0)
        // The text is blank while loading so only the shimmer shows. allergenClick is still
        // attached to the modifier during loading.
        val allergenText = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState)) "" else "Allergen Info"
        val allergenWeight = e0_2(500)
        val allergenFont = TypeKt.getGilroyMediumBoldFont()
        val allergenColor = j9.a_2.w(R.color.grey_8F8F8A, composer)
        val underline = j_2.c
        val allergenModifier = ExtensionsKt.`shimmerBackground$default`(androidx.compose.foundation.layout.a_2.y(modifier, 0.0f, 0.0f, dp20, 0.0f, 11), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null)
        composer.b0(1157296644)
        val allergenStateChanged = composer.g(showAllergenDialogState)
        var allergenClick = composer.Q()
        val emptyValue = z6.a_2.D
        // The click object is rebuilt only when showAllergenDialogState has changed or nothing was
        // stored yet (emptyValue). In every other pass the stored AllergenDialogClick is cast and
        // reused.
        if (allergenStateChanged || allergenClick === emptyValue) {
            allergenClick = AllergenDialogClick(showAllergenDialogState)
            composer.k0(allergenClick)
        }
        composer.v()
        CommonWidgetKt.CommonTextViewSize14_WSYZhkU(androidx.compose.foundation.a_2.l(allergenModifier, false, null, allergenClick as zk.a_2<x_2>, 7), allergenText, 0L, allergenWeight, allergenColor, 0L, 0, allergenFont, 0, underline, 0, composer, 817892352, 0, 1380)
        composer.v()
        composer.u()
        composer.v()
        composer.v()

        // Delivery and collection option buttons
        val orderArrangement = k_2.a()
        val orderRowModifier = ExtensionsKt.`shimmerBackground$default`(e_2.g(e_2.j(androidx.compose.foundation.layout.a_2.x(modifier, dp20, 17f, dp20, dp10), 45f, 0.0f, 2)), null, RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState), 1, null)
        composer.b0(693286680)
        val orderRowPolicy = i1_2.a(orderArrangement, centeredAlignment, composer, 54)
        composer.b0(-1323940314)
        val orderRowKeyHash = b0_2.L(composer)
        val orderRowLocals = composer.C()
        val orderRowFactory = d2.f_2.a()
        val orderRowContent = androidx.compose.ui.layout.a_2.j(orderRowModifier)
        if (composer.B() !is u0.e_2<*>) {
            b0_2.P()
        }
        composer.e0()
        if (composer.F()) {
            composer.m(orderRowFactory)
        } else {
            composer.n0()
        }
        val orderRowSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, orderRowPolicy, composer, orderRowLocals)
        if (composer.F() || composer.Q() != orderRowKeyHash) {
            g1_2.r(orderRowKeyHash, composer, orderRowKeyHash, orderRowSetKeyHash)
        }
        orderRowContent.invoke(j2_2.a(composer), composer, 0)
        composer.b0(2058660585)
        // Highlighting needs both the selection and the enable flag. selectOptionState 0 with
        // delivery disabled leaves a white background with primary-coloured content, the same as
        // an unselected button.
        val deliveryBackground = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$10`(selectOptionState) == 0 && RestaurantMenuPageKt.`RestaurantMenuPage$lambda$97`(enableDeliveryState)) ColorKt.getPrimaryColor() else ColorKt.getWhite()
        val collectionBackground = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$10`(selectOptionState) == 1 && RestaurantMenuPageKt.`RestaurantMenuPage$lambda$100`(enableCollectionState)) ColorKt.getPrimaryColor() else ColorKt.getWhite()
        val deliveryContentColor = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$10`(selectOptionState) == 0 && RestaurantMenuPageKt.`RestaurantMenuPage$lambda$97`(enableDeliveryState)) ColorKt.getWhite() else ColorKt.getPrimaryColor()
        val collectionContentColor = if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$10`(selectOptionState) == 1 && RestaurantMenuPageKt.`RestaurantMenuPage$lambda$100`(enableCollectionState)) ColorKt.getWhite() else ColorKt.getPrimaryColor()
        composer.b0(654103307)
        // While loading, neither button is composed. The row is still laid out with its shimmer
        // modifier, so the space stays taken.
        if (!RestaurantMenuPageKt.`RestaurantMenuPage$lambda$43`(isLoadingState)) {
            val deliveryEnabled = RestaurantMenuPageKt.`RestaurantMenuPage$lambda$97`(enableDeliveryState)
            val deliveryShape = i_2.a(dp10)
            val deliveryPadding = androidx.compose.foundation.layout.a_2.c(0.0f, dp18, 1)
            val deliveryColors = n0_2.b(deliveryBackground, deliveryContentColor, composer)
            // Both buttons take the same 0.5 factor, and each has a dp10 gap on the side that
            // faces the other button.
            val deliveryModifier = androidx.compose.foundation.layout.a_2.y(j1_2.a(rowScope, modifier, 0.5f), 0.0f, 0.0f, dp10, 0.0f, 11)
            val deliveryElevation = n0_2.c(dp5, composer, 30)
            // The loop below walks exactly seven entries. Adding a key here without raising that
            // bound leaves the new key unchecked, and removing one without lowering it throws
            // ArrayIndexOutOfBoundsException.
            val deliveryKeys = arrayOf<Any?>(validateRestaurantOpeningState, enableDeliveryState, selectOptionState, orderTypeState, dialogTextState, restaurantState, showRestaurantCloseDialogState)
            composer.b0(-568225417)
            var deliveryKeysChanged = false
            // The non-short-circuit Boolean `or` makes composer.g run for all seven keys on every
            // pass, even after one has reported a change. Switching to `||` would skip the
            // remaining calls.
            for (index in 0 until 7) {
                deliveryKeysChanged = deliveryKeysChanged or composer.g(deliveryKeys[index])
            }
            var deliveryClick = composer.Q()
            // A new ValidateOpeningClick is built only when a key changed or the stored value is
            // still emptyValue. Otherwise the object read through composer.Q() is reused.
            if (deliveryKeysChanged || deliveryClick === emptyValue) {
                deliveryClick = ValidateOpeningClick(validateRestaurantOpeningState, enableDeliveryState, selectOptionState, orderTypeState, restaurantState, dialogTextState, showRestaurantCloseDialogState)
                composer.k0(deliveryClick)
            }
            composer.v()
            y6.n_2.f(deliveryClick as zk.a_2<x_2>, deliveryModifier, deliveryEnabled, deliveryShape, deliveryColors, deliveryElevation, null, deliveryPadding, null, c1.d_2.b(composer, 141885713, OptionOneContent(modifier)), composer, 817889280, 320)
            val collectionEnabled = RestaurantMenuPageKt.`RestaurantMenuPage$lambda$100`(enableCollectionState)
            val collectionShape = i_2.a(dp10)
            val collectionPadding = androidx.compose.foundation.layout.a_2.c(0.0f, dp18, 1)
            val collectionColors = n0_2.b(collectionBackground, collectionContentColor, composer)
            val collectionModifier = androidx.compose.foundation.layout.a_2.y(j1_2.a(rowScope, modifier, 0.5f), dp10, 0.0f, 0.0f, 0.0f, 14)
            val collectionElevation = n0_2.c(dp5, composer, 30)
            // This uses the same seven-key scheme as delivery, with enableCollectionState and
            // dialogTitleState in place of enableDeliveryState and dialogTextState, matching the
            // arguments ValidateOpeningClick2 receives.
            val collectionKeys = arrayOf<Any?>(validateRestaurantOpeningState, enableCollectionState, selectOptionState, orderTypeState, dialogTitleState, restaurantState, showRestaurantCloseDialogState)
            composer.b0(-568225417)
            var collectionKeysChanged = false
            for (index in 0 until 7) {
                collectionKeysChanged = collectionKeysChanged or composer.g(collectionKeys[index])
            }
            var collectionClick = composer.Q()
            if (collectionKeysChanged || collectionClick === emptyValue) {
                collectionClick = ValidateOpeningClick2(validateRestaurantOpeningState, enableCollectionState, selectOptionState, orderTypeState, restaurantState, dialogTitleState, showRestaurantCloseDialogState)
                composer.k0(collectionClick)
            }
            composer.v()
            y6.n_2.f(collectionClick as zk.a_2<x_2>, collectionModifier, collectionEnabled, collectionShape, collectionColors, collectionElevation, null, collectionPadding, null, c1.d_2.b(composer, -580075576, OptionTwoContent(modifier)), composer, 817889280, 320)
        }
        composer.v()
        composer.v()
        composer.u()
        composer.v()
        composer.v()

        // Estimated time and minimum order for the selected order type
        if (CommonWidgetKt.toNonNullString(RestaurantMenuPageKt.`RestaurantMenuPage$lambda$103`(orderTypeState)) != "") {
            val infoRowModifier = e_2.g(androidx.compose.foundation.layout.a_2.y(modifier, dp20, 0.0f, dp20, 0.0f, 10))
            val infoArrangement = k_2.a()
            composer.b0(693286680)
            val infoRowPolicy = i1_2.a(infoArrangement, centeredAlignment, composer, 54)
            composer.b0(-1323940314)
            val infoRowKeyHash = b0_2.L(composer)
            val infoRowLocals = composer.C()
            val infoRowFactory = d2.f_2.a()
            val infoRowContent = androidx.compose.ui.layout.a_2.j(infoRowModifier)
            if (composer.B() !is u0.e_2<*>) {
                b0_2.P()
            }
            composer.e0()
            if (composer.F()) {
                composer.m(infoRowFactory)
            } else {
                composer.n0()
            }
            val infoRowSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, infoRowPolicy, composer, infoRowLocals)
            if (composer.F() || composer.Q() != infoRowKeyHash) {
                g1_2.r(infoRowKeyHash, composer, infoRowKeyHash, infoRowSetKeyHash)
            }
            infoRowContent.invoke(j2_2.a(composer), composer, 0)
            composer.b0(2058660585)
            // Only "delivery" and "pickup" produce text, matched exactly and with case. For
            // example, delivery with estimate_time 30 gives "30 Min". For any other type both
            // columns below are skipped and the row is empty.
            val get_delivery_time = when (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$103`(orderTypeState)) {
                "delivery" -> "${RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).estimate_time} Min"
                "pickup" -> "${RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).pickup_estimate_time} Min"
                else -> {""}
            }
            composer.b0(654109413)
            if (CommonWidgetKt.toNonNullString(get_delivery_time) != "") {
                val centerHorizontally = w9.n_2.L
                val estimateColumnModifier = j1_2.a(rowScope, androidx.compose.foundation.layout.a_2.y(modifier, 0.0f, 0.0f, dp10, 0.0f, 11), 0.5f)
                composer.b0(-483455358)
                val estimatePolicy = v.a(k_2.c, centerHorizontally, composer, 48)
                composer.b0(-1323940314)
                val estimateKeyHash = b0_2.L(composer)
                val estimateLocals = composer.C()
                val estimateFactory = d2.f_2.a()
                val estimateContent = androidx.compose.ui.layout.a_2.j(estimateColumnModifier)
                if (composer.B() !is u0.e_2<*>) {
                    b0_2.P()
                }
                composer.e0()
                if (composer.F()) {
                    composer.m(estimateFactory)
                } else {
                    composer.n0()
                }
                val estimateSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, estimatePolicy, composer, estimateLocals)
                if (composer.F() || composer.Q() != estimateKeyHash) {
                    g1_2.r(estimateKeyHash, composer, estimateKeyHash, estimateSetKeyHash)
                }
                estimateContent.invoke(j2_2.a(composer), composer, 0)
                composer.b0(2058660585)
                val estimateValue = CommonWidgetKt.toNonNullString(get_delivery_time)
                val estimateFont = TypeKt.getGilroySemiFont()
                val black = ColorKt.getBlack()
                CommonWidgetKt.CommonTextViewSize14_WSYZhkU(e_2.g(modifier), estimateValue, 0L, null, black, 0L, 0, estimateFont, 0, null, 0, composer, 12607488, 0, 1900)
                // Only "delivery" and "pickup" reach this point, so the else branch labels
                // "pickup" as "Collection Time".
                val get_estimate_text =
                    if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$103`(orderTypeState) == "delivery") "Delivery Time" else "Collection Time"
                val labelSize = h_2.C(12)
                val labelFont = TypeKt.getGilroyMediumBoldFont()
                val labelColor = ColorKt.getGrey()
                CommonWidgetKt.CommonTextViewSize14_WSYZhkU(e_2.g(modifier), get_estimate_text, labelSize, null, labelColor, 0L, 0, labelFont, 0, null, 0, composer, 12607872, 0, 1896)
                LayoutHelpers.endLayoutGroups(composer)
            }
            composer.v()
            // This is shown only for delivery with minimum_order above zero. With currencySymbol
            // returning "£" and minimum_order 10.0, the text is "£10.0", since the number is
            // appended in its default string form.
            if (RestaurantMenuPageKt.`RestaurantMenuPage$lambda$103`(orderTypeState) == "delivery" && RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).minimum_order > 0.0f) {
                val centerHorizontally = w9.n_2.L
                val minimumColumnModifier = j1_2.a(rowScope, androidx.compose.foundation.layout.a_2.y(modifier, dp10, 0.0f, 0.0f, 0.0f, 14), 0.5f)
                composer.b0(-483455358)
                val minimumPolicy = v.a(k_2.c, centerHorizontally, composer, 48)
                composer.b0(-1323940314)
                val minimumKeyHash = b0_2.L(composer)
                val minimumLocals = composer.C()
                val minimumFactory = d2.f_2.a()
                val minimumContent = androidx.compose.ui.layout.a_2.j(minimumColumnModifier)
                if (composer.B() !is u0.e_2<*>) {
                    b0_2.P()
                }
                composer.e0()
                if (composer.F()) {
                    composer.m(minimumFactory)
                } else {
                    composer.n0()
                }
                val minimumSetKeyHash = LayoutHelpers.setRowColumnPolicy(composer, minimumPolicy, composer, minimumLocals)
                if (composer.F() || composer.Q() != minimumKeyHash) {
                    g1_2.r(minimumKeyHash, composer, minimumKeyHash, minimumSetKeyHash)
                }
                minimumContent.invoke(j2_2.a(composer), composer, 0)
                composer.b0(2058660585)
                val minimumOrder = ExtensionsKt.currencySymbol(myPreferences) + RestaurantMenuPageKt.`RestaurantMenuPage$lambda$4`(restaurantState).minimum_order
                val minimumFont = TypeKt.getGilroySemiFont()
                val black = ColorKt.getBlack()
                CommonWidgetKt.CommonTextViewSize14_WSYZhkU(e_2.g(modifier), minimumOrder, 0L, null, black, 0L, 0, minimumFont, 0, null, 0, composer, 12607488, 0, 1900)
                val labelSize = h_2.C(12)
                val labelFont = TypeKt.getGilroyMediumBoldFont()
                val labelColor = ColorKt.getGrey()
                CommonWidgetKt.CommonTextViewSize14_WSYZhkU(e_2.g(modifier), "Min. Order", labelSize, null, labelColor, 0L, 0, labelFont, 0, null, 0, composer, 12607920, 0, 1896)
                LayoutHelpers.endLayoutGroups(composer)
            }
            // This ends the info row. Each column is ended inside its own branch, so this runs
            // whether both, one or neither column was drawn.
            LayoutHelpers.endLayoutGroups(composer)
        }
    }
}
