/*
 * Displays one image full screen from a path passed in the launching intent: start packs the path
 * as an extra, and initData builds a black ImageView in code, makes a tap on it finish the
 * activity, and has Glide load the path into it.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lib.common.base.BaseActivity;

/**
 * Shows one picture file full screen; a tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {
    private static final String EXTRA_PATH = "extra_path";

    public static void start(Activity activity, String path) {
        activity.startActivity(new Intent(activity, PhotoViewActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    protected int getLayoutId() {
        // The content view comes from setContentView in initData rather than from a layout id.
        return 0;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PATH)).into(imageView);
    }
}
