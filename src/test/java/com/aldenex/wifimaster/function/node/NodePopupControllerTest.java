package com.aldenex.wifimaster.function.node;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.utils.PreferenceUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.node.feeds.popup.NodePopupController;

import app.feed.config.FeedConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NodePopupControllerTest {

    /** Popup over the article after every 2nd trigger, 30 minutes apart, at most twice. */
    @Test
    public void popupShowsOverTheArticleWithinItsThrottle() {
        FeedConfigHolder.load("{\"nodes\":[{\"id\":1001,\"title\":\"WiFi\",\"subtitle\":\"free\",\"url\":\"\"}],"
                + "\"feeds_popup\":{\"sw\":1,\"time_interval\":30,\"trigger_interval\":2,\"count\":2,\"nodes\":[1001]}}");
        Activity article = Robolectric.buildActivity(AppActivity.class).setup().get();
        NodePopupController controller = NodePopupController.getInstance();

        assertFalse(controller.canShow());
        assertTrue(controller.canShow());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertNotNull(article.findViewById(R.id.fl_container));

        article.findViewById(R.id.iv_close).performClick();
        assertNull(article.findViewById(R.id.fl_container));
        controller.canShow();
        assertFalse("30 minutes have not passed", controller.canShow());

        PreferenceUtils prefs = PreferenceUtils.getInstance("cleaner_cache");
        prefs.put("sp_key_node_feeds_popup_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        prefs.put("sp_key_node_feeds_popup_trigger_count", 0);
        controller.canShow();
        assertTrue(controller.canShow());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);

        prefs.put("sp_key_node_feeds_popup_time", 0L);
        controller.canShow();
        assertFalse("shown twice already", controller.canShow());
    }
}
