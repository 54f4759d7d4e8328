package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lib.common.base.BaseActivity;
import com.aldenex.wifimaster.R;

import java.io.File;

/**
 * Shows one image file full screen, as opened from the chat clean lists; a tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    private static final String PATH_KEY = "intent_key_path";

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(PATH_KEY, path);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ImageView photo = findViewById(R.id.iv_photo);
        Glide.with(this).load(new File(getIntent().getStringExtra(PATH_KEY))).into(photo);
        photo.setOnClickListener(v -> finish());
    }
}
