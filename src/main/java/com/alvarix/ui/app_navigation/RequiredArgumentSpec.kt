package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder as g_2

/**
 * Only sets the type; sets no nullability or default, unlike NullableArgumentSpec.
 */
object RequiredArgumentSpec : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        navArgument.type = NavType.StringType
    }
}
