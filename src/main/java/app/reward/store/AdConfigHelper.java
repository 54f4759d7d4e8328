/*
 * Looks up ad unit ids per ad plan scene from JSON arrays kept in a key-value store, with an
 * in-memory layer in front. getAdConfigList parses a scene's array, follows an import key in its
 * first entry to another scene, and fills listCache and flagCache; the value getters and isEnabled
 * read through it. refreshAdConfig replaces every stored scene from the server response and resets
 * both caches. A lookup that finds nothing retries a failed fetch once a minute has passed.
 */
package app.reward.store;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.Logger;
import com.to.base.common.SpCache;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

    public static final String TAG = "AdConfigHelper";
    /**
     * Set after a forced refresh succeeds; from then on, non-forced responses are ignored.
     */
    private boolean payPlanSceneReady = false;
    private boolean initialized = false;

    /**
     * These two gate the retry in refreshIfStale. lastFetchTime records when a request started,
     * not when it ended.
     */
    private boolean fetchFailed = false;
    private long lastFetchTime = 0;

    /**
     * listCache holds up to 20 parsed scene lists. flagCache records per scene whether its list
     * was taken from an imported scene, and only getAdConfigList writes it.
     */
    private LruCache<String, LinkedList<AdsConfig>> listCache = new LruCache<>(20);
    private Map<String, Boolean> flagCache = new HashMap<>();

    public static AdConfigHelper getInstance() {
        return AdConfigHolder.INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getPrimaryValue(String adPlanScene) {
        return getValue(adPlanScene, "2");
    }


    public String getSecondaryValue(String adPlanScene) {
        return getValue(adPlanScene, "1");
    }


    public String getTertiaryValue(String adPlanScene) {
        return getValue(adPlanScene, "3");
    }

    /**
     * Returns the id of the first entry whose platform equals the given code. Returns an empty
     * string when the scene has no list or no entry matches.
     */
    private String getValue(String adPlanScene, String platform) {
        LinkedList<AdsConfig> configList = getAdConfigList(adPlanScene);
        if (configList != null) {
            for (AdsConfig item : configList) {
                if (item != null && platform.equals(item.getAdsPlatform())) {
                    return item.getAdsId();
                }
            }
        }
        return "";
    }

    /**
     * True only when the scene's list came from the scene named in its first entry. A missing flag
     * triggers one parse; scenes with no stored JSON never get a flag, so they return false.
     */
    public boolean isEnabled(String adPlanScene) {
        if (!flagCache.containsKey(adPlanScene)) {
            getAdConfigList(adPlanScene);
        }
        Boolean result = flagCache.get(adPlanScene);
        return result == null ? false : result;
    }

    /**
     * Returns null for an empty scene name or missing or empty JSON. May return an empty list when
     * no entry parses; empty lists are not cached, so they are parsed again next time.
     */
    public LinkedList<AdsConfig> getAdConfigList(String adPlanScene) {
        String sp_name_tosdk_ad_config = "sp_name_tosdk_ad_config";
        LinkedList<AdsConfig> result = null;
        if (!TextUtils.isEmpty(adPlanScene)) {
            result = listCache.get(adPlanScene);
            if (result == null) {
                String json = SpCache.getInstance(sp_name_tosdk_ad_config).getString(adPlanScene);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray array = new JSONArray(json);
                        int size = array.length();
                        if (size > 0) {
                            JSONObject object = array.getJSONObject(0);
                            // The first entry may point at another scene whose list is reused
                            String importSceneKey = object.optString("b5");
                            if (!TextUtils.isEmpty(importSceneKey) && !"null".equals(importSceneKey)) {
                                // The import resolves recursively, and the list object cached
                                // under the imported scene is reused and then also cached under
                                // this scene's name.
                                result = getAdConfigList(importSceneKey);
                            }
                            // Example: if the first entry names sceneA and sceneA yields two
                            // configs, the flag is true and sceneA's list is returned. An empty or
                            // missing import falls back to parsing this scene's own entries,
                            // including the first one.
                            if (result != null && !result.isEmpty()) {
                                flagCache.put(adPlanScene, true);
                            } else {
                                flagCache.put(adPlanScene, false);
                                result = new LinkedList<>();
                                for (int i = 0; i < size; i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    if (item != null) {
                                        AdsConfig itemConfig = AdsConfig.fromJson(item);
                                        if (itemConfig != null) {
                                            result.add(itemConfig);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (result != null && !result.isEmpty()) {
                    listCache.put(adPlanScene, result);
                }
            }
        }

        // A null result can mean the store was never filled, so a failed fetch is retried from
        // here.
        if (result == null) {
            refreshIfStale();
        }

        if (Logger.isEnabled()) {
            if (result == null) {
                Logger.log("ToSdk", "AdConfigHelper", "getAdConfigList", adPlanScene, "no matching AdConfigList");
            } else {
                Logger.log("ToSdk", "AdConfigHelper", "getAdConfigList", adPlanScene, result.toString());
            }
        }
        return result;
    }

    /**
     * Retries only after a failed fetch whose request started more than 60 000 ms ago. Example: a
     * failure from a request 30 s ago does nothing; one from 61 s ago starts a non-forced refresh.
     */
    private void refreshIfStale() {
        boolean fetchFailedLongTimeAgo = fetchFailed &&
                ((System.currentTimeMillis() - lastFetchTime) > 60 * 1000L);
        if (fetchFailedLongTimeAgo) {
            refreshAdConfig(false);
        }
    }

    public void refreshAdConfig(final boolean force) {
        lastFetchTime = System.currentTimeMillis();
        SdkApiClient.getPayPlanScene(new ApiCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String info) {
                if (!TextUtils.isEmpty(info)) {
                    Logger.log("AdConfigHelper",
                            "getPayPlanScene", force, payPlanSceneReady);
                    // Empty responses change nothing, not even fetchFailed.
                    if (!force && payPlanSceneReady) {
                        return;
                    }

                    final JSONObject object;
                    try {
                        object = new JSONObject(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fetchFailed = true;
                        return;
                    }

                    // Only a parsable response clears the flag, which stops lookups from retrying.
                    fetchFailed = false;

                    SpCache spCache
                            = SpCache.getInstance(
                            "sp_name_tosdk_ad_config");
                    // Stored scenes and both caches are cleared before writing, so scenes missing
                    // from the new response disappear. The response is parsed before this, so a
                    // JSON error leaves the storage untouched.
                    spCache.clear();
                    listCache.evictAll();
                    flagCache.clear();
                    Iterator<String> keys = object.keys();
                    // Each top-level key is a scene name. optString stores its value as text, and
                    // getAdConfigList later parses that text as a JSON array.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        spCache.putString(key, object.optString(key));
                    }

                    // Set once a non-empty response has been parsed and stored.
                    initialized = true;
                    if (force) {
                        payPlanSceneReady = true;
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String info) {
                fetchFailed = true;
            }
        });
    }

    /**
     * The holder class creates the singleton on the first getInstance call, and JVM class
     * initialisation runs that creation once.
     */
    static class AdConfigHolder {
        private static final AdConfigHelper INSTANCE
                = new AdConfigHelper();
    }
}
