package com.alvarix.ui.app_navigation

import w4.g_2
import w4.m0_2

/**
 * Only calls a(m0_2.j); sets no nullability or default, unlike NullableArgumentSpec.
 */
object RequiredArgumentSpec : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        navArgument.a(m0_2.j)
    }
}
