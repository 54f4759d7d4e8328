/*
 * Fragment that requests one native feed ad when its data load runs and puts the rendered ad view
 * into its ad container. loadData starts the request. The SDK then calls onAdLoaded, where the
 * controller is kept and shown, and onViewRender, where the view is added. The kept controller is
 * the state that the pause, resume and destroy callbacks forward to, so until a controller is
 * loaded those callbacks do nothing.
 */
package com.aldenex.wifimaster.ve.fragment;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.DisplayUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

/**
 * <pre>
 *     desc   : 原生信息流 广告
 * </pre>
 */
public class NativeAdFragment extends BaseFragment2 {

   /**
    * Filled and cleared by the generated view binding, so it can be null when an ad callback
    * arrives late.
    */
   @BindView(R.id.ad_lay)
   ViewGroup mAdLayout;


   /**
    * Controller that is currently shown; a new load replaces it, and a different earlier one is
    * destroyed first.
    */
   private NativeAdController nativeAd;

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_native_ad;
   }

   @Override
   protected void initView(View view) {
      super.initView(view);
   }

   private void loadNativeAd() {
      final String adScenePage = AppSaPage.WIFI_TAB.getPageTitle();
      // The ad width is the screen width and the height is 0; the wifi tab page title is passed
      // both into the config and to the click listener.
      AdSlotConfig adSlotConfig = new AdSlotConfig.Builder()
            .setTitle(AdScene.NATIVE_INTERNAL.getAdSceneId())
            .setSummary(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
            .setSize(DisplayUtils.screenWidth, 0)
            .setSlotType(7)
            .setImageUrl("主动打开")
            .setIconUrl(adScenePage)
            .build();

      AdManager.getInstance().loadAd(getActivity(), adSlotConfig, new SceneAdClickListener(AdScene.NATIVE_INTERNAL,
            "主动打开", adScenePage) {

         @Override
         public void onAdError(AdErrorInfo errorInfo) {
         }

         @Override
         public void onViewRender(View view) {
            super.onViewRender(view);
            // A null container skips rendering, so a render after unbinding does not touch any
            // views.
            if (mAdLayout != null) {
               // Clearing first keeps at most one ad view in the container when render is called
               // again; the view gets full width, wrapped height and a 12dp top margin.
               mAdLayout.removeAllViews();
               ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                     .LayoutParams.WRAP_CONTENT);
               layoutParams.topMargin = DisplayUtils.dp2px(12.0F);

               mAdLayout.addView(view, layoutParams);
               mAdLayout.setVisibility(View.VISIBLE);
            }
         }

         @Override
         public void onClosed() {
         }

         @Override
         public void onAdClicked(View view) {
         }

         @Override
         public void onAdLoaded(NativeAdController adController, AdInfo2 adInfo, boolean isTestAd) {
            // When isAlive reports false, the new controller is destroyed at once and never
            // stored.
            if (!isAlive()) {
               adController.onDestroy();
               return;
            }
            // A different earlier controller is destroyed before it is replaced; if the same
            // controller arrives again, it is kept and shown again.
            if (nativeAd != null && nativeAd != adController) {
               nativeAd.onDestroy();
            }
            nativeAd = adController;
            nativeAd.show(getActivity());
         }
      });
   }

   @Override
   public void loadData() {
      super.loadData();

      loadNativeAd();

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Only the last stored controller is destroyed; one that was rejected in onAdLoaded was
      // already destroyed there.
      if (nativeAd != null) {
         nativeAd.onDestroy();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if (nativeAd != null) {
         nativeAd.onPause();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      if (nativeAd != null) {
         nativeAd.onResume();
      }
   }
}
