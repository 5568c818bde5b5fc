/*
 * Declares Room queries over the dine-in basket. That table holds the online basket's menu fields
 * plus order and kitchen fields. Rows are found by primary key, by the id column, or by menu id
 * together with size, add-on or name. The DAO also computes totals and can wipe the table.
 */
package com.alvarix.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.alvarix.model.CartSummary
import entity.DineInCartItem

@Dao
interface DineInCartItemDao {
    @Query("SELECT * FROM DineInCartItem")
    fun getAll(): List<DineInCartItem>

    /**
     * Adds up the quantities across all rows of one menu item; rows with 1 and 2 give 3.
     */
    @Query("SELECT (SUM(quantity)) FROM dineincartitem WHERE menu_id=?")
    fun getMenuItemCartCounts(menuId: Int): Int

    /**
     * In SQL, = NULL is never true, so a null addoneName matches no row. Rows without an add-on
     * are found through getCartMenuItem, whose IS NULL check covers that case.
     */
    @Query("SELECT * FROM dineincartitem WHERE menu_id=? AND Addon_name=?")
    fun getCartAddonMenuItem(menuId: Int, addoneName: String?): DineInCartItem?

    @Query("SELECT * FROM dineincartitem WHERE menu_id=? AND menu_name=?")
    fun getCartAddonMenuItemWithName(menuId: Int, menuName: String?): DineInCartItem?

    @Query("SELECT * FROM dineincartitem WHERE menu_id=? AND menu_size=? AND (Addon_name is null or Addon_name= '') ")
    fun getCartMenuItem(menuId: Int, menuSize: String?): DineInCartItem?

    @Query("SELECT SUM(quantity) as items, SUM(Total) as total FROM DineInCartItem")
    fun getCartSummary(): CartSummary?

    @Query("SELECT * FROM dineincartitem WHERE dineInCartItemId=?")
    fun getDineInCartItem(dineInCartItemId: Int): DineInCartItem?

    @Query("SELECT * FROM dineincartitem WHERE id=?")
    fun getDineInCartItemFromOrderItemId(orderItemId: Int): DineInCartItem?

    @Query("SELECT * FROM dineincartitem WHERE id=?")
    fun getDineInCartItemFromOrderItem(orderItemId: Int): List<DineInCartItem>

    /**
     * GROUP BY with LIMIT 1 returns a single res_id from the basket; with no ORDER BY, which one
     * comes back when rows hold several is not fixed.
     */
    @Query("SELECT res_id FROM dineincartitem GROUP BY res_id LIMIT 1")
    fun getRestaurantId(): Int

    @Insert
    fun insertAll(dineInCartItem: DineInCartItem)

    @Update
    fun update(dineInCartItem: DineInCartItem)

    /**
     * If the update would break a uniqueness constraint, REPLACE removes the conflicting row
     * instead of aborting.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAndReplace(dineInCartItem: DineInCartItem)

    @Delete
    fun delete(dineInCartItem: DineInCartItem)

    @Query("DELETE FROM dineincartitem")
    fun nukeTable()
}
