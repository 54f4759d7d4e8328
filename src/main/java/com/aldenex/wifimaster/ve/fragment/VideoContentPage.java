/*
 * Builds a content page fragment with KsAdSDK and inserts draw ads into it as pages load. The page
 * load listener records the index of each page whose load starts. When the load for that same
 * index finishes, it asks the page how many custom items it can still take, and if there is at
 * least one it requests a draw ad. When that ad renders, its view is wrapped in a sub item and
 * added to the page. pendingPageIndex is the only state shared by these callbacks.
 */
package com.aldenex.wifimaster.ve.fragment;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import app.splash.hook.base.SplashHookBase;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.constant.AdScene;

import java.util.ArrayList;
import java.util.List;

public class VideoContentPage {
   private static final String logTag = "VIDEO_CONTENT";
   /**
    * -1 means no load is waiting; onLoadStart sets it and a matching onLoadFinish resets it.
    */
   private int pendingPageIndex = -1;
   /**
    * View type reported by every DrawAdSubItem.
    */
   private static final int drawViewType = 1;

   private static final AdScene drawAdScene = AdScene.DRAW_VIDEO_SHORT_VIDEO;

   public Fragment createFragment(Activity activity) {
      LogUtils.d(logTag, "getFragment");
      final KsScene scene =
            new KsScene.Builder(5059004903L).build();
      KsContentPage ksContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
      // allow inserting custom items (draw ads) into the content page
      ksContentPage.setAddSubEnable(true);

      // Registered before the fragment is returned, so the first page load already reaches this
      // listener.
      ksContentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
         @Override
         public void onLoadError(KsContentPage page, String errorMsg) {
            LogUtils.d(logTag, "onLoadError");
         }

         @Override
         public void onLoadFinish(KsContentPage page, int pageIndex) {
            LogUtils.d(logTag, "onLoadFinish", pageIndex);
            // A finish triggers an ad only when it matches the last started index. For example,
            // start 2 then finish 2 inserts an ad, while a finish for 1 after start 2 is ignored.
            if (pendingPageIndex == pageIndex) {
               insertDrawAd(activity, page, pageIndex);
               // Reset so a repeated finish for the same index does not request a second ad.
               pendingPageIndex = -1;
            }
         }

         @Override
         public void onLoadStart(KsContentPage page, int pageIndex) {
            LogUtils.d(logTag, "onLoadStart", pageIndex);
            pendingPageIndex = pageIndex;
         }
      });
      return ksContentPage.getFragment();
   }

   private void insertDrawAd(Activity activity, final KsContentPage page, int pageCount) {
      int countInPage = page.getSubCountInPage();
      LogUtils.d(logTag, "pageCount", pageCount,
            "\u83b7\u53d6\u4e0b\u2f00\u6b21\u53ef\u2f64\u7684\u2f34\u544a\u4f4d\u4e2a\u6570", countInPage);
      // With zero remaining slots, no ad is requested for this page.
      if (countInPage >= 1) {
         final AdSlotConfig adSlotConfig = new AdSlotConfig.Builder()
               .setTitle(drawAdScene.getAdSceneId())
               .setSummary(drawAdScene.getAdSceneDesc())
               .build();

         AdManager.getInstance().loadAd(activity, adSlotConfig, new SplashHookBase() {
            @Override
            public void onViewRender(View view) {
               LogUtils.d(logTag, "onViewRender");
               // A null render adds nothing; otherwise the single item is passed to the page as a
               // one-element list.
               if (null != view) {
                  KsContentPage.SubShowItem item = new DrawAdSubItem(view);
                  List<KsContentPage.SubShowItem> list = new ArrayList<>();
                  list.add(item);
                  page.addSubItem(list);
                  LogUtils.d(logTag, "onViewRender", "插入一个draw广告");
               }
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
            }

            @Override
            public void findTargetView(View adView) {
            }
         });
      }
   }

   /**
    * Wraps an already rendered ad view as a page item; instantiateItem returns that same view on
    * every call, and the page lifecycle hooks only log.
    */
   private class DrawAdSubItem extends KsContentPage.SubShowItem {

      private final View adView;

      DrawAdSubItem(View view) {
         this.adView = view;
      }

      @Override
      public View instantiateItem() {
         return adView;
      }

      @Override
      public int getItemViewType() {
         return drawViewType;
      }

      @Override
      public void onPageCreate() {
         super.onPageCreate();
         LogUtils.d(logTag, "draw广告", "onPageCreate", hashCode());
      }

      @Override
      public void onPagePause() {
         LogUtils.d(logTag, "draw广告", "onPagePause", hashCode());
      }

      @Override
      public void onPageResume() {
         LogUtils.d(logTag, "draw广告", "onPageResume", hashCode());
      }

      @Override
      public void onPageVisibleChange(boolean visible) {
         LogUtils.d(logTag, "draw广告是否可见:" + visible, hashCode());
      }

      @Override
      public void onPageDestroy() {
         LogUtils.d(logTag, "draw广告", "onPageDestroy", hashCode());
      }
   }
}
