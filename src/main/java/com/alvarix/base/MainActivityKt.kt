/*
 * Draws a bottom navigation bar whose background has a round cutout under a floating circle that
 * marks the selected button. It also provides helpers to decide when the bar is shown, to navigate
 * while removing the home page from the back stack, and to upload the push token once.
 * AnimatedNavigationBar measures its own width and works out the cutout center from the selected
 * index. One transition then moves both the clipped bar shape and the circle from that value. A
 * click sets the selection and navigates through navigateAndClearHomePage, and a change to
 * activeIndex from the caller overwrites the selection.
 */
package com.alvarix.base

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffset
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.alvarix.bottom_nav.BarShape
import com.alvarix.bottom_nav.Circle
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.theme.GogrubsTheme
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Tranparent

/**
 * The buttons list order must match the index-to-route mapping in onClick. activeIndex must be a
 * valid index into buttons, because it becomes selectedItem and indexes buttons directly.
 */
@Composable
fun AnimatedNavigationBar(
    navController: NavHostController,
    buttons: List<ButtonData>,
    barColor: Color,
    cartCount: Int,
    circleColor: Color,
    selectedColor: Color,
    activeIndex: Int = 0,
    unselectedColor: Color,
) {
    // One radius sizes the circle, the cutout in BarShape and the circle's pixel offset, so all
    // three stay consistent.
    val circleRadius = 26.dp

    // The selection survives configuration changes and starts at 0, while the DisposableEffect
    // below replaces it with activeIndex after the first composition.
    var selectedItem by rememberSaveable { mutableIntStateOf(0) }
    // Stays 0 by 0 until the Row is first laid out, so on the first pass sectionSize and offset
    // are both 0.
    var barSize by remember { mutableStateOf(IntSize(0, 0)) }
    // the bar is split into two sections per button; the cutout sits in the middle of the selected button
    val sectionSize = remember(barSize) { barSize.width.toFloat() / (buttons.size * 2) }
    // With a 400 px bar and 4 buttons, sectionSize is 50 and selecting index 2 gives 2*2*50+50 =
    // 250, the center of the third button's span from 200 to 300.
    val offset = remember(selectedItem, sectionSize) { selectedItem * 2 * sectionSize + sectionSize }

    val circleRadiusPx = with(LocalDensity.current) { circleRadius.toPx().toInt() }
    // Driving both the cutout and the circle from one transition keeps them moving in step toward
    // the same target.
    val offsetTransition = updateTransition(offset, label = "offset transition")
    val animation = spring<Float>(dampingRatio = 0.5f, stiffness = 50f)
    // no animation on the first layout pass, when the offset is still 0
    val cutoutOffset by offsetTransition.animateFloat(
        transitionSpec = { if (this.initialState == 0f) snap() else animation }
    ) { it }
    // Moves the circle's top-left corner left by one radius so it is centered on the cutout, and
    // up by half a radius above the bar. With 52 px and a target of 250, this gives IntOffset(198,
    // -26).
    val circleOffset by offsetTransition.animateIntOffset(
        transitionSpec = {
            if (this.initialState == 0f) {
                snap()
            } else {
                // A fresh spring of IntOffset type is built from the Float spring's settings,
                // since that spring cannot animate an IntOffset.
                spring(dampingRatio = animation.dampingRatio, stiffness = animation.stiffness)
            }
        }
    ) { IntOffset(it.toInt() - circleRadiusPx, -circleRadiusPx / 2) }

    // A new shape is built on every animated frame of cutoutOffset, and graphicsLayer below clips
    // the bar to it.
    val barShape = remember(cutoutOffset) {
        BarShape(cutoutOffset, circleRadius, 30.dp)
    }
    // The zIndex keeps the circle drawn above the bar that is composed after it.
    Box {
        Circle(
            Modifier
                .offset { circleOffset }
                .zIndex(1f),
            circleColor,
            circleRadius,
            buttons[selectedItem],
            selectedColor,
        )
        // Writing the measured size into barSize recomputes sectionSize, which is how the cutout
        // position follows the real bar width.
        Row(
            modifier = Modifier
                .onGloballyPositioned { barSize = it.size }
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(12.dp),
                    spotColor = Tranparent
                )
                .graphicsLayer {
                    shape = barShape
                    clip = true
                }
                .fillMaxWidth()
                .height(60.dp)
                .background(barColor),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            buttons.forEachIndexed { index, button ->
                val isSelected = index == selectedItem

                NavigationBarItem(
                    selected = isSelected,
                    onClick = {
                        selectedItem = index
                        when (index) {
                            // Only indexes 0 to 3 navigate; a button at any other index only moves
                            // the selection.
                            0 -> navController.navigateAndClearHomePage(NavigationItem.HOMEPAGE.route)
                            1 -> navController.navigateAndClearHomePage(NavigationItem.EXPLORE.route)
                            2 -> navController.navigateAndClearHomePage(
                                NavigationItem.ONLINE_ORDER_BASKET_Checkout.route + "/not_selected"
                            )
                            // Without a signed-in user, the Login screen is pushed with plain
                            // navigate so the back stack is kept, yet the selection has already
                            // moved to index 3.
                            3 -> if (MyApp.ourInstance.myPreferences.loggedInUser == null) {
                                navController.navigate(NavigationItem.Login.route)
                            } else {
                                navController.navigateAndClearHomePage(NavigationItem.ProfileScreen.route)
                            }
                        }
                    },
                    icon = {
                        val iconAlpha by animateFloatAsState(
                            targetValue = if (isSelected) 0f else 1f,
                            label = "Navbar item icon"
                        )
                        // the selected icon is drawn by the circle instead
                        if (!isSelected) {
                            // The icon is removed while selected, so the alpha animation shows
                            // only as a fade-in from 0 to 1 when a button stops being selected.
                            // The badge is always composed, but it gets a color and count only on
                            // index 2 when cartCount is above 0.
                            BadgedBox(
                                badge = {
                                    Badge(
                                        modifier = Modifier.padding(top = 4.dp, end = 4.dp),
                                        containerColor = if (index == 2 && cartCount > 0) PrimaryColor else Color.Unspecified
                                    ) {
                                        if (index == 2 && cartCount > 0) {
                                            Text(text = cartCount.toString())
                                        }
                                    }
                                },
                                modifier = Modifier.alpha(iconAlpha),
                                content = {
                                    Icon(
                                        painter = button.icon,
                                        contentDescription = button.text,
                                        modifier = Modifier.alpha(iconAlpha)
                                    )
                                })
                        }
                    },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = selectedColor,
                        selectedTextColor = selectedColor,
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = unselectedColor,
                        unselectedTextColor = unselectedColor
                    )
                )
            }
        }
    }
    // Runs on first composition and on every change of activeIndex, so a caller's value overrides
    // both a saved selection and the user's latest click; nothing is cleaned up.
    DisposableEffect(activeIndex) {
        selectedItem = activeIndex
        onDispose { }
    }

}


/**
 * Renders the theme with no content.
 */
@Preview
@Composable
fun GreetingPreview() {
    GogrubsTheme {
    }

}


/**
 * Sends the stored push token for the stored user to BaseViewModel once per composition of this
 * function.
 */
@Composable
fun UpdateFcmToken(
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    // Once per start: a signed-in user's device token goes to the backend.
    LaunchedEffect(Unit) {
        val myPreferences = MyApp.ourInstance.myPreferences
        val user = myPreferences.loggedInUser
        val token = myPreferences.userFCMToken
        // Skips the call when no user is signed in or the token is null or empty; the user id is
        // sent as a string.
        if (user != null && !token.isNullOrEmpty()) {
            baseViewModel.callUpdateFCMToken(user.id.toString(), token)
        }
    }
}

/**
 * A null entry, a null destination or null route, or any route other than home, explore and
 * profile gives false, so the bar is hidden on the checkout route it can navigate to.
 */
fun isShowBottomNavigation(backStackEntry: NavBackStackEntry?): Boolean {
    val route = backStackEntry?.destination?.route
    return route == NavigationItem.HOMEPAGE.route || route == NavigationItem.EXPLORE.route ||
            route == NavigationItem.ProfileScreen.route
}

/**
 * Pops the back stack up to and including HOMEPAGE before navigating. launchSingleTop prevents a
 * second copy of a destination already on top, and restoreState asks to bring back any saved state
 * of the target.
 */
fun NavController.navigateAndClearHomePage(route: String) {
    this.navigate(route) {
        popUpTo(NavigationItem.HOMEPAGE.route) {
            inclusive = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
