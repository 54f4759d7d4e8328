// Stand-in for Kuaishou's ad request: the position id and ad count the stand-in builds its ads from.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        /** The extra data goes to Kuaishou's reward callback to the app's server; the stand-in has no server. */
        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
