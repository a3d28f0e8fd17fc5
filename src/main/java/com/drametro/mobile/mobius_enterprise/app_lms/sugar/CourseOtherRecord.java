/*
 * Sugar ORM row for a user's record on a training object, with status text, attempt number, a
 * synced value and timestamps, plus a lookup for the newest row.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

import java.util.List;

public class CourseOtherRecord extends SugarRecord {

    public long userId;
    public long trainingObjectId;
    public String status;
    public int attempt;
    public long created;
    public long updated;

    public CourseOtherRecord() {

    }

    /**
     * Returns the row with the highest id for this user and object, or null when none match; Sugar
     * derives the table and column names by snake-casing the class and field names, as the query
     * relies on.
     */
    public static CourseOtherRecord getRecordForUserByTrainingObject(int userId, long trainingObjectId) {
        String query = "SELECT * FROM course_other_record WHERE user_id=? AND training_object_id=? ORDER BY id DESC LIMIT 1";
        List<CourseOtherRecord> records = SugarRecord.findWithQuery(CourseOtherRecord.class, query, String.valueOf(userId), String
            .valueOf(trainingObjectId));
        return records.isEmpty() ? null : records.get(0);
    }

    public int synced;

    /**
     * attempt comes before status here, and synced before the timestamps.
     */
    public CourseOtherRecord(long userId, long trainingObjectId, int attempt, String status, int synced, long created, long updated) {
        this.synced = synced;
        this.userId = userId;
        this.trainingObjectId = trainingObjectId;
        this.attempt = attempt;
        this.created = created;
        this.updated = updated;
        this.status = status;
    }
}
