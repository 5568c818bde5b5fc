package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

/**
 * Only sets the type; sets no nullability or default, unlike NullableArgumentSpec.
 */
object RequiredArgumentSpec : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
