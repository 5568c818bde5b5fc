package com.alvarix.local.dao

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteStatement

// CartItemDao_Impl is the older generated form: it calls CursorUtil as a class and binds nullable fields after its
// own null checks. Room 2.8 makes getColumnIndexOrThrow a top-level function and bindString non-null.
internal object CursorUtil {
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)
}

internal fun SupportSQLiteStatement.bindString(index: Int, value: String?) =
    if (value == null) bindNull(index) else bindString(index, value)
