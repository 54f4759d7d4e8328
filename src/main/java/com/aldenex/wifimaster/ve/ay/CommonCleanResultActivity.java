/*
 * Builds the result page as a single CommonCleanResultFragment: start packs size, scene text and
 * entrance into the intent, initData reads them back, and newResultFragment turns the size into
 * the title.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;

/**
 * The result page after a clean: the cleaned size as title, the native ad of the given scene, and
 * the entrance (CommonCleanResultFragment.FUNC_*) for its statistics.
 */
public class CommonCleanResultActivity extends BaseActivity {
    private static final String EXTRA_SIZE = "extra_size";
    private static final String EXTRA_SCENE = "extra_scene";
    private static final String EXTRA_ENTRANCE = "extra_entrance";

    public static void start(Activity activity, long size, String sceneDesc) {
        // Entrance 0 when the caller gives none.
        start(activity, size, sceneDesc, 0);
    }

    public static void start(Activity activity, long size, String sceneDesc, int entrance) {
        activity.startActivity(new Intent(activity, CommonCleanResultActivity.class)
                .putExtra(EXTRA_SIZE, size)
                .putExtra(EXTRA_SCENE, sceneDesc)
                .putExtra(EXTRA_ENTRANCE, entrance));
    }

    @Override
    protected int getLayoutId() {
        // 0 for the layout id: the page's content is the fragment that initData puts into
        // android.R.id.content.
        return 0;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On recreation the fragment manager restores the fragment already in
        // android.R.id.content, so adding another would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        // A missing size reads as 0 and so gets the plain completed title.
        CommonCleanResultFragment fragment = newResultFragment(this, getIntent().getLongExtra(EXTRA_SIZE, 0),
                AdScene.createAdScene(getIntent().getStringExtra(EXTRA_SCENE)),
                getIntent().getIntExtra(EXTRA_ENTRANCE, 0));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * The result of a clean that freed size bytes; nothing freed shows the plain "completed" title.
     */
    public static CommonCleanResultFragment newResultFragment(Context context, long size, AdScene scene, int entrance) {
        // At 0 or below the title is the plain string; for a positive size the formatted size
        // fills main_clean_result_title, which is parsed as HTML so its markup applies. The
        // subtitle is the same in both cases.
        CharSequence title = size <= 0 ? context.getString(R.string.clean_result_completed_title)
                : Html.fromHtml(context.getString(R.string.main_clean_result_title, FileSizeUtils.formatSize(size)));
        return CommonCleanResultFragment.newInstance(title, context.getString(R.string.clean_result_completed_subtitle), scene, entrance);
    }
}
