package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder as g_2

/**
 * Identical to RequiredArgumentSpec: only the type, with no nullability or default set.
 */
object RequiredArgumentSpec2 : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        navArgument.type = NavType.StringType
    }
}
