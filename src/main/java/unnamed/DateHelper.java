package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: display of server timestamps (seconds) and the LAST_TIMESTAMP stamp of the
 * inactivity check, whose window is counted in hours.
 */
public final class DateHelper {

    public static final String DATE_FORMAT = "dd MMM yyy, hh:mm:a.";
    public static final String STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Now, in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A seconds timestamp as DATE_FORMAT, e.g. "05 Mar 2024, 02:30:PM.". */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(seconds * 1000));
    }

    /** The current time as a LAST_TIMESTAMP stamp. */
    public static String currentTimestamp() {
        return new SimpleDateFormat(STAMP_FORMAT, Locale.US).format(new Date());
    }

    /** Whole hours since a stamp made by currentTimestamp; 0 when there is no stamp. */
    public static long elapsedSince(String stamp) throws ParseException {
        if (stamp == null) {
            return 0;
        }
        Date then = new SimpleDateFormat(STAMP_FORMAT, Locale.US).parse(stamp);
        return (System.currentTimeMillis() - then.getTime()) / 3600000L;
    }
}
