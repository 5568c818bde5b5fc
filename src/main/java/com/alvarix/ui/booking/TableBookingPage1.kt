/*
 * Lets the user book a table at one restaurant from a dialog: pick one of the next BOOKING_DAYS
 * days, one of that day's free times, a guest count and contact details. Each day change clears
 * the chosen time and asks the view model for that day's slots. The guest limit is derived from
 * the restaurant's seat figure and the chosen slot's free places. Pressing Book sets sent and
 * calls the view model. A LaunchedEffect watching the booking result then either navigates to the
 * success screen and closes the dialog, or shows the error and re-enables the button.
 */
package com.alvarix.ui.booking

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyBoldFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The days a table can be booked for: today and the six after it. */
const val BOOKING_DAYS = 7

/** A date chip's label: "Today", else e.g. "Tue 14 May". */
@Composable
fun bookingDayLabel(day: LocalDate): String =
    if (day == LocalDate.now()) stringResource(R.string.booking_today) else day.format(DateTimeFormatter.ofPattern("EEE d MMM"))

/**
 * Pill-shaped chip. The end padding comes before the background, so it leaves a gap between chips
 * rather than enlarging the fill. The click area covers the bordered pill.
 */
@Composable
fun BookingChip(text: String, selected: Boolean, onClick: () -> Unit) = CommonTextViewSize14(
    modifier = Modifier.padding(end = 8.dp).background(if (selected) PrimaryColor else White, RoundedCornerShape(20.dp))
        .border(1.dp, if (selected) PrimaryColor else Outline_grey, RoundedCornerShape(20.dp))
        .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 8.dp),
    text = text,
    color = if (selected) White else MateBlack,
)

/**
 * The table booking sheet of a restaurant (restaurantName holds its id): a day, a free time of that day,
 * the guests (up to what the restaurant and the time can seat) and the contact details, prefilled from
 * the signed-in user. A booking opens RESERVATION_CONFIRM_SUCCESS/{restaurant name}/{guests}.
 */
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
    val context = LocalContext.current
    // Starts on today. Booking requests send it as an ISO date string such as "2024-05-14".
    var day by remember { mutableStateOf(LocalDate.now()) }
    // Null until a slot is tapped. The Book button stays disabled while it is null.
    var time by remember { mutableStateOf<String?>(null) }
    // Holds the raw count the user asked for. The value shown and sent is guestCount, which is
    // capped by maxGuests.
    var guests by remember { mutableIntStateOf(1) }
    // These fields are seeded once from the parameters. Because remember has no key, later changes
    // to the parameters do not overwrite what the user has typed.
    var name by remember { mutableStateOf(firstNameData) }
    var email by remember { mutableStateOf(emailData) }
    var phone by remember { mutableStateOf(phoneData) }
    var instruction by remember { mutableStateOf("") }
    // True from the Book tap until a SUCCESS or ERROR result arrives. It drives the button's
    // loading state and keeps the result effect from acting on an older bookTable value.
    var sent by remember { mutableStateOf(false) }
    val slotsResult by baseViewModel.bookingTimeSlots.observeAsState()
    val booked by baseViewModel.bookTable.observeAsState()

    // Runs on first composition and on each day change. The time is cleared because slots belong
    // to a single day.
    LaunchedEffect(day) {
        time = null
        baseViewModel.getBookingTimeSlots(restaurantName, day.toString())
    }
    // Slots are used only when the response succeeded and is for the selected day, so a late
    // answer for a previously chosen day is ignored. Otherwise the list is empty.
    val slots = slotsResult?.takeIf { it.status == Status.SUCCESS && it.data?.date == day.toString() }?.data?.slots.orEmpty()
    // A seat figure that is null, non-numeric, zero or negative becomes 1. For example, "6" gives
    // 6.
    val seats = no_of_guestData?.toIntOrNull()?.takeIf { it > 0 } ?: 1
    // The chosen slot's free places are clamped to 1..seats. With seats 6: available 4 gives 4, 0
    // gives 1, and 10 gives 6. If no slot is chosen, or the slot has no figure, the limit is
    // seats.
    val maxGuests = slots.firstOrNull { it.time == time }?.available_guests?.coerceIn(1, seats) ?: seats
    // Only the displayed value is capped. For example, if the user picks 5 and then a slot with 3
    // free, the dialog shows 3; picking back a roomier slot shows 5 again.
    val guestCount = guests.coerceAtMost(maxGuests)

    // Re-runs whenever bookTable emits. LOADING and other statuses do nothing and leave sent true.
    LaunchedEffect(booked) {
        if (!sent) return@LaunchedEffect
        when (booked?.status) {
            Status.SUCCESS -> {
                sent = false
                // Uri.encode keeps slashes or spaces in the name from splitting the route into
                // extra path segments.
                navController?.navigate(NavigationItem.RESERVATION_CONFIRM_SUCCESS.route + "/${Uri.encode(restro_name)}/$guestCount")
                onDismissRequestBookingPage()
            }
            Status.ERROR -> {
                // Resetting sent re-enables the button so the user can try again after the error
                // toast.
                sent = false
                context.showCustomToast(booked?.message.toNonNullString())
            }
            else -> {}
        }
    }

    // usePlatformDefaultWidth = false lets the sheet span the screen width, keeping only its own
    // 16dp margin.
    Dialog(onDismissRequest = onDismissRequestBookingPage, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.padding(16.dp).fillMaxWidth().background(White, RoundedCornerShape(20.dp))
                .verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    CommonTextViewSize24(text = stringResource(R.string.book_a_table), fontFamily = gilroyBoldFont)
                    CommonTextViewSize14(text = restro_name, color = Grey)
                }
                Icon(
                    painterResource(R.drawable.ic_close), contentDescription = "Close", tint = MateBlack,
                    modifier = Modifier.size(24.dp).clickable(onClick = onDismissRequestBookingPage),
                )
            }
            CommonTextViewSize16(text = stringResource(R.string.booking_date), fontFamily = gilroySemiFont)
            Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                // The dates are recomputed from the current date on each composition. A chip is
                // selected when its date equals day.
                for (i in 0 until BOOKING_DAYS) {
                    val d = LocalDate.now().plusDays(i.toLong())
                    BookingChip(bookingDayLabel(d), d == day) { day = d }
                }
            }
            CommonTextViewSize16(text = stringResource(R.string.booking_time), fontFamily = gilroySemiFont)
            // Order matters. LOADING comes first, then the error text. The empty branch also
            // covers slots for another date or no response yet.
            when {
                slotsResult?.status == Status.LOADING -> CircularProgressIndicator(modifier = Modifier.size(24.dp), color = PrimaryColor)
                slotsResult?.status == Status.ERROR -> CommonTextViewSize14(text = slotsResult?.message.toNonNullString(), color = Grey)
                slots.isEmpty() -> CommonTextViewSize14(text = stringResource(R.string.booking_no_times), color = Grey)
                else -> LazyRow {
                    items(slots) { slot -> BookingChip(slot.time.toNonNullString(), slot.time == time) { time = slot.time } }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                CommonTextViewSize16(modifier = Modifier.weight(1f), text = stringResource(R.string.booking_guests), fontFamily = gilroySemiFont)
                Icon(
                    painterResource(R.drawable.ic_minus), contentDescription = "Fewer guests", tint = MateBlack,
                    modifier = Modifier.size(32.dp).clickable(enabled = guestCount > 1) { guests = guestCount - 1 }.padding(6.dp),
                )
                CommonTextViewSize16(modifier = Modifier.padding(horizontal = 12.dp), text = guestCount.toString(), fontWeight = FontWeight(600))
                Icon(
                    painterResource(R.drawable.ic_plus), contentDescription = "More guests", tint = MateBlack,
                    modifier = Modifier.size(32.dp).clickable(enabled = guestCount < maxGuests) { guests = guestCount + 1 }.padding(6.dp),
                )
            }
            // Each triple holds a label resource, the current text and its setter. Only the
            // instruction field may span several lines.
            for ((label, value, onChange) in listOf(
                Triple(R.string.booking_name, name) { v: String -> name = v },
                Triple(R.string.booking_email, email) { v: String -> email = v },
                Triple(R.string.booking_phone, phone) { v: String -> phone = v },
                Triple(R.string.booking_instruction, instruction) { v: String -> instruction = v },
            )) {
                CommonTextField1(
                    modifier = Modifier.fillMaxWidth().border(1.dp, Outline_grey, RoundedCornerShape(40.dp)),
                    label = stringResource(label),
                    value = value,
                    singleLine = label != R.string.booking_instruction,
                    onValueChange = onChange,
                )
            }
            // Sends the stored user id, the restaurant id, an empty third argument, the trimmed
            // fields, guestCount, the ISO day and the chosen time.
            AppThemeButton(
                onClick = {
                    sent = true
                    baseViewModel.callBookTable(
                        MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toNonNullString(), restaurantName, "", name.trim(),
                        guestCount.toString(), email.trim(), phone.trim(), instruction.trim(), day.toString(), time.toNonNullString(),
                    )
                },
                text = stringResource(R.string.book_a_table),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = 15.dp),
                isLoading = sent,
                enabled = time != null,
            )
        }
    }
}
