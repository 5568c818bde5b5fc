package com.alvarix.ui.wallet

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.b_2

import c0.i1_2
import c0.k_2
import c0.o_2
import c0.v
import c0.w_2

import com.alvarix.R
import com.alvarix.model.PaymentMethod
import com.alvarix.ui.booking.BookingContentContainer
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.ColorKt
import com.alvarix.utils.ExtensionsKt
import com.alvarix.utils.MyPreferences

import d2.f_2

import f1.t_2

import g0.h0_2
import g0.y_2

import h1.n_2

import j0.i_2

import kl.b0_2

import l9.h_2

import o1.c0_2

import p2.e0_2

import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2

import kotlin.jvm.internal.Ref

/**
 * Renders the saved card at index page. Every field reads saveCardList.get(page), so page must be
 * within the list.
 */
internal class PaymentCardPageContent(
   private val columnScope: w_2,
   private val modifier: n_2,
   private val pagerState: h0_2,
   private val saveCardList: t_2,
   private val preferences: Ref.ObjectRef<Any>,
   private val dirty: Int,
) : Function4<y_2, Int, l_2, Int, Unit> {
  override fun invoke(
    it: y_2,
    page: Int,
    composer: l_2,
    i: Int,
  ) {
    val paddedModifier = a_2.w(modifier, 10f, 0f, 2)
    val alignedModifier = (columnScope as c0.x_2).b(paddedModifier, w9.n_2.L)
    val composer = composer as p_2

    // Remembered graphics layer block keyed on pager state and page
    composer.b0(511388516)
    // A changed pagerState or page forces a new layer block. Otherwise the stored block can be
    // reused across recompositions.
    val changed = composer.g(pagerState) or composer.g(page)
    var graphicsLayerBlock = composer.Q()
    if (changed || graphicsLayerBlock == z6.a_2.D) {
      graphicsLayerBlock = PagerPageGraphicsLayer(pagerState, page)
      composer.k0(graphicsLayerBlock)
    }
    composer.r(false)
    val layerModifier = androidx.compose.ui.graphics.a_2.m(alignedModifier, graphicsLayerBlock as (c0_2) -> Unit)

    // Box
    composer.b0(733328855)
    val boxMeasurePolicy = o_2.c(w9.n_2.y, false, composer, 0)
    composer.b0(-1323940314)
    val boxHash = composer.P
    val boxLocalMap = composer.n()
    val constructor = f_2.b
    val boxContent = androidx.compose.ui.layout.a_2.j(layerModifier)
    // Computed once here and reused for the row and column below.
    val hasApplier = composer.a is u0.e_2
    if (!hasApplier) {
      b0_2.P()
    }
    composer.e0()
    if (composer.O) {
      composer.m(constructor)
    } else {
      composer.n0()
    }
    val setMeasurePolicy = f_2.f
    y6.n_2.a0(composer, boxMeasurePolicy, setMeasurePolicy)
    val setLocalMap = f_2.e
    y6.n_2.a0(composer, boxLocalMap, setLocalMap)
    val setCompositeKeyHash = f_2.i
    if (composer.O || composer.Q() != boxHash) {
      g1_2.r(boxHash, composer, boxHash, setCompositeKeyHash)
    }
    g1_2.q(0, boxContent, j2_2(composer), composer, 2058660585)
    val boxScope = b_2.a
    // A brand that is empty after toNonNullString falls back to the generic ic_card background.
    val cardBackground = if (
      CommonWidgetKt.toNonNullString((saveCardList.get(page) as PaymentMethod).card_brand) != ""
    ) {
      CommonWidgetKt.getCardBg(CommonWidgetKt.toNonNullString((saveCardList.get(page) as PaymentMethod).card_brand))
    } else {
      R.drawable.ic_card
    }
    val selPaymentMet = (preferences.element as MyPreferences).getPaymentMethod()
    // Default is decided by matching ids with the saved preference, not by the card's isDefault
    // flag. With no saved preference, every card shows Tap to make default.
    val tt = if (selPaymentMet != null && (saveCardList.get(page) as PaymentMethod).id == selPaymentMet.id) {
      "Default"
    } else {
      "Tap to make default"
    }

    // Tapping the card image saves this page's card as the preference and marks it selected.
    androidx.compose.foundation.a_2.c(
      y6.n_2.T(cardBackground, composer, 0),
      null,
      ExtensionsKt.debounceClickable(
        modifier, 0L, false,
        SelectPaymentMethodAction(preferences = preferences,
          saveCardList = saveCardList,
          page = page),
        composer, dirty and 0xe, 3
      ),
      null,
      null,
      0.0f,
      null,
      composer,
      56,
      120
    )

    val labelFontSize = h_2.C(10)
    val tc = ColorKt.getWhite()
    val labelWeight = e0_2(700)
    CommonWidgetKt.CommonTextViewSize14_WSYZhkU(
      a_2.v(
        androidx.compose.foundation.a_2.e(boxScope.a(modifier, w9.n_2.C), ColorKt.getOutline_grey(), i_2.a(40)),
        16f, 2f
      ),
      tt, labelFontSize, labelWeight, tc, 0L, 0, null, 0, null, 0, composer, 28032, 0, 2016
    )

    // Row
    val rowModifier = androidx.compose.foundation.layout.e_2.g(a_2.u(boxScope.a(modifier, w9.n_2.E), 15f))
    val rowVerticalAlignment = w9.n_2.J
    val rowArrangement = k_2.h
    composer.b0(693286680)
    val rowMeasurePolicy = i1_2.a(rowArrangement, rowVerticalAlignment, composer, 54)
    composer.b0(-1323940314)
    val rowHash = composer.P
    val rowLocalMap = composer.n()
    val rowContent = androidx.compose.ui.layout.a_2.j(rowModifier)
    if (!hasApplier) {
      b0_2.P()
    }
    composer.e0()
    if (composer.O) {
      composer.m(constructor)
    } else {
      composer.n0()
    }
    y6.n_2.a0(composer, rowMeasurePolicy, setMeasurePolicy)
    y6.n_2.a0(composer, rowLocalMap, setLocalMap)
    if (composer.O || composer.Q() != rowHash) {
      g1_2.r(rowHash, composer, rowHash, setCompositeKeyHash)
    }
    BookingContentContainer.startContent(0, rowContent, j2_2(composer), composer, 2058660585, -483455358)

    // Column
    val columnModifier = h1.k_2.v
    val columnMeasurePolicy = v.a(k_2.c, w9.n_2.K, composer, 0)
    composer.b0(-1323940314)
    val columnHash = composer.P
    val columnLocalMap = composer.n()
    val columnContent = androidx.compose.ui.layout.a_2.j(columnModifier)
    if (!hasApplier) {
      b0_2.P()
    }
    composer.e0()
    if (composer.O) {
      composer.m(constructor)
    } else {
      composer.n0()
    }
    y6.n_2.a0(composer, columnMeasurePolicy, setMeasurePolicy)
    y6.n_2.a0(composer, columnLocalMap, setLocalMap)
    if (composer.O || composer.Q() != columnHash) {
      g1_2.r(columnHash, composer, columnHash, setCompositeKeyHash)
    }
    g1_2.q(0, columnContent, j2_2(composer), composer, 2058660585)

    val customerName = CommonWidgetKt.toNonNullString((saveCardList.get(page) as PaymentMethod).customer_name)
    val nameColor = ColorKt.getWhite()
    CommonWidgetKt.CommonTextViewSize14_WSYZhkU(null, customerName, 0L, e0_2(700), nameColor, 0L, 0, null, 0, null, 0,
      composer, 27648, 0, 2021)

    // card_number is appended unchanged after the masked groups, e.g. "4242" gives "•••• •••• ••••
    // 4242".
    val card_finaltext = BookingContentContainer.concat("•••• •••• •••• ", (saveCardList.get(page) as PaymentMethod).card_number)

    val final_color = ColorKt.getWhite()

    val cvc_b = e0_2(500)

    CommonWidgetKt.CommonTextViewSize14_WSYZhkU(a_2.y(modifier, 0.0f, 4f, 0.0f, 0.0f, 13), card_finaltext, 0L, cvc_b,
      final_color, 0L, 0, null, 0, null, 0, composer, 27648, 0, 2020)
    g1_2.C(composer, false, true, false, false)

    // Month and year are joined as stored with no padding, e.g. "7" and "2027" give "7/2027".
    val cardExpDate = (saveCardList.get(page) as PaymentMethod).exp_month + "/" + (saveCardList.get(page) as PaymentMethod).exp_year
    val expDateColor = ColorKt.getWhite()
    CommonWidgetKt.CommonTextViewSize14_WSYZhkU(null, cardExpDate, 0L, e0_2(500), expDateColor, 0L, 0, null, 0, null, 0,
      composer, 27648, 0, 2021)
    g1_2.C(composer, false, true, false, false)
    g1_2.C(composer, false, true, false, false)
  }
}
