/*
 * Applies either a sort constant or a FilterHomeModel to the given restaurants and writes the
 * result into homePageViewModel.allRestaurants. Each plain constant replaces the list with one
 * sorted copy of restaurants. A FilterHomeModel goes through several steps in order. It first
 * keeps restaurants whose dietary ids match a selected filter's title in
 * MyApp.ourInstance.listOfDietaryRestaurants, falling back to all restaurants if none match. It
 * then drops restaurants by delivery charge and closed status, sorts by sortBy.index, and cuts by
 * maxDistance and rating. Finally it stores the model in filterModelDelegate.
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
import com.google.gson.Gson

class HomePageFilterSort(
    private val homePageViewModel: HomePageViewModel, private val restaurants: List<Restaurant>,
    private val filterModelDelegate: MutableState<FilterHomeModel?>
) : Function1<Any, Unit> {

    override fun invoke(currentFilter: Any) {
            // FILTER_NONE leaves allRestaurants untouched, as does any value that matches no
            // branch and is not a FilterHomeModel.
            if (currentFilter == FILTER_NONE) {
                return
            }

            if (currentFilter == FILTER_POPULAR) {
                // Every branch sorts the constructor's restaurants rather than the current
                // allRestaurants, so choosing one sort after another never stacks them.
                homePageViewModel.allRestaurants = restaurants.sortedByDescending { it.average_rating }
            } else if (currentFilter == FILTER_DISTANCE_HIGH_LOW) {
                homePageViewModel.allRestaurants =
                    restaurants.sortedByDescending { it.distance }
            } else if (currentFilter == FILTER_DISTANCE_LOW_HIGH) {
                homePageViewModel.allRestaurants =
                    restaurants.sortedBy { it.distance }
            } else if (currentFilter == FILTER_RATING_HIGH_LOW) {
                homePageViewModel.allRestaurants =
                    restaurants.sortedByDescending { it.average_rating }
            } else if (currentFilter == FILTER_RATING_LOW_HIGH) {
                homePageViewModel.allRestaurants =
                    restaurants.sortedBy { it.average_rating }
            } else if (currentFilter == FILTER_MIN_ORDER_HIGH_LOW) {
                homePageViewModel.allRestaurants =
                    restaurants.sortedByDescending { it.min_order }
            } else if (currentFilter == FILTER_MIN_ORDER_LOW_HIGH) {
                homePageViewModel.allRestaurants =
                    restaurants.sortedBy { it.min_order }
            } else if (currentFilter == FILTER_CLEAR) {
                // Clearing restores the same nearest-first order that the dietary fallback below
                // uses.
                homePageViewModel.allRestaurants = restaurants.sortedBy { it.distance }
            }
            else if (currentFilter is FilterHomeModel) {
                val listOfSelectedRestaurants = arrayListOf<Restaurant>()
                restaurants.forEach { restaurant ->
                    if (restaurant.restaurant_dietary.toNonNullString().isNotEmpty()) {
                        // restaurant_dietary holds comma-separated ids. For example, "2,5" gives
                        // listLen 2, and each id is compared as a string with each dietary entry's
                        // id.
                        val listLen = restaurant.restaurant_dietary.toNonNullString().split(",").size
                        for (i in 0 until listLen) {
                            currentFilter.filterListId.forEach { selectedId ->
                                if ((MyApp.ourInstance.listOfDietaryRestaurants?.find {
                                        // A match needs the entry's id to equal this restaurant's
                                        // id at position i and its name to equal the selected
                                        // filter's title, ignoring case.
                                        it.id.toString() == restaurant.restaurant_dietary.toNonNullString().split(",")[i] && it.name.equals(filters[selectedId].title, true)
                                    }?.name.toNonNullString().isNotEmpty())
                                ) {
                                    // The membership check keeps each restaurant once, even when
                                    // several ids or filters match it.
                                    if (restaurant !in listOfSelectedRestaurants) listOfSelectedRestaurants.add(restaurant)
                                }
                            }
                        }
                    }
                }
                if (listOfSelectedRestaurants.isEmpty()) {
                    // With no dietary match, for example when filterListId is empty, every
                    // restaurant is kept nearest first, so the steps below still have input.
                    listOfSelectedRestaurants.addAll(restaurants.sortedBy { it.distance })
                }
                val currentFilterModel = currentFilter as FilterHomeModel
                val selectedFilterList = currentFilterModel.filterListId
                // The filters below narrow the list in place.
                selectedFilterList.forEach { selectedIndex ->
                    when (filters[selectedIndex].id) {
                        // Filter id 0 keeps only restaurants whose delivery_charge is not "Yes" in
                        // any letter case.
                        0 -> {
                            listOfSelectedRestaurants.retainAll { item ->
                                !item.delivery_charge.equals(
                                    "Yes",
                                    true
                                )
                            }
                        }

                        6 -> {
                            // Filter id 6 drops restaurants whose currentStatus is "Closed",
                            // ignoring case; other ids change nothing here.
                            listOfSelectedRestaurants.removeAll { item ->
                                item.currentStatus.equals("Closed",true)
                            }
                            Log.e("TAG", "HomePage:  "+listOfSelectedRestaurants.size +" || "+ Gson().toJson(listOfSelectedRestaurants))
                        }

                    }
                }

                // Indexes 0 and 1 both sort by rating high to low, and any index above 3 sorts by
                // min_order ascending.
                homePageViewModel.allRestaurants = when (currentFilterModel.sortBy.index) {
                    0 -> listOfSelectedRestaurants.toList().sortedByDescending { it.average_rating }
                    1 -> listOfSelectedRestaurants.toList().sortedByDescending { it.average_rating }
                    2 -> listOfSelectedRestaurants.toList().sortedByDescending { it.distance }
                    3 -> listOfSelectedRestaurants.toList().sortedBy { it.distance }
                    else -> listOfSelectedRestaurants.toList().sortedBy { it.min_order }
                }.filter { restaurant ->
                    if (currentFilterModel.maxDistance != 0f) {
                        // A maxDistance of 0 turns this cut off. Otherwise, with maxDistance 5, a
                        // restaurant at 4.2 stays and one at 6 is dropped.
                        restaurant.distance <= currentFilterModel.maxDistance
                    } else {
                        true
                    }
                }.filter { restaurant ->
                    restaurant.average_rating >= currentFilterModel.rating
                }
                // The model is stored only after allRestaurants has been assigned from it.
                filterModelDelegate.value = currentFilterModel

            }

    }
    }
