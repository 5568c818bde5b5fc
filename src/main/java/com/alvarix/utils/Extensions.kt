/*
 * Groups standalone helpers that share no state with each other. The date helpers turn timestamps
 * and date strings into display text, using SimpleDateFormat and java.time. Other helpers convert
 * to and from JSON through Gson, check location settings and reverse-geocode through Play services
 * and Geocoder, and provide Compose modifiers and state for fading edges, shimmer placeholders,
 * debounced clicks and list-to-tab syncing. Each date helper builds a new formatter on every call,
 * so no formatter is shared between threads. Composable helpers keep their state in remember or
 * rememberSaveable, so that state belongs to the calling composition.
 */
package com.alvarix.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.SystemClock
import android.os.WorkSource
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.alvarix.ui.common_widget.toNonNullString
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lazylist.findFullyVisibleItemIndex
import tabsync.TabSyncState
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.seconds

/**
 * Labels an ISO instant by how many whole calendar months separate it from today, in the device
 * time zone.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun String.toFormattedDate(): String {
    val currentDate = LocalDate.now()
    val input = this
    // Instant.parse accepts only an ISO-8601 instant with an offset such as a trailing Z; any
    // other text throws DateTimeParseException, which is not caught here.
    val inputLocalDate = Instant.parse(input).atZone(ZoneId.systemDefault()).toLocalDate()

    // Counts whole months only. With an input on the 10th of one month and today on the 9th of the
    // next, the result is 0, so the label is "Recent"; on the 10th it becomes 1.
    val monthsDiff = ChronoUnit.MONTHS.between(inputLocalDate, currentDate)

    return when {
        monthsDiff == 0L -> {
            "Recent"
        }

        monthsDiff == 1L -> {
            "Last month"
        }

        else -> {
            // Also reached for negative differences (future inputs) and for gaps of a year or
            // more, so only the full month name in the default locale is shown, without a year.
            inputLocalDate.format(DateTimeFormatter.ofPattern("MMMM"))
        }
    }
}

/**
 * Parses dateString with the given pattern; on a ParseException it prints the stack trace and
 * returns the current time that date was set to before parsing.
 */
fun convertStringDateToDate(dateString: String?, format: String?): Date? {
    val dateFormat = SimpleDateFormat(format, Locale.getDefault())
    var date: Date? = Date()
    try {
        date = dateFormat.parse(dateString)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return date
}

/**
 * Maps a spoken delivery day (case-insensitive) to a "yyyy-MM-dd" date counted from now; a null or
 * unrecognised value gives an empty string.
 */
fun getDeliveryDate(deliveryDate: String?): String {
    val calendar = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()
    calendar2.add(Calendar.DAY_OF_MONTH, 2)
    // Two days ahead in "dd/MM/yyyy", so an input already written that way for that exact day is
    // also accepted; lowercasing leaves its digits unchanged.
    val dayAfterTomorrow = formatMili(calendar2.timeInMillis, "dd/MM/yyyy")
    return when (deliveryDate?.lowercase(Locale.getDefault())) {
        "today" -> {
            formatMili(System.currentTimeMillis(), "yyyy-MM-dd")
        }
        "tomorrow" -> {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            formatMili(calendar.timeInMillis,"yyyy-MM-dd")
        }
        "day after tomorrow" -> {
            calendar.add(Calendar.DAY_OF_MONTH, 2)
            formatMili(calendar.timeInMillis,"yyyy-MM-dd")
        }
        dayAfterTomorrow -> {
            calendar.add(Calendar.DAY_OF_MONTH, 2)
            formatMili(calendar.timeInMillis,"yyyy-MM-dd")
        }
        else -> ""
    }
}

/**
 * DateFormat.format accepts the Long as epoch milliseconds; names of months and days follow the
 * device locale.
 */
fun formatMili(millis: Long, format: String?): String {
    val dateFormat = SimpleDateFormat(format, Locale.getDefault())
    return dateFormat.format(millis)
}

/**
 * Same as formatMili but with Locale.US, so month and day names stay in English whatever the
 * device language.
 */
fun formatMiliWithCaps(millis: Long, format: String?): String {
    val dateFormat = SimpleDateFormat(format, Locale.US)
    return dateFormat.format(millis)
}

/**
 * Uses the default locale and time zone for the current moment.
 */
fun currentDate(format: String): String {
    val dateFormat = SimpleDateFormat(format)
    val currentDate = Date()
    return dateFormat.format(currentDate)
}

/**
 * Converts a UTC timestamp with fractional seconds into the given pattern in the device time zone;
 * null input or a parse failure gives null.
 */
fun formatTimestampZulu(timestamp: String?, format: String?): String? {
    if(timestamp == null) {
        return null
    }
    val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
    inputDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val outputDateFormat = SimpleDateFormat(format, Locale.getDefault())
    var formattedDate: String? = null
    try {
        // The regex keeps only the first three fractional digits, so ".123456Z" becomes ".123Z".
        // Without the trim, SimpleDateFormat would read all six digits as 123456 milliseconds and
        // move the time by about two minutes.
        formattedDate = outputDateFormat.format(inputDateFormat.parse(timestamp.replace(Regex("(\\.\\d{3})\\d+"), "\$1")))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return formattedDate
}
/**
 * Reads a plain "yyyy-MM-dd" date and rewrites it in the given pattern, returning null when the
 * input does not match.
 */
fun formatDate(dateString: String?, format: String?): String? {
    val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val outputDateFormat = SimpleDateFormat(format, Locale.getDefault())
    return try {
        outputDateFormat.format(inputDateFormat.parse(dateString))
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}

/**
 * Rounds to two decimals with the default locale, so 3.14159f gives "3.14", or "3,14" where a
 * comma is the decimal separator.
 */
fun format(num: Float): String {
    val df = String.format("%.2f", num)
    return df
}

/**
 * The receiver is the first opening time. "09:00".arrangeRestTime("13:00", "15:00", "20:00") gives
 * "09:00-13:00, 15:00-20:00". A pair whose two times are equal is left out, so the result is ""
 * when both pairs are equal.
 */
fun String.arrangeRestTime(
    closeTime: String,
    openingTime2: String,
    closeTime2: String,
): String {
    val restDaysBuilder = StringBuilder()
    if (this != closeTime) {
        restDaysBuilder.append(this).append("-").append(closeTime)
    }
    if (openingTime2 != closeTime2) {
        if (restDaysBuilder.toString().isNotEmpty()) {
            restDaysBuilder.append(", ")
        }
        restDaysBuilder.append(openingTime2).append("-").append(closeTime2)
    }
    return restDaysBuilder.toString()
}

/**
 * Joins the arguments in order with no separator; calling it with no arguments gives "".
 */
fun stringAppender(vararg s: String): String {
    return buildString {
        s.forEach {
            append(it)
        }

    }
}

/**
 * Being reified, T keeps its full generic type, such as List<Item>, for Gson through the anonymous
 * TypeToken. Null or empty input gives null, while malformed JSON makes Gson throw.
 */
inline fun <reified T> fromJson(jsonString: String?): T? {
    if (jsonString.isNullOrEmpty()) {
        return null
    }
    val gson = Gson()
    return gson.fromJson(jsonString, object : TypeToken<T>() {}.type)
}
/**
 * Serialises the receiver to JSON and prefixes a single slash; the JSON text is not encoded
 * further.
 */
fun Any.passAsArgument(): String {
   return "/" + Gson().toJson(this)
}
/**
 * Accepts digits with at most one dot: the counter lets only the first dot pass. "1.5" is true,
 * "1.5.2" and "-1" are false, and an empty string is true because all holds vacuously.
 */
fun String.isNumber():Boolean
{
    var dotOccurred = 0
    return all { it in '0'..'9' || (it == '.' && dotOccurred++ < 1) }
}
/**
 * The saver restores index and offset after configuration changes and process recreation; the
 * initial arguments count only when nothing was saved.
 */
@Composable
fun rememberLazyListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): LazyListState = rememberSaveable(saver = LazyListState.Saver) {
    LazyListState(
        initialFirstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset
    )
}

/**
 * Reformats dateString from inputFormat to desireFormat. When desireFormat contains one of four
 * known day patterns, it instead returns a fixed pattern with an English ordinal suffix on the
 * day, dropping any other parts of desireFormat.
 */
fun formatDate(dateString: String?, inputFormat: String?, desireFormat: String): String? {
    val inputDateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
    val outputDateFormat = SimpleDateFormat(desireFormat, Locale.getDefault())
    var formatedate:String?=null
    try {
        val parsedDate: Date? = inputDateFormat.parse(dateString)

        formatedate  = outputDateFormat.format(parsedDate)
        // The day of month is taken from the date as it reads in the desired format
        val reparsedDate: Date? = outputDateFormat.parse(formatedate)

        // The branches are checked in order, and the second one excludes the two longer "EEE dd
        // MMM" patterns so that they reach their own branches below.
        if (desireFormat.contains("dd MMM yyyy", ignoreCase = true)) {
            val cal: Calendar = Calendar.getInstance()
            cal.time = reparsedDate
            val day: Int = cal.get(Calendar.DAY_OF_MONTH)
            val date: Date? = parsedDate
            // Days 11 to 18 take "th"; the rest go by the last digit. So 12 gives "12th", 21 gives
            // "21st", 22 gives "22nd" and 23 gives "23rd". These fixed patterns use the default
            // locale.
            return when {
                day > 10 && day < 19 -> SimpleDateFormat("d'th' MMM yyyy").format(date)
                day % 10 == 1 -> SimpleDateFormat("d'st' MMM yyyy").format(date)
                day % 10 == 2 -> SimpleDateFormat("d'nd' MMM yyyy").format(date)
                day % 10 == 3 -> SimpleDateFormat("d'rd' MMM yyyy").format(date)
                else -> SimpleDateFormat("d'th' MMM yyyy").format(date)
            }
        } else if (desireFormat.contains("EEE dd MMM", ignoreCase = true) &&
            !desireFormat.contains("EEE dd MMM, yyyy", ignoreCase = true) &&
            !desireFormat.contains("EEE dd MMM 'at' hh:mm a", ignoreCase = true)) {
            val cal: Calendar = Calendar.getInstance()
            cal.time = reparsedDate
            val day: Int = cal.get(Calendar.DAY_OF_MONTH)
            val date: Date? = parsedDate
            return when {
                day > 10 && day < 19 -> SimpleDateFormat("EEE d'th' MMM").format(date)
                day % 10 == 1 -> SimpleDateFormat("EEE d'st' MMM").format(date)
                day % 10 == 2 -> SimpleDateFormat("EEE d'nd' MMM").format(date)
                day % 10 == 3 -> SimpleDateFormat("EEE d'rd' MMM").format(date)
                else -> SimpleDateFormat("EEE d'th' MMM").format(date)
            }
        }
        else if (desireFormat.contains("EEE dd MMM, yyyy", ignoreCase = true)
        ) {
            val cal: Calendar = Calendar.getInstance()
            cal.time = reparsedDate
            val day: Int = cal.get(Calendar.DAY_OF_MONTH)
            val date: Date? = parsedDate
            return when {
                day > 10 && day < 19 -> SimpleDateFormat("EEE d'th' MMM, yyyy").format(date)
                day % 10 == 1 -> SimpleDateFormat("EEE d'st' MMM, yyyy").format(date)
                day % 10 == 2 -> SimpleDateFormat("EEE d'nd' MMM, yyyy").format(date)
                day % 10 == 3 -> SimpleDateFormat("EEE d'rd' MMM, yyyy").format(date)
                else -> SimpleDateFormat("EEE d'th' MMM, yyyy").format(date)
            }
        }
        else if(desireFormat.contains("EEE dd MMM 'at' hh:mm a", ignoreCase = true)) {
            val cal: Calendar = Calendar.getInstance()
            cal.time = reparsedDate
            val day: Int = cal.get(Calendar.DAY_OF_MONTH)
            val date: Date? = parsedDate
            return when {
                day > 10 && day < 19 -> SimpleDateFormat("EEE d'th' MMM 'at' hh:mm a").format(date)
                day % 10 == 1 -> SimpleDateFormat("EEE d'st' MMM 'at' hh:mm a").format(date)
                day % 10 == 2 -> SimpleDateFormat("EEE d'nd' MMM 'at' hh:mm a").format(date)
                day % 10 == 3 -> SimpleDateFormat("EEE d'rd' MMM 'at' hh:mm a").format(date)
                else -> SimpleDateFormat("EEE d'th' MMM 'at' hh:mm a").format(date)
            }
        }
        else {
            // A desireFormat matching none of the known patterns returns the plain reformatted
            // string.
            return formatedate
        }

    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // Reached after a ParseException: this is null if inputFormat failed to parse, or the plain
    // reformatted text if only the reparse failed.
    return formatedate
}

/**
 * Gives "" while siteSetting is null, so callers can concatenate the result without a null check.
 */
fun MyPreferences.currencySymbol(): String {
    return if (siteSetting == null) "" else siteSetting!!.site_currency.toNonNullString()
}

/**
 * Makes the brush act as an alpha mask: where the brush is transparent, the content fades out.
 */
fun Modifier.fadingEdge(brush: Brush) = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        drawContent()
        // DstIn keeps the content already drawn only where the brush has alpha. The offscreen
        // layer confines this to the composable's own pixels, so whatever is drawn behind it is
        // not erased.
        drawRect(brush = brush, blendMode = BlendMode.DstIn)
    }
/**
 * Reverse-geocodes to at most one address; an empty or null result, or an IOException, gives null.
 */
fun Context.getAddressByLocation(latitude:Double,longitude:Double):Address? {
    var addressList:List<Address>?=null
    try {
        addressList = Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
        if (addressList!=null && addressList.size>0) {
            return addressList[0]
        }
    } catch (e: IOException) {
        Log.e("tag", e.message!!)
    }
    return null
}
/**
 * Returns the Play services task that checks whether device location settings meet the request
 * from getLocationRequest; callers attach listeners to it for the outcome.
 */
fun Context.getLocationTask(): Task<LocationSettingsResponse> {
    val settingsClient = getSettingsClient()
    val task = settingsClient.checkLocationSettings(getLocationBuilder().build())
    return task
}

fun Context.getSettingsClient(): SettingsClient {
    return LocationServices.getSettingsClient(this)
}

/**
 * Wraps the single request from getLocationRequest in a settings request builder; build() is left
 * to the caller.
 */
fun getLocationBuilder(): LocationSettingsRequest.Builder {
    return LocationSettingsRequest.Builder().also {
        val locationRequest = getLocationRequest() ?: return@also
        it.addLocationRequest(locationRequest)
    }
}

/**
 * Builds the request through the full constructor with an interval of 10000; every other argument
 * is passed as a fixed value.
 */
fun getLocationRequest(): LocationRequest {
    val interval: Long = 10000
    var locationRequest: LocationRequest? = null
    locationRequest = LocationRequest(
        100,
        interval,
        if (5000L == -1L) interval else min(5000L, interval),
        max(interval, 10000L),
        Long.MAX_VALUE,
        Long.MAX_VALUE,
        Integer.MAX_VALUE,
        0f,
        false,
        interval,
        0,
        0,
        false,
        WorkSource(null),
        null
    )

    return locationRequest
}

/**
 * Shows a short toast and cancels it after 2 seconds from a coroutine on the main dispatcher.
 */
fun Context.showCustomToast(message: String) {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()

    // Hide the toast after 2 seconds
    CoroutineScope(Dispatchers.Main).launch {
        delay(2.seconds)
        toast.cancel()
    }
}

/**
 * Returns the current software keyboard controller, which may be null where none is provided.
 */
@Composable
fun keyboardController() = LocalSoftwareKeyboardController.current

/**
 * Keeps a selected tab in step with scrolling: each tab position maps to the list item index at
 * the same position in syncedIndices.
 */
@Composable
fun lazyListTabSyncs(
    syncedIndices: List<Int>,
    lazyListState: LazyListState = androidx.compose.foundation.lazy.rememberLazyListState(),
    tabCount: Int? = null,
    syncEnabled: Boolean = true
): TabSyncState {
    // Throws IllegalArgumentException when there are more tabs than synced item indices.
    if (tabCount != null) {
        require(tabCount <= syncedIndices.size) {
            "The tabs count is out of the bounds of the syncedIndices list provided. Either add an index to syncedIndices that corresponds to an item to your lazy list, or remove your excessive tab"
        }
    }
    // Holds a position in syncedIndices, not a list item index; it starts at the first tab.
    var selectedTabIndex by remember { mutableStateOf(0) }

    if (syncedIndices.isNotEmpty()) {
        // Skipped for an empty list because syncedIndices.last() would throw; restarts when a
        // different lazyListState or syncedIndices list is passed.
        LaunchedEffect(key1 = lazyListState, key2 = syncedIndices) {
            // Keep the selected tab in sync with the first fully visible item of the list
            snapshotFlow { lazyListState.layoutInfo }
                .collect {
                    // Falls back to the first visible item when none is fully visible; a result of
                    // -1 skips this layout update.
                    var index = lazyListState.findFullyVisibleItemIndex(false)

                    if (index == -1)
                        index = lazyListState.firstVisibleItemIndex
                    if (index == -1) return@collect
                    // When the item reported by findFullyVisibleItemIndex(true) is the last synced
                    // one, it wins, so the last tab can still be selected.
                    if (lazyListState.findFullyVisibleItemIndex(true) ==
                        syncedIndices.last())
                        index = syncedIndices.last()

                    // Example: syncedIndices [0, 4, 9], visible item 4 and selected tab 0 set
                    // selectedTabIndex to 1. Items not in the list leave the selection unchanged.
                    if (syncedIndices.contains(index) &&
                        index != syncedIndices.getOrNull(selectedTabIndex)
                    ) {
                        selectedTabIndex = syncedIndices.indexOf(index)
                    }
                }
        }
    }

    // A new TabSyncState is built on every recomposition, so changes to selectedTabIndex made by
    // the collector reach callers through this return value.
    return TabSyncState(
        selectedTabIndex,
        lazyListState,
        rememberCoroutineScope(),
        syncedIndices,
        syncEnabled
    )
}



/**
 * Returns a value rising from 0 to 1 over 900 ms that then restarts at 0. Reading it during
 * composition makes the caller recompose on each animation frame.
 */
@Composable
fun Context.ProgressAnimateValue(): Float {
    val infiniteTransition = rememberInfiniteTransition(label = "")

    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900)
        ), label = ""
    )
    return angle
}

/**
 * composed gives each element that uses this modifier its own infinite transition.
 */
fun  Modifier.shimmerBackground(shape: Shape= RectangleShape,
                                showShimmer: Boolean=true): Modifier {
    return composed {
        val transition = rememberInfiniteTransition(label = "")
        // Moves from 0 to 400 and back over 1.5 s each way, sliding a diagonal gradient band 100
        // pixels long. Outside the band, the clamped gradient keeps its end colours.
        val translateAnim by transition.animateFloat(
            label = "",
            initialValue = 0f,
            targetValue = 400f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = 1500, easing = LinearOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
        val shimmerColors = listOf(
            Color.Black.copy(alpha = 0.9f),
            Color.Black.copy(alpha = 0.4f),

            )

        val brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(translateAnim, translateAnim),
            end = Offset(translateAnim + 100f, translateAnim + 100f)
        )
        if (showShimmer) {
            // When showShimmer is false, no background is added, though the transition is still
            // created.
            this.then(background(brush, shape))
        }else{
            this
        }

    }
}
/**
 * Clicks go through debounced, with no ripple or indication; composed keeps separate debounce
 * timing for each element.
 */
@Composable
fun Modifier.debounceClickable(
    debounceTime: Long = 1000L, // default debounce time of 1 second
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {
    return this.composed {
        val debouncedClick = debounced(onClick, debounceTime)

        clickable(
            interactionSource = null,
            indication = null,
            enabled = enabled,
            onClick = { debouncedClick() }
        )
    }
}
/**
 * Returns a click handler that ignores calls arriving within debounceTime of the previous call;
 * the remembered time belongs to this call site in the composition.
 */
@Composable
 fun debounced(
    onClick: () -> Unit,
    debounceTime: Long = 1000L // default debounce time of 1 second
): () -> Unit {
    var lastTimeClicked by remember { mutableStateOf(0L) }
    // The time is updated even on ignored clicks, so steady tapping keeps being suppressed. With
    // 1000 ms, clicks at 0, 600 and 1200 ms fire only the first, because each gap is 600. The gap
    // must be strictly greater than debounceTime.
    val onClickLambda: () -> Unit = {
        val now = SystemClock.uptimeMillis()
        val diff = now - lastTimeClicked
        if (diff > debounceTime) {
            onClick()
        }
        lastTimeClicked = now
    }
    return onClickLambda
}
