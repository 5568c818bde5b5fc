/*
 * Sorts or filters a restaurant list for the home page and hands the result to the view model. A
 * constant sort key produces a sorted copy of the list. A FilterHomeModel runs a pipeline instead:
 * it matches restaurants against the selected dietary filters, drops some by filter id, sorts by
 * the sortBy index, limits by max distance and then by minimum rating. Only the FilterHomeModel
 * path writes the shared filter state. FILTER_NONE, and any other value that is not a
 * FilterHomeModel, leave everything unchanged.
 */
package com.alvarix.ui.home

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alvarix.base.MyApp
import com.alvarix.model.FilterHomeModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.filters
import com.alvarix.ui.common_widget.toNonNullString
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
 * Every call starts from the list captured at construction, so repeated calls do not build on each
 * other's results.
 */
class HomePageSortLambda(
    private val homePageViewModel: HomePageViewModel,
    private val restaurants: List<Restaurant>,
    private val filterModelDelegate: MutableState<FilterHomeModel>,
) : Function1<Any, Unit> {

    override fun invoke(currentSort: Any) {

        // FILTER_NONE returns without touching the view model.
        if (currentSort != FILTER_NONE) {

            val sorted = when (currentSort) {
                FILTER_POPULAR ->
                    restaurants.sortedByDescending { it.no_order_count }

                FILTER_DISTANCE_HIGH_LOW ->
                    restaurants.sortedByDescending { it.distance }

                FILTER_DISTANCE_LOW_HIGH ->
                    restaurants.sortedBy { it.distance }

                FILTER_RATING_HIGH_LOW ->
                    restaurants.sortedByDescending { it.average_rating }

                FILTER_RATING_LOW_HIGH ->
                    restaurants.sortedBy { it.average_rating }

                FILTER_MIN_ORDER_HIGH_LOW ->
                    restaurants.sortedByDescending { it.minimum_order }

                FILTER_MIN_ORDER_LOW_HIGH ->
                    restaurants.sortedBy { it.minimum_order }

                // Clear falls back to nearest-first ordering, the same result as distance low to
                // high.
                FILTER_CLEAR ->
                    restaurants.sortedBy { it.distance }

                else -> {

                    // A value that matches no constant and is not a FilterHomeModel is ignored,
                    // because the return below skips the final setAllRestaurants.
                    if (currentSort is FilterHomeModel) {

                        val temp = ArrayList<Restaurant>()

                        // Collect restaurants whose dietary ids match a selected dietary filter
                        restaurants.forEach { re ->

                            val dietaryResIds = re.restaurant_dietary.toNonNullString()

                            // restaurant_dietary is split on commas with no trimming, so "2,5"
                            // gives the ids "2" and "5", each compared as text with the dietary
                            // list ids.
                            if (dietaryResIds.isNotEmpty()) {

                                val listStringConverted = dietaryResIds.split(",")

                                listStringConverted.indices.forEach { i ->

                                    val isExists = MyApp.ourInstance.listOfDietaryRestaurants?.any {
                                        it.id.toString() == listStringConverted[i]
                                    }

                                    if (isExists == true) {

                                        // Each selected filter index is tested against this id, so
                                        // a restaurant that matches several selected filters is
                                        // added once per match and temp can hold duplicates.
                                        currentSort.filterListId.forEach { index ->

                                            val xNode =
                                                MyApp.ourInstance.listOfDietaryRestaurants?.firstOrNull {
                                                    Log.e(
                                                        "TAG",
                                                        "HomePage:  ${it.name} "
                                                    )
                                                    // An index outside filters throws.
                                                    it.id.toString() == listStringConverted[i] && it.name.equals(
                                                        filters[index.toInt()].title,
                                                        ignoreCase = true
                                                    )
                                                }

                                            Log.e(
                                                "TAG",
                                                "HomePage:  $xNode  && ${re.restaurant_name}"
                                            )

                                            // A match needs this restaurant's id and a dietary
                                            // name that equals the selected filter's title,
                                            // ignoring case.
                                            if (xNode != null) {
                                                temp.add(re)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // When nothing matched, including when no filter was selected, the whole
                        // list is used, nearest first, so the rules below still apply.
                        if (temp.isEmpty()) {
                            temp.addAll(restaurants.sortedBy { it.distance })
                        }

                        // Each selected index is looked up in filters by its id. Id 0 keeps only
                        // restaurants whose delivery_charge is not "Yes", id 6 removes closed
                        // ones, and other ids do nothing here.
                        currentSort.filterListId.forEach { index ->

                            when (filters[index.toInt()].id) {

                                0 -> {

                                    temp.retainAll {
                                        !it.delivery_charge.equals("Yes", ignoreCase = true)
                                    }
                                }

                                6 -> {

                                    // removeIf drops every copy equal to a closed restaurant, so
                                    // distinct only shortens the lookup list.
                                    val closedRestaurants = temp.distinct().filter {
                                        it.currentStatus.equals("closed", ignoreCase = true)
                                    }

                                    temp.removeIf { closedRestaurants.contains(it) }
                                }
                            }
                        }

                        // Reset appends the full list after the filtered entries, and the
                        // distinct() below removes the repeats.
                        if (currentSort.isReset) {

                            temp.addAll(restaurants.sortedBy { it.distance })
                        }

                        // Indexes 1 and 2 both sort by rating, highest first, and any other index
                        // outside 0 to 3 sorts nearest first. The sorts are stable, so ties keep
                        // their order from temp.
                        val toInvoke =
                            when (currentSort.sortBy.index) {

                                0 ->
                                    temp.distinct().sortedByDescending { it.no_order_count }

                                1 ->
                                    temp.distinct().sortedByDescending { it.average_rating }

                                2 ->
                                    temp.distinct().sortedByDescending { it.average_rating }

                                3 ->
                                    temp.distinct().sortedBy { it.minimum_order }

                                else ->
                                    temp.distinct().sortedBy { it.distance }
                            }

                        val data = ArrayList<Restaurant>()

                        // A max distance of 0 means no distance limit
                        toInvoke.forEach { re ->

                            if (currentSort.maxDistance != 0.0f) {

                                // The limit is inclusive: with maxDistance 5.0, a restaurant at
                                // exactly 5.0 is kept.
                                if (re.distance <= currentSort.maxDistance) {

                                    data.add(re)
                                }

                            } else {

                                data.add(re)
                            }
                        }

                        // The rating check is also inclusive: a rating of 4 keeps a restaurant
                        // whose average is exactly 4.
                        val dataByRating = ArrayList<Restaurant>()

                        data.forEach { re ->

                            if (re.average_rating >= currentSort.rating) {

                                dataByRating.add(re)
                            }
                        }

                        homePageViewModel.setAllRestaurants(dataByRating)

                        // Only this path updates the shared filter state, so constant sorts leave
                        // the previously stored model in place.
                        filterModelDelegate.value = currentSort
                    }

                    // Returns so that the constant-sort update below never runs for this branch.
                    return
                }
            }

            // Constant sorts replace the list without applying any stored filter model.
            homePageViewModel.setAllRestaurants(sorted)
        }
    }
}
