/*
 * A Room entity for one line of a dine-in order: the menu item with its size, prices, add-ons,
 * quantity and total, plus its kitchen, split and order ids. Room generates dineInCartItemId on
 * insert when it is left at 0, so id and menuId are ordinary columns that can repeat.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Column names are set per field, some of them capitalised. Changing one changes the table schema
 * that Room checks against the database.
 */
@Entity(tableName = "DineInCartItem")
data class DineInCartItem(
    @PrimaryKey(autoGenerate = true) var dineInCartItemId: Int = 0,
    var id: Int = 0,
    @ColumnInfo(name = "menu_id") var menuId: Int = 0,
    @ColumnInfo(name = "res_id") var resId: Int = 0,
    @ColumnInfo(name = "menu_name") var menuName: String? = null,
    @ColumnInfo(name = "menu_type") var menuType: String? = null,
    @ColumnInfo(name = "menu_size") var menuSize: String? = null,
    @ColumnInfo(name = "Menu_price") var menuPrice: Float = 0f,
    @ColumnInfo(name = "Addon_name") var addonName: String? = null,
    @ColumnInfo(name = "Addon_price") var addonPrice: Float = 0f,
    var quantity: Int = 0,
    @ColumnInfo(name = "Total") var total: Float = 0f,
    var instruction: String? = null,
    var mainAddons: String? = null,
    @ColumnInfo(name = "updater_id") var updaterId: String? = null,
    @ColumnInfo(name = "sent_to_kitchen") var sentToKitchen: Boolean = false,
    @ColumnInfo(name = "instruction_price") var instructionPrice: Float = 0f,
    @ColumnInfo(name = "ingredients_price") var ingredientsPrice: Float = 0f,
    @ColumnInfo(name = "order_id") var orderId: String? = null,
    @ColumnInfo(name = "order_spilt_id") var orderSplitId: String? = null,
    @ColumnInfo(name = "preparation_location_id") var preparationLocationId: String? = null,
    @ColumnInfo(name = "created_order_id") var createdOrderId: String? = null,
)
