/*
 * Keeps the dine-in cart in a local SQLite table through Room's RoomDatabase, implementing
 * DineInCartItemDao with blocking calls that run on the calling thread. Writes go through reusable
 * statement objects built once in the initializer; each pairs one SQL string with a bind routine
 * that copies the 22 DineInCartItem fields into numbered parameters, and each write method runs
 * its statement inside its own transaction. Reads take a pooled RoomSQLiteQuery, bind arguments,
 * walk the returned Cursor and rebuild DineInCartItem or CartSummary objects column by column.
 * Every read closes its cursor and releases its query in a finally block, so a mapping error
 * cannot leak either one.
 */
package com.alvarix.local.dao

import entity.DineInCartItem
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import com.alvarix.model.CartSummary

/**
 * Implements the DAO against one RoomDatabase instance passed in by the caller; every adapter and
 * statement below is bound to that same database, so all reads and writes share its connection
 * pool, transaction state and invalidation tracking.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ImplicitNullableNothingType")
public class DineInCartItemDao_Impl(
  __db: RoomDatabase,
) : DineInCartItemDao {
  /**
   * Shared by every method here: reads call query on it, writes call beginTransaction,
   * setTransactionSuccessful and endTransaction on it, and the adapters were built with it so
   * their statements compile against the same database.
   */
  private val __db: RoomDatabase

  /**
   * Holds the compiled INSERT for a full row; insertAll reuses it instead of preparing new SQL on
   * each call.
   */
  private val __insertionAdapterOfDineInCartItem: EntityInsertionAdapter<DineInCartItem>

  /**
   * Holds the DELETE keyed on dineInCartItemId; handle binds the key of the given item and returns
   * how many rows were removed.
   */
  private val __deletionAdapterOfDineInCartItem: EntityDeletionOrUpdateAdapter<DineInCartItem>

  /**
   * Holds the plain UPDATE that aborts on a constraint conflict; used by update.
   */
  private val __updateAdapterOfDineInCartItem: EntityDeletionOrUpdateAdapter<DineInCartItem>

  /**
   * Holds the UPDATE that resolves constraint conflicts by replacing the conflicting row; used by
   * updateAndReplace. It differs from the adapter above only in the conflict clause of its SQL.
   */
  private val __updateAdapterOfDineInCartItemAsDineInCartItem:
      EntityDeletionOrUpdateAdapter<DineInCartItem>

  /**
   * Holds the parameterless DELETE that empties the table; nukeTable acquires it and must release
   * it after each use so the next caller can reuse it.
   */
  private val __preparedStmtOfNukeTable: SharedSQLiteStatement

  /**
   * Builds all write statements up front so the methods below can assume they exist; the SQL is
   * only compiled when an adapter is first used, so constructing this class does not touch the
   * database file.
   */
  init {
    this.__db = __db
    // The column list in the query and the parameter positions in bind form one contract: position
    // n in bind must feed the nth column named in the INSERT, so adding or reordering an entity
    // field means editing both together.
    this.__insertionAdapterOfDineInCartItem = object : EntityInsertionAdapter<DineInCartItem>(__db)
        {
      // nullif(?, 0) turns a key of 0 into NULL, so an item built with the default key 0 gets a
      // key chosen by SQLite for an integer primary key column, while a nonzero key is stored as
      // given. OR ABORT makes a duplicate key fail the statement with an exception instead of
      // overwriting the existing row.
      public override fun createQuery(): String = "INSERT OR ABORT INTO `DineInCartItem` (`dineInCartItemId`,`id`,`menu_id`,`res_id`,`menu_name`,`menu_type`,`menu_size`,`Menu_price`,`Addon_name`,`Addon_price`,`quantity`,`Total`,`instruction`,`mainAddons`,`updater_id`,`sent_to_kitchen`,`instruction_price`,`ingredients_price`,`order_id`,`order_spilt_id`,`preparation_location_id`,`created_order_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Called by the adapter for each entity just before executing the statement; positions are
      // 1-based, matching SQLite parameter numbering.
      public override fun bind(statement: SupportSQLiteStatement, value: DineInCartItem) {
        // Feeds the nullif above: for example an item with dineInCartItemId 0 binds 0 here and
        // ends up with a fresh key, whereas one with 12 is inserted as row 12 or aborts if 12
        // already exists.
        statement.bindLong(1, value.dineInCartItemId.toLong())
        statement.bindLong(2, value.id.toLong())
        statement.bindLong(3, value.menuId.toLong())
        statement.bindLong(4, value.resId.toLong())
        // Nullable text fields bind SQL NULL rather than an empty string when absent, so queries
        // that test these columns see NULL; getCartMenuItem below treats NULL and empty addon
        // names alike, but the other lookups do not.
        val _tmpMenuName: String? = value.menuName
        if (_tmpMenuName == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpMenuName)
        }
        val _tmpMenuType: String? = value.menuType
        if (_tmpMenuType == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpMenuType)
        }
        val _tmpMenuSize: String? = value.menuSize
        if (_tmpMenuSize == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpMenuSize)
        }
        // Float prices are widened to double for binding and read back with getFloat, which
        // narrows them again; a value such as 4.99f survives the round trip unchanged, though SQL
        // sums over these columns are computed in double precision.
        statement.bindDouble(8, value.menuPrice.toDouble())
        val _tmpAddonName: String? = value.addonName
        if (_tmpAddonName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpAddonName)
        }
        statement.bindDouble(10, value.addonPrice.toDouble())
        statement.bindLong(11, value.quantity.toLong())
        statement.bindDouble(12, value.total.toDouble())
        val _tmpInstruction: String? = value.instruction
        if (_tmpInstruction == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpInstruction)
        }
        val _tmpMainAddons: String? = value.mainAddons
        if (_tmpMainAddons == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpMainAddons)
        }
        val _tmpUpdaterId: String? = value.updaterId
        if (_tmpUpdaterId == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpUpdaterId)
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below treat any nonzero value as true.
        val _tmp: Int = if (value.sentToKitchen) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        statement.bindDouble(17, value.instructionPrice.toDouble())
        statement.bindDouble(18, value.ingredientsPrice.toDouble())
        val _tmpOrderId: String? = value.orderId
        if (_tmpOrderId == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpOrderId)
        }
        val _tmpOrderSplitId: String? = value.orderSplitId
        if (_tmpOrderSplitId == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmpOrderSplitId)
        }
        val _tmpPreparationLocationId: String? = value.preparationLocationId
        if (_tmpPreparationLocationId == null) {
          statement.bindNull(21)
        } else {
          statement.bindString(21, _tmpPreparationLocationId)
        }
        val _tmpCreatedOrderId: String? = value.createdOrderId
        if (_tmpCreatedOrderId == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpCreatedOrderId)
        }
      }
    }
    // Deletes identify a row only by its key, so the item passed in may be a stale copy; only its
    // dineInCartItemId matters.
    this.__deletionAdapterOfDineInCartItem = object :
        EntityDeletionOrUpdateAdapter<DineInCartItem>(__db) {
      // The key is the only parameter; if no row carries it, the statement deletes nothing and
      // raises no error.
      public override fun createQuery(): String = "DELETE FROM `DineInCartItem` WHERE `dineInCartItemId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, value: DineInCartItem) {
        // Every other field of the item is ignored here, so an item whose key is 0 (never stored
        // with an assigned key) deletes nothing unless a row with key 0 exists.
        statement.bindLong(1, value.dineInCartItemId.toLong())
      }
    }
    // Rewrites every column of the row whose key matches the given item; fields left null or zero
    // on the item overwrite the stored values with NULL or zero.
    this.__updateAdapterOfDineInCartItem = object :
        EntityDeletionOrUpdateAdapter<DineInCartItem>(__db) {
      // Takes 23 parameters: the first 22 set the columns in the same order as the INSERT, and the
      // 23rd selects the row. OR ABORT means a uniqueness conflict throws and the enclosing
      // transaction in update rolls back.
      public override fun createQuery(): String = "UPDATE OR ABORT `DineInCartItem` SET `dineInCartItemId` = ?,`id` = ?,`menu_id` = ?,`res_id` = ?,`menu_name` = ?,`menu_type` = ?,`menu_size` = ?,`Menu_price` = ?,`Addon_name` = ?,`Addon_price` = ?,`quantity` = ?,`Total` = ?,`instruction` = ?,`mainAddons` = ?,`updater_id` = ?,`sent_to_kitchen` = ?,`instruction_price` = ?,`ingredients_price` = ?,`order_id` = ?,`order_spilt_id` = ?,`preparation_location_id` = ?,`created_order_id` = ? WHERE `dineInCartItemId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, value: DineInCartItem) {
        // The key is written back with the same value that selects the row, so a normal update
        // leaves the row's identity unchanged.
        statement.bindLong(1, value.dineInCartItemId.toLong())
        statement.bindLong(2, value.id.toLong())
        statement.bindLong(3, value.menuId.toLong())
        statement.bindLong(4, value.resId.toLong())
        val _tmpMenuName: String? = value.menuName
        if (_tmpMenuName == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpMenuName)
        }
        val _tmpMenuType: String? = value.menuType
        if (_tmpMenuType == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpMenuType)
        }
        val _tmpMenuSize: String? = value.menuSize
        if (_tmpMenuSize == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpMenuSize)
        }
        statement.bindDouble(8, value.menuPrice.toDouble())
        val _tmpAddonName: String? = value.addonName
        if (_tmpAddonName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpAddonName)
        }
        statement.bindDouble(10, value.addonPrice.toDouble())
        statement.bindLong(11, value.quantity.toLong())
        statement.bindDouble(12, value.total.toDouble())
        val _tmpInstruction: String? = value.instruction
        if (_tmpInstruction == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpInstruction)
        }
        val _tmpMainAddons: String? = value.mainAddons
        if (_tmpMainAddons == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpMainAddons)
        }
        val _tmpUpdaterId: String? = value.updaterId
        if (_tmpUpdaterId == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpUpdaterId)
        }
        val _tmp: Int = if (value.sentToKitchen) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        statement.bindDouble(17, value.instructionPrice.toDouble())
        statement.bindDouble(18, value.ingredientsPrice.toDouble())
        val _tmpOrderId: String? = value.orderId
        if (_tmpOrderId == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpOrderId)
        }
        val _tmpOrderSplitId: String? = value.orderSplitId
        if (_tmpOrderSplitId == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmpOrderSplitId)
        }
        val _tmpPreparationLocationId: String? = value.preparationLocationId
        if (_tmpPreparationLocationId == null) {
          statement.bindNull(21)
        } else {
          statement.bindString(21, _tmpPreparationLocationId)
        }
        val _tmpCreatedOrderId: String? = value.createdOrderId
        if (_tmpCreatedOrderId == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpCreatedOrderId)
        }
        // Parameter 23 is the WHERE key; it reads the same field as parameter 1, so the statement
        // can only update the row the item already names, and a missing row yields zero affected
        // rows.
        statement.bindLong(23, value.dineInCartItemId.toLong())
      }
    }
    // Same column mapping as the adapter above; only the conflict resolution in its SQL differs,
    // so the two bind routines must stay identical.
    this.__updateAdapterOfDineInCartItemAsDineInCartItem = object :
        EntityDeletionOrUpdateAdapter<DineInCartItem>(__db) {
      // OR REPLACE means that if the new values collide with a unique constraint held by another
      // row, SQLite deletes that other row and completes the update instead of throwing.
      public override fun createQuery(): String = "UPDATE OR REPLACE `DineInCartItem` SET `dineInCartItemId` = ?,`id` = ?,`menu_id` = ?,`res_id` = ?,`menu_name` = ?,`menu_type` = ?,`menu_size` = ?,`Menu_price` = ?,`Addon_name` = ?,`Addon_price` = ?,`quantity` = ?,`Total` = ?,`instruction` = ?,`mainAddons` = ?,`updater_id` = ?,`sent_to_kitchen` = ?,`instruction_price` = ?,`ingredients_price` = ?,`order_id` = ?,`order_spilt_id` = ?,`preparation_location_id` = ?,`created_order_id` = ? WHERE `dineInCartItemId` = ?"

      public override fun bind(statement: SupportSQLiteStatement, value: DineInCartItem) {
        statement.bindLong(1, value.dineInCartItemId.toLong())
        statement.bindLong(2, value.id.toLong())
        statement.bindLong(3, value.menuId.toLong())
        statement.bindLong(4, value.resId.toLong())
        val _tmpMenuName: String? = value.menuName
        if (_tmpMenuName == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpMenuName)
        }
        val _tmpMenuType: String? = value.menuType
        if (_tmpMenuType == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpMenuType)
        }
        val _tmpMenuSize: String? = value.menuSize
        if (_tmpMenuSize == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpMenuSize)
        }
        statement.bindDouble(8, value.menuPrice.toDouble())
        val _tmpAddonName: String? = value.addonName
        if (_tmpAddonName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpAddonName)
        }
        statement.bindDouble(10, value.addonPrice.toDouble())
        statement.bindLong(11, value.quantity.toLong())
        statement.bindDouble(12, value.total.toDouble())
        val _tmpInstruction: String? = value.instruction
        if (_tmpInstruction == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpInstruction)
        }
        val _tmpMainAddons: String? = value.mainAddons
        if (_tmpMainAddons == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpMainAddons)
        }
        val _tmpUpdaterId: String? = value.updaterId
        if (_tmpUpdaterId == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpUpdaterId)
        }
        val _tmp: Int = if (value.sentToKitchen) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        statement.bindDouble(17, value.instructionPrice.toDouble())
        statement.bindDouble(18, value.ingredientsPrice.toDouble())
        val _tmpOrderId: String? = value.orderId
        if (_tmpOrderId == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpOrderId)
        }
        val _tmpOrderSplitId: String? = value.orderSplitId
        if (_tmpOrderSplitId == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmpOrderSplitId)
        }
        val _tmpPreparationLocationId: String? = value.preparationLocationId
        if (_tmpPreparationLocationId == null) {
          statement.bindNull(21)
        } else {
          statement.bindString(21, _tmpPreparationLocationId)
        }
        val _tmpCreatedOrderId: String? = value.createdOrderId
        if (_tmpCreatedOrderId == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpCreatedOrderId)
        }
        // The selecting key again; as with update, the row to change is the one whose stored key
        // equals the item's key.
        statement.bindLong(23, value.dineInCartItemId.toLong())
      }
    }
    // A shared statement is compiled once and handed out through acquire and release; it takes no
    // parameters because it clears every row.
    this.__preparedStmtOfNukeTable = object : SharedSQLiteStatement(__db) {
      // SQLite table names are case-insensitive, so this lowercase name reaches the same table
      // that the other statements write as DineInCartItem.
      public override fun createQuery(): String = "DELETE FROM dineincartitem"
    }
  }

  /**
   * Inserts the single given item in its own transaction; a key conflict throws out of this method
   * and leaves the table as it was before the call.
   */
  public override fun insertAll(dineInCartItem: DineInCartItem): Unit {
    // Checks that this blocking call is not made from inside a suspending transaction, where
    // running it on this thread would sit outside that transaction.
    __db.assertNotSuspendingTransaction()
    // The begin, mark-successful, end sequence means the write commits only when
    // setTransactionSuccessful was reached; any exception skips it, and endTransaction in the
    // finally block then rolls the change back.
    __db.beginTransaction()
    try {
      __insertionAdapterOfDineInCartItem.insert(dineInCartItem)
      // Must come after the write and before endTransaction; moving it earlier would commit even
      // when the insert failed.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes the row whose key matches the given item, inside its own transaction.
   */
  public override fun delete(dineInCartItem: DineInCartItem): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle returns the number of deleted rows, which is discarded here, so callers cannot tell
      // whether a row existed.
      __deletionAdapterOfDineInCartItem.handle(dineInCartItem)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Overwrites the stored row with every field of the given item; a conflict with a unique
   * constraint throws and rolls back.
   */
  public override fun update(dineInCartItem: DineInCartItem): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The affected-row count from handle is dropped, so updating an item whose key has no row
      // silently does nothing.
      __updateAdapterOfDineInCartItem.handle(dineInCartItem)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same overwrite as update, but a constraint conflict deletes the clashing row instead of
   * throwing, so this call can remove a row other than the one it updates.
   */
  public override fun updateAndReplace(dineInCartItem: DineInCartItem): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfDineInCartItemAsDineInCartItem.handle(dineInCartItem)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every row in the table in a single transaction and returns nothing.
   */
  public override fun nukeTable(): Unit {
    __db.assertNotSuspendingTransaction()
    // Acquire hands out the compiled statement for exclusive use; it must be paired with the
    // release below or the shared statement stays checked out.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfNukeTable.acquire()
    try {
      // The transaction sits inside the outer try so that even if beginning or ending it throws,
      // the statement is still released.
      __db.beginTransaction()
      try {
        // Runs the DELETE; the count of removed rows it returns is not used.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Returning the statement in the outermost finally guarantees release after success,
      // rollback or exception alike.
      __preparedStmtOfNukeTable.release(_stmt)
    }
  }

  /**
   * Returns every row in the table as a new list in the order SQLite yields them, which no ORDER
   * BY fixes; an empty table yields an empty list, never null.
   */
  public override fun getAll(): List<DineInCartItem> {
    val _sql: String = "SELECT * FROM DineInCartItem"
    // Takes a query object from Room's pool sized for zero arguments; it is returned to the pool
    // by release in the finally block.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    // The null argument means the query cannot be cancelled while it runs.
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // Column positions are looked up by name once before the loop rather than per row;
      // getColumnIndexOrThrow throws if the table lacks a named column, so these names must match
      // the schema exactly, including case such as Menu_price and Total.
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      val _result: MutableList<DineInCartItem> = mutableListOf<DineInCartItem>()
      // moveToNext starts before the first row, so each iteration handles one row and an empty
      // result skips the loop entirely.
      while (_cursor.moveToNext()) {
        val _item: DineInCartItem
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        // Reverses the 1/0 encoding used when binding; any nonzero stored value reads as true.
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        // The constructor is called positionally, so the argument order must match
        // DineInCartItem's parameter order, which here follows the same column order as the
        // INSERT.
        _item =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if a
      // column lookup or getter throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Sums the quantity of every cart row for one menu item; for example rows with quantity 2 and 3
   * for menu 7 give 5.
   */
  public override fun getMenuItemCartCounts(menuId: Int): Int {
    // An aggregate without GROUP BY always returns exactly one row; when no row matches, SUM
    // yields NULL rather than 0.
    val _sql: String = "SELECT (SUM(quantity)) FROM dineincartitem WHERE menu_id=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _result: Int
      // A NULL sum read through getInt comes back as 0 on Android's SQLite cursor, so both no
      // match and no rows give 0; the else branch covers a cursor with no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Finds a cart row for a menu item carrying the given addon name and returns it, or null if none
   * matches.
   */
  public override fun getCartAddonMenuItem(menuId: Int, addoneName: String?): DineInCartItem? {
    val _sql: String = "SELECT * FROM dineincartitem WHERE menu_id=? AND Addon_name=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    _argIndex = 2
    // A null addon name binds SQL NULL, and Addon_name = NULL is never true in SQL, so passing
    // null always returns null even when rows with a NULL addon exist.
    if (addoneName == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, addoneName)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      // Only the first row is mapped; if several rows share this menu and addon, one of them is
      // returned and which one is not fixed by the query.
      val _result: DineInCartItem?
      if (_cursor.moveToFirst()) {
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        _result =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same lookup as the addon version but matches on menu_name; a null name likewise matches no
   * rows because of the SQL = comparison.
   */
  public override fun getCartAddonMenuItemWithName(menuId: Int, menuName: String?): DineInCartItem? {
    val _sql: String = "SELECT * FROM dineincartitem WHERE menu_id=? AND menu_name=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    _argIndex = 2
    if (menuName == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, menuName)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      val _result: DineInCartItem?
      if (_cursor.moveToFirst()) {
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        _result =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Finds the plain (addon-free) cart row for a menu item in a given size; rows carrying an addon
   * never match.
   */
  public override fun getCartMenuItem(menuId: Int, menuSize: String?): DineInCartItem? {
    // The addon test accepts both NULL and the empty string, so a row written with either form
    // counts as having no addon. The size match still uses =, so a null size argument matches
    // nothing.
    val _sql: String =
        "SELECT * FROM dineincartitem WHERE menu_id=? AND menu_size=? AND (Addon_name is null or Addon_name= '') "
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    _argIndex = 2
    if (menuSize == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, menuSize)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      val _result: DineInCartItem?
      if (_cursor.moveToFirst()) {
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        _result =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Totals the whole cart in one query: number of items as the sum of quantities and the money
   * total as the sum of Total; for example rows (2, 10.5) and (1, 4.0) give items 3 and total
   * 14.5.
   */
  public override fun getCartSummary(): CartSummary? {
    val _sql: String =
        "SELECT SUM(quantity) as items, SUM(Total) as total FROM DineInCartItem"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // The SELECT lists items then total, so their positions are fixed at 0 and 1 and no name
      // lookup is needed.
      val _cursorIndexOfItems: Int = 0
      val _cursorIndexOfTotal: Int = 1
      // Because aggregates always return one row, the result is a CartSummary even for an empty
      // cart; the null branch is reached only when the cursor has no row.
      val _result: CartSummary?
      if (_cursor.moveToFirst()) {
        _result = CartSummary()
        // On an empty table both sums are NULL, which getInt and getFloat read as 0, so an empty
        // cart yields items 0 and total 0.0.
        _result.items = _cursor.getInt(_cursorIndexOfItems)
        _result.total = _cursor.getFloat(_cursorIndexOfTotal)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up one cart row by its own key; returns null when no row has that key.
   */
  public override fun getDineInCartItem(dineInCartItemId: Int): DineInCartItem? {
    val _sql: String = "SELECT * FROM dineincartitem WHERE dineInCartItemId=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, dineInCartItemId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      val _result: DineInCartItem?
      if (_cursor.moveToFirst()) {
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        _result =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Matches on the id column rather than the table key, and returns only the first matching row,
   * or null when none matches.
   */
  public override fun getDineInCartItemFromOrderItemId(orderItemId: Int): DineInCartItem? {
    val _sql: String = "SELECT * FROM dineincartitem WHERE id=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, orderItemId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      val _result: DineInCartItem?
      if (_cursor.moveToFirst()) {
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        _result =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs the same id query as the method above but returns every matching row, an empty list when
   * none match.
   */
  public override fun getDineInCartItemFromOrderItem(orderItemId: Int): List<DineInCartItem> {
    val _sql: String = "SELECT * FROM dineincartitem WHERE id=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, orderItemId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfDineInCartItemId: Int = getColumnIndexOrThrow(_cursor, "dineInCartItemId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfUpdaterId: Int = getColumnIndexOrThrow(_cursor, "updater_id")
      val _cursorIndexOfSentToKitchen: Int = getColumnIndexOrThrow(_cursor, "sent_to_kitchen")
      val _cursorIndexOfInstructionPrice: Int = getColumnIndexOrThrow(_cursor, "instruction_price")
      val _cursorIndexOfIngredientsPrice: Int = getColumnIndexOrThrow(_cursor, "ingredients_price")
      val _cursorIndexOfOrderId: Int = getColumnIndexOrThrow(_cursor, "order_id")
      val _cursorIndexOfOrderSplitId: Int = getColumnIndexOrThrow(_cursor, "order_spilt_id")
      val _cursorIndexOfPreparationLocationId: Int = getColumnIndexOrThrow(_cursor,
          "preparation_location_id")
      val _cursorIndexOfCreatedOrderId: Int = getColumnIndexOrThrow(_cursor, "created_order_id")
      val _result: MutableList<DineInCartItem> = mutableListOf<DineInCartItem>()
      while (_cursor.moveToNext()) {
        val _item: DineInCartItem
        val _tmpDineInCartItemId: Int
        _tmpDineInCartItemId = _cursor.getInt(_cursorIndexOfDineInCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenuId: Int
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpResId: Int
        _tmpResId = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenuName: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenuName = null
        } else {
          _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenuType: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenuType = null
        } else {
          _tmpMenuType = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenuSize: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenuSize = null
        } else {
          _tmpMenuSize = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenuPrice: Float
        _tmpMenuPrice = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddonName: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddonName = null
        } else {
          _tmpAddonName = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddonPrice: Float
        _tmpAddonPrice = _cursor.getFloat(_cursorIndexOfAddonPrice)
        val _tmpQuantity: Int
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        val _tmpTotal: Float
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal)
        val _tmpInstruction: String?
        if (_cursor.isNull(_cursorIndexOfInstruction)) {
          _tmpInstruction = null
        } else {
          _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction)
        }
        val _tmpMainAddons: String?
        if (_cursor.isNull(_cursorIndexOfMainAddons)) {
          _tmpMainAddons = null
        } else {
          _tmpMainAddons = _cursor.getString(_cursorIndexOfMainAddons)
        }
        val _tmpUpdaterId: String?
        if (_cursor.isNull(_cursorIndexOfUpdaterId)) {
          _tmpUpdaterId = null
        } else {
          _tmpUpdaterId = _cursor.getString(_cursorIndexOfUpdaterId)
        }
        val _tmpSentToKitchen: Boolean
        _tmpSentToKitchen = _cursor.getInt(_cursorIndexOfSentToKitchen) != 0
        val _tmpInstructionPrice: Float
        _tmpInstructionPrice = _cursor.getFloat(_cursorIndexOfInstructionPrice)
        val _tmpIngredientsPrice: Float
        _tmpIngredientsPrice = _cursor.getFloat(_cursorIndexOfIngredientsPrice)
        val _tmpOrderId: String?
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId)
        }
        val _tmpOrderSplitId: String?
        if (_cursor.isNull(_cursorIndexOfOrderSplitId)) {
          _tmpOrderSplitId = null
        } else {
          _tmpOrderSplitId = _cursor.getString(_cursorIndexOfOrderSplitId)
        }
        val _tmpPreparationLocationId: String?
        if (_cursor.isNull(_cursorIndexOfPreparationLocationId)) {
          _tmpPreparationLocationId = null
        } else {
          _tmpPreparationLocationId = _cursor.getString(_cursorIndexOfPreparationLocationId)
        }
        val _tmpCreatedOrderId: String?
        if (_cursor.isNull(_cursorIndexOfCreatedOrderId)) {
          _tmpCreatedOrderId = null
        } else {
          _tmpCreatedOrderId = _cursor.getString(_cursorIndexOfCreatedOrderId)
        }
        _item =
            DineInCartItem(_tmpDineInCartItemId,_tmpId,_tmpMenuId,_tmpResId,_tmpMenuName,_tmpMenuType,_tmpMenuSize,_tmpMenuPrice,_tmpAddonName,_tmpAddonPrice,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpUpdaterId,_tmpSentToKitchen,_tmpInstructionPrice,_tmpIngredientsPrice,_tmpOrderId,_tmpOrderSplitId,_tmpPreparationLocationId,_tmpCreatedOrderId)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns one res_id found in the cart, or 0 when the cart is empty.
   */
  public override fun getRestaurantId(): Int {
    // GROUP BY collapses duplicates and LIMIT 1 keeps one group, so when the cart holds rows for
    // several restaurants only one of their ids is returned and the query fixes no order.
    val _sql: String = "SELECT res_id FROM dineincartitem GROUP BY res_id LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        // Read by position 0 because the SELECT names a single column.
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Lets the database setup ask which type converter classes this DAO depends on.
   */
  public companion object {
    /**
     * Empty because every column is stored as a plain integer, real or text value, so no converter
     * class is needed.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
