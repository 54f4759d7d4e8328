package com.aldenex.wifimaster;

import android.content.Intent;

import com.to.ad.splash.LauncherSplashActivity;

/**
 * The launcher: the SDK's cold-start splash with the app's logo, then the main screen.
 */
public class SplashActivity extends LauncherSplashActivity {

    @Override
    public int getLogoResId() {
        return R.drawable.ic_home_recommend_wifi;
    }

    @Override
    public int getBgImgResId() {
        return 0;
    }

    @Override
    public void onGoNext() {
        startActivity(new Intent().setClassName(this, "com.aldenex.wifimaster.ve.ay.MainActivity"));
    }
}
