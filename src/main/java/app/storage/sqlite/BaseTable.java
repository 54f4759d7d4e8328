/*
 * Abstract base for SQLite tables of type T: subclasses get database handles from a
 * DatabaseManager through readableDb and writableDb and implement exists, delete and save.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseTable<T> {

    private DatabaseManager dbManager;

    BaseTable(DatabaseManager dbManager) {
        this.dbManager = dbManager;
    }

    protected synchronized final SQLiteDatabase readableDb() {
        return dbManager.getReadableDb();
    }

    /**
     * May return null when the manager cannot open the database for writing, so callers check
     * before use.
     */
    protected synchronized final SQLiteDatabase writableDb() {
        return dbManager.getWritableDb();
    }

    protected abstract boolean exists(String id);

    public abstract long delete(T t);

    public abstract long save(T t);
}
