/*
 * Persists cache entries keyed by a string id in one SQLite table with value and time columns,
 * through one lazily created shared instance. save checks a key with exists and then updates the
 * matching rows or inserts a new one. delete removes rows by key, and readMap loads the whole
 * table into a map keyed by id. readMap, save and delete are synchronized on the instance and get
 * their database handles from BaseTable.
 */
package app.storage.sqlite;

import app.storage.local.cache.CacheEntry;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class KeyValueTable extends BaseTable<CacheEntry> {

    private static final String TAG = "ILil";
    private static KeyValueTable instance;

    KeyValueTable(DatabaseManager dbManager) {
        super(dbManager);
    }

    public final synchronized Map<String, CacheEntry> readMap() {
        Cursor cursor = null;
        try {
            cursor = readableDb().query(Schema.TABLE_NAME, null, null, null, null, null, null);
            // Gives null, not an empty map, when the table is empty or the query throws.
            if (cursor != null && cursor.getCount() > 0) {
                Map<String, CacheEntry> map = new HashMap<>();
                while(cursor.moveToNext()) {
                    CacheEntry entry = new CacheEntry();
                    entry.key = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_ID));
                    entry.value = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_VALUE));
                    entry.time = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_TIME));
                    // If two rows share an id, the one read later replaces the earlier one in the
                    // map.
                    map.put(entry.key, entry);
                }
                return map;
            }
        } catch(Throwable e) {
            // read failure: fall through and return null
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Lazy singleton: later calls ignore their dbManager argument and return the first instance.
     */
    public static KeyValueTable getInstance(DatabaseManager dbManager) {
        if (instance == null) {
            instance = new KeyValueTable(dbManager);
        }
        return instance;
    }

    @Override
    public final synchronized long delete(CacheEntry entry) {
        if(writableDb() != null && entry != null) {
            // Returns the number of rows deleted, 0 when the key is absent; -1 means there is no
            // writable database or the entry is null.
            return writableDb().delete(Schema.TABLE_NAME, "id= ?", new String[] { entry.key });
        }
        return -1;
    }

    @Override
    public synchronized long save(CacheEntry entry) {
        long result = -1;
        if(writableDb() != null && entry != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(Schema.COLUMN_ID, entry.key);
                values.put(Schema.COLUMN_VALUE, entry.value);
                values.put(Schema.COLUMN_TIME, entry.time);
                // With no unique constraint on id, this check is what keeps save from adding a
                // second row for a key already stored here.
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

    @Override
    protected final boolean exists(String id) {
        // Only the id column is fetched because just the row count matters; the cursor is closed
        // on both branches.
        Cursor cursor = readableDb().query(Schema.TABLE_NAME, new String[] { Schema.COLUMN_ID },
                Schema.COLUMN_ID
                + " = ? ", new String[] { id }, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    public static final class Schema {
        static final String TABLE_NAME = "il";
        static final String COLUMN_ID = "id";
        static final String COLUMN_VALUE = "value";
        static final String COLUMN_TIME = "time";
        /**
         * Expands to CREATE TABLE IF NOT EXISTS il(id TEXT ,value TEXT ,time INTEGER), so running
         * it against an existing table does nothing.
         */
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
