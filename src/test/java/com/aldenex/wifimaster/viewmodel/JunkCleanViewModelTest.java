/*
 * Sets up installed packages and files at rule paths, runs the junk scan, and checks the scan's
 * sections, totals and cleaning. The first test scans twice and then cleans with one group
 * unselected. The second inserts a rule row that makes the ad scanner throw and shows that only
 * the ad section drops out. The third checks that the per-package size call deletes what it
 * measures. cleanGroups is set back to null before each later await so that the value read comes
 * from the new run.
 */
package com.aldenex.wifimaster.viewmodel;

import static com.aldenex.wifimaster.AppTestSupport.await;
import static com.aldenex.wifimaster.AppTestSupport.install;
import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aldenex.wifimaster.db.AppRubbishDataBase;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Junk scan and clean over files at the paths the asset's rules name.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanViewModelTest {

    @Test
    public void scanFindsRuleJunkAndCleanDeletesOnlyTheSelectedGroups() throws Exception {
        // The package-specific rules apply here to installed packages: the 500-byte ad file is not
        // counted and is never deleted.
        install("com.ss.android.article.news", null, 0);
        install("com.netease.cloudmusic", null, 0);
        install("com.example.notes", null, 0);
        File ad = write("Android/data/com.ss.android.article.news/files/splashCache/a.tmp", 1000);
        File notInstalledAd = write("tencent/news/ad/b.tmp", 500);
        File cache = write("netease/cloudmusic/Cache/song.tmp", 3000);
        // The installed package with no rule of its own still has its Android/data cache counted,
        // so the app-cache section totals 3000 + 700 = 3700.
        File defaultCache = write("Android/data/com.example.notes/cache/c.tmp", 700);
        File residue = write("UCDownloads/cache/r.log", 2000);

        JunkCleanViewModel vm = new JunkCleanViewModel();
        vm.scanAll();
        List<RubbishScanResult> sections = await(vm.cleanGroups);

        assertEquals(3, sections.size());
        assertEquals("广告垃圾", sections.get(0).getTitle());
        assertEquals(1000, sections.get(0).getTotalSize());
        assertEquals("应用缓存", sections.get(1).getTitle());
        assertEquals(3700, sections.get(1).getTotalSize());
        assertEquals("卸载残留", sections.get(2).getTitle());
        assertEquals("UC浏览器", sections.get(2).getGroups().get(0).getAppName());
        // 6700 = ad 1000 + app cache 3700 + residue 2000; both arguments to getSelectedSize give
        // this total, because everything starts out selected.
        assertEquals(6700, vm.getSelectedSize(true));
        assertEquals(6700, vm.getSelectedSize(false));

        // A rescan reports the same total, not one added onto the last.
        vm.cleanGroups.setValue(null);
        vm.scanAll();
        await(vm.cleanGroups);
        // The second scan reports 6700 again, not 13400.
        assertEquals(6700, vm.getTotalSize());

        // With the residue group unselected, cleanSelected removes 1000 + 3000 + 700 = 4700 bytes,
        // and the residue file stays.
        sections.get(2).getGroups().get(0).setSelected(false);
        vm.cleanGroups.setValue(null);
        vm.cleanSelected(false);
        await(vm.cleanGroups);

        assertEquals(4700, vm.deletedBytes);
        assertFalse(ad.exists());
        assertFalse(cache.exists());
        assertFalse(defaultCache.exists());
        assertTrue(residue.exists());
        assertTrue(notInstalledAd.exists());
    }

    @Test
    public void aScannerThatThrowsLeavesOnlyItsSectionOut() throws Exception {
        install("com.netease.cloudmusic", null, 0);
        write("netease/cloudmusic/Cache/song.tmp", 3000);
        RubbishEntity broken = new RubbishEntity();
        // The finally block writes this row again under the same rowId with the APK tag, then
        // calls clearApkRecords.
        broken.rowId = 9999;
        broken.groupTag = RubbishEntity.TYPE_AD;
        broken.packageName = "Y29tLmV4YW1wbGU=";
        try {
            // A row without a path makes the ad scanner throw while it decrypts the rules.
            AppRubbishDataBase.getInstance().rubbishDao().insertAll(Collections.singletonList(broken));
            JunkCleanViewModel vm = new JunkCleanViewModel();
            vm.scanAll();
            List<RubbishScanResult> sections = await(vm.cleanGroups);

            assertNotNull(sections);
            // Only the app-cache section is left: the ad scanner failed, and no residue file was
            // written in this test.
            assertEquals(1, sections.size());
            assertEquals("应用缓存", sections.get(0).getTitle());
        } finally {
            broken.groupTag = RubbishEntity.TYPE_APK;
            AppRubbishDataBase.getInstance().rubbishDao().insertAll(Collections.singletonList(broken));
            RubbishHelper.clearApkRecords();
        }
    }

    @Test
    public void junkSizeOfAPackageDeletesItsRulePathsAndReportsTheirSize() throws Exception {
        File video = write("Android/data/com.smile.gifmaker/cache/.video_cache/v.mp4", 4096);

        // sizeResult is static and shared between view model instances, so it is cleared before
        // each call.
        JunkSizeViewModel.sizeResult.setValue(null);
        new JunkSizeViewModel().calculateJunkSize("com.smile.gifmaker");

        // The size is reported and the file is deleted in the same call.
        assertEquals(Long.valueOf(4096), await(JunkSizeViewModel.sizeResult));
        assertFalse(video.exists());

        // With nothing left, the size is 0.
        JunkSizeViewModel.sizeResult.setValue(null);
        // A fresh instance finds nothing left at the rule paths and reports 0.
        new JunkSizeViewModel().calculateJunkSize("com.smile.gifmaker");
        assertEquals(Long.valueOf(0), await(JunkSizeViewModel.sizeResult));
    }
}
