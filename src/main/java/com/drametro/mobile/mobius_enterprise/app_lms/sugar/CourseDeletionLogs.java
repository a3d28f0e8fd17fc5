package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

/**
 * A course removed from the device, kept until the deletion logs are sent to the server.
 */
public class CourseDeletionLogs extends SugarRecord {
    public long courseId;
    public long deletionTimestamp;

    public CourseDeletionLogs(){
    }
}
