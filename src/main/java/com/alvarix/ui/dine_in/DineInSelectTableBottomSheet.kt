/*
 * Holds the dine-in session in the DineIn object as Compose state, so any screen that reads it
 * recomposes when it changes. The table sheet writes the pick into DineIn, and then, only when it
 * was opened from the dine-in page, moves on to that restaurant's menu. addToDineInCart merges a
 * line into the dine-in cart table. It reads all rows, then either updates the matching row or
 * inserts a new one.
 */
package com.alvarix.ui.dine_in

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CustomModalBottomSheet
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import entity.DineInCartItem

/** Where the user sits: the restaurant of the dine-in page, its table and the guests at it. */
object DineIn {
    var restaurant by mutableStateOf<Restaurant?>(null)
    var table by mutableIntStateOf(0)
    var guests by mutableIntStateOf(1)

    /** A restaurant seats no_of_guest people at tables of four. */
    fun tableCount() = maxOf(1, (restaurant?.no_of_guest?.toIntOrNull() ?: 0) / 4)

    /**
     * Pads the number to two digits: table 3 becomes "03", and 12 stays "12".
     */
    fun tableName() = "%02d".format(table)
}

/**
 * Adds a line to the dine-in cart: the line with the same item, size and add-ons gets the quantity
 * added, otherwise a new line is inserted. Runs off the main thread.
 */
fun addToDineInCart(
    database: AppDatabase?, variantId: Int, menuId: Int, resId: Int, menuName: String?, menuType: String?, size: String,
    price: Float, addonName: String, addonPrice: Float, quantity: Int, mainAddons: String,
) {
    // If there is no database, the call returns and nothing is stored.
    val dao = database?.dineInCartItemDao() ?: return
    // A line matches on the menu item, its size and its add-on name. Null values compare as empty
    // text. The variant id and mainAddons are not part of the match.
    val line = dao.getAll().firstOrNull { it.menuId == menuId && it.menuSize.orEmpty() == size && it.addonName.orEmpty() == addonName }
    if (line != null) {
        // The new price and add-on price replace the old ones, and the total is worked out again
        // for the full quantity. For example, 2 lines at price 5 and add-on 1.5, with 1 more
        // added, gives quantity 3 and a total of (5 + 1.5) × 3 = 19.5.
        line.quantity += quantity
        line.menuPrice = price
        line.addonPrice = addonPrice
        line.total = (price + addonPrice) * line.quantity
        dao.update(line)
    } else {
        // A new row takes variantId as its id.
        dao.insertAll(
            DineInCartItem(
                id = variantId, menuId = menuId, resId = resId, menuName = menuName, menuType = menuType, menuSize = size,
                menuPrice = price, addonName = addonName, addonPrice = addonPrice, quantity = quantity,
                total = (price + addonPrice) * quantity, mainAddons = mainAddons,
            )
        )
    }
}

/**
 * The tables of the dine-in restaurant. A pick is kept in [DineIn.table]; picked from the dine-in
 * page, the restaurant's menu opens in dine-in mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DineInSelectTableBottomSheet(
    showTableSheet: Boolean,
    tableSheetState: SheetState,
    onCancelClick: () -> Unit,
    navController: NavController?,
) {
    // When the sheet is hidden, nothing is composed, so the sheet state is not touched.
    if (!showTableSheet) return
    CustomModalBottomSheet(onDismiss = onCancelClick, sheetState = tableSheetState) {
        CommonTextViewSize16(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.select_table),
            fontWeight = FontWeight.Bold,
        )
        Column(modifier = Modifier.padding(bottom = 24.dp)) {
            // Tables are numbered from 1 up to tableCount(). The current pick is highlighted, and
            // a pick of 0 highlights none.
            for (number in 1..DineIn.tableCount()) {
                val selected = number == DineIn.table
                CommonTextViewSize16(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .background(if (selected) PrimaryColor else OffWhite, RoundedCornerShape(12.dp))
                        .clickable {
                            // The pick is stored first and the sheet is closed. Navigation follows
                            // only when the current route is the dine-in page; from anywhere else,
                            // a tap just changes the table.
                            DineIn.table = number
                            onCancelClick()
                            val restaurant = DineIn.restaurant
                            if (restaurant != null && navController?.currentDestination?.route == NavigationItem.DINEINPAGE.route) {
                                // The menu route carries the restaurant id as a path segment.
                                navController.navigate(NavigationItem.RESTAURANT_MENU.route + "/" + restaurant.id)
                            }
                        }
                        .padding(16.dp),
                    text = stringResource(R.string.table_number, "%02d".format(number)),
                    color = if (selected) White else com.alvarix.ui.theme.MateBlack,
                )
            }
        }
    }
}
