/*
 * Writes chat-app files into shared storage, runs one scan through a view model, then checks which
 * category each file lands in and which files survive two rounds of deletion. The @Before and
 * @After pair swaps RxJava's io scheduler for the trampoline and then restores it, so the swap
 * holds only for one test. Each step that posts to LiveData is followed by idling the main looper,
 * so the posted values are there before the assertions read them. The scan helper sets the clean
 * type before it starts the scan.
 */
package com.aldenex.wifimaster.viewmodel;

import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldenex.wifimaster.clean.model.FileItem;
import com.lib.common.base.item.MultiTypeItem;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * WeChat clean over files written to shared storage. The scanner is a singleton that reads the
 * storage root once, so only this test scans WeChat (ChatCleanActivityTest scans QQ). Scans run on
 * the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCleanTest {

    /**
     * An account directory whose name is 32 hex characters; the per-account subfolders avatar,
     * image2, video and voice2 are written beneath it, while xlog and Download sit directly under
     * MicroMsg.
     */
    private static final String ACCOUNT = "/tencent/MicroMsg/0123456789abcdef0123456789ABCDEF";

    @Before
    public void runScansInline() {
        // The trampoline runs each task at once on the thread that subscribes; without it the scan
        // would run on a worker, and idle() alone would not wait for its results.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Restores the default scheduler handlers so the trampoline does not carry over into later
        // tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void weChatScanSortsFilesByCategoryAndCleansOnlyTheSelection() throws IOException {
        File log = write("/tencent/MicroMsg/xlog/1.xlog", 10);
        File avatar = write(ACCOUNT + "/avatar/a1/b.png", 20);
        File doc = write("/tencent/MicroMsg/Download/a.pdf", 30);
        File chatImage = write(ACCOUNT + "/image2/ab/c.jpg", 40);
        // This 5-byte .dat file sits beside the chat image, yet it appears in no list and is left
        // out of the 280-byte total.
        write(ACCOUNT + "/image2/ab/c.dat", 5);
        File savedImage = write("/Pictures/WeiXin/d.jpg", 50);
        File video = write(ACCOUNT + "/video/e.mp4", 60);
        File voice = write(ACCOUNT + "/voice2/f.amr", 70);

        // Scans with clean type 1 and returns only after the main looper has delivered the
        // results.
        ChatCleanViewModel viewModel = scan(1);

        // getFiles takes a category and a sub-list index; only category 4 uses two sub-lists here,
        // with chat images at 0 and pictures saved outside the account at 1.
        assertEquals(Collections.singletonList(log.getPath()), paths(viewModel.getFiles(1, 0)));
        assertEquals(Collections.singletonList(avatar.getPath()), paths(viewModel.getFiles(2, 0)));
        assertEquals(Collections.singletonList(doc.getPath()), paths(viewModel.getFiles(3, 0)));
        assertEquals(Collections.singletonList(chatImage.getPath()), paths(viewModel.getFiles(4, 0)));
        assertEquals(Collections.singletonList(savedImage.getPath()), paths(viewModel.getFiles(4, 1)));
        assertEquals(Collections.singletonList(video.getPath()), paths(viewModel.getFiles(5, 0)));
        assertEquals(Collections.singletonList(voice.getPath()), paths(viewModel.getFiles(6, 0)));
        // 280 = 10 + 20 + 30 + 40 + 50 + 60 + 70, the seven listed files; the .dat file adds
        // nothing.
        assertEquals(Long.valueOf(280), viewModel.sizeLive.getValue());
        assertTrue(viewModel.hasTypeOneError && viewModel.hasTypeTwoError);
        List<Object> listed = new ArrayList<>();
        for (MultiTypeItem.Entry entry : viewModel.getItems()) {
            // Entries of type 3 record their data and every other entry records "header", so the
            // expected list is one header followed by five type-3 entries carrying 3 to 7 in
            // order.
            listed.add(entry.getType() == 3 ? entry.getData() : "header");
        }
        assertEquals(Arrays.asList("header", 3, 4, 5, 6, 7), listed);

        // The chat images of category 4 are selected and deleted; the saved one stays.
        viewModel.setFileSelected(4, 0, true);
        // Only the files selected in sub-list 0 of category 4 are removed, which is why the saved
        // picture in sub-list 1 stays.
        viewModel.cleanFiles(4, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chatImage.exists());
        assertTrue(savedImage.exists());
        // The freed size is 40, the size of the one chat image deleted.
        assertEquals(Long.valueOf(40), viewModel.resultLive.getValue().getValue());

        // The junk categories are cleaned together; the other categories stay.
        viewModel.deleteTypes(Arrays.asList(1, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.exists());
        assertFalse(avatar.exists());
        assertTrue(doc.exists() && video.exists() && voice.exists() && savedImage.exists());
        assertEquals(Long.valueOf(30), viewModel.selectedSizeLive.getValue());
        // 210 = document 30 + saved picture 50 + video 60 + voice 70; category 4 now counts only
        // the saved picture, because the chat image is gone.
        assertEquals(30 + 50 + 60 + 70, viewModel.getSizeOf(3) + viewModel.getSizeOf(4) + viewModel.getSizeOf(5) + viewModel.getSizeOf(6));
    }

    /**
     * The clean type must be set before startScanAsync, and the looper is idled so the scan's
     * LiveData posts land before the caller reads them.
     */
    private ChatCleanViewModel scan(int cleanType) {
        ChatCleanViewModel viewModel = new ChatCleanViewModel(RuntimeEnvironment.getApplication());
        viewModel.setCleanType(cleanType);
        viewModel.startScanAsync();
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }

    /**
     * Maps items to their paths, keeping their order, so lists can be compared with assertEquals.
     */
    private static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
