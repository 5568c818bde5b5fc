/*
 * Shows a full-screen offline message: an internet icon centred over a 250 dp shape, a bold title,
 * a faded hint and a Refresh button. Refresh checks connectivity with isConnected using the
 * current Android context. Only when that check reports a connection does it pop the navigation
 * back stack, so the previous screen returns. With no NavController passed, or while offline,
 * pressing Refresh changes nothing.
 */
package com.alvarix.ui.no_internet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.compose_collapsing_app_bar.isConnected
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyMediumBoldFont
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController

@Composable
fun NoInternetScreen(navController: NavController? = null, modifier: Modifier = Modifier) {
    // The context is read here during composition because the click lambda cannot read
    // LocalContext itself, and the captured value is what isConnected receives.
    val context = LocalContext.current
    // Children stack from the top and are centred horizontally, so the vertical gaps come only
    // from the MarginVertical calls below.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Use a Box to overlap icon and shape
        Box(
            modifier = modifier.align(Alignment.CenterHorizontally)
        ) {
            // Background Shape Image
            Image(
                painter = painterResource(id = R.drawable.ic_shape),
                contentDescription = null,
                modifier = modifier
                    .size(250.dp) // Size of the background shape
            )
            // Foreground Icon
            Image(
                painter = painterResource(id = R.drawable.ic_internet),
                contentDescription = null,
                modifier = modifier
                    .align(Alignment.Center) // Center icon over the shape
            )
        }

        MarginVertical(margin = 50)
        CommonTextViewSize16(
            text = "No connection!", fontSize = 20.sp, fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.black_1C1C1C), fontFamily = gilroyMediumBoldFont
        )
        MarginVertical(margin = 10)
        // The 0.5 alpha fades the hint relative to the title, and the 50 dp side padding with
        // centred alignment makes long text wrap symmetrically.
        CommonTextViewSize16(
            modifier.alpha(0.5f).padding(horizontal = 50.dp),
            text = "Please check your internet connection.",
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center
        )
        MarginVertical(margin = 30)
        AppThemeButton(onClick = {
            if (isConnected(context)){
                // With a null navController nothing happens; otherwise this screen is removed and
                // the previous destination is shown again.
                navController?.popBackStack()
            }
        }, text = "Refresh", shape = RoundedCornerShape(40.dp), contentPadding = PaddingValues(horizontal = 20.dp), backgroundColor = PrimaryColor)

    }
}
