/*
 * Wraps an SQLiteOpenHelper whose create and upgrade callbacks go to abstract hooks, so a subclass
 * supplies the database name and table DDL while tables get connections through getReadableDb and
 * getWritableDb. The helper is built in this constructor, so getDatabaseName runs before any
 * subclass constructor body or field initializer has run.
 */
package app.storage.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseManager {

    private OpenHelper helper;

    public DatabaseManager(Context context) {
        this.helper = new OpenHelper(context, getDatabaseName());
    }

    public final SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }

    /**
     * Any failure to open for writing is swallowed and reported as null; the table write methods
     * check for null before use.
     */
    public synchronized final SQLiteDatabase getWritableDb() {
        try {
            return helper.getWritableDatabase();
        } catch (Exception ex) {
            return null;
        }
    }

    protected abstract void onOpen();

    protected abstract int getVersion();

    protected abstract void onCreateTables(SQLiteDatabase db);

    protected abstract void onUpgradeTables(SQLiteDatabase db);

    protected abstract String getDatabaseName();

    private final class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String dbName) {
            super(context, dbName, null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            DatabaseManager.this.onCreateTables(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            DatabaseManager.this.onUpgradeTables(db);
        }

        /**
         * The empty override lets a file with a higher stored version open as it is, instead of
         * failing in the default downgrade handler.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {

        }
    }
}
