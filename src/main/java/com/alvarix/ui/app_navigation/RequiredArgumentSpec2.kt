package com.alvarix.ui.app_navigation

import w4.g_2
import w4.m0_2

/**
 * Identical to RequiredArgumentSpec: only a(m0_2.j), with no nullability or default set.
 */
object RequiredArgumentSpec2 : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        navArgument.a(m0_2.j)
    }
}
