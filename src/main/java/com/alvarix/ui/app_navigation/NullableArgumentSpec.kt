package com.alvarix.ui.app_navigation

import androidx.appcompat.widget.k3_2
import w4.g_2
import w4.m0_2

object NullableArgumentSpec : (g_2) -> Unit {
    override fun invoke(navArgument: g_2) {
        // Same first step as RequiredArgumentSpec; the four assignments below then follow it.
        navArgument.a(m0_2.j)
        // nullable argument whose default value is null
        val argumentBuilder: k3_2 = navArgument.a
        argumentBuilder.a = true
        navArgument.b = null
        argumentBuilder.d = null
        argumentBuilder.b = true
    }
}
