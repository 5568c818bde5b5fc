/*
 * Builds the home list's cuisine header, which appears only while at least one cuisine in the view
 * model is selected. When isSearchRestaurant is set, it consumes the flag and rebuilds
 * homePageViewModel.allRestaurants from the app-wide restaurant list, filtered by search text and
 * selected cuisines. It then shows the sort-and-filter sheet or the all-cuisines sheet while their
 * MutableState flags are true, and lists every cuisine in a horizontal row. All the state it reads
 * and writes belongs to the caller, and each sheet clears its own flag when dismissed.
 */
package com.alvarix.ui.home

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.model.Cuisine
import com.alvarix.model.FilterHomeModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.all_cuisines.AllCuisines
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.sort_filter.SortAndFilter
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.white

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.scaffold.g5_2

class HomePageStickyHeader(
    private val homePageViewModel: HomePageViewModel,
    private val isSearchRestaurant: MutableState<Boolean>,
    private val listOfSelectedCuisines: MutableState<ArrayList<Cuisine>>,
    private val sheetState: g5_2,
    private val restaurants: SnapshotStateList<Restaurant>,
    private val filterModel: MutableState<FilterHomeModel>,
    private val dirty: Int,
    private val showCuisineSheet: MutableState<Boolean>,
    private val modifier: Modifier,
    private val restaurantSearch: MutableState<String>,
    private val showFilterSheet: MutableState<Boolean>,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke(headerScope: LazyItemScope) {
        // map plus find yields true when some cuisine is selected and null otherwise, so the log
        // prints "true" or "null" beside the search flag.
        Log.e("TAG", "HomePage: ${homePageViewModel.listOfCuisines.map { item: Cuisine -> item.isSelected }
            .find { item: Boolean -> item == true }} || ${isSearchRestaurant.value}")
        // With no cuisine selected, the whole header is skipped, including the list rebuild and
        // both sheets, so a pending search flag waits until a cuisine is selected.
        if (homePageViewModel.listOfCuisines.map { item: Cuisine -> item.isSelected }
                .find { item: Boolean -> item == true } != null
        ) {
            Column(
                modifier = Modifier
                    .background(color = white)
                    .padding(horizontal = 20.dp),
                verticalArrangement = c0.k_2.d,
                horizontalAlignment = w9.n_2.K,
                content = {
                    // Rebuild the restaurant list from the search text and the selected cuisines
                    if (isSearchRestaurant.value) {
                        // Clearing the flag first makes the rebuild run once per request rather
                        // than on every recomposition.
                        isSearchRestaurant.value = false
                        val newRestaurants = arrayListOf<Restaurant>()
                        val listOfSelectedRestaurants = listOfSelectedCuisines.value
                        // Empty search text and no selected cuisines means no filtering is needed,
                        // so every restaurant is copied unchanged.
                        if (restaurantSearch.value.isEmpty() && listOfSelectedRestaurants.isEmpty()) {
                            if (!MyApp.ourInstance.listOfAllRestaurants.isNullOrEmpty())
                                newRestaurants.addAll(MyApp.ourInstance.listOfAllRestaurants!!)
                        }
                        if (!MyApp.ourInstance.listOfAllRestaurants.isNullOrEmpty()) {
                            // newRestaurants is still empty only when filtering is needed, so a
                            // list that was already copied is not filtered again.
                            if (newRestaurants.isEmpty()) {
                                // A name matches when it contains the search text, ignoring case.
                                // Empty search text matches every name, so only the cuisine check
                                // below applies.
                                MyApp.ourInstance.listOfAllRestaurants!!.forEach { item: Restaurant ->
                                    if (item.restaurant_name.toNonNullString()
                                            .lowercase()
                                            .contains(
                                                restaurantSearch.value.lowercase(Locale.ROOT),
                                                false
                                            )
                                    ) {
                                        var isValid = true
                                        // A restaurant with an empty cuisine string passes
                                        // whatever is selected. Otherwise at least one
                                        // comma-separated id must equal a selected cuisine's id.
                                        // For example, "3,7" with cuisine 7 selected splits into
                                        // "3" and "7", and "7" matches. Parts are compared as
                                        // split, without trimming.
                                        if (listOfSelectedRestaurants.isNotEmpty() &&
                                            item.restaurant_cuisine.toNonNullString().isNotEmpty()
                                        ) {
                                            isValid = false
                                            val cuisinesId =
                                                item.restaurant_cuisine.toNonNullString()
                                                    .split(",")
                                            cuisinesId.forEachIndexed { _, item1: String ->
                                                listOfSelectedRestaurants.forEach { it1: Cuisine ->
                                                    if (item1.equals(
                                                            it1.id.toString(),
                                                            true
                                                        )
                                                    ) {
                                                        isValid = true
                                                    }
                                                }
                                            }
                                        }
                                        if (isValid) {
                                            newRestaurants.add(item)
                                        }
                                    }
                                }
                            }
                        }
                        // The result replaces the list even when it is empty, which happens when
                        // the app-wide list is null or empty or nothing matches.
                        homePageViewModel.allRestaurants =
                            newRestaurants
                    }
                    run {
                        // The filter sheet is composed only while showFilterSheet is true.
                        // FilterSheetDismiss sets it to false after the hide coroutine ends, which
                        // removes the sheet.
                        if (showFilterSheet.value) {
                            // The same sheetState object is passed to this sheet and to the
                            // cuisine sheet below.
                            SortAndFilter(
                                isPopularFragment = true,
                                filterSheetState = sheetState,
                                filterModel = filterModel.value,
                                filterSheetDismiss = FilterSheetDismiss(
                                    scope = scope,
                                    sheetState = sheetState,
                                    showFilterSheet = showFilterSheet
                                ),
                                filterSheetApply = FilterSheetApply(
                                    homePageViewModel = homePageViewModel,
                                    restaurants = restaurants,
                                    filterModel = filterModel
                                )
                            )
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp, top = 16.dp, end = 4.dp),
                        horizontalArrangement = c0.k_2.g,
                        verticalAlignment = w9.n_2.I,
                        content = {
                            CommonTextViewSize16(
                                text = stringResource(R.string.browse_by_cuisines),
                                fontSize = 20.sp,
                                fontWeight = FontWeight(500),
                                color = black,
                                fontFamily = gilroyMediumBoldFont
                            )
                            CommonTextViewSize14(
                                modifier = modifier.clickable { showCuisineSheet.value = true },
                                text = stringResource(R.string.see_all),
                                color = primaryColor,
                                fontFamily = gilroyMediumBoldFont
                            )
                        })
                    if (showCuisineSheet.value) {
                        // Tapping "see all" sets showCuisineSheet, which brings this sheet into
                        // composition. onDismiss clears the flag in invokeOnCompletion, so the
                        // flag resets even if the launched job is cancelled.
                        AllCuisines(
                            showSheet = showCuisineSheet.value,
                            sheetState = sheetState,
                            onDismiss = {
                                scope.launch {
                                    sheetState.c()
                                }.invokeOnCompletion { showCuisineSheet.value = false }
                            },
                            onApply = CuisineSheetApply(
                                homePageViewModel = homePageViewModel,
                                showCuisineSheet = showCuisineSheet
                            ),
                            cuisines = homePageViewModel.listOfCuisines
                        )
                    }
                    LazyRow(modifier = modifier.padding(vertical = 10.dp)) {
                        // Each CuisineItem gets the shared selection list and search flag, which
                        // feed the rebuild above.
                        items(homePageViewModel.listOfCuisines) { cuisine: Cuisine ->
                            CuisineItem(cuisine, listOfSelectedCuisines, isSearchRestaurant)
                        }
                    }
                })
        }
    }
}
