/*
 * Builds the profile tab: a menu of account options, a one-time refresh of the signed-in user's
 * profile, and dialogs for editing account details and confirming logout. ProfileScreen holds the
 * screen state in remembered holders and fetches the profile through BaseViewModel. It saves a
 * successful result to preferences and passes the state holders to ProfileScreenContent, which
 * reads and changes them. getProfileList supplies the menu entries, whose order is the display
 * order, and MenuItemRow and ProfileItemRow each draw one entry as a clickable row that reports
 * back through onItemClick.
 */
package com.alvarix.ui.profile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.DeleteItemDialog
import com.alvarix.model.ProfileMenuModel
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.edit_profile.EditProfileDialog
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.debounceClickable
import resource.ResourceStatus

/**
 * Draws one entry as a separate white card with rounded corners; the same modifier argument is
 * also applied to the inner Row, the icon and the description text.
 */
@Composable
fun MenuItemRow(
    profileMenuModel: ProfileMenuModel,
    modifier: Modifier = Modifier,
    navController: NavController, // Pass the NavController to the MenuItemRow composable
    backgroundColor: Color = colorResource(R.color.red_FC353A),
    onItemClick: (ProfileMenuModel) -> Unit
) {
    // Order matters here: the bottom padding sits outside the background, so it leaves a 12dp gap
    // between cards, while the horizontal padding comes after the background, so it indents the
    // content inside the card.
    val modifierClickable = modifier
        .padding(bottom = 12.dp)
        .background(White, RoundedCornerShape(16.dp))
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .debounceClickable {
            // The tap is passed on only while the current back stack entry is RESUMED; during a
            // navigation transition, or when there is no entry (null never equals RESUMED), the
            // tap is dropped.
            if (navController.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                onItemClick(profileMenuModel)
            }
        }
    Column(modifier = modifierClickable) {
        MarginVertical(16)
        Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A drawable id of 0 means the entry has no icon; the 16dp spacer is skipped too, so
            // the text starts at the row's edge.
            if (profileMenuModel.menuDrawableId != 0) {
                Icon(
                    painter = painterResource(id = profileMenuModel.menuDrawableId),
                    contentDescription = null,
                    modifier = modifier
                        .background(
                            backgroundColor.copy(
                                alpha = 0.1f,
                            ), CircleShape
                        )
                        .size(35.dp)
                        .padding(8.dp),
                    tint = backgroundColor
                )
                MarginHorizontal(16)
            }
            Column {
                CommonTextViewSize16(
                    text = profileMenuModel.menu,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                // The description line appears only when its toNonNullString result is non-empty,
                // and it is limited to one line at half opacity.
                if (profileMenuModel.description.toNonNullString().isNotEmpty()) {
                    CommonTextViewSize14(
                        modifier = modifier
                            .alpha(0.5f),
                        text = profileMenuModel.description.toNonNullString(),
                        textAlign = TextAlign.Start,
                        maxLines = 1
                    )
                }
            }
        }
        MarginVertical(16)
    }
}


/**
 * Same content as MenuItemRow, but drawn flat with no card background or gap, as rows of one
 * grouped list.
 */
@Composable
fun ProfileItemRow(
    profileMenuModel: ProfileMenuModel,
    modifier: Modifier = Modifier,
    navController: NavController, // Pass the NavController to the ProfileItemRow composable
    backgroundColor: Color = colorResource(R.color.red_FC353A),
    onItemClick: (ProfileMenuModel) -> Unit
) {
    val modifierClickable = modifier.fillMaxWidth().debounceClickable {
        if (navController.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            onItemClick(profileMenuModel)
        }
    }
    Column(modifier = modifierClickable) {
        MarginVertical(16)
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (profileMenuModel.menuDrawableId != 0) {
                Icon(
                    painter = painterResource(id = profileMenuModel.menuDrawableId),
                    contentDescription = null,
                    modifier = modifier
                        .background(
                            backgroundColor.copy(
                                alpha = 0.1f,
                            ), CircleShape
                        )
                        .size(35.dp)
                        .padding(8.dp),
                    tint = backgroundColor
                )
                MarginHorizontal(16)
            }
            Column {
                CommonTextViewSize16(
                    text = profileMenuModel.menu,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                if (profileMenuModel.description.toNonNullString().isNotEmpty()) {
                    CommonTextViewSize14(
                        modifier = modifier
                            .alpha(0.5f),
                        text = profileMenuModel.description.toNonNullString(),
                        textAlign = TextAlign.Start,
                        maxLines = 1
                    )
                }
            }
        }
        MarginVertical(16)
        // A thin divider separates this row from the next one, and it is left off when the model
        // is marked as the last item.
        if (!profileMenuModel.isLastItem) Divider(
            thickness = 0.3.dp,
            color = colorResource(R.color.grey_BBBBBB)
        )
    }
}


/**
 * Owns the screen's state and passes it down as State holders rather than values, so the dialogs
 * and ProfileScreenContent can change it and trigger recomposition here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel
) {

    // Remembered so the same list instance survives recomposition, even though its contents are
    // replaced below.
    val menuList = remember {
        mutableStateListOf<ProfileMenuModel>()
    }
    // A var because onUserDetailsChanged assigns it again before reading the user a second time.
    var myPreferences = MyApp.ourInstance.myPreferences
    // The states themselves go to ProfileScreenContent, which reads and sets them.
    val userModelState = remember {
        mutableStateOf(myPreferences.getLoggedInUser())
    }
    var userModel by userModelState

    val showLogoutDialogState = remember {
        mutableStateOf(false)
    }
    var showLogoutDialog by showLogoutDialogState

    // Starts true and is cleared after SUCCESS or ERROR; the fetch block then leaves composition,
    // so the request is not sent again while this screen stays composed.
    var isProfileAPICalled  by remember {
        mutableStateOf(true)
    }
    // Set once this visit's request is out, so a result left from an earlier visit is not read.
    var profileRequested by remember { mutableStateOf(false) }

    val showAccountDetailsState = remember {
        mutableStateOf(false)
    }
    var showAccountDetails by showAccountDetailsState

    // observeAsState returns null until the LiveData holds a value, so the status check below
    // falls into the empty branch until then.
    val getProfileData by baseViewModel.getProfileDetail.observeAsState()
    val context  = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Runs on every recomposition, so the menu is rebuilt each time and picks up any change in the
    // site setting that getProfileList reads.
    menuList.clear()
    menuList.addAll(getProfileList())

    if(isProfileAPICalled) {
        // The constant key starts the effect once, when this block enters composition; it is
        // cancelled if isProfileAPICalled turns false while the request is still suspended.
        LaunchedEffect(true) {
            baseViewModel.callProfileDetail()
            profileRequested = true
        }
        // Suppose the LiveData still holds SUCCESS from an earlier visit: on the first frame
        // profileRequested is false, so that result is ignored. Once the new request is out,
        // SUCCESS stores and shows the new user, ERROR only stops waiting and keeps the cached
        // user, and a loading or null status keeps waiting.
        if (profileRequested) when (getProfileData?.status) {
            ResourceStatus.SUCCESS -> {
                // The !! is reached only after status matched SUCCESS, which means getProfileData
                // was non-null.
                val newUser = getProfileData!!.data
                myPreferences.saveLoggedInUser(newUser)
                userModel = newUser
                isProfileAPICalled = false
            }
            ResourceStatus.ERROR -> {
                isProfileAPICalled = false
            }
            else -> {
            }
        }
    }

    // After the dialog reports a change, the user is read again from preferences instead of from
    // the dialog, so the screen shows whatever the dialog saved there.
    if (showAccountDetails) {
        EditProfileDialog(
            homeViewModel = baseViewModel,
            onClose = {
                showAccountDetails = false
            },
            onUserDetailsChanged = {
                myPreferences = MyApp.ourInstance.myPreferences
                userModel = myPreferences.getLoggedInUser()
            }
        )
    }

    Scaffold (
        containerColor = OffWhite
    ){innerPadding ->
        Column(modifier = modifier.padding(innerPadding).fillMaxSize()) {
            // Confirming hands logout off to ProfileScreenLogout with the screen's coroutine
            // scope, so any work it launches is tied to this composition.
            if (showLogoutDialog) {
                DeleteItemDialog(
                    dialogTitle = "Are you sure you want to logout?",
                    okBtnText = "Yes, Logout",
                    iconId = R.drawable.ic_logout,
                    onDismiss = { showLogoutDialog = false },
                    onDelete = {
                        ProfileScreenLogout(navController, coroutineScope, myPreferences)
                    }
                )
            }

            Column(
                modifier = modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            ) {
                // Disable the overscroll effect for the menu list
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    // The user, dialog flags and menu are passed as mutable holders, so a menu tap
                    // there can open a dialog that ProfileScreen draws.
                    ProfileScreenContent(
                        modifier = modifier,
                        userModel = userModelState,
                        myPreferences = myPreferences,
                        menuList = menuList,
                        navController = navController,
                        context = context,
                        showLogoutDialog = showLogoutDialogState,
                        showAccountDetails = showAccountDetailsState
                    )
                }
            }
        }
    }



}

@Composable
@Preview
fun ProfileScreenPreview() {
}

/**
 * Creates a new list on every call; menuId values run 1 to 11, with 7 added only when the site
 * setting allows dine-in.
 */
fun getProfileList(): List<ProfileMenuModel> {
    val profileList: ArrayList<ProfileMenuModel> = arrayListOf()
    profileList.add(
        ProfileMenuModel(
            menuId = 1,
            menu = "Account details",
            menuDrawableId = R.drawable.ic_user_filled,
            description = "Name, Email, Password, Phone Number",
        )
    )
    profileList.add(
        ProfileMenuModel(
            menuId = 2,
            menu = "Orders",
            menuDrawableId = R.drawable.ic_order,
            description = "View your current and previous orders",
        )
    )
    profileList.add(
        ProfileMenuModel(
            menuId = 3,
            menu = "Wallet",
            menuDrawableId = R.drawable.ic_wallet,
            description = "Your saved cards/payment methods",
        )
    )
    profileList.add(
        ProfileMenuModel(
            menuId = 4,
            menu = "Saved Addresses",
            menuDrawableId = R.drawable.ic_address_flag,
            description = "Your saved addresses",
        )
    )
    profileList.add(
        ProfileMenuModel(
            menuId = 5,
            menu = "Favourite Restaurants",
            menuDrawableId = R.drawable.ic_black_heart,
            description = "Restaurants liked by you",
        )
    )
    profileList.add(
        ProfileMenuModel(
            menuId = 6,
            menu = "Reservations",
            menuDrawableId = R.drawable.ic_reservation_black,
            description = "View upcoming and previous reservations",
        )
    )

    // The site setting is read from preferences on every call, and ProfileScreen makes that call
    // on every recomposition.
    val siteSetting = MyApp.ourInstance.myPreferences.getSiteSetting()

    if (siteSetting != null) {
        // This is a string comparison: with dine_in "1" the list has 11 entries, and with any
        // other value or a null setting it has 10, with ids jumping from 6 to 8.
        if (siteSetting.dine_in == "1"){
            profileList.add(
                ProfileMenuModel(
                    menuId = 7,
                    menu = "Dine In History",
                    menuDrawableId = R.drawable.ic_dine_history
                )
            )
        }
    }

    // Entries after the optional dine-in row keep their fixed ids whether or not that row was
    // added, so ids can be matched without relying on position.
    profileList.add(
        ProfileMenuModel(
            menuId = 8,
            menu = "Help",
            menuDrawableId = R.drawable.ic_headphone,
            description = "Need help with an order? Get in touch",
        )
    )


    profileList.add(
        ProfileMenuModel(
            menuId = 9,
            menu = "Loyalty Points",
            menuDrawableId = R.drawable.ic_reward,
            description = "View your loyalty points",
        )
    )

    profileList.add(
        ProfileMenuModel(
            menuId = 10,
            menu = "Settings",
            menuDrawableId = R.drawable.ic_setting,
            description = "Notifications, SMS, Email, Marketing Pr...",
        )
    )

    profileList.add(
        ProfileMenuModel(
            menuId = 11,
            menu = "FAQ",
            menuDrawableId = R.drawable.ic_faq,
            description = "Answers to your most asked questions",
        )
    )

    // The list is returned in insertion order, which is the order the rows appear on screen.
    return profileList
}
