/*
 * Draws one page of the wallet card pager: a card image chosen from the brand, a centred label
 * showing whether this card matches the stored payment method, and the holder name, masked number
 * and expiry along the bottom. The page's alpha comes from PagerPageGraphicsLayer, and tapping the
 * image runs SelectPaymentMethodAction. Every saveCardList.get(page) call expects page to be a
 * valid index, or it throws.
 */
package com.alvarix.ui.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.PaymentMethod
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.getCardBg
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.White
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.debounceClickable
import kotlin.jvm.internal.Ref

@Composable
internal fun WalletCardPage(
  page: Int,
  modifier: Modifier,
  pagerState: PagerState,
  saveCardList: SnapshotStateList<PaymentMethod>,
  preferences: Ref.ObjectRef<Any>,
) {
  // Keyed on pagerState and page, so one layer block is reused across recompositions and rebuilt
  // only when either changes; the block reads pager offsets in the layer phase, so scrolling
  // changes alpha without recomposing this page.
  val graphicsLayerBlock = remember(pagerState, page) { PagerPageGraphicsLayer(pagerState, page) }
  Box(modifier = modifier.padding(horizontal = 10.dp).graphicsLayer(graphicsLayerBlock)) {
    // When the brand string from toNonNullString is empty, the generic ic_card drawable is used;
    // otherwise getCardBg picks the background from the brand.
    val cardBackground = if (saveCardList.get(page).card_brand.toNonNullString() != "") {
      getCardBg(saveCardList.get(page).card_brand.toNonNullString())
    } else {
      R.drawable.ic_card
    }
    // preferences.element must hold a MyPreferences or the cast throws; a null stored method means
    // no card is labelled Default.
    val selPaymentMet = (preferences.element as MyPreferences).getPaymentMethod()
    // Cards match by id only, so a card whose other fields differ from the stored copy is still
    // labelled Default.
    val tt = if (selPaymentMet != null && saveCardList.get(page).id == selPaymentMet.id) {
      "Default"
    } else {
      "Tap to make default"
    }

    Image(
      painter = painterResource(cardBackground),
      contentDescription = null,
      modifier = modifier.debounceClickable(
        onClick = SelectPaymentMethodAction(preferences = preferences, saveCardList = saveCardList, page = page)
      )
    )

    CommonTextViewSize14(
      modifier.align(Alignment.Center).background(Outline_grey, RoundedCornerShape(40)).padding(horizontal = 16.dp, vertical = 2.dp),
      tt, 10.sp, FontWeight(700), White
    )

    Row(
      modifier = modifier.align(Alignment.BottomStart).padding(15.dp).fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceAround,
      verticalAlignment = Alignment.Bottom
    ) {
      Column {
        CommonTextViewSize14(text = saveCardList.get(page).customer_name.toNonNullString(), fontWeight = FontWeight(700), color = White)
        // Three masked groups come before the stored card_number, e.g. card_number "4242" gives
        // "•••• •••• •••• 4242".
        val card_finaltext = "•••• •••• •••• " + saveCardList.get(page).card_number
        CommonTextViewSize14(modifier.padding(top = 4.dp), card_finaltext, fontWeight = FontWeight(500), color = White)
      }

      // Month and year are joined as stored, e.g. "07" and "2030" give "07/2030".
      val cardExpDate = saveCardList.get(page).exp_month + "/" + saveCardList.get(page).exp_year
      CommonTextViewSize14(text = cardExpDate, fontWeight = FontWeight(500), color = White)
    }
  }
}
