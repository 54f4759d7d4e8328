/*
 * Reads the rule database through AppRubbishDataBase and RubbishHelper. The first test inserts
 * nothing, so the tags and the video row it checks must come from the asset the database opens
 * from. The second test writes an APK record through encryptAndSave and removes it again with
 * clearApkRecords.
 */
package com.aldenex.wifimaster.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rule database as the app opens it from the asset cleaner.db.
 */
@RunWith(RobolectricTestRunner.class)
public class RubbishDatabaseTest {

    @Test
    public void opensFromTheAssetAndDecryptsPathsToTheirPlainForm() {
        Set<String> tags = new HashSet<>();
        for (RubbishEntity row : AppRubbishDataBase.getInstance().rubbishDao().getAll()) {
            tags.add(row.groupTag);
        }
        // containsAll only requires these seven tags to be present, so any further tags in the
        // asset do not fail the check.
        assertTrue(tags.containsAll(java.util.Arrays.asList("TYPE_AD", "TYPE_CACHE", "垃圾图片", "缓存图片",
                "软件数据", "TYPE_RESIDUE", "TYPE_VIDEO")));

        // Exactly one rule is expected for this package, and its paths are compared with plain
        // strings, so a lookup that returned the stored form unchanged would fail.
        List<RubbishEntity> rows = RubbishHelper.getItemsByPackage("com.ss.android.ugc.aweme");
        assertEquals(1, rows.size());
        assertEquals("抖音", rows.get(0).appName);
        assertEquals(RubbishEntity.TYPE_VIDEO, rows.get(0).groupTag);
        assertEquals("/Android/data/com.ss.android.ugc.aweme/cache/video", rows.get(0).filePath);
        assertEquals("/Android/data/com.ss.android.ugc.aweme", rows.get(0).rootPath);
    }

    @Test
    public void savedApkRecordsKeepTheirTagAndAreCleared() {
        RubbishEntity apk = new RubbishEntity();
        apk.groupTag = RubbishEntity.TYPE_APK;
        apk.appName = "demo";
        apk.packageName = "com.example.demo";
        apk.filePath = "/storage/demo.apk";
        // The video count is taken before saving, so the later comparison shows that an APK-tagged
        // record does not join the video list.
        int videos = RubbishHelper.getVideos().size();

        RubbishHelper.encryptAndSave(new ArrayList<>(Collections.singletonList(apk)));
        List<RubbishEntity> saved = RubbishHelper.getItemsByPackage("com.example.demo");
        assertEquals(RubbishEntity.TYPE_APK, saved.get(0).groupTag);
        assertEquals("/storage/demo.apk", saved.get(0).filePath);
        assertEquals(videos, RubbishHelper.getVideos().size());
        // After clearing, the package lookup must come back empty, which shows the record was
        // deleted.
        RubbishHelper.clearApkRecords();
        assertEquals(0, RubbishHelper.getItemsByPackage("com.example.demo").size());
    }
}
