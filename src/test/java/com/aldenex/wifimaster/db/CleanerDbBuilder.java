package com.aldenex.wifimaster.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.aldenex.wifimaster.db.test.RubbishImporter;
import com.aldenex.wifimaster.db.test.TestDataBase;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Rebuilds src/main/assets/cleaner.db with the project's importer (not a test; run it by name:
 * mvn -B test -Dtest=CleanerDbBuilder). The plain ad and cache rules of cleaner_plain.json stand
 * in for the old plain cleaner.db that encryptAllRecord copies; the video and residue rules come
 * from the assets new1.json and new_residue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerDbBuilder {

    @Test
    public void build() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty cleaner.db keeps Room from copying the old asset over the plain rows.
        File plainDb = app.getDatabasePath("cleaner.db");
        plainDb.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(plainDb, null).close();
        List<RubbishEntity> plain = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/cleaner_plain.json"), StandardCharsets.UTF_8),
                new TypeToken<List<RubbishEntity>>() {
                }.getType());
        AppRubbishDataBase.getInstance().rubbishDao().insertAll(plain);

        RubbishImporter.encryptAllRecord();
        RubbishImporter.importVideoFromAssets();
        // Each import closes the backup database, as one app run did; the DAO caches statements of
        // the closed connection, so a fresh DAO lets the next import reopen it.
        Field dao = TestDataBase.getInstance().getClass().getDeclaredField("_rubbishDao");
        dao.setAccessible(true);
        dao.set(TestDataBase.getInstance(), null);
        RubbishImporter.importResidueFromAssets();

        Files.copy(app.getDatabasePath("cleaner_backup.db").toPath(),
                new File("src/main/assets/cleaner.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
