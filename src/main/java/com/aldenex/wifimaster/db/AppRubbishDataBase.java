/*
 * Holds one process-wide Room database over rubbish_table. It is built eagerly when the class
 * loads, and every getInstance call returns that same instance.
 */
package com.aldenex.wifimaster.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

@Database(entities = RubbishEntity.class, exportSchema = false, version = 1)
public abstract class AppRubbishDataBase extends RoomDatabase {

    public abstract RubbishDao rubbishDao();

    private static final String DB_NAME = "cleaner.db";
    /**
     * Built in the static initializer, so BaseApplication.getInstance() must already return a
     * context the first time this class is touched.
     */
    private static final AppRubbishDataBase INSTANCE = buildDatabase();

    public static AppRubbishDataBase getInstance() {
        return INSTANCE;
    }

    // Prepopulated from the bundled asset database
    private static AppRubbishDataBase buildDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(),
                        AppRubbishDataBase.class, DB_NAME)
                .createFromAsset("cleaner.db")
                .allowMainThreadQueries()
                .build();
    }
}
