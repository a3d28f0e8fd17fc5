/*
 * Holds a named, timestamped analytics event with a parameter map. The constructor copies the
 * given map into its own HashMap, so later changes to the caller's map don't reach the event.
 * equals, hashCode and clone all work from name, timestamp and params.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEvent {
    public String name;
    public final long timestamp;
    public final Map<String, Object> params;

    public AnalyticsEvent(String name, long timestamp, Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = new HashMap<String, Object>();
        // A null params argument leaves an empty map, so equals, hashCode and toString never meet
        // a null map.
        if (params != null)
            this.params.putAll(params);
    }

    @Override
    public AnalyticsEvent clone() {
        return new AnalyticsEvent(this.name, this.timestamp, new HashMap<String, Object>(params));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnalyticsEvent)) {
            return false;
        }
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) obj;
        if (timestamp != analyticsEvent.timestamp) {
            return false;
        }
        return name.equals(analyticsEvent.name) && params.equals(analyticsEvent.params);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves, then combines
        // name, timestamp and params with 31 as the multiplier.
        return ((name.hashCode() * 31) + ((int) (timestamp ^ (timestamp >>> 32)))) * 31 + params.hashCode();
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(params);
        // The capacity is a sizing hint: 55 covers the 35 fixed characters plus up to 20
        // characters of the timestamp.
        return new StringBuilder(String.valueOf(name).length() + 55 + valueOf.length()).append("Event{name=\'").append(name).append("\', timestamp=").append(timestamp).append(", params=").append(valueOf).append('}').toString();
    }
}
