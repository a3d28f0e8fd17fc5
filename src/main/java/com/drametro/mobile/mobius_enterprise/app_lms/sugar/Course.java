/*
 * Sugar ORM row describing a course: name and description, sizes kept as strings, type, an active
 * value, content and cover image ids, timestamps, a digitalLibrary value, and the isDownloaded and
 * downloadUnderProgress flags.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Course extends SugarRecord {

    public String name;
    public String description;
    public String contentExtension;
    public String size;
    public String uncompressedSize;
    public int active;
    public int type;
    public long contentId;
    public long coverImageId;
    public long created;
    public long updated;
    public boolean isDownloaded;
    public boolean downloadUnderProgress;
    public int digitalLibrary;

    public Course(){

    }

    public long getCoverImageId() {
        return coverImageId;
    }

    /**
     * Parameter order differs from the field order: size and uncompressedSize come before type and
     * contentExtension, with active after them, so positional callers must follow this signature
     * exactly.
     */
    public Course(String name, String description, String size, String uncompressedSize, int type, String contentExtension,
                  int active, long contentId, long coverImageId, long created, long updated, boolean isDownloaded,
                  boolean downloadUnderProgress, int digitalLibrary) {
        this.name = name;
        this.description = description;
        this.contentExtension = contentExtension;
        this.size = size;
        this.uncompressedSize = uncompressedSize;
        this.active = active;
        this.type = type;
        this.contentId = contentId;
        this.coverImageId = coverImageId;
        this.created = created;
        this.updated = updated;
        this.isDownloaded = isDownloaded;
        this.downloadUnderProgress = downloadUnderProgress;
        this.digitalLibrary = digitalLibrary;
    }
}
