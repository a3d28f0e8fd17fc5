/*
 * Holds a map from string keys to string-to-string maps, keeping the reference given.
 */
package unnamed;

import java.util.Map;

public final class StringMapHolder {

    public final Map<String, Map<String, String>> values;

    public StringMapHolder(Map<String, Map<String, String>> values)
    {
        this.values = values;
    }

}
