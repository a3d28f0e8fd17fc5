/*
 * Pairs a Long id with a TimeZone, both final; EMPTY is a shared instance whose fields are both
 * null.
 */
package unnamed;

import java.util.TimeZone;

public class TimeZoneInfo {

    public static final TimeZoneInfo EMPTY = new TimeZoneInfo(null, null);

    public final Long id;
    public final TimeZone timeZone;

    public TimeZoneInfo(Long id, TimeZone timeZone) {
        this.id = id;
        this.timeZone = timeZone;
    }
}
