/*
 * Shows a modal bottom sheet in three parts: a single-choice sort list, multi-select filter chips,
 * and single-choice chips for minimum rating and maximum distance. The choices live in local
 * Compose state, seeded once from filterModel, and are only passed out when Apply or Clear is
 * tapped. Closing the sheet any other way sends nothing. Apply can send two separate values
 * through the same Any-typed callback, so the receiver has to tell a FilterHomeModel from an Int
 * sort code. One private chip composable draws every filter, rating and distance option.
 */
package com.alvarix.ui.sort_filter

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.FilterHomeModel
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.filters
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.white
import com.alvarix.utils.FILTER_CLEAR
import com.alvarix.utils.FILTER_DISTANCE_HIGH_LOW
import com.alvarix.utils.FILTER_DISTANCE_LOW_HIGH
import com.alvarix.utils.FILTER_MIN_ORDER_HIGH_LOW
import com.alvarix.utils.FILTER_MIN_ORDER_LOW_HIGH
import com.alvarix.utils.FILTER_NONE
import com.alvarix.utils.FILTER_POPULAR
import com.alvarix.utils.FILTER_RATING_HIGH_LOW
import com.alvarix.utils.FILTER_RATING_LOW_HIGH

/**
 * Each sort code is paired with its radio label, in display order. The Popular entry is dropped
 * unless isPopularFragment is set.
 */
private val sortChoices = listOf(
    FILTER_POPULAR to "Popular",
    FILTER_RATING_HIGH_LOW to "Rating: high to low",
    FILTER_RATING_LOW_HIGH to "Rating: low to high",
    FILTER_DISTANCE_LOW_HIGH to "Distance: nearest first",
    FILTER_DISTANCE_HIGH_LOW to "Distance: farthest first",
    FILTER_MIN_ORDER_LOW_HIGH to "Minimum order: low to high",
    FILTER_MIN_ORDER_HIGH_LOW to "Minimum order: high to low",
)

// 0 is "any" for both (FilterHomeModel's maxDistance 0 means no limit).
private val ratingChoices = listOf(0f, 3f, 4f, 4.5f)
/**
 * Chip labels show these as whole miles through toInt, so 5f reads as "5 miles".
 */
private val distanceChoices = listOf(0f, 1f, 2f, 5f)

/**
 * The home's sort and filter sheet. Apply hands filterSheetApply the FilterHomeModel (filters, ratings, distance),
 * then the chosen sort (a FILTER_* value), if any; Clear hands it FILTER_CLEAR. Both close the sheet through
 * filterSheetDismiss. isPopularFragment offers the "Popular" sort.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SortAndFilter(
    modifier: Modifier = Modifier,
    isPopularFragment: Boolean,
    filterSheetState: SheetState,
    filterModel: FilterHomeModel,
    filterSheetDismiss: () -> Unit,
    filterSheetApply: (Any) -> Unit,
) {
    // This starts at FILTER_NONE rather than filterModel.sortBy, so Apply sends a sort code only
    // when a radio button was tapped while this sheet was shown.
    var sort by remember { mutableIntStateOf(FILTER_NONE) }
    // Holds positions in the filters list (see the chip toggle below). remember has no key, so
    // later changes to filterModel don't reseed these values while the sheet stays composed.
    val filterListId = remember { mutableStateListOf<Int>().apply { addAll(filterModel.filterListId) } }
    // Rating and distance are compared exactly against the choice lists, so a seeded value that
    // isn't one of them leaves no chip marked until one is tapped.
    var rating by remember { mutableFloatStateOf(filterModel.rating) }
    var maxDistance by remember { mutableFloatStateOf(filterModel.maxDistance) }

    // Swiping the sheet away or tapping outside it only calls filterSheetDismiss, and nothing is
    // applied.
    ModalBottomSheet(onDismissRequest = filterSheetDismiss, sheetState = filterSheetState, containerColor = white) {
        LazyColumn(modifier = modifier.fillMaxWidth()) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CommonTextViewSize16(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.sort_by),
                        fontSize = 20.sp,
                        fontFamily = gilroyMediumBoldFont
                    )
                    CommonTextViewSize14(
                        modifier = Modifier.clickable {
                            // Clear sends only the FILTER_CLEAR code and leaves the local
                            // selections untouched; the receiver does the reset.
                            filterSheetApply(FILTER_CLEAR)
                            filterSheetDismiss()
                        },
                        text = stringResource(R.string.clear),
                        color = primaryColor,
                        fontFamily = gilroyMediumBoldFont
                    )
                }
            }
            // Each pair is destructured into code and label. Tapping the row or its radio button
            // sets the same single sort value, so a new choice replaces the last one.
            items(sortChoices.filter { isPopularFragment || it.first != FILTER_POPULAR }) { (choice, label) ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { sort = choice }.padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = sort == choice,
                        onClick = { sort = choice },
                        colors = RadioButtonDefaults.colors(selectedColor = primaryColor)
                    )
                    CommonTextViewSize14(text = label)
                }
            }
            item { SortFilterFiltersHeader(this) }
            item {
                FlowRow(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // A filter is identified by its index here, so the indexes stored in
                    // filterListId only match the same filters while the filters list keeps its
                    // order.
                    filters.forEachIndexed { index, filter ->
                        SortFilterChip(filter.title.orEmpty(), index in filterListId) {
                            // Toggles membership: tapping a marked chip removes its index and
                            // tapping an unmarked one adds it, so a tap never adds an index twice.
                            if (index in filterListId) filterListId.remove(index) else filterListId.add(index)
                        }
                    }
                }
            }
            item { SortFilterRatingsHeader(this) }
            item {
                FlowRow(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // 0f reads as "Any". Other values print the Float as it is, so 3f shows as
                    // "3.0+" and 4.5f as "4.5+".
                    ratingChoices.forEach { choice ->
                        SortFilterChip(if (choice == 0f) "Any" else "$choice+", rating == choice) { rating = choice }
                    }
                }
            }
            item {
                CommonTextViewSize16(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    text = stringResource(R.string.max_distance),
                    fontFamily = gilroyMediumBoldFont
                )
            }
            item {
                FlowRow(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // 0f reads as "Any", and the rest show their whole-mile value, for example 5f
                    // as "5 miles".
                    distanceChoices.forEach { choice ->
                        SortFilterChip(if (choice == 0f) "Any" else "${choice.toInt()} miles", maxDistance == choice) { maxDistance = choice }
                    }
                }
            }
            item {
                // Sends a fresh model built from the sheet's state. filterListId is copied into an
                // ArrayList, so the receiver gets a snapshot rather than the live state list, and
                // sortBy is carried over from the incoming model. The sort code follows as a
                // second call, and then the sheet closes.
                Button(
                    onClick = {
                        filterSheetApply(
                            FilterHomeModel(ArrayList(filterListId), filterModel.sortBy, maxDistance, rating)
                        )
                        if (sort != FILTER_NONE) filterSheetApply(sort)
                        filterSheetDismiss()
                    },
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                ) { SortFilterApplyButtonLabel(this) }
            }
        }
    }
}

/**
 * One pill serves every filter, rating and distance option. The 4dp outer padding spaces pills
 * apart and lies outside the click area, while the inner padding is inside both the background and
 * the click area.
 */
@Composable
private fun SortFilterChip(text: String, selected: Boolean, onClick: () -> Unit) =
    Text(
        text = text,
        modifier = Modifier
            .padding(4.dp)
            .background(if (selected) primaryColor else offWhite, RoundedCornerShape(40.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = if (selected) white else mateBlack,
        fontSize = 14.sp
    )
