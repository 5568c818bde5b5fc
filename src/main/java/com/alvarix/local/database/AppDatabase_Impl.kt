/*
 * Wires the cart database by hand. It creates both tables when the file is first created, drops
 * them when Room asks, starts change tracking on every open and hands out one lazily built DAO of
 * each kind. Room's builder finds this class by appending _Impl to AppDatabase's name, so the
 * class name and package must stay as they are.
 */
package com.alvarix.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.alvarix.local.dao.CartItemDao
import com.alvarix.local.dao.CartItemDao_Impl
import com.alvarix.local.dao.DineInCartItemDao
import com.alvarix.local.dao.DineInCartItemDao_Impl

/** Written in the form Room's compiler generates (room-compiler is not run: it would write second copies of the DAO _Impl classes). */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * lazy builds each DAO on its first call and then reuses it; passing this binds the DAO to this
   * database instance.
   */
  private val _cartItemDao: Lazy<CartItemDao> = lazy { CartItemDao_Impl(this) }

  private val _dineInCartItemDao: Lazy<DineInCartItemDao> = lazy { DineInCartItemDao_Impl(this) }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) matches version = 1 in AppDatabase's @Database. Room stores the identity string
    // in the file and compares it on later opens, so changing it makes Room refuse files written
    // with the old one.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Column names must match the names the DAO implementations look up, because
        // getColumnIndexOrThrow throws on any missing column. cartItemId is the AUTOINCREMENT key
        // that Room fills on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CartItem` (`cartItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `menu_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL, `menu_name` TEXT, `menu_type` TEXT, `menu_size` TEXT, `Menu_price` REAL NOT NULL, `Addon_name` TEXT, `Addon_price` REAL NOT NULL, `quantity` INTEGER NOT NULL, `Total` REAL NOT NULL, `instruction` TEXT, `mainAddons` TEXT, `image_url` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `DineInCartItem` (`dineInCartItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `menu_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL, `menu_name` TEXT, `menu_type` TEXT, `menu_size` TEXT, `Menu_price` REAL NOT NULL, `Addon_name` TEXT, `Addon_price` REAL NOT NULL, `quantity` INTEGER NOT NULL, `Total` REAL NOT NULL, `instruction` TEXT, `mainAddons` TEXT, `updater_id` TEXT, `sent_to_kitchen` INTEGER NOT NULL, `instruction_price` REAL NOT NULL, `ingredients_price` REAL NOT NULL, `order_id` TEXT, `order_spilt_id` TEXT, `preparation_location_id` TEXT, `created_order_id` TEXT)")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `CartItem`")
        db.execSQL("DROP TABLE IF EXISTS `DineInCartItem`")
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Sets up change tracking on this connection; without it, observers of the two tables
        // would not hear about writes.
        internalInitInvalidationTracker(db)
      }

      // Reports every schema as valid without comparing any columns.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
          RoomOpenHelper.ValidationResult(true, null)
    }, "alvarix-cart-1")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, HashMap(0), HashMap(0), "CartItem", "DineInCartItem")

  public override fun clearAllTables() {
    // Deletes every row in both tables but keeps the tables themselves.
    super.performClear(true, "CartItem", "DineInCartItem")
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = mapOf(
      CartItemDao::class.java to CartItemDao_Impl.getRequiredConverters(),
      DineInCartItemDao::class.java to DineInCartItemDao_Impl.getRequiredConverters())

  public override fun cartDao(): CartItemDao = _cartItemDao.value

  public override fun dineInCartItemDao(): DineInCartItemDao = _dineInCartItemDao.value
}
