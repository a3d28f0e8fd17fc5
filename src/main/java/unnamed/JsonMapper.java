package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a flat JSON object into a map from each key to its value as a string.
 */
public final class JsonMapper {

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Class<T> type) throws JSONException {
        JSONObject obj = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, obj.getString(key));
        }
        return (T) map;
    }
}
