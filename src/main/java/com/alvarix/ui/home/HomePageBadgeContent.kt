package com.alvarix.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Badge slot of the home page BadgedBox; it draws nothing.
@Composable
fun HomePageBadgeContent(badgedBox: BoxScope) {
}
