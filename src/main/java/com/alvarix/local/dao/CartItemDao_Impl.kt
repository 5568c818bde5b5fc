/*
 * Stores shopping-cart rows in the CartItem table of a Room database and reads them back as
 * CartItem objects or as aggregate numbers. Writes go through adapter objects built once in init,
 * each pairing a fixed SQL statement with a bind routine that copies entity fields into numbered
 * parameters. Each of the four write methods runs its statement in its own transaction that
 * commits only when the statement completes. Reads acquire a pooled query, bind arguments, open a
 * cursor, build one CartItem per row and release both cursor and query in finally blocks. Each
 * method first checks that it is not being called inside a suspending transaction.
 */
package com.alvarix.local.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.alvarix.model.CartItem
import com.alvarix.model.CartSummary

/**
 * Implements CartItemDao on top of the RoomDatabase handed to the constructor; that database owns
 * every statement and transaction used here, so one instance is tied to one database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class CartItemDao_Impl(__db: RoomDatabase) : CartItemDao {
  /**
   * Database used for every transaction, query and statement below; assigned once in init before
   * the adapters that also receive it.
   */
  private val __db: RoomDatabase

  /**
   * Compiled insert for one or many CartItem entities; used only by insertAll.
   */
  private val __insertionAdapterOfCartItem: EntityInsertionAdapter<CartItem>

  /**
   * Deletes a row by its cartItemId; only that field of the passed entity is bound, so the other
   * fields may hold any value.
   */
  private val __deletionAdapterOfCartItem: EntityDeletionOrUpdateAdapter<CartItem>

  /**
   * Rewrites all fifteen columns of the row whose cartItemId equals the entity's own cartItemId.
   */
  private val __updateAdapterOfCartItem: EntityDeletionOrUpdateAdapter<CartItem>

  /**
   * Reusable statement that empties the table; it is acquired and released around each nukeTable
   * call instead of being compiled every time.
   */
  private val __preparedStmtOfNukeTable: SharedSQLiteStatement
  /**
   * Builds the adapters in the same order the fields are declared; each needs the database to
   * compile its SQL lazily.
   */
  init {
    this.__db = __db
    // Column list and bind indexes must stay in the same order: parameter n in the VALUES list is
    // filled by the bind call with index n. The first placeholder is wrapped in nullif, so a
    // cartItemId of 0 is written as NULL; if cartItemId is the table's integer primary key, SQLite
    // then picks the next rowid, e.g. existing keys 1 and 2 give 3. OR ABORT makes a key clash
    // throw instead of replacing the row.
    this.__insertionAdapterOfCartItem = object : EntityInsertionAdapter<CartItem>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `CartItem` (`cartItemId`,`id`,`menu_id`,`res_id`,`menu_name`,`menu_type`,`menu_size`,`Menu_price`,`Addon_name`,`Addon_price`,`quantity`,`Total`,`instruction`,`mainAddons`,`image_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Integer fields are widened to long and price fields to double because SQLite statements
      // bind only these wide types.
      protected override fun bind(statement: SupportSQLiteStatement, entity: CartItem) {
        statement.bindLong(1, entity.cartItemId.toLong())
        statement.bindLong(2, entity.id.toLong())
        statement.bindLong(3, entity.menu_id.toLong())
        statement.bindLong(4, entity.res_id.toLong())
        // Each nullable text field binds SQL NULL when absent, so the column stores NULL rather
        // than a literal text value.
        if (entity.menu_name == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.menu_name)
        }
        if (entity.menu_type == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.menu_type)
        }
        if (entity.menu_size == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.menu_size)
        }
        // Prices and total are stored as doubles but read back with getFloat in the query methods,
        // so values are kept only to float precision; 12.5 round-trips exactly, while 0.1 returns
        // as the nearest float.
        statement.bindDouble(8, entity.menu_price.toDouble())
        if (entity.addon_name == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.addon_name)
        }
        statement.bindDouble(10, entity.addon_price.toDouble())
        // Quantity is stored as given; nothing here checks that it is positive or that Total
        // matches price times quantity.
        statement.bindLong(11, entity.quantity.toLong())
        statement.bindDouble(12, entity.total.toDouble())
        if (entity.instruction == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.instruction)
        }
        if (entity.mainAddons == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, entity.mainAddons)
        }
        if (entity.image_url == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, entity.image_url)
        }
      }
    }
    // Matching is by cartItemId alone; a key that matches no row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfCartItem = object : EntityDeletionOrUpdateAdapter<CartItem>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `CartItem` WHERE `cartItemId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: CartItem) {
        statement.bindLong(1, entity.cartItemId.toLong())
      }
    }
    // Parameters 1 to 15 set the columns, and parameter 16 selects the row; both come from the
    // same cartItemId, so the key never changes through this path.
    this.__updateAdapterOfCartItem = object : EntityDeletionOrUpdateAdapter<CartItem>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `CartItem` SET `cartItemId` = ?,`id` = ?,`menu_id` = ?,`res_id` = ?,`menu_name` = ?,`menu_type` = ?,`menu_size` = ?,`Menu_price` = ?,`Addon_name` = ?,`Addon_price` = ?,`quantity` = ?,`Total` = ?,`instruction` = ?,`mainAddons` = ?,`image_url` = ? WHERE `cartItemId` = ?"

      // Binding order mirrors the insert adapter, so a column added to one list must be added to
      // the other at the same position.
      protected override fun bind(statement: SupportSQLiteStatement, entity: CartItem) {
        statement.bindLong(1, entity.cartItemId.toLong())
        statement.bindLong(2, entity.id.toLong())
        statement.bindLong(3, entity.menu_id.toLong())
        statement.bindLong(4, entity.res_id.toLong())
        if (entity.menu_name == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.menu_name)
        }
        if (entity.menu_type == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.menu_type)
        }
        if (entity.menu_size == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.menu_size)
        }
        statement.bindDouble(8, entity.menu_price.toDouble())
        if (entity.addon_name == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.addon_name)
        }
        statement.bindDouble(10, entity.addon_price.toDouble())
        statement.bindLong(11, entity.quantity.toLong())
        statement.bindDouble(12, entity.total.toDouble())
        if (entity.instruction == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.instruction)
        }
        if (entity.mainAddons == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, entity.mainAddons)
        }
        if (entity.image_url == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, entity.image_url)
        }
        // Fills the WHERE placeholder; an entity whose cartItemId is not in the table updates zero
        // rows and no error follows.
        statement.bindLong(16, entity.cartItemId.toLong())
      }
    }
    // Table names in SQLite are case-insensitive, so cartitem here and `CartItem` in the adapters
    // refer to the same table.
    this.__preparedStmtOfNukeTable = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM cartitem"
        return _query
      }
    }
  }

  /**
   * Removes one row; handle returns the affected row count, which is discarded here.
   */
  public override fun delete(cartItem: CartItem): Unit {
    __db.assertNotSuspendingTransaction()
    // The transaction is committed only if handle returns normally; if it throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction()
    try {
      __deletionAdapterOfCartItem.handle(cartItem)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All passed entities are inserted in one transaction, so a failure on any one of them, such as
   * an ABORT on a duplicate key, rolls back the ones already inserted in this call. An empty
   * vararg inserts nothing and commits an empty transaction.
   */
  public override fun insertAll(vararg cart: CartItem): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfCartItem.insert(cart)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every cart row in a single statement; the outer finally returns the statement to its
   * owner even when the delete or the transaction throws.
   */
  public override fun nukeTable(): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfNukeTable.acquire()
    try {
      // The transaction is opened after acquiring the statement and closed before releasing it, so
      // release never happens while the delete is still uncommitted.
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfNukeTable.release(_stmt)
    }
  }

  /**
   * Whole-row update keyed by cartItemId; the row count from handle is discarded, as in delete.
   */
  public override fun update(cartItem: CartItem): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfCartItem.handle(cartItem)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every cart row in the order SQLite yields them, since the query has no ORDER BY; an
   * empty table gives an empty list, never null.
   */
  public override fun getAll(): List<CartItem> {
    val _sql: String = "SELECT * FROM CartItem"
    // Borrows a pooled query object with zero argument slots; it must be released after the cursor
    // is closed, which the finally block does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    // Runs synchronously on the calling thread; the null second argument passes no cancellation
    // signal.
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * column order
      // does not matter and each row is read by index.
      val _cursorIndexOfCartItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cartItemId")
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url")
      // Sizes the list to the cursor's row count so adding rows does not reallocate.
      val _result: MutableList<CartItem> = ArrayList<CartItem>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: CartItem
        val _tmpCartItemId: Int
        _tmpCartItemId = _cursor.getInt(_cursorIndexOfCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenu_id: Int
        _tmpMenu_id = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpRes_id: Int
        _tmpRes_id = _cursor.getInt(_cursorIndexOfResId)
        // Text columns are checked with isNull first so a NULL cell becomes a Kotlin null instead
        // of going through getString.
        val _tmpMenu_name: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenu_name = null
        } else {
          _tmpMenu_name = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenu_type: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenu_type = null
        } else {
          _tmpMenu_type = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenu_size: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenu_size = null
        } else {
          _tmpMenu_size = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenu_price: Float
        _tmpMenu_price = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddon_name: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddon_name = null
        } else {
          _tmpAddon_name = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddon_price: Float
        _tmpAddon_price = _cursor.getFloat(_cursorIndexOfAddonPrice)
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
        val _tmpImage_url: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImage_url = null
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl)
        }
        // Arguments must follow the CartItem constructor's parameter order, which matches the
        // table's column order used in the adapters.
        _item = CartItem(_tmpCartItemId,_tmpId,_tmpMenu_id,_tmpRes_id,_tmpMenu_name,_tmpMenu_type,_tmpMenu_size,_tmpMenu_price,_tmpAddon_name,_tmpAddon_price,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpImage_url)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Finds one row for a menu and size regardless of its addon columns. A null menuSize binds SQL
   * NULL, and since menu_size = NULL is never true, that call matches no row and returns null.
   */
  public override fun getCartAddonMenuItem(menuId: Int, menuSize: String?): CartItem? {
    val _sql: String = "SELECT * FROM cartitem WHERE menu_id=? AND menu_size=?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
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
      val _cursorIndexOfCartItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cartItemId")
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url")
      val _result: CartItem?
      if (_cursor.moveToFirst()) {
        val _tmpCartItemId: Int
        _tmpCartItemId = _cursor.getInt(_cursorIndexOfCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenu_id: Int
        _tmpMenu_id = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpRes_id: Int
        _tmpRes_id = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenu_name: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenu_name = null
        } else {
          _tmpMenu_name = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenu_type: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenu_type = null
        } else {
          _tmpMenu_type = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenu_size: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenu_size = null
        } else {
          _tmpMenu_size = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenu_price: Float
        _tmpMenu_price = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddon_name: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddon_name = null
        } else {
          _tmpAddon_name = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddon_price: Float
        _tmpAddon_price = _cursor.getFloat(_cursorIndexOfAddonPrice)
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
        val _tmpImage_url: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImage_url = null
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl)
        }
        _result = CartItem(_tmpCartItemId,_tmpId,_tmpMenu_id,_tmpRes_id,_tmpMenu_name,_tmpMenu_type,_tmpMenu_size,_tmpMenu_price,_tmpAddon_name,_tmpAddon_price,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpImage_url)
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
   * The argument named menuId is matched against the cartItemId column, so a call with 42 returns
   * the row whose cartItemId is 42, or null when none exists.
   */
  public override fun getCartItem(menuId: Int): CartItem? {
    val _sql: String = "SELECT * FROM cartitem WHERE cartItemId=?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfCartItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cartItemId")
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url")
      val _result: CartItem?
      if (_cursor.moveToFirst()) {
        val _tmpCartItemId: Int
        _tmpCartItemId = _cursor.getInt(_cursorIndexOfCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenu_id: Int
        _tmpMenu_id = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpRes_id: Int
        _tmpRes_id = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenu_name: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenu_name = null
        } else {
          _tmpMenu_name = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenu_type: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenu_type = null
        } else {
          _tmpMenu_type = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenu_size: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenu_size = null
        } else {
          _tmpMenu_size = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenu_price: Float
        _tmpMenu_price = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddon_name: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddon_name = null
        } else {
          _tmpAddon_name = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddon_price: Float
        _tmpAddon_price = _cursor.getFloat(_cursorIndexOfAddonPrice)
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
        val _tmpImage_url: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImage_url = null
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl)
        }
        _result = CartItem(_tmpCartItemId,_tmpId,_tmpMenu_id,_tmpRes_id,_tmpMenu_name,_tmpMenu_type,_tmpMenu_size,_tmpMenu_price,_tmpAddon_name,_tmpAddon_price,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpImage_url)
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
   * Like getCartAddonMenuItem but keeps only rows without an addon, where Addon_name is NULL or
   * empty; a row for menu 5, size small with an addon named in Addon_name is skipped, while one
   * with no addon is returned.
   */
  public override fun getCartMenuItem(menuId: Int, menuSize: String?): CartItem? {
    val _sql: String = "SELECT * FROM cartitem WHERE menu_id=? AND menu_size=? AND (Addon_name is null or Addon_name= \'\') "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    _argIndex = 2
    // As in getCartAddonMenuItem, a null size cannot match through the = comparison, so the result
    // is then null.
    if (menuSize == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, menuSize)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfCartItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cartItemId")
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url")
      val _result: CartItem?
      if (_cursor.moveToFirst()) {
        val _tmpCartItemId: Int
        _tmpCartItemId = _cursor.getInt(_cursorIndexOfCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenu_id: Int
        _tmpMenu_id = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpRes_id: Int
        _tmpRes_id = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenu_name: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenu_name = null
        } else {
          _tmpMenu_name = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenu_type: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenu_type = null
        } else {
          _tmpMenu_type = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenu_size: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenu_size = null
        } else {
          _tmpMenu_size = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenu_price: Float
        _tmpMenu_price = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddon_name: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddon_name = null
        } else {
          _tmpAddon_name = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddon_price: Float
        _tmpAddon_price = _cursor.getFloat(_cursorIndexOfAddonPrice)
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
        val _tmpImage_url: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImage_url = null
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl)
        }
        _result = CartItem(_tmpCartItemId,_tmpId,_tmpMenu_id,_tmpRes_id,_tmpMenu_name,_tmpMenu_type,_tmpMenu_size,_tmpMenu_price,_tmpAddon_name,_tmpAddon_price,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpImage_url)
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
   * Returns the total quantity and summed Total across all rows, e.g. rows with quantity 2, Total
   * 10.0 and quantity 1, Total 4.5 give items 3 and total 14.5.
   */
  public override fun getCartSummary(): CartSummary? {
    val _sql: String = "SELECT SUM(quantity) as items, SUM(Total) as total FROM CartItem"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    // An aggregate query without GROUP BY always yields exactly one row, so for an empty table
    // moveToFirst still succeeds and SUM supplies NULL cells rather than no row.
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _result: CartSummary?
      if (_cursor.moveToFirst()) {
        // Columns are read by position: index 0 is the items sum and index 1 the total sum, in the
        // order the SELECT lists them.
        _result = CartSummary()
        _result.items = _cursor.getInt(0)
        _result.total = _cursor.getFloat(1)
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
   * Sums quantity over every row of one menu, across all sizes and addons; rows for menu 5 with
   * quantities 2 and 3 give 5.
   */
  public override fun getMenuItemCartCounts(menuId: Int): Int {
    val _sql: String = "SELECT (SUM(quantity)) FROM cartitem WHERE menu_id=?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _result: Int
      // SUM returns a single row even when no row matches, so the value comes from getInt on that
      // row; the 0 fallback covers only a cursor with no rows.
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
   * Returns every row for one menu, one per size and addon combination stored, in no fixed order;
   * an unknown menu gives an empty list.
   */
  public override fun getMenuVariantItem(menuId: Int): List<CartItem> {
    val _sql: String = "SELECT * FROM cartitem WHERE menu_id=?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, menuId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfCartItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cartItemId")
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfMenuId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id")
      val _cursorIndexOfResId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id")
      val _cursorIndexOfMenuName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_name")
      val _cursorIndexOfMenuType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_type")
      val _cursorIndexOfMenuSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_size")
      val _cursorIndexOfMenuPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Menu_price")
      val _cursorIndexOfAddonName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_name")
      val _cursorIndexOfAddonPrice: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Addon_price")
      val _cursorIndexOfQuantity: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfTotal: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "Total")
      val _cursorIndexOfInstruction: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction")
      val _cursorIndexOfMainAddons: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "mainAddons")
      val _cursorIndexOfImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url")
      // Pre-sized to the row count like the list in getAll.
      val _result: MutableList<CartItem> = ArrayList<CartItem>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: CartItem
        val _tmpCartItemId: Int
        _tmpCartItemId = _cursor.getInt(_cursorIndexOfCartItemId)
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpMenu_id: Int
        _tmpMenu_id = _cursor.getInt(_cursorIndexOfMenuId)
        val _tmpRes_id: Int
        _tmpRes_id = _cursor.getInt(_cursorIndexOfResId)
        val _tmpMenu_name: String?
        if (_cursor.isNull(_cursorIndexOfMenuName)) {
          _tmpMenu_name = null
        } else {
          _tmpMenu_name = _cursor.getString(_cursorIndexOfMenuName)
        }
        val _tmpMenu_type: String?
        if (_cursor.isNull(_cursorIndexOfMenuType)) {
          _tmpMenu_type = null
        } else {
          _tmpMenu_type = _cursor.getString(_cursorIndexOfMenuType)
        }
        val _tmpMenu_size: String?
        if (_cursor.isNull(_cursorIndexOfMenuSize)) {
          _tmpMenu_size = null
        } else {
          _tmpMenu_size = _cursor.getString(_cursorIndexOfMenuSize)
        }
        val _tmpMenu_price: Float
        _tmpMenu_price = _cursor.getFloat(_cursorIndexOfMenuPrice)
        val _tmpAddon_name: String?
        if (_cursor.isNull(_cursorIndexOfAddonName)) {
          _tmpAddon_name = null
        } else {
          _tmpAddon_name = _cursor.getString(_cursorIndexOfAddonName)
        }
        val _tmpAddon_price: Float
        _tmpAddon_price = _cursor.getFloat(_cursorIndexOfAddonPrice)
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
        val _tmpImage_url: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImage_url = null
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl)
        }
        _item = CartItem(_tmpCartItemId,_tmpId,_tmpMenu_id,_tmpRes_id,_tmpMenu_name,_tmpMenu_type,_tmpMenu_size,_tmpMenu_price,_tmpAddon_name,_tmpAddon_price,_tmpQuantity,_tmpTotal,_tmpInstruction,_tmpMainAddons,_tmpImage_url)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Reads one res_id present in the cart; grouping collapses duplicates, so rows with res_id 7, 7
   * and 7 give 7. If rows hold different res_id values, which group LIMIT 1 keeps is not fixed
   * because there is no ORDER BY.
   */
  public override fun getRestaurantId(): Int {
    val _sql: String = "SELECT res_id FROM cartitem GROUP BY res_id LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _result: Int
      // An empty table yields no group and no row, so the method returns 0 in that case.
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
   * Lists the type converters this DAO needs; it is empty because every column binds directly as a
   * long, double, string or null.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
