/*
 * Lists the restaurants the signed-in user has ordered from and opens a chat with the one tapped.
 * On first composition it asks the view model for them, then renders from its LiveData: a loader
 * while loading, a message when the list is empty, and otherwise one row per restaurant. Tapping a
 * row passes the whole restaurant object to the chat route as JSON in a query parameter.
 */
package com.alvarix.ui.chat

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.google.gson.Gson

/** The restaurants the user has ordered from; one opens its chat (the order-help chat with that restaurant). */
@Composable
fun ChatToRestaurantScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    // Null until the view model first emits. Until then the empty-list message is shown, because
    // only the LOADING status shows the loader.
    val restaurants by baseViewModel.getChatRestaurantResponse.observeAsState()
    // Keyed on Unit, so the request runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        baseViewModel.callGetOrdersRestaurant("", MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toString(), "1")
    }
    Scaffold(
        topBar = {
            Box(modifier = modifier.background(White).padding(horizontal = 20.dp)) {
                HeaderViewWithCenterTitleAndBack(title = stringResource(R.string.chat_title), onBackClick = { navController.popBackStack() })
            }
        },
        containerColor = OffWhite
    ) { innerPadding ->
        val list = restaurants?.data.orEmpty()
        // Loading is checked first, so an old list is hidden during a reload. ERROR has no branch
        // of its own: it falls through to the empty message or the list, depending on the data it
        // carries.
        when {
            restaurants?.status == Status.LOADING -> LoadingUiComponent()
            list.isEmpty() -> CommonTextViewSize14(
                modifier = modifier.padding(innerPadding).padding(20.dp),
                text = stringResource(R.string.chat_no_restaurants)
            )
            else -> LazyColumn(modifier = modifier.padding(innerPadding)) {
                items(list) { restaurant ->
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .clickable {
                                // Gson turns the restaurant into JSON, and Uri.encode escapes it
                                // so that characters such as &, ? or / in the data cannot break
                                // the query string.
                                navController.navigate(
                                    NavigationItem.OrderHelpChat.route + "?RESTAURANT_CHAT_MESSAGE=" + Uri.encode(Gson().toJson(restaurant))
                                )
                            }
                            .background(White)
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The restaurant's image is cropped to a 48dp circle.
                        coil_image(restaurant.image_url, modifier.size(48.dp).clip(CircleShape))
                        CommonTextViewSize14(
                            modifier = modifier.padding(start = 16.dp),
                            text = restaurant.restaurant_name.toNonNullString(),
                            fontWeight = FontWeight(500)
                        )
                    }
                }
            }
        }
    }
}
