/*
 * Implements RubbishDao on top of a RoomDatabase. The bulk insert runs one prepared INSERT OR
 * REPLACE statement for each record inside a single transaction. Each read takes a pooled
 * RoomSQLiteQuery, runs it through DBUtil, copies every cursor row into a new RubbishRecord by
 * column name, and then closes the cursor and releases the statement in finally. The three reads
 * use the same row mapping and differ only in their WHERE clause and the number of bound
 * arguments.
 */
package com.aldenex.wifimaster.db.test;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RubbishDaoImpl implements RubbishDao {
    // The database handle that every method uses for its transactions and queries.
    private final RoomDatabase __db;

    // Built once in the constructor, so one adapter and its SQL serve every insertAll call.
    private final EntityInsertionAdapter<RubbishRecord> __insertionAdapterOfTestRubbishInfo;

    public RubbishDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTestRubbishInfo = new EntityInsertionAdapter<RubbishRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a recordId of 0 into NULL, so AUTOINCREMENT assigns a new id.
                // For example, a new record with the default recordId 0 gets the next id, while a
                // record with recordId 5 replaces row 5 because the statement is INSERT OR
                // REPLACE.
                return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RubbishRecord value) {
                // Bind positions 1 to 6 must follow the column order in createQuery: id, an, pn,
                // gt, fp, rp.
                stmt.bindLong(1, value.recordId);
                // Each null String field is bound as SQL NULL instead of being passed to
                // bindString, so a missing value is stored as NULL.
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
                if (value.type == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.type);
                }
                if (value.filePath == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.filePath);
                }
                if (value.residualPath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.residualPath);
                }
            }
        };
    }

    @Override
    public void insertAll(List<RubbishRecord> records) {
        // Room's guard check runs before this method opens its own transaction.
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTestRubbishInfo.insert(records);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally, so the transaction is always closed, whether it was
            // committed or rolled back.
            __db.endTransaction();
        }
    }

    @Override
    public List<RubbishRecord> getByType(String type) {
        final String _sql = "select * from rubbish_table where gt = ?";
        // The pooled statement is sized for one argument and must be released in finally so that
        // it goes back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds NULL. Because `gt = NULL` is never true in SQL, getByType(null)
        // returns an empty list, not the rows whose gt is null.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query directly, with the cursor not copied and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result set lacks a column, for example when the table schema differs
            // from the entity.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
            final int _cursorIndexOfResidualPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
            // The list is presized to the row count. A query with no matching rows returns an
            // empty list, never null.
            final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RubbishRecord _item;
                _item = new RubbishRecord();
                final long _tmpRecordId;
                // The id column is declared NOT NULL, so it is read as a primitive long.
                _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.recordId = _tmpRecordId;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.residualPath = _cursor.getString(_cursorIndexOfResidualPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to the pool even when row mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RubbishRecord> getExcludingType(String type) {
        final String _sql = "select * from rubbish_table where gt != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With != a null type also yields no rows, and rows whose gt is NULL are never returned
        // whatever type is passed.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        // The result is mapped by the same column lookups and row loop as in getByType.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
            final int _cursorIndexOfResidualPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
            final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RubbishRecord _item;
                _item = new RubbishRecord();
                final long _tmpRecordId;
                _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.recordId = _tmpRecordId;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.residualPath = _cursor.getString(_cursorIndexOfResidualPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RubbishRecord> getAll() {
        final String _sql = "select * from rubbish_table";
        // Zero bind arguments. There is no ORDER BY, so rows come back in whatever order SQLite
        // produces.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
            final int _cursorIndexOfResidualPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
            final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RubbishRecord _item;
                _item = new RubbishRecord();
                final long _tmpRecordId;
                _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.recordId = _tmpRecordId;
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.residualPath = _cursor.getString(_cursorIndexOfResidualPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Released in finally for the same pooling reason as in the filtered reads.
            _cursor.close();
            _statement.release();
        }
    }
}
