/*
 * Parses one JSON config string into static feed state: a list of feed items plus main, popup and
 * bottom slot configs, each read through a nullable getter. The getters return null until load has
 * run. Each successful load replaces the item list and all three configs. If the outer JSON fails
 * to parse, everything from the previous load is kept.
 */
package app.feed.config;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedConfigHolder {

    private static FeedConfig mainConfig;
    private static FeedConfig popupConfig;
    private static FeedConfig bottomConfig;

    /**
     * optInt yields 0 for missing keys, so a missing "sw" means disabled. "nodes" is required, and
     * its absence or bad JSON returns null. For example, {"sw":1,"nodes":[3,5]} gives
     * enabled=true, nodes={3,5} and zero intervals.
     */
    private static FeedConfig parseConfig(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            FeedConfig config = new FeedConfig();
            config.enabled = jsonObject.optInt("sw") == 1;
            config.mobileAuto = jsonObject.optInt("mobile_auto") == 1;
            config.timeInterval = jsonObject.optInt("time_interval");
            config.triggerInterval = jsonObject.optInt("trigger_interval");
            config.count = jsonObject.optInt("count");

            JSONArray jsonArray = jsonObject.getJSONArray("nodes");
            config.nodes = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                config.nodes[i] = jsonArray.getInt(i);
            }
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void load(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The list is parsed before the configs. optString returns an empty string for a
            // missing key, which fails to parse, so that slot's config becomes null.
            parseFeedItems(jsonObject.optString("nodes"));
            mainConfig = parseConfig(jsonObject.optString("main_item"));
            popupConfig = parseConfig(jsonObject.optString("feeds_popup"));
            bottomConfig = parseConfig(jsonObject.optString("feeds_bottom"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static List<FeedItem> feedItems;

    private static FeedItem parseFeedItem(String json) {
        try {
            FeedItem feedItem = new FeedItem();
            // A failed parse returns null, and parseFeedItems drops that entry.
            JSONObject jsonObject = new JSONObject(json);
            feedItem.id = jsonObject.optInt("id");
            feedItem.title = jsonObject.optString("title");
            feedItem.subtitle = jsonObject.optString("subtitle");
            feedItem.url = jsonObject.optString("url");
            return feedItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void parseFeedItems(String json) {
        // The list is reset before parsing. Bad array JSON therefore leaves it empty, not null,
        // and any items parsed before an exception are kept.
        feedItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is fetched as a string and parsed separately, so one malformed
                // element is skipped without stopping the rest.
                FeedItem feedItem = parseFeedItem(jsonArray.getString(i));
                if (feedItem != null) {
                    feedItems.add(feedItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is null before load or when the slot's JSON failed to parse.
     */
    @Nullable
    public static FeedConfig getMainConfig() {
        return mainConfig;
    }

    @Nullable
    public static FeedConfig getPopupConfig() {
        return popupConfig;
    }

    @Nullable
    public static FeedConfig getBottomConfig() {
        return bottomConfig;
    }

    @Nullable
    public static List<FeedItem> getFeedItems() {
        return feedItems;
    }
}
