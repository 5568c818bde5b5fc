package com.alvarix.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Restaurant
import com.alvarix.ui.login.LoginFullScreen

/** The favourite hearts of restaurant cards outside home: ids are the filled ones, onClick is a heart's tap. */
class FavouriteHearts(val ids: List<Int>, val onClick: (Boolean, Restaurant) -> Unit)

/**
 * A tap sends the change (as home does) and keeps it in MyApp's favourites; a guest signs in first
 * (LoginFullScreen), then the change is sent.
 */
@Composable
fun rememberFavouriteHearts(baseViewModel: BaseViewModel): FavouriteHearts {
    val myPreferences = MyApp.ourInstance.myPreferences
    val ids = remember { mutableStateListOf<Int>().apply { addAll(MyApp.ourInstance.listOfAllFavRestaurants.orEmpty()) } }
    var waitingForLogin by remember { mutableStateOf<Pair<Boolean, Restaurant>?>(null) }

    fun send(isFavourite: Boolean, restaurant: Restaurant) {
        baseViewModel.callFavouriteActionApi(
            hashMapOf(
                "restaurant_id" to restaurant.id.toString(),
                "customer_id" to myPreferences.getLoggedInUser()?.id.toString(),
                "is_favourite" to if (isFavourite) "1" else "0"
            )
        )
        val all = MyApp.ourInstance.listOfAllFavRestaurants ?: ArrayList<Int>().also { MyApp.ourInstance.listOfAllFavRestaurants = it }
        all.remove(restaurant.id)
        ids.remove(restaurant.id)
        if (isFavourite) {
            all.add(restaurant.id)
            ids.add(restaurant.id)
        }
    }

    waitingForLogin?.let { (isFavourite, restaurant) ->
        LoginFullScreen(onLoginSuccess = { send(isFavourite, restaurant) }, onDismiss = { waitingForLogin = null })
    }
    return FavouriteHearts(ids) { isFavourite, restaurant ->
        if (myPreferences.getLoggedInUser() == null) waitingForLogin = isFavourite to restaurant
        else send(isFavourite, restaurant)
    }
}
