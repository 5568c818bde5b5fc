package com.alvarix.ui.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.theme.White

// Pending until the table-booking issue brings the booking sheet in: shows the restaurant's name and closes.
@Composable
fun TableBookingPage1(
    navController: NavController?,
    baseViewModel: BaseViewModel,
    restaurantName: String,
    restro_name: String,
    firstNameData: String,
    emailData: String,
    phoneData: String,
    no_of_guestData: String?,
    onDismissRequestBookingPage: () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequestBookingPage) {
        Text("Book a table: $restro_name", modifier = Modifier.background(White, RoundedCornerShape(20.dp)).padding(24.dp))
    }
}
