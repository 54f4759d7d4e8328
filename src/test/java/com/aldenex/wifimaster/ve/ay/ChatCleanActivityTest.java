/*
 * Writes three small files under chat-app paths, opens chat clean with clean type 2, and walks one
 * flow from start to end. It checks the list sizes, selects all in the received-files category,
 * confirms the delete, and then uses the junk card's one-tap clean. After each deletion every file
 * is checked, so each step proves it removed only its own category's files. The main looper is
 * idled after each click so fragment transactions and posted work have run before the asserts.
 */
package com.aldenex.wifimaster.ve.ay;

import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.fragment.chat.ChatCleanDetailItemFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * QQ clean as the app opens it (type 2). The QQ scanner is a singleton that resolves its paths
 * once, so only this test scans QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCleanActivityTest {

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void qqCleanListsCategoriesCountsTheSelectionAndDeletesOnlyWhatIsCleaned() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Sizes of 30, 20 and 40 bytes keep the sums exact. The junk card adds 30 + 20 = 50B, the
        // received file is 40B, and the scan total is 90B.
        File junk = write("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq/b.apk", 30);
        File videoCache = write("/Android/data/com.tencent.mobileqq/qzone/video_cache/c.tmp", 20);
        File received = write("/tencent/QQfile_recv/a.zip", 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class).putExtra("intent_key_clean_type", 2);
        ChatCleanActivity activity = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Junk card, header, then QQ's categories 3 to 6; each junk file counts once.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("50B", text(list.getChildAt(0), R.id.tv_size));
        assertEquals("40B", text(list.getChildAt(2), R.id.tv_size));
        assertEquals("已扫描 90B", ((TextView) activity.findViewById(R.id.tv_scan_size)).getText().toString());

        // Category 3 (received files): select all counts the file and deletes nothing.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail page is read from fragment_container after idling, so its transaction has
        // committed and getView() is not null.
        View detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        detail.findViewById(R.id.lay_check_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选1项", text(detail, R.id.tv_selected_count));
        assertEquals("删除 40B", text(detail, R.id.tv_delete));
        assertTrue(received.exists());

        // Delete, confirm: the clean page deletes the selection, opens the result and closes the detail page.
        detail.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.passClickThrottles(); // the confirm checks the same click throttle as the delete button
        // The dialog is found among the detail page's child fragments, which is where the delete
        // button shows it.
        confirmDialog(activity).getDialog().findViewById(R.id.tv_yes).performClick();
        // Six seconds of virtual time lets the work posted after the confirm run, including the
        // deletion and the start of the result activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(received.exists());
        // These two files belong to categories 1 and 2, so the category 3 delete must leave them
        // in place.
        assertTrue(junk.exists() && videoCache.exists());
        assertEquals(CommonCleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // The junk card cleans categories 1 and 2 at once.
        list.getChildAt(0).findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(junk.exists() || videoCache.exists());
        assertEquals(CommonCleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_clean));
        // The same list row now reports 0B because both of its files have been deleted.
        assertEquals("0B", text(list.getChildAt(0), R.id.tv_size));
    }

    /**
     * Returns the first child fragment of the first detail-item fragment that has any children,
     * cast to DialogFragment. When none has a child, it throws AssertionError so that a missing
     * dialog fails with a message rather than a NullPointerException.
     */
    private static DialogFragment confirmDialog(ChatCleanActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatCleanDetailItemFragment && !fragment.getChildFragmentManager().getFragments().isEmpty()) {
                return (DialogFragment) fragment.getChildFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /**
     * Assumes the id resolves to a TextView under parent. A missing view throws
     * NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
