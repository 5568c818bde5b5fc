/*
 * Renders a settings screen: a header with a back button, a lazy list of fixed menu rows from
 * getSettingMenu, and feedback and delete-account overlays driven by boolean state flags. A row
 * click dispatches on the row's id, either to navigate or to raise a flag. Confirming the delete
 * dialog sets deleteUserCall, which composes DeleteUserAccount. That composable sends one delete
 * request through BaseViewModel and reports the observed SUCCESS or ERROR status back. On success
 * the screen clears the cart table on the IO dispatcher, logs out, and navigates to login with the
 * back stack cleared.
 */
package com.alvarix.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.ProfileMenuModel
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.delete_account.DeleteAccountDialog
import com.alvarix.ui.feedback.FeedbackScreen
import com.alvarix.ui.profile.MenuItemRow
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.white
import com.alvarix.utils.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onSuccess is invoked from composition, so it can fire again on each recomposition while the
 * status stays SUCCESS or ERROR. The caller should remove this composable inside the callback, as
 * SettingScreen does by clearing deleteUserCall.
 */
@Composable
fun DeleteUserAccount(
    baseViewModel: BaseViewModel,
    onSuccess: (data: Boolean) -> Unit,
    ) {

    val deleteAccount by baseViewModel.deleteAccount.observeAsState()
    val mPreferences = MyApp.ourInstance.myPreferences
    // Set once this request is out, so a result left from an earlier request is not read.
    var requested by remember { mutableStateOf(false) }

    // Keyed on Unit, so the request goes out once each time this composable enters composition.
    // Removing it and composing it again sends a fresh request.
    LaunchedEffect(key1 = Unit) {
        val user: User? = mPreferences.loggedInUser
        // With no logged-in user, user?.id is null and toString() yields the text "null", which is
        // the value passed on.
        baseViewModel.callDeleteAccount(
            user?.id.toString()
        )
        requested = true
    }

    // SUCCESS reports success, ERROR failure; other states are ignored
    if (requested) when (deleteAccount?.status) {
        Status.SUCCESS -> onSuccess(true)
        Status.ERROR -> onSuccess(false)
        else -> {}
    }

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel,
) {
    // These flags decide which overlays and effects are composed. They are remembered, so they
    // survive recomposition but reset when the screen leaves composition.
    var deleteAccDialog by remember { mutableStateOf(false) }
    var deleteUserCall by remember { mutableStateOf(false) }
    var feedbackDialog by remember { mutableStateOf(false) }

    val mPreferences = MyApp.ourInstance.myPreferences
    val menuList = remember { mutableStateListOf<ProfileMenuModel>() }
    // The list is rebuilt on every recomposition. Clearing it first keeps it at the menu's entries
    // instead of appending duplicates, which would also collide on the LazyColumn keys.
    menuList.clear()
    menuList.addAll(getSettingMenu())
    // This scope is tied to this screen's composition and is used to launch the cart cleanup after
    // a successful delete.
    val cScope = rememberCoroutineScope()

    Scaffold(topBar = {
        Box(
            modifier = modifier
                .background(white)
                .padding(horizontal = 20.dp)
        ) {
            HeaderViewWithCenterTitleAndBack(title = stringResource(id = R.string.settings), textAlign = TextAlign.Start, onBackClick = { navController.popBackStack() })
        }
    },
        containerColor = offWhite
    ) { paddingValues ->

        Column(
            modifier = modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(top = 12.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // DeleteUserAccount is composed, and so sends its request, only while this flag is
            // true.
            if (deleteUserCall) {
                DeleteUserAccount(baseViewModel = baseViewModel,
                    {
                        // Handled once: clearing the flag removes DeleteUserAccount. A failed delete
                        // keeps the user signed in and on this screen; confirming again sends a new
                        // request.
                        deleteUserCall = false
                        if (it) {
                            cScope.launch(Dispatchers.IO) {
                                val dataBase: AppDatabase? =
                                    MyApp.appdataBase()
                                // The safe calls mean that if there is no database or DAO, nothing
                                // is cleared. The clearing is launched without being awaited, so
                                // logout and navigation proceed at once.
                                dataBase?.cartDao()?.nukeTable()
                            }
                            mPreferences.logout()
                            // popUpTo(0) pops the entire back stack, so pressing back from login
                            // cannot return to signed-in screens.
                            navController.navigate(NavigationItem.Login.route) {
                                popUpTo(0)
                            }
                        }
                    }
                )
            }

            // Delete Account Dialog
            if (deleteAccDialog) {
                // Confirming only raises deleteUserCall; the request itself is made by
                // DeleteUserAccount in the next composition.
                DeleteAccountDialog(
                    onDismiss = { deleteAccDialog = false },
                    onConfirmClick = { deleteUserCall = true}
                )
            }

            // Feedback Dialog
            if (feedbackDialog) {
                FeedbackScreen(
                    baseViewModel = baseViewModel,
                    onDismiss = { feedbackDialog = false },
                    onDialogResult = {
                        navController.navigate(NavigationItem.FeedbackSuccessScreen.route) {
                            popUpTo(NavigationItem.HOMEPAGE.route) {
                                inclusive = false
                            }
                        }
                    }
                )
            }

            LazyColumn {
                // Keys are the menu ids, so they must stay unique across getSettingMenu's entries.
                items(items = menuList, key = { it.id }) { item ->
                    MenuItemRow(
                        profileMenuModel = item,
                        navController = navController,
                        backgroundColor = colorResource(id = R.color.black_1C1C1C),
                    ) {
                        // Ids map as follows: 1 to 3 navigate to a screen, 4 opens feedback, and 5
                        // opens the delete dialog. Any other id falls through and does nothing.
                        when (item.id) {
                            1 -> {
                                navController.navigate(NavigationItem.NotificationScreen.route)
                            }

                            2 -> {
                                navController.navigate(NavigationItem.BecomePartnerScreen.route)
                            }

                            3 -> {
                                navController.navigate(NavigationItem.AboutUsScreen.route)
                            }

                            4 -> {
                                feedbackDialog = true
                            }

                            5 -> {
                                deleteAccDialog = true
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The order of the entries is the display order, and the ids 1 to 5 are what SettingScreen's click
 * handler dispatches on. Only the final entry is marked isLastItem.
 */
fun getSettingMenu(): List<ProfileMenuModel> {
    // A new list is built on each call, and SettingScreen calls this on every recomposition.
    val menuList = mutableListOf<ProfileMenuModel>()

    menuList.add(
        ProfileMenuModel(1, "Notifications", R.drawable.ic_setting_notification)
    )
    menuList.add(
        ProfileMenuModel(2, "Become a Partner", R.drawable.ic_partner)
    )
    menuList.add(
        ProfileMenuModel(3, "About Us", R.drawable.ic_setting_info)
    )
    menuList.add(
        ProfileMenuModel(4, "Feedback", R.drawable.ic_message)
    )
    menuList.add(
        ProfileMenuModel(
            5, "Delete Account", R.drawable.ic_user_delete, isLastItem = true
        )
    )

    return menuList
}
