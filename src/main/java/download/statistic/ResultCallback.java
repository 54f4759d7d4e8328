/*
 * Callback interface receiving a result string together with JSON data.
 */
package download.statistic;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(String result, JSONObject callbackData);
}
