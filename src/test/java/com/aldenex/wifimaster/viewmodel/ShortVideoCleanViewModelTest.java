/*
 * Writes files under one short-video rule directory, scans, selects one video, deletes it, and
 * checks the bytes freed and which files remain.
 */
package com.aldenex.wifimaster.viewmodel;

import static com.aldenex.wifimaster.AppTestSupport.await;
import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldenex.wifimaster.model.rubbish.RubbishCategory;
import com.aldenex.wifimaster.model.rubbish.RubbishFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * Short-video clean over the video rules of the asset database.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanViewModelTest {

    @Test
    public void scanListsTheVideosUnderTheRulesAndDeleteRemovesTheSelected() throws Exception {
        String dir = "Android/data/com.ss.android.ugc.aweme/cache/video/";
        File kept = write(dir + "sub/c.mp4", 3000);
        File deleted = write(dir + "a.mp4", 5000);
        File notVideo = write(dir + "b.txt", 100);

        ShortVideoCleanViewModel vm = new ShortVideoCleanViewModel();
        vm.scanVideos();
        List<RubbishCategory> categories = await(vm.groupsLive);

        assertEquals(1, categories.size());
        assertEquals("抖音", categories.get(0).getName());
        // 8000 = 3000 + 5000: the video in the sub-folder is counted and the .txt file is not.
        assertEquals(8000, categories.get(0).getTotalSize());
        for (RubbishFile file : categories.get(0).getFiles()) {
            // Every file's flag is set explicitly, so only a.mp4 is selected, whatever the scan
            // chose by default.
            file.selected = file.filePath.equals(deleted.getPath());
        }
        vm.deleteSelected();

        // After the delete, totalSizeLive holds 5000, the size of the one video removed.
        assertEquals(Long.valueOf(5000), await(vm.totalSizeLive));
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertTrue(notVideo.exists());
    }
}
