package com.aldenex.wifimaster.ve.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.to.base.common.SpCache;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ve.fragment.main.KsWrapFragment;

import ad.sdk.model.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    /** On a Kuaishou draw waterfall: the tab hosts its content page and inserts a draw ad into the loaded page. */
    @Test
    public void videoTabHostsTheContentPageWithADrawAd() throws Exception {
        AdManager.getInstance().init();
        String scene = AdScene.DRAW_VIDEO_SHORT_VIDEO.getAdSceneId();
        SpCache.getInstance("sp_name_tosdk_ad_config").putString(scene, new JSONArray().put(new JSONObject()
                .put("id", "draw5").put("adsPlatform", "5").put("oldUserAdsId", "5059004904").put("extra", "")).toString());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KsWrapFragment tab = new KsWrapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.fragment_video);
        ViewGroup items = (ViewGroup) ((ScrollView) page.getView()).getChildAt(0);
        assertEquals(1, items.getChildCount());
    }
}
