package com.alvarix.ui.home

import com.alvarix.base.MyApp

// Number of items in the local cart; fails when no cart summary is available
suspend fun loadCartCount(): Int {
    // A null at any step throws, so callers must expect an exception.
    return MyApp.appdataBase()?.cartDao()?.getCartSummary()?.items!!
}
