/*
 * Contract for a native-ad layout style: it names the layout resource to inflate, fills an
 * inflated view with ad data and exposes that view's install, dislike and clickable views.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativeinfo.NativeAdInfo;

import java.util.List;

public interface NativeRenderStyle {

    //获取安装按钮
    TextView getInstallButton();

    //获取dislike按钮
    View getDislikeView();

    //获取渲染布局的ID
    int getLayoutId();

    //获取渲染对应的点击view数组
    List<View> getClickViews();

    //渲染广告数据
    void renderAd(Context context, View view, NativeAdInfo nativeAd);
}
