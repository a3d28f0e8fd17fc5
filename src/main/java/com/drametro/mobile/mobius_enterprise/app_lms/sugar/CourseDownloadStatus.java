/*
 * Sugar ORM row holding one course's download state and its created and updated times. The empty
 * constructor is the one Sugar needs to load rows; the other fills every field.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

/**
 * Download state of one course: 0 not downloaded, 1 downloading, 2 downloaded.
 */
public class CourseDownloadStatus extends SugarRecord {
    public long courseId;
    public int downloadStatus;
    public long created;
    public long updated;

    public CourseDownloadStatus(){
    }
    public CourseDownloadStatus(long courseId, int downloadStatus, long created, long updated){
        this.courseId = courseId;
        this.downloadStatus = downloadStatus;
        this.created = created;
        this.updated = updated;
    }
}
