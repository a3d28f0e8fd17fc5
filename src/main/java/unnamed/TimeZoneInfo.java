package unnamed;

import java.util.TimeZone;

public class TimeZoneInfo {

    /**
     * This is the shared instance for the absent case, with both id and timeZone null.
     */
    public static final TimeZoneInfo EMPTY = new TimeZoneInfo(null, null);

    public final Long id = null;
    public final TimeZone timeZone = null;

    public TimeZoneInfo(Long id, TimeZone timeZone) {
    }
}
