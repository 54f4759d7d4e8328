/*
 * Shows activity_font_set_guide as its own activity and closes on a tap on its root view.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.aldenex.wifimaster.R;

/**
 * See-through hint shown over the system font-size page that FontSizeFragment opened; a tap
 * closes it.
 */
public class FontSetGuideActivity extends BaseActivity {

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, FontSetGuideActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_set_guide;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Turns off the base class's status-bar handling for this page.
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The listener sits on lay_root, so a tap anywhere on the root view closes the hint,
        // unless a child view handles the touch first.
        findViewById(R.id.lay_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
