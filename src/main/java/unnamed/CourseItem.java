package unnamed;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * One course row of a training or of the courses list (CourseHelper.buildCourseInfo fills it).
 */
public class CourseItem {
    public long courseId;
    public long trainingObjectId;
    public long contentId;
    public String name;
    public String description;
    public String extension;
    /** 1 = SCORM, 2 = other content. */
    public int type;
    public long maxAttempts;
    /** End of the course's availability, in seconds. */
    public long endTime;
    public String startDate;
    public String endDate;
    public String learningMinutes;
    public String scormUrl;
    /** The content size as the server gives it (KB), cut to 5 characters. */
    public String size;
    public boolean disabled;
    public boolean downloaded;
    public boolean downloading;
    public String status;
    public String bestStatus;
    public String score;
    /** Download progress shown on the row ("50 %", "Downloading..."), and whether it shows. */
    public String progressText;
    public boolean progressVisible;
    /** Whether the row shows its description (toggled by the row). */
    public boolean isVisible;
    /** An address to open in the browser instead of the online player (none is stored yet). */
    public String externalUrl;

    /** The cover drawable for the course's kind of content. */
    public int getImageResource() {
        if (type == 1) return R.drawable.cover_image_scorm;
        String ext = extension == null ? "" : extension.toLowerCase();
        if (ext.startsWith("pdf")) return R.drawable.cover_image_pdf;
        if (ext.startsWith("pp") || ext.startsWith("po")) return R.drawable.cover_image_ppt;
        if (ext.startsWith("do")) return R.drawable.cover_image_doc;
        if (ext.startsWith("xl") || ext.equals("csv")) return R.drawable.cover_image_xls;
        if (ext.equals("mp4")) return R.drawable.cover_image_video;
        return R.drawable.cover_image_course_default;
    }
}
