/*
 * Reads two optional integer arrays, internal and external, from JSON into lists. A list stays
 * null when its array is missing, so callers must tell an absent list from an empty one. Malformed
 * JSON leaves both lists null and still returns a config.
 */
package ads.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdListConfig {
    public List<Integer> internalIds;
    public List<Integer> externalIds;

    public static IdListConfig parseFromJson(String json) {
        IdListConfig config = new IdListConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray internalArray = jsonObject.optJSONArray("internal");
            if (internalArray != null) {
                config.internalIds = new ArrayList<>();
                for (int i = 0; i < internalArray.length(); i++) {
                    // optInt maps an entry it cannot read as a number to 0, so ["5","x"] becomes
                    // [5, 0].
                    config.internalIds.add(internalArray.optInt(i));
                }
            }

            JSONArray externalArray = jsonObject.optJSONArray("external");
            if (externalArray != null) {
                config.externalIds = new ArrayList<>();
                for (int i = 0; i < externalArray.length(); i++) {
                    config.externalIds.add(externalArray.optInt(i));
                }
            }
        } catch (JSONException e) {
        }
        return config;
    }
}
