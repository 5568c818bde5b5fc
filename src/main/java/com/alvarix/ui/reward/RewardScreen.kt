/*
 * Renders the loyalty points and referral screen, reading the signed-in user's point total and
 * referral code from the app's shared preferences. A Scaffold supplies a white header whose back
 * action pops the navigation stack. Below it, a scrolling column shows progress toward a 100-point
 * target, a card for copying and sharing the referral code, two rows that navigate elsewhere, and
 * an explanatory card. Sharing goes out through Android send intents, while the rows hand control
 * to the NavController with fixed routes. Because the user object is read with non-null assertions
 * in several places, a logged-in user must exist before this screen composes.
 */
package com.alvarix.ui.reward

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat.startActivity
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.showCustomToast

/**
 * The opt-in is required because LocalOverscrollConfiguration is an experimental foundation API.
 * The modifier parameter is passed to the header box and to nearly every child below, so whatever
 * a caller supplies is applied to each of those elements, not only to the screen's outer
 * container.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RewardScreen(modifier: Modifier = Modifier, navController: NavController, baseViewModel: BaseViewModel) {
    // Every point count and referral code shown below is read from loggedInUser on this
    // preferences object.
    val preferences = MyApp.ourInstance.myPreferences
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    // Both share buttons send this same text. The referral code is nullable, so it goes through
    // toNonNullString before being embedded, and the store listings for both platforms are
    // appended after it.
    val shareMessage = "Signup with my referral code ${preferences.loggedInUser?.referral_code.toNonNullString()} on App.\n" +
            " iOS: https://apps.apple.com/in/app/mealapp/id0000000000\n Android: https://play.google.com/store/apps/details?id=com.example.mealapp"

    // The position of each label decides its action in the when block further down. Index 0 must
    // stay the history row and index 1 the how-it-works row, or the rows will navigate to the
    // wrong places.
    val reffralStrings = listOf("See Referral History", "See How Referrals Work")
    // The Scaffold's OffWhite container shows behind the scrolling content, while the header box
    // paints its own white background.
    Scaffold(topBar = {
        Box(modifier = modifier.background(White).padding(horizontal = 20.dp)) {
            HeaderViewWithCenterTitleAndBack(
                title = "Loyalty Points",
                textAlign = TextAlign.Start,
                onBackClick = {
                    navController.popBackStack()
                }
            )
        }
    }, containerColor = OffWhite, content = {
        // Scrolling content is shown without the overscroll effect
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // The Scaffold's inner padding is applied first so the content starts below the top
            // bar. The horizontal padding comes after verticalScroll, so it insets the scrolled
            // content rather than the scroll viewport.
            Column(modifier = modifier.padding(it).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
                MarginVertical(24)
                // This row centres the point total with its "Points" label beside it.
                Row(modifier = modifier.align(Alignment.CenterHorizontally).padding(top = 24.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.primary_color), fontSize = 18.sp, fontWeight = FontWeight(700), fontFamily = GilroyNormalFont, )) {
                            // The total uses a safe call plus toString here, while the lines below
                            // force-unwrap the same user.
                            append(preferences.loggedInUser?.total_earn_point.toString())
                        }
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.black_1C1C1C), fontSize = 18.sp, fontWeight = FontWeight(700), fontFamily = GilroyNormalFont, )) {
                            // The fixed denominator matches the 100-point target used by the
                            // progress bar and the message below.
                            append("/100")
                        }
                    })
                    CommonTextViewSize14(text = "Points", modifier = modifier.padding(start = 8.dp))
                }
                MarginVertical(8)
                // Progress is the point total divided by 100. For example, 40 points gives 0.4, so
                // the bar is 40 percent full, and 100 points fills it.
                LinearProgressIndicator(modifier = modifier.fillMaxWidth().height(6.dp), progress = preferences.loggedInUser!!.total_earn_point.toFloat() / 100f, strokeCap = StrokeCap.Round, color = colorResource(id = R.color.primary_color), trackColor = colorResource(id = R.color.black_1C1C1C).copy(alpha = 0.1f))
                // At 100 points or more the redemption message is shown. Below that, the remaining
                // gap is computed: 65 points produces "Earn 35 Points more to get 10% OFF".
                CommonTextViewSize14(
                    text = if (preferences.loggedInUser!!.total_earn_point >= 100) "Get 10% off on loyalty points redemption" else "Earn ${100 - preferences.loggedInUser!!.total_earn_point} Points more to get 10% OFF",
                    modifier = modifier.padding(top = 16.dp, bottom = 32.dp).align(Alignment.CenterHorizontally),
                    fontWeight = FontWeight(500)
                )
                // This card groups the referral code display with the three share buttons.
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = White)
                ) {
                    Column(modifier = modifier.padding(25.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        CommonTextViewSize16(text = "Your Referral Code", fontWeight = FontWeight(600))
                        Row(modifier = modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            CommonTextViewSize14(text = "USE CODE:", modifier = modifier.alpha(0.5f), fontWeight = FontWeight(500))
                            MarginHorizontal(8)

                            // The whole rounded pill is the tap target, so tapping either the code
                            // text or the copy icon copies the code.
                            Box(
                                modifier = modifier
                                    .background(color = colorResource(id = R.color.grey_F8F8F8), shape = RoundedCornerShape(20.dp))
                                    .padding(horizontal = 10.dp, vertical = 4.dp)
                                    .clickable {
                                        // The clipboard receives exactly the same converted string
                                        // that the pill displays, so what the user sees is what
                                        // gets pasted.
                                        clipboardManager.setText(
                                            AnnotatedString(
                                                preferences.loggedInUser?.referral_code.toNonNullString()
                                            )
                                        )
                                        // The toast is the only feedback that the copy succeeded.
                                        context.showCustomToast("Copied to clipboard")
                                    }
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The code shown here comes from the same source as the copied
                                    // text and the shareMessage.
                                    CommonTextViewSize16(
                                        text = preferences.loggedInUser?.referral_code.toNonNullString(),
                                        fontWeight = FontWeight(700),
                                        color = colorResource(id = R.color.primary_color)
                                    )
                                    MarginHorizontal(8)
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_coppy),
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                        CommonTextViewSize14(
                            text = "Get Rewards when you refer a friend and they place an order",
                            modifier = modifier.alpha(0.5f).padding(top = 24.dp, bottom = 16.dp),
                            fontWeight = FontWeight(500),
                            textAlign = TextAlign.Center
                        )
                        Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Button(
                                onClick = {},
                                shape = RoundedCornerShape(40.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.blue_0866FF)),
                                contentPadding = PaddingValues(horizontal = 34.dp, vertical = 15.dp)
                            ) {
                                Image(painter = painterResource(id = R.drawable.ic_facebook), contentDescription = null)
                            }

                            // setPackage limits the send intent to a single fixed app. If that app
                            // is not installed, starting the activity throws
                            // ActivityNotFoundException, which is caught so the user sees a toast
                            // instead of the screen crashing.
                            Button(
                                onClick = {
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "text/plain"
                                    intent.setPackage("com.whatsapp")
                                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage)

                                    try {
                                        // ContextCompat.startActivity is called with null options,
                                        // so no activity transition bundle is passed.
                                        startActivity(context, intent, null)
                                    } catch (exception: ActivityNotFoundException) {
                                        context.showCustomToast("WhatsApp is not installed.")
                                    }
                                },
                                shape = RoundedCornerShape(40.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.white)),
                                border = BorderStroke(1.dp, colorResource(id = R.color.grey_BBBBBB)),
                                contentPadding = PaddingValues(horizontal = 34.dp, vertical = 15.dp)
                            ) {
                                Image(painter = painterResource(id = R.drawable.ic_whatsapp), contentDescription = "WhatsApp")
                            }

                            // Wrapping the intent in a chooser lets the user pick any app that
                            // accepts plain text, with "Share using" as the chooser title.
                            Button(
                                onClick = {
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "text/plain"
                                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                                    val shareIntent = Intent.createChooser(intent, "Share using")
                                    startActivity(context, shareIntent, null)
                                },
                                shape = RoundedCornerShape(40.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.black_313131)),
                                contentPadding = PaddingValues(horizontal = 34.dp, vertical = 15.dp)
                            ) {
                                Image(painter = painterResource(id = R.drawable.ic_share), contentDescription = "Share")
                            }
                        }
                    }
                }

                MarginVertical(8)

                // Each label becomes one tappable row, and the index from forEachIndexed selects
                // the row's action.
                reffralStrings.forEachIndexed { index, referralString ->
                    Row(modifier = modifier.padding(bottom = 12.dp).background(color = White, shape = RoundedCornerShape(16.dp)).fillMaxWidth().debounceClickable {
                        // Only indices 0 and 1 have branches. A label added to reffralStrings
                        // without a matching branch would render but do nothing when tapped.
                        when (index) {
                            0 -> {
                                // The history row navigates to a fixed route with no arguments.
                                navController.navigate(NavigationItem.ReferralHistoryScreen.route)
                            }
                            1 -> {
                                val webUrl =
                                    "https://www.mealapp.example/account/invite-friends"
                                // Uri.encode escapes the colon and slashes in the web address.
                                // Without it, those slashes would split the navigation route into
                                // extra path segments and the web view argument would not match as
                                // a single value.
                                val encodedUrl = Uri.encode(webUrl)
                                // The route is the web view base route, a slash, and the encoded
                                // address passed as one path argument.
                                navController.navigate(NavigationItem.AppWebView.route + "/" + encodedUrl)
                            }
                        }
                    }.padding(horizontal = 16.dp, vertical = 22.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                        CommonTextViewSize16(text = referralString, fontWeight = FontWeight(600))
                        Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null)
                    }
                }

                // This explanatory card has no interactive elements except the website link at its
                // bottom.
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = White)
                ) {
                    Column(modifier = modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        CommonTextViewSize16(text = "How our Loyalty Points Work", fontWeight = FontWeight(600))
                        CommonTextViewSize14(text = "You can earn loyalty points by placing orders online or on the app. You can also earn by referring your friends to download and order from the MealApp app.", modifier = modifier.padding(top = 16.dp), fontWeight = FontWeight(500), textAlign = TextAlign.Center)
                        CommonTextViewSize14(text = "For any Further Queries, Please Visit", modifier = modifier.padding(top = 24.dp), fontWeight = FontWeight(500), textAlign = TextAlign.Center)
                        Text(
                            text = "www.mealapp.example",
                            modifier = modifier.padding(top = 14.dp).clickable {
                                // ACTION_VIEW with an https Uri hands the address to whatever app
                                // handles web links, usually a browser.
                                startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mealapp.example")), null)
                            },
                            color = colorResource(id = R.color.primary_color),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = GilroyNormalFont,
                            textDecoration = TextDecoration.Underline
                        )
                    }
                }
                // The footer overrides the shared text size with 12sp and is centred within the
                // column.
                CommonTextViewSize14(text = "All Discounts are Subject to Availability", modifier = modifier.padding(16.dp).align(Alignment.CenterHorizontally), fontSize = 12.sp, fontWeight = FontWeight(500))
            }
        }
    })
}
