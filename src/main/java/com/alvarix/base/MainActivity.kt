/*
 * Hosts the whole Compose UI: the theme, the navigation host and a bottom bar whose selected tab
 * follows the current route. The basket badge count arrives over a local broadcast, which is
 * registered in onCreate and removed in onDestroy. The count lands in Compose state, so the bar
 * redraws whenever it changes. The bar's measured height is kept in a plain field that screens can
 * read, since the Scaffold's content padding is not passed on to them.
 */
package com.alvarix.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.alvarix.R
import com.alvarix.ui.app_navigation.AppNavHost
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.theme.GogrubsTheme
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.grey
import dagger.hilt.android.AndroidEntryPoint

// No Hilt Gradle plugin: the real superclass is named in the annotation and the generated Hilt_ class extended.
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /** The bottom bar's height in pixels, for screens that keep their content above it. */
    var bottomNavigationHeight = 0

    /**
     * Compose state rather than a plain Int, so a write from the receiver makes the bar recompose
     * with the new badge.
     */
    private var cartCount by mutableIntStateOf(0)

    // Home broadcasts the basket's size as "CART_COUNT" with the extra "COUNT"; the bar's badge shows it.
    private val cartCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent, a missing extra or non-numeric text all give 0; for example "3" gives
            // 3 while "3 items" gives 0.
            cartCount = intent?.getStringExtra("COUNT")?.toIntOrNull() ?: 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per activity instance, with the matching unregister in onDestroy, so the
        // receiver's hold on this activity ends with it.
        LocalBroadcastManager.getInstance(this).registerReceiver(cartCountReceiver, IntentFilter("CART_COUNT"))
        setContent {
            GogrubsTheme {
                UpdateFcmToken()
                val navController = rememberNavController()
                val backStackEntry by navController.currentBackStackEntryAsState()
                val route = backStackEntry?.destination?.route
                // Explore and Profile need an exact route match, but the basket uses a prefix
                // match, so any route starting with the checkout route selects tab 2. Every other
                // route, including null before the graph has a destination, selects Home (0).
                val activeIndex = when {
                    route == NavigationItem.EXPLORE.route -> 1
                    route?.startsWith(NavigationItem.ONLINE_ORDER_BASKET_Checkout.route) == true -> 2
                    route == NavigationItem.ProfileScreen.route -> 3
                    else -> 0
                }
                // The list order is the index order used by activeIndex above: 0 Home, 1 Explore,
                // 2 Basket, 3 Profile. Reordering the list means changing the when as well.
                val buttons = listOf(
                    ButtonData(stringResource(R.string.home), painterResource(R.drawable.icon_home_black)),
                    ButtonData(stringResource(R.string.explore), painterResource(R.drawable.ic_search)),
                    ButtonData(stringResource(R.string.basket), painterResource(R.drawable.icon_basket_black)),
                    ButtonData(stringResource(R.string.profile), painterResource(R.drawable.ic_profile)),
                )
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    bottomBar = {
                        if (isShowBottomNavigation(backStackEntry)) {
                            // The Box measures the bar on each layout pass and stores its pixel
                            // height. When the bar is hidden the Box is not composed, so the field
                            // keeps the last measured height rather than going back to 0.
                            androidx.compose.foundation.layout.Box(
                                Modifier.onGloballyPositioned { bottomNavigationHeight = it.size.height }
                            ) {
                                AnimatedNavigationBar(
                                    navController = navController,
                                    buttons = buttons,
                                    barColor = White,
                                    cartCount = cartCount,
                                    circleColor = PrimaryColor,
                                    selectedColor = White,
                                    activeIndex = activeIndex,
                                    unselectedColor = grey,
                                )
                            }
                        }
                    }
                ) {
                    // no padding for the bar: the screens that show it keep their content above bottomNavigationHeight
                    AppNavHost(
                        navController = navController,
                        baseViewModel = hiltViewModel()
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartCountReceiver)
        super.onDestroy()
    }
}
