/*
 * Shows the signed-in user's system notifications as a filterable list grouped by date. On first
 * composition it asks the view model for the notifications. It then watches the LiveData result
 * and, once the request succeeds, copies the data into a local state list. The screen renders that
 * list in a lazy column, with sticky date headers, under a row of filter chips. Selecting a chip
 * keeps only notifications whose title contains the chip's title. Tapping a card opens order
 * history, booking history or chat, depending on words in its title. A loading overlay covers the
 * screen until the request ends.
 */
package com.alvarix.ui.notification

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Category
import com.alvarix.model.NotificationModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.notificationFilter
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.sort_filter.MaxDistance
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.outline_grey
import com.alvarix.ui.theme.white
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.formatTimestampZulu
import com.alvarix.utils.toFormattedDate
import com.google.gson.Gson
import resource.Status

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NotificationListScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel = viewModel(),
) {

    // Holds the chosen chip's title and is compared literally with "All" when building the visible
    // list. It is always updated in the same click handler as selectedDistanceIndex, so the
    // highlighted chip and the applied filter stay in step.
    var selectedDistanceTitle by remember {
        mutableStateOf("All")
    }
    var selectedDistanceIndex by remember {
        mutableIntStateOf(0)
    }
    var showEmptyView by remember { mutableStateOf(false) }
    // Gates the status handling below. It becomes true only after the request is sent, and false
    // again on SUCCESS or ERROR, so later emissions of the LiveData are not copied into the list
    // again.
    var callApi by remember { mutableStateOf(false) }

    val listOfFilters = remember {
        mutableStateListOf<Category>()
    }

    // Runs on every recomposition, not only the first, so the chip list is rebuilt from
    // notificationFilter each time the screen recomposes.
    listOfFilters.clear()
    listOfFilters.addAll(notificationFilter)

    val listOfNotifications = remember { mutableStateListOf<NotificationModel>() }

    val systemNotifications by baseViewModel.systemNotifications.observeAsState()

    // The Unit key means this effect runs once each time the screen enters composition. Without a
    // logged-in user no request is made and callApi stays false, so the loader never appears.
    LaunchedEffect(key1 = Unit) {
        if (MyApp.ourInstance.myPreferences.loggedInUser != null) {
            baseViewModel.callSystemNotifications(MyApp.ourInstance.myPreferences.loggedInUser?.id.toString())
            callApi = true
        } else {
            showEmptyView = true
        }
    }

    // This check runs during composition. Changing callApi or the list here schedules another
    // recomposition, which then skips this block because callApi is false. While the status is
    // LOADING or null nothing changes, and the overlay at the end keeps showing.
    if (callApi) {
        when (systemNotifications?.status) {
            Status.LOADING -> {
            }

            // Replaces rather than appends, so a second success would not duplicate entries. A
            // null data payload leaves the list empty.
            Status.SUCCESS -> {
                callApi = false
                listOfNotifications.clear()
                val list = systemNotifications?.data
                if (list != null)
                    listOfNotifications.addAll(list)

                showEmptyView = listOfNotifications.isEmpty()

                Log.e("TAG", "NotificationListScreen: " + Gson().toJson(systemNotifications?.data) + "}")
            }

            // On failure the list keeps whatever it already held, which is nothing on the first
            // load.
            Status.ERROR -> {
                callApi = false
                showEmptyView = listOfNotifications.isEmpty()
            }

            else -> {}
        }
    }

    Scaffold(
        containerColor = offWhite, topBar = {
            Box(
                modifier = modifier
                    .background(white)
                    .padding(horizontal = 16.dp)
            ) {
                HeaderViewWithCenterTitleAndBack(
                    modifier = modifier.padding(horizontal = 8.dp),
                    title = stringResource(id = R.string.notifications),
                    textAlign = TextAlign.Start,
                    onBackClick = {
                        navController.popBackStack()
                    },
                )
            }

        }
    ) {
        Column(
            modifier = modifier
                .padding(it)
                .fillMaxSize()
                .padding(top = 20.dp)
                .background(white)
                .padding(horizontal = 20.dp)
        ) {

            LazyColumn {
                item {
                    LazyRow(
                        modifier = modifier
                            .padding(vertical = 8.dp)
                            .fillMaxWidth()
                    ) {
                        // Selection is tracked by position, so index 0 starts highlighted. That
                        // matches the initial "All" title only if the first filter entry carries
                        // that title.
                        itemsIndexed(listOfFilters) { index, it ->
                            MaxDistance(
                                category = it,
                                selected = index == selectedDistanceIndex,
                                showSelected = true,
                                onClick = {
                                    selectedDistanceIndex = index
                                    selectedDistanceTitle = it.title.toNonNullString()
                                })
                        }
                    }
                }

                // Matching is a case-insensitive substring test. For example, with the chip
                // "Order" selected, a notification titled "Your order was placed" is kept. A
                // notification with a null title becomes a non-null string and drops out of every
                // filter except "All".
                var list = if (selectedDistanceTitle != "All")
                    listOfNotifications.filter { it.title.toNonNullString().contains(selectedDistanceTitle, true) }
                else
                    listOfNotifications
                Log.e("TAG", "list: " + Gson().toJson(list))

                // Also reached before data arrives, so the empty illustration shows behind the
                // loading overlay during the first request.
                if (list.isEmpty()) {
                    item {
                        Box(
                            modifier = modifier
                                .fillMaxSize()
                                .scrollable(rememberScrollState(), Orientation.Vertical, reverseDirection = true),
                            contentAlignment = Alignment.Center
                        ) {
                            Column {
                                Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_shape), contentDescription = null, modifier = modifier.size(200.dp)
                                    )
                                    Image(
                                        painter = painterResource(R.drawable.ic_favourite_empty), contentDescription = null, modifier = modifier.align(Alignment.BottomCenter)
                                    )
                                }

                                CommonTextViewSize16(
                                    modifier = modifier
                                        .alpha(0.5f)
                                        .padding(top = 50.dp),
                                    text = "You have no new notifications.\nYour notifications will appear here once you receive them.", fontWeight = FontWeight(600), textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                } else {

                    // A header is emitted for the first item and wherever an item's formatted date
                    // differs from the previous item's. For dates A, A, B, A, headers appear
                    // before the items at indexes 0, 2 and 3. Grouping is therefore only clean
                    // when the list arrives ordered by created.
                    list.forEachIndexed { index, item ->

                        val prev = list.getOrNull(index - 1)
                        // date compare logic
                        val todayDate = item.created.toNonNullString().toFormattedDate()
                        // prev is null for index 0, so prevDate is null there. The index == 0 test
                        // forces a header for the first item whatever todayDate is.
                        val prevDate = prev?.created?.toNonNullString()?.toFormattedDate()

                        if (index == 0 || todayDate != prevDate)
                            stickyHeader {
                                CommonTextViewSize16(
                                    modifier = Modifier
                                        .background(white)
                                        .fillMaxWidth()
                                        .padding(8.dp, 10.dp),
                                    text = todayDate,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = gilroySemiFont,
                                    textAlign = TextAlign.Start
                                )
                            }

                        item {
                            Column(
                                modifier = modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 12.dp)
                                    .debounceClickable {
                                        // Branches are tested in order and the first match wins. A
                                        // title containing both "chat" and "order" opens order
                                        // history. Titles containing none of the three words do
                                        // nothing on tap.
                                        when {
                                            item.title.toNonNullString().contains("order", ignoreCase = true) -> {
                                                navController.navigate(NavigationItem.ORDER_HISTORY.route)
                                            }

                                            item.title.toNonNullString().contains("reservation", ignoreCase = true) -> {
                                                navController.navigate(NavigationItem.BOOKING_HISTORY.route)
                                            }

                                            item.title.toNonNullString().contains("chat", ignoreCase = true) -> {
                                                navController.navigate(NavigationItem.ChatToRestaurantScreen.route)
                                            }

                                            else -> null
                                        }
                                    }
                                    .background(white, RoundedCornerShape(12.dp))
                                    .border(1.dp, outline_grey, RoundedCornerShape(12.dp))
                                    .padding(15.dp, 20.dp)
                            ) {
                                // The title takes the leftover width through weight(1f), so long
                                // titles wrap instead of pushing the date off the card.
                                Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                    CommonTextViewSize14(
                                        text = item.title.toNonNullString(), fontWeight = FontWeight(400), fontFamily = gilroySemiFont, textAlign = TextAlign.Start, modifier = modifier.weight(1f)
                                    )

                                    // Shows the creation time with the dd/MM/yyyy pattern. The
                                    // sticky header uses toFormattedDate instead, so the two dates
                                    // may be formatted differently.
                                    CommonTextViewSize14(
                                        text = formatTimestampZulu(item.created, "dd/MM/yyyy").toString(), fontWeight = FontWeight(400), fontFamily = gilroySemiFont, textAlign = TextAlign.End
                                    )
                                }

                                CommonTextViewSize14(
                                    text = item.content.toNonNullString(), fontSize = 12.sp, fontWeight = FontWeight(400), fontFamily = gilroyNormalFont, textAlign = TextAlign.Start
                                )
                            }
                        }

                    }

                }

            }
        }
    }


    // Placed after the Scaffold so it draws on top of the list. It stays visible for as long as
    // callApi is true, that is from the request until SUCCESS or ERROR.
    if (callApi)
        LoadingUiComponent()
}
