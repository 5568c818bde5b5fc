/*
 * Builds the table list item of the dine-in basket: an off-white column that stacks four white,
 * flat, rounded cards, each filled by a small private composable that wraps one card composable in
 * a Column. Only the table-selection card receives the sheet visibility flag, the sheet state, the
 * navigation controller and the coroutine scope. The class holds these and hands them straight
 * through to DineInBasketTableCard.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import kotlinx.coroutines.CoroutineScope

/**
 * ExperimentalMaterial3Api is opted into because SheetState, held here and passed on, belongs to
 * that experimental API.
 */
@OptIn(ExperimentalMaterial3Api::class)
class DineInBasketTableItem  (
    private val modifier: Modifier,
    private val showTableSheet: MutableState<Boolean>,
    private val tableSheetState: SheetState,
    private val navController: NavController?,
    private val scope: CoroutineScope
) {

    /**
     * The LazyItemScope argument is unused. The same modifier is reused for the column, each card
     * and each inner composable, so anything the caller put in it is applied again at every level.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(
            modifier = modifier
                .background(OffWhite)
        ) {
            // First card, the profile card. Its padding omits the top edge, so it sits directly
            // under whatever precedes the item, and only its 6dp bottom padding separates it from
            // the next card.
            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 6.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                DineInBasketTableItemContent(modifier)
            }

            // Second card, the guest details. The 6dp vertical padding on it and on its neighbours
            // gives 12dp between adjacent cards: 6dp below one plus 6dp above the next.
            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 6.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                DineInBasketTableItemDetails(modifier)
            }

            // Table selection, backed by the table bottom sheet
            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 6.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                DineInBasketTableSelection(modifier, showTableSheet, tableSheetState, navController, scope)
            }

            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 6.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                DineInBasketTableItemExtras(modifier)
            }
        }
    }
}

@Composable
private fun DineInBasketTableItemContent(modifier: Modifier) {
    Column { DineInBasketProfileCard(modifier) }
}

@Composable
private fun DineInBasketTableItemDetails(modifier: Modifier) {
    Column { DineInBasketGuestCard(modifier) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DineInBasketTableSelection(
    modifier: Modifier,
    showTableSheet: MutableState<Boolean>,
    tableSheetState: SheetState,
    navController: NavController?,
    scope: CoroutineScope
) {
    // Requires a non-null navController: the !! throws a NullPointerException when this card
    // composes with null.
    Column { DineInBasketTableCard(modifier, showTableSheet, tableSheetState, navController!!, scope) }
}

@Composable
private fun DineInBasketTableItemExtras(modifier: Modifier) {
}
