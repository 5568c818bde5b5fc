/*
 * Defines a lazy-list item body that stacks six PreviousOrderShimmer rows in a column as wide as
 * the list.
 */
package com.alvarix.ui.order_history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The LazyItemScope receiver supplies fillParentMaxWidth, so this body can only be emitted as an
 * item of a lazy list.
 */
val PreviousOrderShimmerItems: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillParentMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        repeat(6) {
            PreviousOrderShimmer()
        }
    }
}
