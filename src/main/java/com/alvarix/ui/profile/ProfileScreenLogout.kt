/*
 * Signs the user out: it navigates to Login with the whole back stack popped, empties the cart on
 * an IO coroutine, then calls logout() on the preferences.
 */
package com.alvarix.ui.profile

import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.utils.MyPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun ProfileScreenLogout(
    navController: NavController,
    coroutineScope: CoroutineScope,
    myPreferences: MyPreferences,
) {
        navController.navigate(
            NavigationItem.Login.route,
            ProfileScreenNavigateToLogin()
        )
        // launch returns at once, so logout() below can run before the cart table is actually
        // empty.
        coroutineScope.launch(Dispatchers.IO){
            clearCart()
        }
        myPreferences.logout()
    }
