/*
 * Builds the cuisine, favourite and restaurant-list section of the home page inside a lazy list
 * item, driven by the MutableState and SnapshotStateList values it is handed. While no cuisine is
 * marked selected, it shows a cuisine header and sheets. When isSearchRestaurant is true, it also
 * rebuilds the restaurant list from MyApp.ourInstance.listOfAllRestaurants, using the search text
 * and the selected cuisines, and stores it with homePageViewModel.setAllRestaurants. The lower
 * column always draws the favourites row and then one RestaurantList per entry of
 * homePageViewModel.listOfRestaurants, so it shows whatever the last rebuild stored.
 */
package com.alvarix.ui.home

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Cuisine
import com.alvarix.model.FilterHomeModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.all_cuisines.AllCuisines
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.sort_filter.SortAndFilter
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.white
import com.alvarix.utils.MyPreferences
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

@Composable
internal fun LazyItemScope.HomePageContent(
	homePageViewModel: HomePageViewModel,
	isSearchRestaurant: MutableState<Boolean>,
	listOfSelectedCuisines: MutableState<ArrayList<Cuisine>>,
	sheetState: ModalBottomSheetState,
	restaurants: SnapshotStateList<Restaurant>,
	filterModel: MutableState<FilterHomeModel>,
	showCuisineSheet: MutableState<Boolean>,
	modifier: Modifier,
	restaurantSearch: MutableState<String>,
	showFilterSheet: MutableState<Boolean>,
	scope: CoroutineScope,
	navController: NavController,
	listOfFavRestaurants: SnapshotStateList<Restaurant>,
	myPreferences: MyPreferences,
	isResFavourite: MutableState<Boolean?>,
	selectedRestaurantId: MutableState<Int?>,
	selectedRestaurantName: MutableState<String?>,
	baseViewModel: BaseViewModel,
	isCallFavouriteApi: MutableState<Boolean?>,
	showLoginDialog: MutableState<Boolean?>,
) {
	// Holds true if any cuisine has isSelected set, otherwise null; it is never false, because
	// firstOrNull only returns values that pass the predicate. For example, flags [false, true]
	// give true, while [false, false] or an empty list give null.
	val firstSelected: Boolean? =
		homePageViewModel.listOfCuisines.map { obj: Cuisine ->
			obj.isSelected
		}.firstOrNull { f ->
			f
		}
	// Logs the selection result and the search flag at error level on every composition of this
	// item.
	Log.e("TAG", "HomePage: $firstSelected || ${isSearchRestaurant.value}")
	// The cuisine browsing block appears only when no cuisine is selected.
	if (firstSelected == null) {
		Column(
			modifier =
				Modifier
					.background(white)
					.padding(horizontal = 20.dp),
			verticalArrangement = Arrangement.Bottom,
		) {
			// The flag is cleared before filtering, so later recompositions skip the rebuild until
			// something sets it true again.
			if (isSearchRestaurant.value) {
				isSearchRestaurant.value = false
				val arrayList = ArrayList<Restaurant>()
				val arrayList2 = listOfSelectedCuisines.value
				// With empty search text and no selected cuisines, the full app-wide list is
				// copied unfiltered.
				if (restaurantSearch.value.length == 0 && arrayList2.isEmpty()) {
					if (!MyApp.ourInstance.listOfAllRestaurants
							.isNullOrEmpty()
					) {
						arrayList.addAll(MyApp.ourInstance.listOfAllRestaurants!!)
					}
				}
				// Runs only when the shortcut above added nothing, which means some search text or
				// cuisine is active.
				if (!MyApp.ourInstance.listOfAllRestaurants
						.isNullOrEmpty() && arrayList.isEmpty()
				) {
					// Keep restaurants whose name matches the search and, when cuisines are selected,
					// whose cuisine ids contain one of them
					for (
					restaurant in
					MyApp.ourInstance.listOfAllRestaurants!!
					) {
						// This is a case-insensitive substring test, so an empty search matches
						// every name and only the cuisine check then decides.
						if (toNonNullString(restaurant.restaurant_name).lowercase(
								Locale.ROOT,
							).contains(restaurantSearch.value.lowercase(Locale.ROOT))
						) {
							// A restaurant with an empty cuisine field skips the cuisine test and
							// is kept on its name match alone.
							if (arrayList2.isNotEmpty() && toNonNullString(restaurant.restaurant_cuisine) != "") {
								// Ids are compared as exact strings. A field of "3,7" splits into
								// "3" and "7", so a selected cuisine with id 7 matches, but a
								// field of "3, 7" yields " 7", which does not match.
								val cuisineIds = toNonNullString(restaurant.restaurant_cuisine).split(",")
								var isMatched = false
								for (index in 0 until cuisineIds.size) {
									for (cuisine in arrayList2) {
										if (cuisineIds[index].equals(cuisine.id.toString(), ignoreCase = true)) {
											isMatched = true
										}
									}
								}
								if (!isMatched) {
									continue
								}
							}
							arrayList.add(restaurant)
						}
					}
				}
				// Replaces the view model's list. It becomes empty when nothing matched or when
				// the app-wide list is null or empty.
				homePageViewModel.setAllRestaurants(arrayList)
			}
			if (showFilterSheet.value) {
				// The apply callback is remembered with the view model, list and filter state as
				// keys, so it is rebuilt only when one of them changes identity.
				SortAndFilter(
					Modifier,
					true,
					sheetState,
					filterModel.value,
					HomePageSortDismiss(scope, sheetState, showFilterSheet),
					remember(
						homePageViewModel,
						restaurants,
						filterModel,
					) { HomePageSortApply(homePageViewModel, restaurants, filterModel) },
				)
			}
			Row(
				modifier =
					Modifier.fillMaxWidth().padding(start = 4.dp, top = 16.dp, end = 4.dp),
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.SpaceBetween,
			) {
				CommonTextViewSize16(
					textVal = stringResource(R.string.browse_by_cuisines),
					fontSize = 20.sp,
					fontWeight = FontWeight(500),
					color = black,
					fontFamily = gilroyMediumBoldFont,
				)
				CommonTextViewSize14(
					modifier =
						modifier.clickable(
							onClick =
								remember(showCuisineSheet) {
									ShowAllCuisinesClick(showCuisineSheet)
								},
						),
					textVal = stringResource(R.string.see_all),
					color = primaryColor,
					fontFamily = gilroyMediumBoldFont,
				)
			}
			// The sheet reads the same listOfCuisines whose isSelected flags decide firstSelected
			// above.
			if (showCuisineSheet.value) {
				AllCuisines(
					showCuisineSheet = showCuisineSheet.value,
					sheetState = sheetState,
					onDismiss = AllCuisinesDismiss(scope, sheetState, showCuisineSheet),
					onDone =
						remember(
							homePageViewModel,
							showCuisineSheet,
						) { AllCuisinesApply(homePageViewModel, showCuisineSheet) },
					listOfCuisines = homePageViewModel.listOfCuisines,
				)
			}
			// The chip row's content is built from the selected-cuisine state and the same search
			// flag that gates the rebuild above.
			LazyRow(
				modifier = modifier.padding(vertical = 10.dp),
				content =
					remember(
						homePageViewModel,
						listOfSelectedCuisines,
						isSearchRestaurant,
					) {
						SearchRestaurant(
							homePageViewModel,
							listOfSelectedCuisines,
							isSearchRestaurant,
						)
					},
			)
		}
	}
	// This column is composed whether or not a cuisine is selected.
	Column(
		modifier = Modifier.background(offWhite).padding(horizontal = 20.dp),
	) {
		Row(
			modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 20.dp, end = 4.dp),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.SpaceBetween,
		) {
			CommonTextViewSize16(
				textVal = stringResource(R.string.popular_restaurants),
				fontSize = 20.sp,
				fontWeight = FontWeight(500),
				color = black,
				fontFamily = gilroyMediumBoldFont,
			)
			CommonTextViewSize14(
				textVal = stringResource(R.string.see_all),
				modifier =
					modifier.clickable(
						onClick =
							SeeAllFavourite(
								navController = navController,
							),
					),
				color = primaryColor,
				fontFamily = gilroyMediumBoldFont,
			)
		}
		// The favourites row gets the shared favourite and login-dialog state, so its toggles act
		// on the same values as the rows below.
		LazyRow(
			modifier = modifier.padding(vertical = 16.dp).fillMaxWidth(),
			content =
				FavouriteRestaurantsContent(
					homePageViewModel = homePageViewModel,
					listOfFavRestaurants = listOfFavRestaurants,
					navController = navController,
					myPreferences = myPreferences,
					isResFavourite = isResFavourite,
					selectedRestaurantId = selectedRestaurantId,
					selectedRestaurantName = selectedRestaurantName,
					baseViewModel = baseViewModel,
					isCallFavouriteApi = isCallFavouriteApi,
					showLoginDialog = showLoginDialog,
				),
		)
		// This heading is a literal string, not a string resource like the headings above.
		CommonTextViewSize16(
			textVal = "All Restaurants",
			fontSize = 20.sp,
			fontWeight = FontWeight(500),
			color = black,
			fontFamily = gilroyMediumBoldFont,
		)
		// The empty placeholder shows only when the stored list has no entries, in which case the
		// loop below draws no rows.
		if (homePageViewModel.listOfRestaurants.isEmpty()) {
			Column(
				modifier = modifier.fillMaxWidth(),
			) {
				Box(
					modifier = modifier.align(Alignment.CenterHorizontally),
				) {
					Image(
						painter = painterResource(R.drawable.ic_shape),
						contentDescription = null,
						modifier = modifier.size(200.dp),
					)
					Image(
						painter = painterResource(R.drawable.ic_favourite_empty),
						contentDescription = null,
						modifier = modifier.align(Alignment.BottomCenter),
					)
				}
				CommonTextViewSize16(
					modifier = modifier.alpha(0.5f).fillMaxWidth().padding(top = 10.dp),
					textVal = "Restaurant Not Found!",
					fontWeight = FontWeight(600),
					textAlign = TextAlign.Center,
				)
			}
		}
		// The size is read once before the loop. Each row gets its index i4, so
		// RestaurantItemClick receives that row's position in listOfRestaurants.
		var i4 = 0
		val size = homePageViewModel.listOfRestaurants.size
		while (i4 < size) {
			val restaurant =
				homePageViewModel.listOfRestaurants.get(
					i4,
				)
			RestaurantList(
				restaurant,
				listOfFavRestaurants,
				homePageViewModel.listOfCuisines,
				Modifier,
				true,
				RestaurantItemClick(navController, homePageViewModel, i4),
				RestaurantFavouriteClick(
					myPreferences = myPreferences,
					isResFavourite = isResFavourite,
					selectedRestaurantId = selectedRestaurantId,
					selectedRestaurantName = selectedRestaurantName,
					baseViewModel = baseViewModel,
					isCallFavouriteApi = isCallFavouriteApi,
					showLoginDialog = showLoginDialog,
				),
			)
			i4++
		}
		// Adds 160 units of trailing space after the last row.
		MarginVertical(160)
	}
}
