/*
 * Shows the last screens of the partner sign-up flow. SummaryScreen lays out the fields held in
 * one BecomePartner as titled label/value sections, then passes the same value along the route to
 * the agreement screen. RestaurantAgreementScreen needs the checkbox ticked before it asks the
 * view model to submit. It then watches the view model's becomePartner LiveData: on success it
 * pops the sign-up screens and opens the success screen, and on error it shows a toast.
 * SuccessPartnerScreen is a fixed thank-you page whose button pops the back stack.
 */
package com.alvarix.ui.become_partner

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.BecomePartner
import com.alvarix.model.Postcode
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.app_navigation.partnerRoute
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

// The end of the partner sign-up: the summary, the agreement (which sends the application) and the thank-you.

@Composable
private fun SummarySection(title: String, vararg rows: Pair<String, String?>) {
    // The section title gets 24dp above it, and each row below adds its own 8dp top padding.
    CommonTextViewSize16(modifier = Modifier.padding(top = 24.dp, bottom = 4.dp), text = title, fontWeight = FontWeight.W600)
    // Rows arrive as label-to-value pairs, and each value goes through toNonNullString before
    // display, so callers can pass nullable model fields straight in.
    rows.forEach { (label, value) ->
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // SpaceBetween on the row pushes the label to the start and the value to the end; the
            // label is dimmed to half opacity.
            CommonTextViewSize14(modifier = Modifier.alpha(0.5f), text = label)
            // The 16dp start padding keeps a long value away from the label, and end alignment
            // keeps wrapped value lines flush right.
            CommonTextViewSize14(modifier = Modifier.padding(start = 16.dp), text = value.toNonNullString(), textAlign = TextAlign.End)
        }
    }
}

/**
 * Keeps only the non-blank parts, in this order, joined with ", ": building "12", street "High
 * St", no town and post code "AB1 2CD" give "12, High St, AB1 2CD". With every part missing the
 * result is an empty string.
 */
private fun address(building: String?, postcode: Postcode?) =
    listOf(building, postcode?.street, postcode?.post_town, postcode?.post_code).filter { !it.isNullOrBlank() }.joinToString(", ")

/** Everything the steps collected, to check before the agreement. */
@Composable
fun SummaryScreen(navController: NavController, becomePartner: BecomePartner) {
    // onNext hands the same BecomePartner to partnerRoute for the agreement screen, which is where
    // the submit happens.
    PartnerStep(
        title = "Summary",
        page = 5,
        onBack = { navController.popBackStack() },
        onNext = { navController.navigate(partnerRoute(NavigationItem.RestaurantAgreementScreen.route, becomePartner)) }
    ) {
        with(becomePartner) {
            // A blank name part is dropped instead of leaving a stray space: first name "Ana" with
            // no surname shows "Ana".
            SummarySection(
                "Personal Details",
                "Name" to listOf(first_name, surname).filter { !it.isNullOrBlank() }.joinToString(" "),
                "Email" to email,
                "Mobile" to phone
            )
            // The business address comes from building_no and postcode through address(); the
            // company address below uses company_buldingno and comapnyPostcode the same way.
            SummarySection(
                "Business Details",
                "Restaurant" to restaurant_name,
                "Address" to address(building_no, postcode),
                "Cuisine" to restaurant_cuisine,
                "Locations" to no_of_location,
                "Delivery" to deliver
            )
            SummarySection("Receiving Orders", "Chosen" to payment)
            SummarySection(
                "Company Information",
                "Type" to company_type,
                "Name" to company_name,
                "Address" to address(company_buldingno, comapnyPostcode)
            )
            // Only file names are shown, with menu names joined by the default ", " separator; a
            // null logo or menu list gives a null value for that row.
            SummarySection("Logo & Menu", "Logo" to logo?.name, "Menu" to menu_images?.joinToString { it.name })
        }
    }
}

/** The terms of listing; once they are accepted, Submit sends the application with its images. */
@Composable
fun RestaurantAgreementScreen(navController: NavController, becomePartner: BecomePartner, baseViewModel: BaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // accepted mirrors the checkbox and gates the submit in onNext.
    var accepted by remember { mutableStateOf(false) }
    // submitting stays true from the API call until a SUCCESS or ERROR arrives; it blocks a second
    // call and keeps the result effect below in composition.
    var submitting by remember { mutableStateOf(false) }
    val result by baseViewModel.becomePartner.observeAsState()
    // The effect exists only while submitting, so LiveData values seen when no submit is pending
    // are not acted on; because it is keyed on result, it runs again on each new emission.
    if (submitting) {
        LaunchedEffect(result) {
            // LOADING or null falls through to else and leaves submitting set, so the screen keeps
            // waiting.
            when (result?.status) {
                Status.SUCCESS -> {
                    submitting = false
                    navController.navigate(NavigationItem.SuccessPartnerScreen.route) {
                        // Popping up to and including CheckForLookUpScreen removes the sign-up
                        // screens from the back stack, so going back from the success screen does
                        // not reopen the form.
                        popUpTo(NavigationItem.CheckForLookUpScreen.route) { inclusive = true }
                    }
                }
                Status.ERROR -> {
                    // Clearing submitting on error lets the user tap Submit again after the toast.
                    submitting = false
                    context.showCustomToast(result?.message.toNonNullString())
                }
                else -> {}
            }
        }
    }
    PartnerStep(
        title = "Restaurant Agreement",
        page = 5,
        onBack = { navController.popBackStack() },
        onNext = {
            if (!accepted) {
                // Without acceptance nothing is sent.
                Toast.makeText(context, "Please accept the agreement", Toast.LENGTH_SHORT).show()
            } else if (!submitting) {
                // Set before the call so that the result effect is in composition when the reply
                // lands, and a quick second tap sends nothing.
                submitting = true
                baseViewModel.callBecomePartnerApi(becomePartner)
            }
        }
    ) {
        // Terms are numbered from their index plus one, so the first shows as "1. Your restaurant
        // is listed…".
        listOf(
            "Your restaurant is listed on AlvaRix for free.",
            "There is no contract, rental or commitment.",
            "AlvaRix charges 5% commission on the orders you receive from its platforms, with no extra or hidden costs.",
            "The details you have given are correct and you may act for the business."
        ).forEachIndexed { i, term ->
            CommonTextViewSize14(modifier = Modifier.padding(top = 16.dp), text = "${i + 1}. $term")
        }
        // The whole row is toggleable, so tapping the label flips the box too; the Checkbox has a
        // null onCheckedChange, so it only draws the state and takes no taps itself.
        Row(
            modifier = Modifier.padding(top = 24.dp).toggleable(value = accepted, onValueChange = { accepted = it }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = accepted,
                onCheckedChange = null,
                colors = CheckboxDefaults.colors(checkedColor = PrimaryColor)
            )
            CommonTextViewSize14(text = "I accept the Restaurant Agreement", fontWeight = FontWeight.W500)
        }
    }
}

/**
 * The weighted inner column takes all the height above the button, so the tick and texts centre in
 * that space and Done stays at the bottom.
 */
@Composable
fun SuccessPartnerScreen(baseViewModel: BaseViewModel, navController: NavController) {
    Scaffold(containerColor = White) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(R.drawable.ic_round_tick), contentDescription = null)
                CommonTextViewSize24(
                    modifier = Modifier.padding(top = 32.dp, bottom = 10.dp),
                    text = "Thank you!",
                    fontWeight = FontWeight(500),
                    fontFamily = fredokaNormalFont
                )
                CommonTextViewSize14(
                    modifier = Modifier.alpha(0.5f),
                    text = "Your application has been received.",
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )
            }
            // Done pops the back stack; after the popUpTo in the agreement screen, that leaves the
            // flow to whatever sits below CheckForLookUpScreen.
            AppThemeButton(
                modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp),
                onClick = { navController.popBackStack() },
                text = "Done"
            )
        }
    }
}
