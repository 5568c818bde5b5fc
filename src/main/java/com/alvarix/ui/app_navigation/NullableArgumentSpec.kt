package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder as g_2

object NullableArgumentSpec : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        // Same first step as RequiredArgumentSpec; the two assignments below then follow it.
        navArgument.type = NavType.StringType
        // nullable argument whose default value is null
        navArgument.nullable = true
        navArgument.defaultValue = null
    }
}
