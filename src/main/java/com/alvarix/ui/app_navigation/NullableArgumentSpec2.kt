/*
 * Sets up a navigation argument as a nullable string with a null default, so a destination can be
 * reached without that argument.
 */
package com.alvarix.ui.app_navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

object NullableArgumentSpec2 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
        // nullable argument whose default value is null
        navArgument.nullable = true
        navArgument.defaultValue = null
    }
}
