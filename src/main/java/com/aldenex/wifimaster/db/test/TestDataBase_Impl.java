/*
 * Concrete Room database for TestDataBase that creates, validates and clears rubbish_table and
 * supplies its DAO. createOpenHelper sets up a RoomOpenHelper whose delegate creates the tables on
 * first open and checks the on-disk schema against the expected columns. The delegate also
 * forwards create, open and destructive-migration events to registered callbacks. The SQLite
 * helper itself comes from the configuration's factory. rubbishDao lazily builds a single
 * RubbishDaoImpl that all callers share.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestDataBase_Impl extends TestDataBase {
    // volatile lets the unlocked read in rubbishDao see a fully built DAO once another thread has
    // set it.
    private volatile RubbishDao _rubbishDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version passed to Delegate matches the @Database version of 1. RoomOpenHelper
        // compares the first hash string with the identity hash stored in the file to detect a
        // schema that differs from this code.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list and these types must agree with the TableInfo built in
                // onValidateSchema, or a later open fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here is the same string that is passed to
                // RoomOpenHelper below, so a database created by this code passes the hash check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs during a destructive migration, and registered callbacks are told
                // afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `rubbish_table`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored and invalidation tracking is started before user
                // callbacks run, so those callbacks see an initialized database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema: id is an INTEGER NOT NULL primary key at position 1, and the
                // five TEXT columns are nullable with no default. There are no foreign keys or
                // indices.
                final HashMap<String, TableInfo.Column> _columnsRubbishTable = new HashMap<String, TableInfo.Column>(6);
                _columnsRubbishTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRubbishTable.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRubbishTable.put("pn", new TableInfo.Column("pn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRubbishTable.put("gt", new TableInfo.Column("gt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRubbishTable.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRubbishTable.put("rp", new TableInfo.Column("rp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRubbishTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRubbishTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRubbishTable = new TableInfo("rubbish_table", _columnsRubbishTable, _foreignKeysRubbishTable, _indicesRubbishTable);
                // TableInfo.read describes the table as it actually exists in the file, and it is
                // compared against the expected description.
                final TableInfo _existingRubbishTable = TableInfo.read(_db, "rubbish_table");
                // A mismatch returns an invalid result that carries both the expected and the
                // found descriptions, and that result makes the open fail.
                if (!_infoRubbishTable.equals(_existingRubbishTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "rubbish_table(com.aldenex.wifimaster.db.test.TestRubbishInfo).\n"
                            + " Expected:\n" + _infoRubbishTable + "\n"
                            + " Found:\n" + _existingRubbishTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e6cc5e8190e4e816d3084744e33fe0c5", "37a6ab4e3cfd1a48872c03e6564f4929");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The database file name comes from the configuration, which is the name passed to
        // Room.databaseBuilder.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only rubbish_table is tracked for changes, with no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rubbish_table");
    }

    @Override
    public void clearAllTables() {
        // Room's main-thread check runs before any table is cleared.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction, so the table is either emptied completely or
            // left as it was.
            _db.execSQL("DELETE FROM `rubbish_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the WAL is checkpointed and then VACUUM reclaims space.
            // VACUUM runs only when no outer transaction is still open, because SQLite cannot
            // vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RubbishDao rubbishDao() {
        // This is a fast path without a lock. The second null check inside synchronized ensures
        // that callers racing on the first call still share one RubbishDaoImpl.
        if (_rubbishDao != null) {
            return _rubbishDao;
        } else {
            synchronized (this) {
                if (_rubbishDao == null) {
                    _rubbishDao = new RubbishDaoImpl(this);
                }
                return _rubbishDao;
            }
        }
    }
}
