/*
 * Serializable record for one document or course item. It is mostly public fields filled in
 * elsewhere, plus a helper that renders its timestamp as a date string and a toString that returns
 * the title.
 */
package unnamed;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Document2 implements Serializable {
    public long id;
    public String title;
    public String thumbnailUrl;
    public String author;
    public String category;
    public String code;
    public String url;
    public long timestamp;
    public String path;
    public long size;
    public String mimeType;
    public String subtitle;
    public int pageCount;
    public long modifiedTime;
    public JSONObject extras;
    public boolean isDownloaded;
    public double rating;
    public String checksum;
    public String localPath;
    public String level;
    public int position;
    public int timeZoneOffsetMinutes;
    public String language;
    public boolean isFavorite;
    /**
     * Defaults to TRUE, unlike the primitive flags, which default to false. Being a Boolean, it
     * can also hold null.
     */
    public Boolean isEnabled = Boolean.TRUE;
    public boolean isLocked;
    public String surveyMode, mandatoryMode, learningMinutes, isMobileCompatible, status, endTimeString;
    public boolean multimediaDownloaded;

    public String formatDate() {
        // The timestamp is in seconds and is shifted back by the offset in minutes. For example,
        // 3600 with an offset of 30 gives 3600 - 30*60 = 1800 seconds, which is then multiplied by
        // 1000 for Date's milliseconds.
        long date = timestamp - (timeZoneOffsetMinutes * 60);
        Date date2 = new Date(date * 1000L);
        final String DATE_FORMAT2 = "dd MMMM yyyy HH:mm ";
        // SimpleDateFormat built without a locale or zone uses the device defaults, so the output
        // depends on them. The pattern also ends with a trailing space.
        SimpleDateFormat simple_date_format2 = new SimpleDateFormat(DATE_FORMAT2);
        return simple_date_format2.format(date2);
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setRating(Double rating) {
        this.rating = rating;
    }

    @Override
    public String toString() {
        return title;
    }
}
