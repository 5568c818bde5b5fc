/*
 * Shows a two-page partner invitation. The first page has a headline, an illustration and a
 * Continue button. Pressing Continue sets the remembered page1 flag to false, which swaps the
 * Scaffold content for a story carousel with one page per entry of getPartnerList. The Stories
 * dismiss, the Skip chip and the Get Started button all navigate to CheckForLookUpScreen and pop
 * this screen off the back stack. The back arrows only pop, and a null navController turns every
 * navigation call into a no-op.
 */
package com.alvarix.ui.become_partner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import android.os.SystemClock
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.ProfileMenuModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.setting.Stories
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.GilroyMediumBoldFont
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.white
import com.alvarix.utils.debounceClickable

@Composable
fun BecomePartnerScreen(
    modifier: Modifier = Modifier,
    baseViewModel: BaseViewModel = viewModel(),
    navController: NavHostController? = null
) {
    // The remembered list keeps the same instance across recompositions, so Stories and its
    // content lambda read one list.
    val partnerList = remember {
        mutableStateListOf<ProfileMenuModel>()
    }
    // Each run of this function empties the list and refills it from getPartnerList, so it always
    // holds exactly those four entries in that order, whatever it held before.
    partnerList.clear()
    partnerList.addAll(getPartnerList())

    // True shows the intro page. Only the Continue button writes it, and only to false, so once
    // the carousel shows, nothing here brings the intro back.
    var page1 by remember { mutableStateOf(true) }

    // innerPadding is applied only to the carousel page. The intro page uses its own fixed 20dp
    // padding instead.
    Scaffold(topBar = {}, containerColor = white) { innerPadding ->

        if (page1) {
            // The intro column scrolls vertically so the tall illustration and the button stay
            // reachable on short screens.
            Column(
                modifier = modifier
                    .padding(20.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {

                // Pops the previous destination. The safe call means a preview or test without a
                // navController gets a tappable icon that does nothing.
                Icon(
                    painter = painterResource(id = R.drawable.ic_left_arrow),
                    contentDescription = null,
                    modifier = modifier
                        .padding(horizontal = 10.dp, vertical = 20.dp)
                        .clickable { navController?.popBackStack() }
                )

                CommonTextViewSize16(
                    modifier = modifier.fillMaxWidth(),
                    text = "Let’s partner up!",
                    fontSize = 30.sp,
                    fontWeight = FontWeight(600),
                    color = PrimaryColor,
                    fontFamily = FredokaNormalFont,
                    textAlign = TextAlign.Center
                )

                // The outer Box centres the 350dp-high inner Box in the column. The inner Box
                // stacks the images.
                Box(
                    modifier = modifier
                        .align(Alignment.CenterHorizontally)
                ) {
                    Box(
                        modifier = modifier
                            .align(Alignment.Center)
                            .height(350.dp)
                    ) {
                        // Drawn first, so it sits underneath. At 280dp it is shorter than the
                        // 350dp box and takes the box's default top-start position.
                        Image(
                            painter = painterResource(id = R.drawable.ic_shape1),
                            contentDescription = null,
                            modifier = modifier.size(280.dp)
                        )
                        // Drawn after the shape, so it overlaps it, pinned to the bottom centre of
                        // the 350dp box.
                        Image(
                            painter = painterResource(id = R.drawable.ic_welcome_illustration),
                            contentDescription = null,
                            modifier = modifier.align(Alignment.BottomCenter)
                        )
                    }
                }
                MarginVertical(32)

                CommonTextViewSize16(
                    modifier = modifier.padding(horizontal = 20.dp),
                    text = "Join the AlvaRix family and get your restaurant listed for free! ",
                    fontSize = 20.sp,
                    fontWeight = FontWeight(600),
                    color = PrimaryColor,
                    fontFamily = FredokaNormalFont,
                    textAlign = TextAlign.Center
                )

                MarginVertical(50)
                // Held in remember so the last click time survives recompositions. Starting at 0
                // lets the first click pass, since uptimeMillis since boot is already far above
                // 1000.
                var lastTimeClicked by remember { mutableStateOf(0L) }
                val debounceTime = 1000L // Debounce time in milliseconds
                Button(
                    // Ignores clicks that follow the previous one within the debounce time
                    onClick = {
                        val currentTime = SystemClock.uptimeMillis()
                        if (currentTime - lastTimeClicked > debounceTime) {
                            // Example: a click at uptime 5000 gives 5000 - 0 > 1000 and switches
                            // pages. Clicks at 5400 and then 6300 are both ignored, because 400
                            // and 900 are under the limit. lastTimeClicked is updated even for
                            // ignored clicks, so clicks that keep coming less than a second apart
                            // never pass.
                            page1 = false
                        }
                        lastTimeClicked = currentTime
                    },
                    modifier = modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 60.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PrimaryColor,
                        contentColor = colorResource(id = R.color.white)
                    ),
                    contentPadding = PaddingValues(horizontal = 50.dp, vertical = 15.dp)
                ) {
                    Text(text = "Continue")
                }
            }
        } else {
            // The carousel page fills the area inside the Scaffold padding with the primary
            // colour. Its weighted Box takes all the height the Get Started button leaves free.
            Column(
                modifier = modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(colorResource(id = R.color.primary_color))
            ) {
                // weight(1f) lets the Box grow to the leftover height, so the button below it
                // always stays on screen. The Stories pager and the top row are overlaid in this
                // Box.
                Box(modifier = modifier.weight(1f)) {
                    // count comes from partnerList.size, which is 4 here. The content lambda
                    // indexes partnerList directly with currentIndex, so Stories must only pass
                    // indices in 0 until count.
                    Stories(
                        count = partnerList.size,
                        hideIndicators = true,
                        onDismiss = {
                            navController?.navigate(NavigationItem.CheckForLookUpScreen.route) {
                                // inclusive = true also removes BecomePartnerScreen itself before
                                // CheckForLookUpScreen is pushed, so Back from there skips this
                                // screen.
                                popUpTo(NavigationItem.BecomePartnerScreen.route) {
                                    inclusive = true
                                }
                            }
                        },
                        content = { currentIndex ->
                            Column(
                                modifier = modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 20.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Together with the Spacer after the texts, this splits the free
                                // height equally above and below, centring the image and the texts
                                // vertically.
                                Spacer(modifier = modifier.weight(1f))
                                Image(
                                    painter = painterResource(id = partnerList[currentIndex].menuDrawableId),
                                    contentDescription = null,
                                    modifier = modifier.size(350.dp)
                                )
                                CommonTextViewSize16(
                                    modifier = modifier.padding(top = 20.dp, bottom = 4.dp),
                                    text = partnerList[currentIndex].menu,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight(600),
                                    color = white
                                )
                                // The webViewUrl field carries the description sentence here, not
                                // a URL, and is shown as the centred body text under the title.
                                CommonTextViewSize16(
                                    text = partnerList[currentIndex].webViewUrl,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(500),
                                    color = white,
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = modifier.weight(1f))
                            }
                        }
                    )
                    // Close button row at the top
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Declared after Stories in the same Box, so it draws on top of the pager.
                        // The click leaves the screen through popBackStack rather than going back
                        // to the intro page.
                        Image(
                            painter = painterResource(id = R.drawable.ic_left_arrow),
                            contentDescription = "Close Button",
                            modifier = modifier
                                .debounceClickable { navController?.popBackStack() }
                                .background(OffWhite, RoundedCornerShape(20.dp))
                                .size(35.dp, 35.dp)
                                .paint(
                                    painterResource(id = R.drawable.ic_off_white_round_background),
                                    contentScale = ContentScale.Crop
                                )
                                .padding(10.dp)
                        )
                        // Takes the remaining row width, pushing Skip to the right edge opposite
                        // the close arrow.
                        Spacer(modifier = modifier.weight(1f))
                        // The background paints the white pill. The clip then bounds the click
                        // ripple to the same 40dp rounded shape. The padding comes after
                        // clickable, so the padded area around the text is also tappable.
                        CommonTextViewSize14(
                            modifier = modifier
                                .background(colorResource(id = R.color.white), RoundedCornerShape(40.dp))
                                .clip(RoundedCornerShape(40.dp))
                                .clickable {
                                    // Same destination and back-stack handling as the Stories
                                    // onDismiss and the Get Started button, so skipping and
                                    // finishing end up in the same place.
                                    navController?.navigate(NavigationItem.CheckForLookUpScreen.route) {
                                        popUpTo(NavigationItem.BecomePartnerScreen.route) {
                                            inclusive = true
                                        }
                                    }
                                }
                                .padding(horizontal = 20.dp, vertical = 6.dp),
                            text = "Skip",
                            fontFamily = GilroyMediumBoldFont
                        )
                    }
                }
                // Placed outside the weighted Box, so it shows on every story page. It finishes
                // the flow at once, without the user viewing the remaining pages.
                Button(
                    onClick = {
                        navController?.navigate(NavigationItem.CheckForLookUpScreen.route) {
                            popUpTo(NavigationItem.BecomePartnerScreen.route) {
                                inclusive = true
                            }
                        }
                    },
                    modifier = modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 60.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = white,
                        contentColor = colorResource(id = R.color.primary_color)
                    ),
                    contentPadding = PaddingValues(horizontal = 50.dp, vertical = 15.dp)
                ) {
                    // Inverted colours compared with the intro button: a white container with
                    // primary-coloured text, to stand out on the primary background.
                    Text(text = "Get Started")
                }
            }
        }
    }
}


/**
 * Builds a new list on every call. It is invoked on each recomposition of BecomePartnerScreen.
 */
fun getPartnerList(): List<ProfileMenuModel> {
    val list: MutableList<ProfileMenuModel> =
        ArrayList()
    // Insertion order sets the story order. In each entry, menu is the title, menuDrawableId is
    // the image and webViewUrl is the description text.
    list.add(
        ProfileMenuModel(
            id = 1,
            menu = "Free Listing",
            menuDrawableId = R.drawable.img_partner_listing,
            webViewUrl = "Get listed on the AlvaRix platform for free and let your customers order away."
        )
    )
    list.add(
        ProfileMenuModel(
            id = 2,
            menu = "No Contract, Rental or Commitment",
            menuDrawableId = R.drawable.img_partner_contracts,
            webViewUrl = "We won’t tie you into any long term contracts or ask for rental, simply sign up and start taking orders."
        )
    )
    list.add(
        ProfileMenuModel(
            id = 3,
            menu = "Your own website & app for free!",
            menuDrawableId = R.drawable.img_website,
            webViewUrl = "Making a website & mobile app can be costly, which is why we provide one for you, completely free, to get you up & running."
        )
    )
    list.add(
        ProfileMenuModel(
            id = 4,
            menu = "Only 5% Commission",
            menuDrawableId = R.drawable.img_partner_epos,
            webViewUrl = "That’s all we charge on the orders you receive from our platforms. No extra or hidden costs involved."
        )
    )
    // Returns the four entries as List. The caller copies them into its state list rather than
    // keeping this instance.
    return list
}
