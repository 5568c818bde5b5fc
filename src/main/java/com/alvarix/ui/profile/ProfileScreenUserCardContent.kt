/*
 * Builds the profile card body as a ColumnScope lambda for the Card's content slot. The top part
 * shows the avatar, first name and username. Below it are two tiles: loyalty points, and credits,
 * which navigates to CreditScreen when tapped. Every field is read from the current User, and a
 * null user gives empty text and the placeholder image.
 */
package com.alvarix.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.e1e1e1
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.transparent_primary
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.debounceClickable

/**
 * userModel.value is read inside the returned lambda. That makes the card content observe the
 * state, so it recomposes whenever the user is loaded or replaced.
 */
@Composable
fun ProfileScreenUserCardContent(
    modifier: Modifier,
    userModel: MutableState<User?>,
    myPreferences: MyPreferences,
    navController: NavController,
): @Composable ColumnScope.() -> Unit = {
    val user = userModel.value

    Column {
        // Only this avatar row sits in the inner Column. The stats Row and the trailing margin are
        // emitted straight into the card's ColumnScope, so they stack below it.
        Row(
            modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null image_url or a failed load both show the placeholder drawable. The background
            // is drawn before clip and size, so a grey circle of 56.dp sits behind the cropped,
            // circle-clipped image.
            AsyncImage(
                model = user?.image_url,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                error = painterResource(id = R.drawable.user_profile_image_placeholder),
                placeholder = painterResource(id = R.drawable.user_profile_image_placeholder),
                modifier = modifier
                    .background(e1e1e1, CircleShape)
                    .clip(CircleShape)
                    .size(56.dp)
            )
            // weight(1f, fill = true) gives the text column all the row width left after the 56.dp
            // avatar, so long names wrap instead of pushing the avatar away.
            Column(
                modifier
                    .weight(1f, fill = true)
                    .padding(horizontal = 16.dp, vertical = 4.dp)
            ) {
                CommonTextViewSize24(
                    text = user?.first_name.toNonNullString(),
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Start,
                    fontFamily = gilroySemiFont,
                )
                MarginVertical(margin = 4)
                // The username is drawn at half alpha so it reads as secondary to the first name
                // above.
                CommonTextViewSize14(
                    modifier = modifier.alpha(0.5f),
                    text = user?.username.toNonNullString(),
                    fontWeight = FontWeight(500),
                )
            }
        }
    }
    Row(
        modifier
            .fillMaxWidth()
            .padding(top = 25.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tile has weight 0.5f with fill = false, so it takes at most half the row but only
        // as much as it needs, and never less than 120.dp. SpaceEvenly then spreads any leftover
        // width around the tiles. The outer end padding comes before the background, so the 10.dp
        // gap stays uncolored.
        Column(
            modifier
                .weight(0.5f, fill = false)
                .widthIn(min = 120.dp)
                .padding(end = 10.dp)
                .background(transparent_primary, RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Either a null user or a null total_earn_point gives empty text. For example, a value
            // of 150 shows as "150".
            CommonTextViewSize16(
                text = user?.total_earn_point?.toString() ?: "",
                fontSize = 20.sp,
                fontWeight = FontWeight(400),
                color = mateBlack,
                fontFamily = gilroySemiFont,
            )
            CommonTextViewSize14(
                text = "Loyalty Points",
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                fontFamily = gilroySemiFont,
            )
        }
        // Start padding comes before the background here, which mirrors the left tile and leaves a
        // 20.dp uncolored gap between the tiles. The click modifier sits after the background and
        // before the inner padding, so taps anywhere on the colored tile navigate to CreditScreen.
        Column(
            modifier
                .padding(start = 10.dp)
                .weight(0.5f, fill = false)
                .widthIn(min = 120.dp)
                .background(transparent_primary, RoundedCornerShape(10.dp))
                .debounceClickable { navController.navigate(NavigationItem.CreditScreen.route) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The currency symbol is always shown, and a missing wallet_amount leaves the symbol
            // alone. For example, a symbol of "$" with wallet_amount 12.5 gives "$12.5".
            CommonTextViewSize16(
                text = "${myPreferences.currencySymbol()}${user?.wallet_amount ?: ""}",
                fontSize = 20.sp,
                fontWeight = FontWeight(400),
                color = mateBlack,
                fontFamily = gilroySemiFont,
            )
            CommonTextViewSize14(
                text = "Credits",
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                fontFamily = gilroySemiFont
            )
        }
    }
    MarginVertical(margin = 25)
}
