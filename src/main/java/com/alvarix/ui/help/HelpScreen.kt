/*
 * Shows a help screen listing FAQ categories fetched through BaseViewModel, followed by two fixed
 * entries for chat and support. GetHelpList starts the category request once and passes each
 * success or error result to a callback. HelpScreen uses that callback to rebuild a remembered
 * list and clear its loading flag. Tapping a category serializes its FAQ list to JSON and puts it
 * in the route to the answer screen. The fixed entries, marked by negative ids, open the chat
 * screens instead.
 */
package com.alvarix.ui.help

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.gson.Gson
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.FAQCategory
import com.alvarix.model.ProfileMenuModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.white
import com.alvarix.utils.Status

/**
 * Calls onResponse only for SUCCESS or ERROR, and any other status produces no callback. The
 * observed value is read during composition, so onResponse runs again on every recomposition while
 * that value stays the same.
 */
@Composable
fun GetHelpList(
    baseViewModel: BaseViewModel,
    onResponse: (ArrayList<FAQCategory>?, Boolean) -> Unit
) {
    val getHelpListFlow = baseViewModel.getHelpList.observeAsState()

    // Keyed on Unit, so the request is issued once when the composable enters composition and is
    // not repeated on recomposition.
    LaunchedEffect(key1 = Unit) {
        baseViewModel.callGetHelpCategories()
    }

    getHelpListFlow.value?.let {
        when (it.status) {
            Status.SUCCESS -> {
                onResponse(
                    it.data, true
                )
            }

            Status.ERROR -> {
                onResponse(null, false)
            }

            else -> {

            }
        }
    }


}

@Composable
fun HelpScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel = hiltViewModel(),
) {
    // Survives recomposition, and each entry's id is used as its LazyColumn key, so ids must stay
    // unique within the list.
    val menuList = remember { mutableStateListOf<ProfileMenuModel>() }
    var isLoading by remember {
        mutableStateOf(true)
    }
    // Emptied on every composition before GetHelpList refills it from the current response. Until
    // a SUCCESS or ERROR value arrives, the list stays empty.
    menuList.clear()

    GetHelpList(baseViewModel = baseViewModel) { data, isSuccess ->
        menuList.clear()
        // Categories take ids from their position, so three categories get 0, 1 and 2 and cannot
        // collide with the fixed entries' -1 and -2.
        data?.forEachIndexed { index, model ->
            menuList.add(
                ProfileMenuModel(
                    id = index,
                    name = model.name.toNonNullString(),
                    faqList = model.account_answer ?: arrayListOf()
                )
            )
        }
        // The fixed entries are also added on error, when data is null, so the screen then shows
        // just Chat and Contact.
        menuList.addAll(getHelpMenu())
        isLoading = false
    }

    Scaffold(
        modifier = Modifier,
        topBar = {
            Box(
                modifier = modifier
                    .background(white)
                    .padding(horizontal = 20.dp)
            ) {
                HeaderViewWithCenterTitleAndBack(
                    title = stringResource(id = R.string.help),
                    textAlign = TextAlign.Start,
                    onBackClick = {
                        navController.navigateUp()
                    }
                )
            }
        },
        containerColor = offWhite
    ) {
        Column(
            modifier = modifier
                .padding(it)
                .fillMaxWidth()
                .padding(top = 12.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isLoading stays true until the first SUCCESS or ERROR callback, and the loader is
            // drawn above the list until then.
            if (isLoading) {
                LoadingUiComponent()
            }
            LazyColumn(content = {
                items(count = menuList.size,
                    key = { menuList[it].id },
                    itemContent = { index ->
                        val profileMenuModel = menuList[index]
                        HelpMenuItem(
                            menu = profileMenuModel,
                            onClick = { model ->

                                when (model.id) {
                                    -2 -> {
                                        //Contact support
                                        navController.navigate(
                                            NavigationItem.ChatScreen.route
                                        )
                                    }

                                    -1 -> {
                                        //Chat
                                        navController.navigate(
                                            NavigationItem.ChatToRestaurantScreen.route
                                        )
                                    }

                                    else -> {
                                        // A category with a null or empty FAQ list does nothing
                                        // when tapped.
                                        if (!model.faqList.isNullOrEmpty()) {
                                            // This sets a flag on the FAQ object that menuList
                                            // itself holds, before serializing, so the change
                                            // persists on the stored item.
                                            model.faqList.last().lastItem = true
                                            // Uri.encode keeps characters in the JSON, such as
                                            // slashes and question marks, from breaking the
                                            // route's path segment.
                                            val action = Uri.encode(Gson().toJson(model.faqList))
                                            navController.navigate(
                                                NavigationItem.HelpAnswerScreen.route + "/" + action
                                            )
                                        }
                                    }
                                }
                            }
                        )
                    })
            })
        }
    }
}

/**
 * Builds a new list on each call. HelpScreen's click handler matches these negative ids: -1 opens
 * ChatToRestaurantScreen and -2 opens ChatScreen. Only the -2 entry sets isChatWithAdmin.
 */
fun getHelpMenu(): List<ProfileMenuModel> {
    val helpList = arrayListOf<ProfileMenuModel>()
    helpList.add(ProfileMenuModel(id = -1, name = "Chat"))
    helpList.add(
        ProfileMenuModel(
            id = -2,
            name = "Contact Example Eats",
            isChatWithAdmin = true
        )
    )
    return helpList
}
