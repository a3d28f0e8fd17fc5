/*
 * Sugar ORM row for one SCORM attempt by a user on a training object. It keeps the status, score
 * and max score as strings, the start and end values, the total time in raw and formatted form, a
 * synced value and timestamps. The static lookup returns the row with the highest attempt.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

import java.util.List;

@Keep
public class CourseScormRecord extends SugarRecord {

    public long userId;
    public long trainingObjectId;
    public String status;
    public String score;
    public String maxScore;
    public int attempt;
    public long startTime;
    public long endTime;
    public long created;
    public long updated;
    public int totalTime;
    public String formattedTotalTime;


    public CourseScormRecord() {

    }


    /**
     * Orders by attempt rather than id, so with attempts 1, 2 and 3 stored it returns attempt 3
     * even if attempt 1 was written last. With no matching rows it returns null, and rows sharing
     * the top attempt number come back in no defined order.
     */
    public static CourseScormRecord getRecordForUserByTrainingObject(int userId, long trainingObjectId) {
        String query = "SELECT * FROM course_scorm_record WHERE user_id=? AND training_object_id=? ORDER BY attempt DESC LIMIT 1";
        List<CourseScormRecord> records = SugarRecord.findWithQuery(CourseScormRecord.class, query, String.valueOf(userId), String
            .valueOf(trainingObjectId));
        return records.isEmpty() ? null : records.get(0);
    }

    public int synced;

    public CourseScormRecord(long userId, long trainingObjectId, int attempt, long startTime, long endTime,
                             String status, String score, String maxScore, int synced, long created, long updated,
                             int totalTime, String formattedTotalTime) {
        this.synced = synced;
        this.userId = userId;
        this.trainingObjectId = trainingObjectId;
        this.attempt = attempt;
        this.startTime = startTime;
        this.endTime = endTime;
        this.created = created;
        this.updated = updated;
        this.status = status;
        this.score = score;
        this.maxScore = maxScore;
        this.totalTime = totalTime;
        this.formattedTotalTime = formattedTotalTime;
    }

    /**
     * Shorter form without time totals: totalTime stays 0 and formattedTotalTime stays null.
     */
    public CourseScormRecord(long userId, long trainingObjectId, int attempt, long startTime, long endTime,
                             String status, String score, String maxScore, int synced, long created, long updated) {
        this.synced = synced;
        this.userId = userId;
        this.trainingObjectId = trainingObjectId;
        this.attempt = attempt;
        this.startTime = startTime;
        this.endTime = endTime;
        this.created = created;
        this.updated = updated;
        this.status = status;
        this.score = score;
        this.maxScore = maxScore;
    }
}
