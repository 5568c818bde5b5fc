/*
 * Room stores each cart line as one row of the CartItem table, and CartSummary receives the single
 * row that sums quantity and Total over that table.
 */
package com.alvarix.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate and a default of 0, Room assigns cartItemId on insert. Four columns carry
 * capitalised names (Menu_price, Addon_name, Addon_price, Total), so any query must use those
 * names, as SUM(Total) does.
 */
@Entity(tableName = "CartItem")
data class CartItem(
    @PrimaryKey(autoGenerate = true) var cartItemId: Int = 0,
    var id: Int = 0,
    var menu_id: Int = 0,
    var res_id: Int = 0,
    var menu_name: String? = null,
    var menu_type: String? = null,
    var menu_size: String? = null,
    @ColumnInfo(name = "Menu_price") var menu_price: Float = 0f,
    @ColumnInfo(name = "Addon_name") var addon_name: String? = null,
    @ColumnInfo(name = "Addon_price") var addon_price: Float = 0f,
    var quantity: Int = 0,
    @ColumnInfo(name = "Total") var total: Float = 0f,
    var instruction: String? = null,
    var mainAddons: String? = null,
    var image_url: String? = null,
)

/** One row of `SELECT SUM(quantity) as items, SUM(Total) as total`. */
data class CartSummary(var items: Int = 0, var total: Float = 0f)
