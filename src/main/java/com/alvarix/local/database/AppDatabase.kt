package com.alvarix.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.alvarix.local.dao.CartItemDao
import com.alvarix.local.dao.DineInCartItemDao
import com.alvarix.model.CartItem
import entity.DineInCartItem

/** The local cart: the online basket (CartItem) and the dine-in basket (DineInCartItem). */
@Database(entities = [CartItem::class, DineInCartItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cartDao(): CartItemDao

    abstract fun dineInCartItemDao(): DineInCartItemDao
}
