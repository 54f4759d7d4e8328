/*
 * Fills the row from a Baidu content item: its title, one picture, and an ad label shown only for
 * ad items.
 */
package com.aldenex.wifimaster.ve.widget.baidu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.cpu.NewsFeedsTracker;

import core.cpu.CpuAdHelper;

import java.util.List;

/**
 * One Baidu content row: title, picture and, for an ad item, the ad label and brand.
 */
public class NativeCPUView extends LinearLayout {

    private final TextView tvTitle;
    private final ImageView ivImage;
    private final TextView tvSource;

    public NativeCPUView(Context context) {
        super(context);
        inflate(context, R.layout.view_native_cpu, this);
        setOrientation(VERTICAL);
        tvTitle = findViewById(R.id.tv_title);
        ivImage = findViewById(R.id.iv_image);
        tvSource = findViewById(R.id.tv_source);
    }

    public void bind(IBasicCPUData data, CpuAdHelper helper) {
        tvTitle.setText(data.getTitle());
        String image = data.getThumbUrl();
        List<String> images = data.getImageUrls();
        // The thumbnail is preferred; without one the first entry of the image list is used.
        if (image == null && images != null && !images.isEmpty()) {
            image = images.get(0);
        }
        // With no URL the picture is hidden, though loadImage below is still called with null.
        ivImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
        helper.loadImage(ivImage, image);
        boolean ad = NewsFeedsTracker.isAdItem(data);
        tvSource.setVisibility(ad ? View.VISIBLE : View.GONE);
        // The brand name is formatted into feeds_ad_label, with a null brand as ""; a non-ad item
        // clears the text so a rebound view keeps no earlier label.
        tvSource.setText(ad ? getContext().getString(R.string.feeds_ad_label, data.getBrandName() == null ? "" : data.getBrandName()) : "");
    }
}
