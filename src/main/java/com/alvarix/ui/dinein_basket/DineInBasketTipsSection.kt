/*
 * Shows the tip chips row and, when the shared selection equals the custom-entry index, a card
 * holding the custom amount input below it. The caller owns all three state holders and this code
 * only forwards them: listOfTip and selectedTipIndex to the row, addTip to the card, so chip taps
 * and typed amounts land in the caller's state.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alvarix.ui.theme.white

internal class DineInBasketTipsSection(
    private val modifier: Modifier,
    private val listOfTip: SnapshotStateList<String>,
    private val selectedTipIndex: MutableState<Int>,
    private val addTip: MutableState<String>
) {

    @Composable
    fun LazyItemScope.Content() {
        // Keyed on both holders, so the row content object is rebuilt only when the caller passes
        // different state objects; changes to their values reach the chips through snapshot reads.
        val lazyRowContent = remember(listOfTip, selectedTipIndex) {
            DineInBasketTipsLazyRowContent(listOfTip, selectedTipIndex)
        }
        LazyRow(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            content = lazyRowContent
        )
        // Index 4 opens the custom tip amount input
        if (selectedTipIndex.value == 4) {
            val cardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            Card(
                modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 20.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = white),
                elevation = cardElevation
            ) {
                with(DineInBasketTipCardContent(modifier, addTip)) { Content() }
            }
        }
    }
}
