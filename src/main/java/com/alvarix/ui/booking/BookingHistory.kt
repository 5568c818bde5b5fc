/*
 * Shows the signed-in customer's bookings in two tabs, each backed by its own view model LiveData,
 * and reloads the selected tab's list whenever the tab changes. Only the upcoming tab offers
 * cancelling: the chosen booking opens CancelBookingDialog, and its trimmed reason goes to
 * changeBookingStatus with the status "cancelled". A sent flag ties each changeBookingStatus reply
 * to a request made here, so its message is toasted once and a success reloads the current tab. A
 * loading overlay covers the screen while a list fetch or a cancel is loading.
 */
package com.alvarix.ui.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Booking
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Red
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.Status
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.formatDate
import com.alvarix.utils.showCustomToast

/** The user's table bookings: upcoming ones (each can be cancelled with a reason) and previous ones. */
@Composable
fun BookingHistory(navController: NavHostController, baseViewModel: BaseViewModel) {
    val context = LocalContext.current
    // The id comes from the stored logged-in user and is the first argument of both list requests.
    val customerId = MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toNonNullString()
    // rememberSaveable keeps the selected tab across activity recreation; true means the upcoming
    // tab.
    var upcoming by rememberSaveable { mutableStateOf(true) }
    // This is the booking whose cancel dialog is open; null means no dialog is shown.
    var cancelling by remember { mutableStateOf<Booking?>(null) }
    // True only between sending a cancel from here and handling its reply. observeAsState delivers
    // the LiveData's current value on first composition, and this flag keeps a reply left over
    // from an earlier cancel from being toasted.
    var sent by remember { mutableStateOf(false) }
    val upcomingResult by baseViewModel.upcomingBookings.observeAsState()
    val previousResult by baseViewModel.previousBookings.observeAsState()
    // Both lists are observed at once; the tab decides which result drives the list, the empty
    // message and the loader.
    val result = if (upcoming) upcomingResult else previousResult
    val cancelled by baseViewModel.changeBookingStatus.observeAsState()
    // Both tabs send the same arguments; only the view model call differs.
    fun load() = if (upcoming) baseViewModel.getUpcomingBookings(customerId, "", "50", "1") else baseViewModel.getPreviousBookings(customerId, "", "50", "1")

    // Runs on first composition and again on each tab switch, so every switch fetches that tab
    // afresh.
    LaunchedEffect(upcoming) { load() }
    LaunchedEffect(cancelled) {
        // Skips values that are not replies to a cancel sent here, and waits through LOADING for
        // the final status.
        if (!sent || cancelled?.status == Status.LOADING) return@LaunchedEffect
        // Cleared before acting so that the same reply is handled only once.
        sent = false
        context.showCustomToast(cancelled?.message.toNonNullString())
        // On success the current tab is reloaded so the list shows the changed status; on error
        // only the toast appears.
        if (cancelled?.status == Status.SUCCESS) load()
    }

    Column(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        HeaderViewWithCenterTitleAndBack(
            modifier = Modifier.background(White).padding(horizontal = 8.dp),
            title = stringResource(R.string.booking_reservations),
            textAlign = TextAlign.Start,
            onBackClick = { navController.popBackStack() },
        )
        Row(modifier = Modifier.padding(20.dp)) {
            // Builds both tabs from (isUpcoming, title) pairs; the selected tab gets PrimaryColor,
            // the semibold font and a coloured 5dp bar, and the other is grey.
            for ((isUpcoming, title) in listOf(true to R.string.booking_upcoming, false to R.string.booking_previous)) {
                val color = if (upcoming == isUpcoming) PrimaryColor else Grey
                Column(
                    modifier = Modifier.weight(1f).debounceClickable { upcoming = isUpcoming },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CommonTextViewSize16(text = stringResource(title), color = color, fontFamily = if (upcoming == isUpcoming) gilroySemiFont else gilroyNormalFont)
                    Divider(modifier = Modifier.padding(top = 8.dp), thickness = 5.dp, color = color)
                }
            }
        }
        // Only a SUCCESS result supplies bookings; while loading or after an error the list is
        // empty.
        val bookings = result?.takeIf { it.status == Status.SUCCESS }?.data?.bookings.orEmpty()
        // The empty message needs a successful reply with no bookings, so it does not flash while
        // loading or after an error.
        if (result?.status == Status.SUCCESS && bookings.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().background(White), contentAlignment = Alignment.Center) {
                CommonTextViewSize16(
                    modifier = Modifier.padding(50.dp),
                    text = stringResource(if (upcoming) R.string.no_upcoming_bookings else R.string.no_previous_bookings),
                    color = Grey,
                    textAlign = TextAlign.Center,
                )
            }
        }
        LazyColumn(contentPadding = PaddingValues(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // On the previous tab onCancel is null, which hides the Cancel link in BookingItem; on
            // the upcoming tab the link opens the dialog for that booking.
            items(bookings) { booking -> BookingItem(booking, onCancel = if (upcoming) ({ cancelling = booking }) else null) }
        }
    }
    // The dialog shows while a booking is selected, and dismissing it clears the selection.
    cancelling?.let { booking ->
        CancelBookingDialog(onDismiss = { cancelling = null }) { reason ->
            cancelling = null
            // Set before the request so the effect above treats the coming reply as belonging to
            // this screen.
            sent = true
            // The reason arrives already trimmed and non-blank, because the dialog's cancel button
            // requires that.
            baseViewModel.changeBookingStatus(booking.id.toString(), "cancelled", reason)
        }
    }
    // Drawn after the column so that it lies over the list while the selected list or a cancel is
    // loading.
    if (result?.status == Status.LOADING || cancelled?.status == Status.LOADING) LoadingUiComponent()
}

/** One booking: restaurant, day and time, guests and status; onCancel adds a Cancel button. */
@Composable
fun BookingItem(booking: Booking, onCancel: (() -> Unit)?) {
    Column(
        modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        CommonTextViewSize16(text = booking.restaurant?.restaurant_name.toNonNullString(), fontFamily = gilroySemiFont)
        // When formatDate returns null, the raw booking_date string is shown instead; the time
        // follows after a comma.
        CommonTextViewSize14(text = "${formatDate(booking.booking_date, "dd MMM yyyy") ?: booking.booking_date.toNonNullString()}, ${booking.booking_time.toNonNullString()}")
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted guest text takes the remaining width and pushes the status to the end
            // of the row.
            CommonTextViewSize14(modifier = Modifier.weight(1f), text = stringResource(R.string.booking_guests_count, booking.guest_count.toNonNullString()), color = Grey)
            // Only the first letter is raised, so "cancelled" shows as "Cancelled".
            CommonTextViewSize14(text = booking.status.toNonNullString().replaceFirstChar { it.uppercase() }, color = PrimaryColor, fontWeight = FontWeight(600))
        }
        // Drawn only when the caller passes onCancel, which BookingHistory does for upcoming
        // bookings alone.
        if (onCancel != null) {
            CommonTextViewSize14(
                modifier = Modifier.debounceClickable(onClick = onCancel).padding(top = 4.dp),
                text = stringResource(R.string.booking_cancel),
                color = Red,
                textDecoration = TextDecoration.Underline,
            )
        }
    }
}

/** Asks why a booking is cancelled; the booking is cancelled only with a reason. */
@Composable
fun CancelBookingDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The typed reason lives only while the dialog is in composition, so each opening starts
    // empty.
    var reason by remember { mutableStateOf("") }
    // Turning off the platform default width lets the card span the screen, less the 20dp outer
    // padding.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.padding(20.dp).fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CommonTextViewSize16(text = stringResource(R.string.cancel_booking_reason), fontFamily = gilroySemiFont)
            CommonTextField1(
                modifier = Modifier.fillMaxWidth().border(1.dp, Outline_grey, RoundedCornerShape(20.dp)),
                label = stringResource(R.string.booking_reason),
                value = reason,
                shape = RoundedCornerShape(20.dp),
                onValueChange = { reason = it },
            )
            // Enabled only for a non-blank reason, which is trimmed before it is passed on: "
            // late " becomes "late".
            AppThemeButton(onClick = { onConfirm(reason.trim()) }, text = stringResource(R.string.cancel_booking), modifier = Modifier.fillMaxWidth(), enabled = reason.isNotBlank())
            // Keep does the same as dismissing from outside: it calls onDismiss and sends no
            // request.
            AppThemeButton(onClick = onDismiss, text = stringResource(R.string.keep_booking), modifier = Modifier.fillMaxWidth(), backgroundColor = Grey)
        }
    }
}
