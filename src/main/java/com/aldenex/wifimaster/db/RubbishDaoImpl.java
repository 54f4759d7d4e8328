/*
 * Runs the RubbishDao operations against the shared RoomDatabase, using one cached insert adapter,
 * one shared delete statement and four read methods. Each read acquires a pooled query, binds any
 * argument and opens a cursor. It then copies every row into a new RubbishEntity and releases both
 * cursor and statement in finally. Writes wrap their statement in a transaction on __db, and every
 * method asserts it is not inside a suspending transaction. Values are copied column for column
 * with no decoding; RubbishHelper decodes them afterwards.
 */
package com.aldenex.wifimaster.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import java.util.ArrayList;
import java.util.List;

public final class RubbishDaoImpl implements RubbishDao {
  /**
   * The database this DAO was created with; all statements and transactions go through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertAll call.
   */
  private final EntityInsertionAdapter<RubbishEntity> __insertionAdapterOfRubbishEntity;

  /**
   * Hands out one compiled DELETE; acquire and release must be paired, as deleteApks does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteApks;

  public RubbishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubbishEntity = new EntityInsertionAdapter<RubbishEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a new id. An entity
        // with rowId 0 becomes a new row, while one with rowId 7 replaces row 7 under OR REPLACE.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishEntity value) {
        // rowId is a primitive long and is always bound. The text fields bind NULL when null, so
        // the nullable TEXT columns hold real NULLs.
        stmt.bindLong(1, value.rowId);
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.groupTag == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.groupTag);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.rootPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rootPath);
        }
      }
    };
    this.__preparedStmtOfDeleteApks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // 'TYPE_APK' is compared against gt exactly as stored; a row whose tag differs even in
        // letter case is kept.
        final String _query = "delete from rubbish_table where gt = 'TYPE_APK'";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RubbishEntity> list) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubbishEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApks() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteApks.release(_stmt);
    }
  }

  @Override
  public List<RubbishEntity> getCleanableItems() {
    // The four gt values are literal strings matched exactly; any other tag, including TYPE_AD and
    // TYPE_RESIDUE, is left out.
    final String _sql = "select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'";
    // Takes 0 arguments because the SQL carries its own literals. The statement comes from a
    // shared pool and must be released, as done in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, so the column order of select * does not
      // matter; a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      // getCount is only a capacity hint; no matching rows gives an empty list, never null.
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        // getString returns null for NULL cells, so nullable columns arrive as null fields.
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupTag = _cursor.getString(_cursorIndexOfGroupTag);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishEntity> getAll() {
    // Same row mapping as getCleanableItems but with no WHERE clause, so every row is returned in
    // whatever order SQLite yields.
    final String _sql = "select * from rubbish_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupTag = _cursor.getString(_cursorIndexOfGroupTag);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishEntity> getByPackage(final String pkg) {
    final String _sql = "select * from rubbish_table where pn = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pkg binds NULL, and pn = NULL is never true in SQL, so the result is an empty list,
    // not the rows with a null package.
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupTag = _cursor.getString(_cursorIndexOfGroupTag);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishEntity> getByType(final String type) {
    // gt is matched against the caller's exact string; RubbishHelper passes literal tags such as
    // TYPE_VIDEO and TYPE_AD.
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getByPackage, a null type matches no row.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishEntity> _result = new ArrayList<RubbishEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishEntity _item;
        _item = new RubbishEntity();
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupTag = _cursor.getString(_cursorIndexOfGroupTag);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rootPath = _cursor.getString(_cursorIndexOfRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
