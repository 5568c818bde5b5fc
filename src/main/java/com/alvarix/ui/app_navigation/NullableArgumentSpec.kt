package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

object NullableArgumentSpec : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        // Same first step as RequiredArgumentSpec; the two assignments below then follow it.
        navArgument.type = NavType.StringType
        // nullable argument whose default value is null
        navArgument.nullable = true
        navArgument.defaultValue = null
    }
}
