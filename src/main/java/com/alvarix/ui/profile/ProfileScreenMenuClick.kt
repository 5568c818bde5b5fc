/*
 * Turns a profile menu tap into an action. The returned lambda reads menuId, then either raises
 * the account-details flag or pushes one route onto the NavController. It keeps the navController
 * and flag given at creation, so a caller must build a new callback to target a different
 * controller or state.
 */
package com.alvarix.ui.profile

import androidx.navigation.NavController
import com.alvarix.model.ProfileMenuModel
import com.alvarix.ui.app_navigation.NavigationItem
import androidx.compose.runtime.MutableState

fun ProfileScreenMenuClick(
    navController: NavController,
    showAccountDetails: MutableState<Boolean>
): (ProfileMenuModel) -> Unit {
    // menuId 1 opens account details through a flag rather than navigation; the other listed ids
    // each navigate to one route. Any id not listed, such as 7, is ignored.
    return { menu ->
        when (menu.menuId) {
            // This callback only ever sets the flag to true and never resets it. Whatever shows
            // the account details has to set it back to false when they close.
            1 -> showAccountDetails.value = true

            2 -> {
                navController.navigate(
                    NavigationItem.ORDER_HISTORY.route
                )
            }

            // Branch order does not matter because each id is a distinct constant. Id 6 sits out
            // of numeric order, but it is matched the same way.
            6 -> {
                navController.navigate(
                    NavigationItem.BOOKING_HISTORY.route
                )
            }

            3 -> {
                navController.navigate(NavigationItem.MyWalletScreen.route)
            }

            4 -> {
                navController.navigate(NavigationItem.MyAddressesScreen.route)
            }

            5 -> {
                navController.navigate(NavigationItem.MyFavouriteScreen.route)
            }

            8 -> {
                navController.navigate(NavigationItem.HelpScreen.route)
            }

            11 -> {
                navController.navigate(NavigationItem.FAQScreen.route)
            }

            10 -> {
                navController.navigate(NavigationItem.SettingScreen.route)
            }

            9 -> {  // Reward
                navController.navigate(NavigationItem.RewardScreen.route)
            }
        }
    }
}
