/*
 * Defines a lazy-list item body that stacks six UpcomingOrderShimmer rows in a column.
 */
package com.alvarix.ui.order_history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The column takes a plain Modifier rather than fillParentMaxWidth, so it sizes to its content
 * instead of filling the list width.
 */
val UpcomingOrderShimmerItems: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        repeat(6) {
            UpcomingOrderShimmer()
        }
    }
}
