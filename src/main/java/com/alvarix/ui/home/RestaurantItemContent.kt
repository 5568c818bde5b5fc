/*
 * Renders one restaurant row of a lazy list by index and wires its two callbacks. A row click
 * opens that restaurant's menu route. A favourite click records the chosen state and restaurant,
 * then runs the favourite update for a logged-in user or asks the user to log in. The shared
 * MutableState fields carry these choices back to the calling screen.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.utils.MyPreferences

class RestaurantItemContent(
    private val items: List<Restaurant>,
    private val listOfFavRestaurants: SnapshotStateList<Restaurant>,
    private val homePageViewModel: HomePageViewModel,
    private val navController: NavController?,
    private val myPreferences: MyPreferences,
    private val isResFavourite: MutableState<Boolean>,
    private val selectedRestaurantId: MutableState<String>,
    private val selectedRestaurantName: MutableState<String>,
    private val baseViewModel: BaseViewModel,
    private val isCallFavouriteApi: MutableState<Boolean>,
    private val showLoginDialog: MutableState<Boolean>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        RestaurantList(
            item,
            listOfFavRestaurants,
            homePageViewModel.listOfCuisines,
            isFromFavourite = false,
            onClick = {
                val state = navController?.currentBackStackEntry?.lifecycle?.currentState
                if (state == Lifecycle.State.RESUMED) {
                    // Navigation happens only while the current back stack entry is RESUMED. In
                    // any other lifecycle state, or with no controller, the click is ignored.
                    navController?.navigate("${NavigationItem.RESTAURANT_MENU.route}/${item.id}")
                }
            },
            onClickFavorite = { favItem, isFav ->
                isResFavourite.value = isFav
                if (favItem.id.toString() != "") {
                    selectedRestaurantId.value = favItem.id.toString()
                    selectedRestaurantName.value = favItem.restaurant_name
                }
                if (myPreferences.getLoggedInUser() != null) {
                    // updateFavouriteView receives the restaurant id and favourite flag that were
                    // assigned just above, so those assignments must come first.
                    updateFavouriteView(
                        myPreferences,
                        baseViewModel,
                        selectedRestaurantId,
                        isResFavourite,
                        isCallFavouriteApi
                    )
                } else {
                    // Without a logged-in user the favourite state is still recorded, but no
                    // update runs and the login dialog flag is raised instead.
                    showLoginDialog.value = true
                }
            }
        )
    }
}
