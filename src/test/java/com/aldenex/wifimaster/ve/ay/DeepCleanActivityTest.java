/*
 * Writes a 12 MB video and two identical 400-byte files, serves the video through a test
 * MediaStore provider, and opens deep clean. The kinds list must show the large-file total in row
 * 0 and the duplicate pair's total in row 1. deleteAll drives a kind's page through select-all,
 * delete and confirm, and each call must end with the result fragment in the detail container. The
 * duplicate delete must keep exactly one copy. The large-file delete removes the video and brings
 * its row to 0B.
 */
package com.aldenex.wifimaster.ve.ay;

import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.viewmodel.FileScanViewModelTest.MediaStoreProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * Deep clean as the home card opens it, over files the test writes: the kinds' list, then each kind's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanActivityTest {

    /**
     * Held as a field so that deleteAll can reach the activity's fragment manager.
     */
    private DeepCleanActivity activity;

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void findsALargeFileAndADuplicatePairAndDeletesTheSelectedFiles() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        File movie = new File(Environment.getExternalStorageDirectory(), "Movies/big.mp4");
        // mkdirs returns false if Movies already exists or cannot be made, so this assert fails on
        // leftover external storage.
        assertTrue(movie.getParentFile().mkdirs());
        try (RandomAccessFile raf = new RandomAccessFile(movie, "rw")) {
            // 12 × 1024 × 1024 = 12,582,912 bytes, which the kinds list shows as 12MB. The length
            // is set without writing any content.
            raf.setLength(12L * 1024 * 1024);
        }
        File first = write("DCIM/b/copy.png", 400);
        File second = write("Documents/copy.png", 400);
        // FILES is a static list, so it is cleared before the video is added. Only the video is
        // served through the provider.
        MediaStoreProvider.FILES.clear();
        MediaStoreProvider.FILES.add(movie);
        // Registers the provider under the "media" authority, so MediaStore queries made during
        // the scan reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        activity = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the large files, then the duplicates
        RecyclerView kinds = activity.findViewById(R.id.rcv);
        assertEquals("12MB", text(kinds.getChildAt(0), R.id.tv_size));
        // Two 400-byte copies give 800B. Selecting all deletes only 400B, because one copy is
        // kept.
        assertEquals("800B", text(kinds.getChildAt(1), R.id.tv_size));

        // select all duplicates: one copy of each pair is kept
        assertEquals("删除 400B", deleteAll(kinds.getChildAt(1)));
        // exists() differs between the two files exactly when one copy was deleted and the other
        // kept, whichever one the page chose.
        assertTrue(first.exists() != second.exists());
        assertTrue(movie.exists());

        // The same kinds list is used after the first delete, and its row 0 is still the
        // large-file kind.
        assertEquals("删除 12MB", deleteAll(kinds.getChildAt(0)));
        assertFalse(movie.exists());
        assertEquals("0B", text(kinds.getChildAt(0), R.id.tv_size));
    }

    /** Opens a kind's page, selects all, deletes and confirms; answers the delete button's text. */
    private String deleteAll(View kind) {
        kind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_deep_clean_detail);
        page.getView().findViewById(R.id.lay_check_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is read before the click, because the caller asserts the amount the button
        // offered.
        String delete = text(page.getView(), R.id.tv_delete);
        page.getView().findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) page.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.tv_yes).performClick();
        // Six seconds of virtual time lets the deletion finish and the detail container switch to
        // the result fragment, which the next line checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_deep_clean_detail) instanceof CommonCleanResultFragment);
        return delete;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
