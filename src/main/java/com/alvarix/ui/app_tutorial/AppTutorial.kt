/*
 * Shows an onboarding pager of tutorial pages, each an image, title and subtitle taken from
 * tutorialList, with a top bar, a dot indicator and a bottom action button. All the controls read
 * and drive one PagerState. The back arrow and system Back step one page back, the bottom button
 * steps forward with an animation, and the indicator and button label follow the current page.
 * Page index 3 is treated as the last page: Skip is hidden there and the button reads get_started.
 * Skip and that last-page button both call skipIntro(true) and then navigate to the postcode
 * instruction route while removing the tutorial from the back stack.
 */
package com.alvarix.ui.app_tutorial

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.AppTutorialModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.tutorialList
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.white
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppTutorial(navController: NavHostController, modifier: Modifier = Modifier) {
    // The list is kept across recompositions, but the next two lines refill it from tutorialList
    // on every recomposition, so its contents always match tutorialList's current contents.
    val listOfTutorial = remember { mutableStateListOf<AppTutorialModel>() }
    listOfTutorial.clear()
    listOfTutorial.addAll(tutorialList)
    val coroutineScope = rememberCoroutineScope()
    val mContext: Context = LocalContext.current
    // Page count is a lambda reading the list size, so the pager follows the list rather than a
    // fixed number.
    val pagerState = rememberPagerState(pageCount = { listOfTutorial.size })
    // Always enabled, so it replaces the default Back behaviour on every page. It jumps to the
    // previous page without animation; on page 0 it finishes the activity. The cast requires the
    // hosting Context to be MainActivity, otherwise it throws ClassCastException.
    BackHandler(true) {
        if (pagerState.currentPage > 0)
            coroutineScope.launch {
                pagerState.scrollToPage(pagerState.currentPage - 1)
            }
        else
            (mContext as MainActivity).finish()

    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(white),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = modifier
                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arrow is only composed off the first page, so clicking it steps back one page.
            if (pagerState.currentPage != 0)
                Image(
                    painter = painterResource(id = R.drawable.ic_left_arrow),
                    contentDescription = "Close Button",
                    modifier = modifier
                        .clickable {
                            if (pagerState.currentPage > 0)
                                coroutineScope.launch {
                                    pagerState.scrollToPage(pagerState.currentPage - 1)
                                }
                            else
                                navController.popBackStack()
                        }
                        .background(white, RoundedCornerShape(20.dp))
                        .size(35.dp, 35.dp)
                        .padding(8.dp)
                )
            // The weighted spacer takes all free width, so Skip stays at the right edge even on
            // page 0 when the arrow is absent.
            Spacer(modifier = modifier.weight(1f))
            // Skip is hidden on page index 3, where the bottom button already leads out of the
            // tutorial.
            if (pagerState.currentPage != 3)
                CommonTextViewSize14(
                    modifier = modifier
                        .border(1.dp, colorResource(R.color.grey_BBBBBB), RoundedCornerShape(40.dp))
                        .clip(RoundedCornerShape(40.dp))
                        .clickable {
                            // The preference is written before navigating, matching the finishing
                            // branch of the bottom button.
                            MyApp.ourInstance.myPreferences.skipIntro(true)
                            // Remove the tutorial from the back stack
                            navController.navigate(NavigationItem.POST_CODE_INSTRUCTION.route) {
                                popUpTo(NavigationItem.APP_TUTORIAL.route) {
                                    inclusive = true
                                }
                            }
                        }
                        .padding(horizontal = 20.dp),
                    text = "Skip",
                    fontFamily = gilroyMediumBoldFont
                )
        }
        // This spacer and the one below the indicator share the leftover height equally, so the
        // pager and dots sit vertically centred between the top bar and the button.
        Spacer(modifier = modifier.weight(1f))

        // The lambda receives the page index, which is used to look up that page's model in
        // listOfTutorial.
        HorizontalPager(state = pagerState) { it ->
            listOfTutorial[it].imageId
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The fixed 300dp height keeps pages with different images at the same layout
                // height.
                Image(
                    painter = painterResource(listOfTutorial[it].imageId),
                    contentDescription = "",
                    modifier = modifier
                        .height(300.dp)
                )
                CommonTextViewSize24(
                    modifier = modifier.padding(top = 80.dp, bottom = 8.dp),
                    text = listOfTutorial[it].title,
                    fontWeight = FontWeight(500),
                    fontFamily = fredokaNormalFont
                )
                CommonTextViewSize24(
                    text = listOfTutorial[it].subTitle,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    color = mateBlack.copy(0.5f)
                )
            }

        }
        Row(
            modifier = modifier
                .padding(top = 30.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Always draws four dots for indices 0 to 3. Example: on page 2, dot 2 is an 18x6dp
            // primary-coloured rounded bar, and dots 0, 1 and 3 are 6x6dp grey circles. The 6dp
            // border fills the 6dp-high box completely.
            for (i in 0..3) {
                Box(
                    modifier = modifier
                        .width(if (i != pagerState.currentPage) 6.dp else 18.dp)
                        .height(6.dp)
                        .border(
                            6.dp,
                            if (i != pagerState.currentPage) grey else primaryColor,
                            if (i != pagerState.currentPage) CircleShape else RoundedCornerShape(3.dp)
                        )
                )
                // Adds a 6dp gap after every dot, including the last one.
                Spacer(modifier = modifier.padding(start = 6.dp))
            }
        }
        Spacer(modifier = modifier.weight(1f))
        // The click starts a coroutine because animateScrollToPage is a suspend function.
        Button(
            onClick = {
                coroutineScope.launch {
                    // At index 3 or higher the button finishes the tutorial; otherwise it animates
                    // one page forward, e.g. from page 1 to animateScrollToPage(2).
                    if (pagerState.currentPage >= 3) {
                        MyApp.ourInstance.myPreferences.skipIntro(true)
                        // Like Skip, this removes the tutorial from the back stack (inclusive
                        // popUpTo), so Back from the postcode screen cannot return here.
                        navController.navigate(NavigationItem.POST_CODE_INSTRUCTION.route) {
                            popUpTo(NavigationItem.APP_TUTORIAL.route) {
                                inclusive = true
                            }
                        }
                    } else
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }, modifier = modifier
                .align(Alignment.End)
                .padding(end = 20.dp, bottom = 32.dp)
                .background(primaryColor, RoundedCornerShape(40.dp)),
            contentPadding = PaddingValues(24.dp, 15.dp, 24.dp, 15.dp)
        ) {
            // The label switches to get_started only when the current page is exactly 3, matching
            // the page where the click finishes the tutorial.
            CommonTextViewSize14(
                text = stringResource(id = if (pagerState.currentPage != 3) R.string.next else R.string.get_started),
                fontWeight = FontWeight(500),
                color = white,
                fontFamily = fredokaNormalFont
            )
        }
    }
}
