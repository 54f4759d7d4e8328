/*
 * Supplies the concrete database behind AppRubbishDataBase: an open helper whose delegate creates,
 * drops, validates and opens rubbish_table, an invalidation tracker watching that one table, a
 * bulk clear, and a lazily made RubbishDao. On open, RoomOpenHelper drives the delegate.
 * onValidateSchema checks that the existing file, which may come from the bundled asset, has
 * exactly the expected columns. onOpen records the database before it notifies registered
 * callbacks. The DAO is built with this instance, so it shares this database's transactions and
 * open helper.
 */
package com.aldenex.wifimaster.db;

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

public final class AppRubbishDataBase_Impl extends AppRubbishDataBase {
  /**
   * volatile so that the unsynchronized first read in rubbishDao sees a fully published DAO.
   */
  private volatile RubbishDao _rubbishDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written into row 42 is the same literal as the first hash string passed to
        // RoomOpenHelper at the end of the delegate, so the two must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration: only rubbish_table is dropped, then each registered
        // callback is told.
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
        // mDatabase is set before the invalidation tracker is initialised, and the callbacks run
        // last, so they see a ready database.
        mDatabase = _db;
        AppRubbishDataBase_Impl.this.internalInitInvalidationTracker(_db);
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
        // Expected shape: id is a not-null INTEGER primary key at position 1, the five TEXT
        // columns are nullable with no defaults, and there are no foreign keys or indices.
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
        final TableInfo _existingRubbishTable = TableInfo.read(_db, "rubbish_table");
        // TableInfo equality compares columns, keys and indices. An asset database whose
        // rubbish_table differs in any column type, nullability or primary-key position therefore
        // fails validation, and the message carries both descriptions.
        if (! _infoRubbishTable.equals(_existingRubbishTable)) {
          return new RoomOpenHelper.ValidationResult(false, "rubbish_table(com.aldenex.wifimaster.model.rubbish.RubbishInfo).\n"
                  + " Expected:\n" + _infoRubbishTable + "\n"
                  + " Found:\n" + _existingRubbishTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6cc5e8190e4e816d3084744e33fe0c5", "37a6ab4e3cfd1a48872c03e6564f4929");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only rubbish_table is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rubbish_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread even though the builder allows main-thread queries, since this
    // clears the table and compacts the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rubbish_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run only after the transaction has ended. VACUUM is skipped
      // while the caller is still inside an outer transaction, because SQLite cannot vacuum within
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RubbishDao rubbishDao() {
    // Double-checked locking: the fast path skips the lock once the DAO is set, and the re-check
    // inside the lock stops two threads from each creating a RubbishDaoImpl.
    if (_rubbishDao != null) {
      return _rubbishDao;
    } else {
      synchronized(this) {
        if(_rubbishDao == null) {
          _rubbishDao = new RubbishDaoImpl(this);
        }
        return _rubbishDao;
      }
    }
  }
}
