/*
 * Runs the cooling (CA) and speed-up (Acc) activities with one fake installed app, taps the action
 * button, reads the result fragment's title and then finishes the activity. The IO scheduler is
 * made synchronous and the test registers itself on EventBus, so background work runs inline and
 * StringHolder events land in finished. assertLeaves drains every started intent to look for the
 * full-screen ad and checks that the last event is the expected home entry key.
 */
package confused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Cooling (CA) and speed-up (Acc): the running user apps are listed, the button clears them, the
 * result page follows, and leaving opens the full-screen ad and tells the home entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolingAndSpeedUpTest {

    /**
     * Receives StringHolder values posted on the default EventBus in order; only the last one is
     * checked.
     */
    private final List<String> finished = new ArrayList<>();

    @Subscribe
    public void onFinished(StringHolder holder) {
        finished.add(holder.value);
    }

    @Before
    public void setUp() {
        // Rx work scheduled on io runs on the calling thread, so the app list is filled by the
        // time the looper idles; reset in tearDown.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Installs one app named Game, so the list must show exactly one row.
        AppTestSupport.install("com.example.game", "Game", 0);
        // Registered after the scheduler swap and unregistered in tearDown, so events from one
        // test never reach another.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Test
    public void coolingListsTheAppsCoolsAndShowsTheResult() {
        Activity activity = run(CA.class, R.id.btn_cooling);
        assertEquals("降温完成，已降低2℃", resultTitle(activity));
        assertLeaves(activity, "key_main_entry_cooling");
    }

    @Test
    public void speedUpListsTheAppsSpeedsUpAndShowsTheResult() {
        Activity activity = run(Acc.class, R.id.btn_acc);
        assertEquals("加速完成，已优化1个应用", resultTitle(activity));
        assertLeaves(activity, "key_main_entry_speedup");
    }

    /**
     * Checks that the one row shows Game, taps the button and lets ten seconds of looper time run
     * the delayed steps up to the result page.
     */
    private static Activity run(Class<? extends Activity> type, int button) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // getChildAt(0) only works because setup and idle have already laid the row out.
        assertEquals("Game", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return activity;
    }

    private static String resultTitle(Activity activity) {
        CommonCleanResultFragment result = (CommonCleanResultFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.fl_result);
        return ((TextView) result.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    private void assertLeaves(Activity activity, String entryKey) {
        // Finishing is what triggers the leaving behaviour; every started intent is then
        // collected, because the ad activity need not come first.
        activity.finish();
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(NativeAdWithFullScreenActivity.class.getName()));
        // The last event posted must carry the entry key for this feature.
        assertEquals(entryKey, finished.get(finished.size() - 1));
    }
}
