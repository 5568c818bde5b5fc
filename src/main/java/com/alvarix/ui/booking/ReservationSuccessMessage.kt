/*
 * Shows the confirmation screen after a table booking: a tick, a heading, and a line built from
 * the restaurant name and the guest count, followed by two full-width buttons. Each button
 * navigates away and pops entries off the back stack, so that Back does not land on this screen
 * again.
 */
package com.alvarix.ui.booking

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont

/** After a table booking: the restaurant and the guests, then the reservations or home. */
@Composable
fun ReservationSuccessMessage(navController: NavHostController, restaurantName: String, guest: String) {
    // Fills the screen and centres the whole group vertically, with 12dp between each child.
    Column(
        modifier = Modifier.fillMaxSize().background(White).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
    ) {
        // The tick is decorative, so it has no content description for accessibility services.
        Image(painter = painterResource(R.drawable.ic_round_tick), contentDescription = null)
        CommonTextViewSize24(text = stringResource(R.string.reservation_received), fontWeight = FontWeight(500), fontFamily = fredokaNormalFont)
        // The string resource takes two format arguments in this order: the restaurant name, then
        // the guest count as passed in.
        CommonTextViewSize14(
            modifier = Modifier.alpha(0.5f),
            text = stringResource(R.string.reservation_received_text, restaurantName, guest),
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center,
        )
        AppThemeButton(
            onClick = {
                navController.navigate(NavigationItem.BOOKING_HISTORY.route) {
                    // The pattern must match the success route as registered, including its
                    // {restaurantName} and {guest} placeholders, or popUpTo finds nothing to pop.
                    // With inclusive, this screen is removed as well, so Back from the
                    // reservations list does not come back here.
                    popUpTo(NavigationItem.RESERVATION_CONFIRM_SUCCESS.route + "/{restaurantName}/{guest}") { inclusive = true }
                }
            },
            text = stringResource(R.string.view_reservations),
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            contentPadding = PaddingValues(vertical = 15.dp),
        )
        AppThemeButton(
            onClick = {
                navController.navigate(NavigationItem.HOMEPAGE.route) {
                    // If home is on the back stack, everything above it and the old home entry
                    // itself are popped before the new home is pushed. The stack then holds a
                    // single home page and nothing from the booking flow.
                    popUpTo(NavigationItem.HOMEPAGE.route) { inclusive = true }
                }
            },
            text = stringResource(R.string.back_to_home),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 15.dp),
        )
    }
}
