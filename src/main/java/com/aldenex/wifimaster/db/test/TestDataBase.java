/*
 * Declares the Room database file cleaner_backup.db, version 1, holding only rubbish_table, and
 * exposes it as one process-wide instance.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

/**
 * 备份数据库，存放加密后的数据；
 */
@Database(entities = {RubbishRecord.class}, version = 1, exportSchema = false)
public abstract class TestDataBase extends RoomDatabase {

    private static final String DB_NAME = "cleaner_backup.db";

    public abstract RubbishDao rubbishDao();

    // The instance is built during class initialization from the application context.
    // allowMainThreadQueries lets the DAO calls in RubbishImporter run on the main thread.
    private static final TestDataBase INSTANCE = createDatabase();

    public static TestDataBase getInstance() {
        return INSTANCE;
    }

    private static TestDataBase createDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(), TestDataBase.class,
                DB_NAME).allowMainThreadQueries().build();
    }
}
