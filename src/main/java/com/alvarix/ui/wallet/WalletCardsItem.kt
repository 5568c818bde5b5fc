/*
 * Renders the wallet's card area inside a column, switching between two layouts on whether
 * saveCardList is empty. walletPagerContent passes its own ColumnScope, and the preferences
 * wrapped in a Ref.ObjectRef, into WalletCardsItem. With no cards, a tappable placeholder card
 * calls the add callback. With cards, a heading, a fixed-width pager drawn by WalletCardPage, a
 * remove button calling the remove callback and a row of page dots follow. The pager and the dots
 * take their page count from pagerState rather than from the list, so the caller's pager state
 * decides how many pages exist.
 */
package com.alvarix.ui.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.PaymentMethod
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.Brown
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.White
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.debounceClickable
import kotlin.jvm.internal.Ref

/** MyWalletScreen's cards block: WalletCardsItem with the screen's add and remove actions. */
@Composable
fun ColumnScope.walletPagerContent(
    saveCardList: SnapshotStateList<PaymentMethod>,
    pagerState: PagerState,
    modifier: Modifier,
    myPreference: MyPreferences,
    onAddCard: () -> Unit,
    onRemoveCard: () -> Unit,
) = WalletCardsItem(saveCardList, this, modifier, onAddCard, pagerState, onRemoveCard, Ref.ObjectRef<Any>().apply { element = myPreference })

/**
 * The column scope arrives as thisColumn because this function is not a ColumnScope extension; it
 * is needed only to call align on the placeholder column. preferences is not read here and is
 * handed on unchanged to each WalletCardPage.
 */
@Composable
internal fun WalletCardsItem(
    saveCardList: SnapshotStateList<PaymentMethod>,
    thisColumn: ColumnScope,
    modifier: Modifier,
    showAddWalletDialogDelegate: () -> Unit,
    pagerState: PagerState,
    showRemoveDialogDelegate: () -> Unit,
    preferences: Ref.ObjectRef<Any>
) {
    // Reading the snapshot list here makes the composable recompose when cards are added or
    // removed, so saving the first card swaps the placeholder for the pager and emptying the list
    // swaps it back.
    if (saveCardList.isEmpty()) {
        // Placeholder card shown while no card is saved; tapping it opens the add dialog
        Column(
            modifier = with(thisColumn) {
                // with(thisColumn) brings ColumnScope.align into scope; the debounced click covers
                // the whole column, so tapping the caption below the card also triggers the add
                // callback.
                modifier.fillMaxWidth().padding(top = 40.dp).align(Alignment.CenterHorizontally)
            }.debounceClickable { showAddWalletDialogDelegate() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The box and its image share the 286 by 176 dp size, so the rows and label aligned to
            // the box's top, centre and bottom sit on the card image's edges.
            Box(
                modifier = modifier
                    .background(White, RoundedCornerShape(18.dp))
                    .align(Alignment.CenterHorizontally)
                    .size(286.dp, 176.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_empty_card),
                    contentDescription = null,
                    modifier = modifier.size(286.dp, 176.dp).background(White, RoundedCornerShape(18.dp))
                )
                Row(
                    modifier = modifier.align(Alignment.TopStart).padding(vertical = 15.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    CommonTextViewSize14(
                        text = "Debit",
                        fontSize = 13.sp,
                        fontWeight = FontWeight(700),
                        color = MateBlack
                    )
                    Icon(
                        painter = painterResource(R.drawable.app_logo),
                        contentDescription = "logo",
                        modifier = modifier.width(51.dp).height(26.dp),
                        tint = Brown
                    )
                }
                // The background comes before the padding in the chain, so the grey pill also
                // covers the padded area around the hint text.
                CommonTextViewSize14(
                    modifier.align(Alignment.Center)
                        .background(Outline_grey, RoundedCornerShape(40.dp))
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    "Tap to add a card",
                    10.sp,
                    FontWeight(700),
                    MateBlack
                )
                Row(
                    modifier = modifier.align(Alignment.BottomStart).padding(vertical = 15.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The name, masked number and expiry here are fixed sample text, not data
                    // taken from saveCardList.
                    Column {
                        CommonTextViewSize14(
                            text = "Your Name",
                            fontSize = 13.sp,
                            fontWeight = FontWeight(700),
                            color = MateBlack
                        )
                        CommonTextViewSize14(
                            modifier.padding(top = 4.dp),
                            "\u2022\u2022\u2022\u2022 1234",
                            13.sp,
                            FontWeight(500),
                            MateBlack
                        )
                    }
                    CommonTextViewSize14(
                        text = "MM/YY",
                        fontSize = 13.sp,
                        fontWeight = FontWeight(500),
                        color = MateBlack
                    )
                }
            }
            // Half opacity sets this caption apart from the text on the card above it.
            CommonTextViewSize16(
                modifier.padding(vertical = 32.dp).alpha(0.5f),
                "You haven\u2019t added any cards yet",
                16.sp,
                FontWeight(600)
            )
        }
    } else {
        Column(modifier = modifier.fillMaxWidth().padding(top = 24.dp)) {
            CommonTextViewSize16(modifier.padding(bottom = 24.dp), "All Cards", 20.sp, FontWeight(600))
            // Every page is a fixed 280 dp wide and snaps to the pager's start, so on a wider
            // pager part of the following card shows beside the current one.
            HorizontalPager(
                state = pagerState,
                pageSize = PageSize.Fixed(280.dp),
                snapPosition = SnapPosition.Start
            ) { page ->
                WalletCardPage(
                    page = page,
                    modifier = modifier,
                    pagerState = pagerState,
                    saveCardList = saveCardList,
                    preferences = preferences
                )
            }
            MarginVertical(16)
            // The remove button has no ripple and no debounce, unlike the placeholder. It passes
            // no card to the callback, so the callback itself decides which card goes.
            Image(
                painter = painterResource(R.drawable.ic_remove_card),
                contentDescription = "Remove card",
                modifier = modifier
                    .background(White, RoundedCornerShape(30.dp))
                    .align(Alignment.CenterHorizontally)
                    .clickable(interactionSource = null, indication = null) {
                        showRemoveDialogDelegate()
                    }
            )
            // indicator
            Row(
                modifier = modifier.padding(top = 16.dp, bottom = 24.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One dot per page: the current page gets an 18 dp primary-coloured pill with 3 dp
                // corners, and the others get 6 dp grey circles. For example, with three pages on
                // page 1 the widths are 6, 18 and 6 dp. A 6 dp border on a 6 dp high box covers it
                // entirely, so each dot appears filled without a background. Because currentPage
                // is pager state, swiping redraws the dots.
                for (i in 0 until pagerState.pageCount) {
                    Box(
                        modifier = modifier
                            .width(if (i != pagerState.currentPage) 6.dp else 18.dp)
                            .height(6.dp)
                            .border(
                                6.dp,
                                if (i != pagerState.currentPage) Grey else colorResource(R.color.primary_color),
                                if (i != pagerState.currentPage) CircleShape else RoundedCornerShape(3.dp)
                            )
                    )
                    // The 6 dp gap follows every dot, the last one included.
                    Spacer(modifier = modifier.padding(start = 6.dp))
                }
            }
        }
    }
}
