/*
 * Builds the partner sign-up step where the user picks how they will receive orders, from offer
 * cards in a horizontal pager. ReceivedOrderScreen keeps the offers from getPagerList in a state
 * list, shows each through OrderReceivedOffer, and rewrites that list whenever a card's button is
 * tapped, so at most one offer is marked selected. The pager's current page drives the dot
 * indicator and an extra hint line. Next copies the selected offer's title into the shared
 * BecomePartner object and navigates on, or shows a toast if nothing is selected.
 */
package com.alvarix.ui.become_partner

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.BecomePartner
import com.alvarix.model.ReceivedOrderModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.app_navigation.partnerRoute
import com.alvarix.ui.common_widget.BottomViewWithProgress
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

/**
 * Draws one offer card whose border, title colour and button style all switch on model.isSelected.
 * The card holds no state of its own: tapping its button only passes the same model back through
 * onSelect, and the caller must replace the model with isSelected set for the card to change its
 * look.
 */
@Composable
fun OrderReceivedOffer(
    modifier: Modifier = Modifier,
    model: ReceivedOrderModel,
    onSelect: (ReceivedOrderModel) -> Unit = {},
) {

    // The border is primary colour when selected and otherwise the dark grey colour at 20% alpha,
    // giving a faint outline on unselected cards.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .border(
                1.dp,
                if (model.isSelected) colorResource(id = R.color.primary_color) else colorResource(
                    id = R.color.black_1C1C1C
                ).copy(alpha = 0.2f),
                RoundedCornerShape(16.dp)
            )
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Crop scales the drawable to fill the fixed 30x60 dp box, trimming whatever overflows
        // instead of letting the image stretch.
        Image(
            painter = painterResource(id = model.drawableId),
            contentDescription = null,
            modifier = modifier.size(30.dp, 60.dp),
            contentScale = ContentScale.Crop
        )
        CommonTextViewSize16(
            modifier = modifier.padding(top = 24.dp, bottom = 7.dp),
            text = model.title,
            fontSize = 20.sp,
            fontWeight = FontWeight(600),
            color = if (model.isSelected) colorResource(id = R.color.primary_color) else MateBlack,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is an exact string comparison, so only a cost of exactly "Free" hides the
            // prefix. For example, "£ 150.00" renders as "One off payment | £ 150.00", while
            // "Free" renders on its own.
            if (model.cost != "Free") {
                CommonTextViewSize14(
                    modifier = modifier.alpha(0.5f),
                    text = "One off payment |",
                    fontWeight = FontWeight(500),
                )
            }
            CommonTextViewSize16(
                modifier = modifier.padding(start = 6.dp),
                text = model.cost,
                fontWeight = FontWeight(700),
            )
        }
        // The divider is drawn 0.4 dp high and inset by 30 dp on each side, so it is narrower than
        // the card content.
        Divider(
            modifier = modifier
                .padding(horizontal = 30.dp, vertical = 24.dp)
                .height(0.4.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.grey_BBBBBB)
        )

        CommonTextViewSize16(
            text = "What You’ll get",
            fontWeight = FontWeight(600),
        )

        // Adds one ticked row per entry in getList, in list order. An empty list leaves only the
        // "What You’ll get" heading.
        for (i in 0 until model.getList.size) {
            Row(
                modifier = modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_tick),
                    contentDescription = null,
                    modifier = modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(colorResource(id = R.color.primary_color), CircleShape)
                        .padding(4.dp),
                    tint = White
                )
                CommonTextViewSize14(
                    modifier = modifier
                        .padding(start = 8.dp)
                        .alpha(.5f),
                    text = model.getList[i],
                )
            }
        }

        // The button's fill and border are opposites: a selected card gets a filled primary button
        // with no border, and an unselected card gets a white button with a primary border.
        Button(
            modifier = modifier
                .padding(top = 32.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(
                    id = if (model.isSelected) R.color.primary_color else R.color.white
                )
            ),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 5.dp),
            border = BorderStroke(
                1.dp,
                if (model.isSelected) Color.Transparent else colorResource(id = R.color.primary_color)
            ),
            onClick = { onSelect(model) }) {
            // The text colour is inverted against the container colour chosen above so the label
            // stays readable in both states.
            CommonTextViewSize14(
                text = if (model.isSelected) "Selected" else "Select",
                fontWeight = FontWeight(600),
                color = colorResource(id = if (model.isSelected) R.color.white else R.color.primary_color)
            )
            // The small tick is added only in the selected state, next to "Selected".
            if (model.isSelected) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_tick),
                    contentDescription = null,
                    modifier = modifier
                        .padding(start = 6.dp)
                        .size(8.dp),
                    tint = White
                )
            }
        }
    }
}

/**
 * Hosts the offer pager, its dot indicator and the bottom progress bar, and owns the selection
 * state for all cards.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReceivedOrderScreen(
    modifier: Modifier = Modifier,
    baseViewModel: BaseViewModel,
    navController: NavController,
    becomePartner: BecomePartner
) {
    // The list is remembered, so it is filled from getPagerList only on first composition. Because
    // it is a snapshot state list, replacing an element in onSelect recomposes the cards and the
    // Next handler reads the latest selection.
    val list = remember {
        mutableStateListOf<ReceivedOrderModel>().apply {
            clear()
            addAll(getPagerList())
        }
    }
    val ctx = LocalContext.current
    // The page count is a lambda over list.size, so the pager follows the list's length. Replacing
    // elements during selection never changes the size, so the page count stays fixed.
    val pagerState = rememberPagerState(
        pageCount = { list.size },
        initialPage = 0,
        initialPageOffsetFraction = 0f
    )
    Scaffold(

        topBar = {
            Box(
                modifier = modifier
                    .background(White)
                    .padding(horizontal = 20.dp)
            ) {
                // The header back arrow and the bottom bar's back button both pop the same back
                // stack entry.
                HeaderViewWithBackAndSearchSButton(
                    title = "Become a Partner",
                    showSearchButton = false,
                    onBackClick = {
                        navController.popBackStack()
                    }
                )
            }
        },
        containerColor = OffWhite,
    ) { innerPadding ->

        Column(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(top = 12.dp)
                .background(White)
        ) {

            // weight(1f) lets this scrolling column take all height left over after the bottom
            // bar, so the bar stays pinned below it.
            Column(
                modifier = modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(top = 24.dp)
                    .padding(horizontal = 20.dp)
            ) {

                CommonTextViewSize16(
                    text = "How would you receive Orders?",
                    fontWeight = FontWeight(600),
                    fontSize = 20.sp,
                )

                CommonTextViewSize14(
                    modifier = modifier
                        .alpha(0.5f)
                        .padding(top = 8.dp, bottom = 32.dp),
                    text = "Choose anyone to get started",
                    fontWeight = FontWeight(500),
                )

                // Overscroll effect is turned off for the pager
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    // Pages appear in list order, so page 0 is the first offer returned by
                    // getPagerList.
                    HorizontalPager(
                        state = pagerState,
                        verticalAlignment = Alignment.Top,
                        userScrollEnabled = true
                    ) { position ->
                        val item = list[position]
                        // The card receives the current element for its position, so after a
                        // selection change it recomposes with the replaced copy.
                        OrderReceivedOffer(
                            model = item,
                            onSelect = { selected ->
                                // Only the chosen offer stays selected
                                val iterator = list.listIterator()
                                while (iterator.hasNext()) {
                                    val current = iterator.next()
                                    // Every element is replaced with a copy, and only the one
                                    // equal to the tapped model gets isSelected = true. For
                                    // example, with the first offer selected, tapping the second
                                    // gives [false, true]. Tapping an already selected card keeps
                                    // it selected, because it still compares equal to the model it
                                    // was drawn with.
                                    iterator.set(
                                        if (selected == current) selected.copy(isSelected = true)
                                        else current.copy(isSelected = false)
                                    )
                                }
                            },
                        )
                    }
                }

                // Page index 1 is the second offer from getPagerList (the free app option), so
                // this hint appears only while that page is showing.
                if (pagerState.currentPage == 1) {
                    CommonTextViewSize14(
                        text = "You can choose to purchase our device later on.",
                        modifier = modifier
                            .alpha(0.5f)
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 12.dp),
                        fontWeight = FontWeight(500),
                        fontSize = 12.sp
                    )
                }

                Row(
                    modifier = modifier
                        .padding(vertical = 30.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    for (i in 0 until list.size) {
                        // The current page's dot is 18 dp wide with 3% rounded corners, and the
                        // other dots are 6 dp circles. The 6 dp border on a 6 dp high box fills
                        // the whole shape.
                        Box(
                            modifier = modifier
                                .width(if (i != pagerState.currentPage) 6.dp else 18.dp)
                                .height(6.dp)
                                .border(
                                    6.dp,
                                    if (i != pagerState.currentPage) Grey else PrimaryColor,
                                    if (i != pagerState.currentPage) CircleShape else RoundedCornerShape(3)
                                )
                        )
                        Spacer(modifier = modifier.padding(start = 6.dp))
                    }
                }
            }

            // Moving on requires a selection but does not depend on which page is showing, so a
            // card chosen on one page still counts after swiping away.
            BottomViewWithProgress(
                isBackVisible = true,
                currentPage = 3,
                onNextClick = {
                    if (list.none { it.isSelected }) {
                        // Every offer starts unselected, so this toast appears until the user has
                        // tapped at least one card's button.
                        Toast.makeText(ctx, "Please choose an option", Toast.LENGTH_SHORT).show()
                    } else {
                        // first is reached only after the none check, so it cannot throw here.
                        // Only the offer's title is stored in payment, so these titles are what
                        // later screens receive through becomePartner.
                        becomePartner.payment = list.first { it.isSelected }.title
                        navController.navigate(partnerRoute(NavigationItem.CompanyInfoScreen.route, becomePartner))
                    }
                },
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
    }
}

/**
 * Returns a new list with two offers on each call. Their order sets the page order, both start
 * unselected, and the second one's cost is exactly "Free", which the card checks to hide the
 * payment prefix.
 */
fun getPagerList(): List<ReceivedOrderModel> {
    return ArrayList<ReceivedOrderModel>().apply {
        add(
            ReceivedOrderModel(
                place = 1,
                title = "Order Management Device",
                cost = "£ 150.00",
                drawableId = R.drawable.img_pos,
                isSelected = false,
                getList = listOf(
                    "Order Management Device",
                    "Online Support",
                    "Lorem Ipsum dolor sit"
                )
            )
        )
        // This entry's cost string must stay exactly "Free" for OrderReceivedOffer to drop the
        // "One off payment |" prefix. Its position as the second entry is what the currentPage ==
        // 1 hint relies on.
        add(
            ReceivedOrderModel(
                place = 2,
                title = "Go Grubz Partner App",
                cost = "Free",
                drawableId = R.drawable.img_mobile,
                isSelected = false,
                getList = listOf("Our Partner App", "Lorem Ipsum dolor sit")
            )
        )
    }
}
