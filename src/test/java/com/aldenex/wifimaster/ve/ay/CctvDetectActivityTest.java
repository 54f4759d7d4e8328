/*
 * Starts the camera-detection screen and runs ten seconds of virtual time so the scan plays out.
 * The result fragment must then show the safe-environment title and subtitle, and finishing the
 * activity must start the full-screen native ad activity.
 */
package com.aldenex.wifimaster.ve.ay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CctvDetectActivityTest {

    @Test
    public void theScanPlaysThenTheResultShowsAndLeavingOpensTheFullScreenAd() {
        CctvDetectActivity activity = Robolectric.buildActivity(CctvDetectActivity.class).setup().get();
        // idleFor runs every task posted within ten seconds of virtual time. A scan that outlasted
        // this would leave the result fragment without its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        CommonCleanResultFragment result = (CommonCleanResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        assertEquals("检测完成，环境安全", ((TextView) result.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("未发现可疑摄像头设备", ((TextView) result.getView().findViewById(R.id.tv_subtitle)).getText().toString());

        // The ad launch is expected from finishing the activity, so the started intent is checked
        // only after finish().
        activity.finish();
        assertEquals(NativeAdWithFullScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
