/*
 * Guides the user to the system font size screen. Tapping the Lottie view opens font settings,
 * then 200 ms later launches FontSetGuideActivity on top, with ClickGuard throttling repeated
 * taps. openFontSettings picks a settings component from the RomUtils checks. It falls back to the
 * display settings when no check matches or the launch throws.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.ClickGuard;
import com.lib.common.utils.RomUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.FontSetGuideActivity;

/**
 * 打开系统字体调节页的引导 Fragment
 */
public class FontSizeFragment extends BaseFragment2 {

    @BindView(R.id.lottie_font_size)
    LottieAnimationView mLottieFontSize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_size;
    }

    @OnClick(R.id.lottie_font_size)
    public void onFontSizeClick() {
        if (!ClickGuard.getInstance().canClick()) {
            return;
        }
        openFontSettings(getActivity());
        // The delay lets the settings screen start first so the guide opens above it; getActivity
        // is read when the runnable runs, not when posted.
        mLottieFontSize.postDelayed(new Runnable() {
            @Override
            public void run() {
                FontSetGuideActivity.startSelf(getActivity());
            }
        }, 200L);
    }

    public static void openFontSettings(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ComponentName componentName = null;
        if (RomUtils.hasPageLayoutSettings()) {
            componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$PageLayoutActivity");
        } else if (RomUtils.hasBbkFontSettings()) {
            componentName = new ComponentName("com.bbk.theme", "com.bbk.theme.font.FontSizeBig");
        }
        if (componentName != null) {
            try {
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                openDisplaySettings(activity);
            }
        } else {
            openDisplaySettings(activity);
        }
    }

    private static void openDisplaySettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
