// Stand-in for Kuaishou's splash: usable until shown; its fragment shows the position id, starts and ends its show when resumed; a click reports back.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import standin.ad.AdCreative;

public class KsSplashScreenAd {
    private final long posId;
    private boolean shown;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        shown = true;
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public static class SplashFragment extends Fragment {
        private long posId;
        private SplashScreenAdInteractionListener listener;
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = AdCreative.view(inflater.getContext(), posId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (listener != null && !started) {
                started = true;
                listener.onAdShowStart();
                // The show ends one main-looper post after it starts, with no countdown or skip,
                // whereas Kuaishou's splash stays up for its display time and can call
                // onSkippedAd.
                new Handler(Looper.getMainLooper()).post(listener::onAdShowEnd);
            }
        }
    }
}
