package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

/**
 * Identical to RequiredArgumentSpec: only the type, with no nullability or default set.
 */
object RequiredArgumentSpec2 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
