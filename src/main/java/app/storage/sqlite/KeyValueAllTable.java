/*
 * Stores cache entries as id/value/time rows in a second table, adding bulk operations to the
 * per-key logic it inherits. One shared instance is created lazily. deleteAll clears every row,
 * readAll loads every row into a set of CacheEntry objects, and save writes one entry as an update
 * or an insert, with exists and delete inherited from KeyValueTable.
 */
package app.storage.sqlite;

import app.storage.local.cache.CacheEntry;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

public class KeyValueAllTable extends KeyValueTable {

    private static final String TAG = "lil";
    private static KeyValueAllTable instance;

    private KeyValueAllTable(DatabaseManager dbManager) {
        super(dbManager);
    }

    /**
     * The first caller's manager is kept and later arguments are ignored; this instance is
     * separate from the one KeyValueTable.getInstance returns.
     */
    public static KeyValueAllTable getAllInstance(DatabaseManager dbManager) {
        if(instance == null) {
            instance = new KeyValueAllTable(dbManager);
        }
        return instance;
    }

    public final synchronized long deleteAll() {
        // A null where clause makes SQLite delete every row; the result is the number removed, or
        // -1 when no writable database is available.
        if(writableDb() != null) {
            return writableDb().delete(Schema.TABLE_NAME, null, null);
        }
        return -1;
    }

    public final synchronized Set<CacheEntry> readAll() {
        Cursor cursor = null;
        try {
            cursor = readableDb().query(Schema.TABLE_NAME, null, null, null, null, null, null);
            // An empty table gives null rather than an empty set, as does any exception while
            // querying or reading, so callers must handle null.
            if (cursor != null && cursor.getCount() > 0) {
                Set<CacheEntry> set = new HashSet<>();
                while(cursor.moveToNext()) {
                    CacheEntry entry = new CacheEntry();
                    entry.key = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_ID));
                    entry.value = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_VALUE));
                    entry.time = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_TIME));
                    set.add(entry);
                }
                return set;
            }
        } catch(Throwable e) {
            // read failure: fall through and return null
        } finally {
            // Closing in finally releases the cursor on both the success return and the error
            // path.
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public final synchronized long save(CacheEntry entry) {
        long result = -1;
        if(writableDb() != null && entry != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(Schema.COLUMN_ID, entry.key);
                values.put(Schema.COLUMN_VALUE, entry.value);
                values.put(Schema.COLUMN_TIME, entry.time);
                // Update returns the count of rows changed and insert returns the new row id or
                // -1; any exception leaves the result at -1.
                if(exists(entry.key)) {
                    return writableDb().update(Schema.TABLE_NAME, values, Schema.COLUMN_ID + " = ? ",
                            new String[] { entry.key });
                } else {
                    return writableDb().insert(Schema.TABLE_NAME, null, values);
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public static final class Schema {
        static final String TABLE_NAME = "il_all";
        static final String COLUMN_ID = "id";
        static final String COLUMN_VALUE = "value";
        static final String COLUMN_TIME = "time";
        static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS" + " "
                + TABLE_NAME
                + "("
                + COLUMN_ID + " " + "TEXT"
                + " ,"
                + COLUMN_VALUE + " " + "TEXT"
                + " ,"
                + COLUMN_TIME + " " + "INTEGER"
                + ")";
    }
}
