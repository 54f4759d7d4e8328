/*
 * Writes two real video files into an app's cache directory through AppTestSupport.write and runs
 * the clean screen with Rx IO work on the calling thread. The test advances the clock until the
 * list fragment appears, expands the app group and unchecks the smaller file. It then deletes and
 * checks the files on disk and the result fragment. Size labels are checked as KB with one
 * decimal.
 */
package com.aldenex.wifimaster.ve.ay;

import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.shortvideo.ShortVideoListFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Short-video clean as the app opens it: the scan's list per app, then delete and the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanActivityTest {

    @After
    public void resetRx() {
        // Removes the trampoline hook so later tests get the normal IO scheduler again.
        RxJavaPlugins.reset();
    }

    @Test
    public void scanListsTheVideosPerAppAndDeleteRemovesTheSelectionAndShowsTheResult() throws Exception {
        // Trampoline runs IO work on the calling thread, so the scan completes synchronously
        // during setup and idling.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        String dir = "Android/data/com.ss.android.ugc.aweme/cache/video/";
        // 3000 and 5000 bytes: both start selected, so the label totals 8000 bytes, 8000 / 1024 =
        // 7.8125, shown as 7.8KB.
        File kept = write(dir + "a.mp4", 3000);
        File deleted = write(dir + "b.mp4", 5000);
        ShortVideoCleanActivity activity = Robolectric.buildActivity(ShortVideoCleanActivity.class).setup().get();
        // the list shows once the scan is done and the scan animation has run once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShortVideoListFragment);
        RecyclerView rows = list.findViewById(R.id.rcv);
        // The first row is the app group header for the directory's package.
        assertEquals("抖音", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("删除 7.8KB", text(list, R.id.tv_delete));

        // open the app's videos and unselect the 3000-byte one
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expanded group yields three items: the header at 0 and the two videos after it.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The order of the two videos is not assumed; the 3000-byte one is found by its label,
        // 3000 / 1024 ≈ 2.93, shown as 2.9KB.
        for (int i = 1; i < 3; i++) {
            View video = rows.findViewHolderForAdapterPosition(i).itemView;
            if ("2.9KB".equals(text(video, R.id.tv_size))) {
                video.findViewById(R.id.checkbox).performClick();
            }
        }
        // Only the 5000-byte file stays selected: 5000 / 1024 ≈ 4.88, shown as 4.9KB.
        assertEquals("删除 4.9KB", text(list, R.id.tv_delete));

        list.findViewById(R.id.tv_delete).performClick();
        // Six seconds of clock time let the deletion and the switch to the result fragment run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CommonCleanResultFragment);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
