package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder as g_2

/**
 * Same steps as NullableArgumentSpec; changing one does not change the other.
 */
object NullableArgumentSpec2 : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        navArgument.type = NavType.StringType
        // nullable argument whose default value is null
        navArgument.nullable = true
        navArgument.defaultValue = null
    }
}
