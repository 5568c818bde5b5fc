/*
 * Declares Room queries over the online basket table. No method is suspend or returns an
 * observable type, so each call blocks its caller until the query finishes.
 */
package com.alvarix.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alvarix.model.CartItem
import com.alvarix.model.CartSummary

@Dao
interface CartItemDao {
    @Query("SELECT * FROM CartItem")
    fun getAll(): List<CartItem>

    /**
     * Matches the primary key column cartItemId and returns null when no row has it.
     */
    @Query("SELECT * FROM cartitem WHERE cartItemId=?")
    fun getCartItem(menuId: Int): CartItem?

    @Query("SELECT * FROM cartitem WHERE menu_id=? AND menu_size=? AND (Addon_name is null or Addon_name= '') ")
    fun getCartMenuItem(menuId: Int, menuSize: String?): CartItem?

    @Query("SELECT * FROM cartitem WHERE menu_id=? AND menu_size=?")
    fun getCartAddonMenuItem(menuId: Int, menuSize: String?): CartItem?

    @Query("SELECT * FROM cartitem WHERE menu_id=?")
    fun getMenuVariantItem(menuId: Int): List<CartItem>

    /**
     * Adds up the quantities of every row for one menu item, across sizes and add-ons; rows with
     * quantities 2 and 3 give 5.
     */
    @Query("SELECT (SUM(quantity)) FROM cartitem WHERE menu_id=?")
    fun getMenuItemCartCounts(menuId: Int): Int

    /**
     * The column aliases items and total must match CartSummary's field names for Room to fill
     * them.
     */
    @Query("SELECT SUM(quantity) as items, SUM(Total) as total FROM CartItem")
    fun getCartSummary(): CartSummary?

    @Query("SELECT res_id FROM cartitem GROUP BY res_id LIMIT 1")
    fun getRestaurantId(): Int

    @Insert
    fun insertAll(vararg cart: CartItem)

    @Update
    fun update(cartItem: CartItem)

    @Delete
    fun delete(cartItem: CartItem)

    @Query("DELETE FROM cartitem")
    fun nukeTable()
}
