// Stand-in for Kuaishou's draw (full-screen feed) video ad: its view shows the position id; shown and played when attached; a click reports back.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.ad.AdCreative;

public class KsDrawAd {
    private final long posId;
    private AdInteractionListener listener;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        TextView view = AdCreative.view(context, posId);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            }

            // Detaching reports nothing here, so no pause, resume or end callback ever fires,
            // while Kuaishou's draw ad reports its video's playback.
            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
