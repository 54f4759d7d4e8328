/*
 * Playback callbacks for a reward video: start, end, and failure with its error details.
 */
package ad.sdk.model.reward;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface RewardVideoPlayListener {

    void onPlayFailed(AdErrorInfo errorInfo, AdInfo2 adInfo);

    void onPlayEnd(AdInfo2 adInfo);

    void onPlayStart(AdInfo2 adInfo);

}
