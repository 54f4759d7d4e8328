// Stand-in for TopOn's ATAdInfo: the placement that filled and the reward data given with the request.
package com.anythink.core.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ATAdInfo {
    private final String placementId;
    private final String rewardUserCustomData;

    public ATAdInfo(String placementId, String rewardUserCustomData) {
        this.placementId = placementId;
        this.rewardUserCustomData = rewardUserCustomData;
    }

    /** No mediated network stands behind the stand-in, so the firm id is 0. */
    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return 0;
    }

    public int getEcpmLevel() {
        return 0;
    }

    public String getRewardUserCustomData() {
        return rewardUserCustomData;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new HashMap<>();
        map.put("network_firm_id", getNetworkFirmId());
        map.put("network_placement_id", placementId);
        map.put("reward_custom_data", rewardUserCustomData);
        return new JSONObject(map).toString();
    }
}
