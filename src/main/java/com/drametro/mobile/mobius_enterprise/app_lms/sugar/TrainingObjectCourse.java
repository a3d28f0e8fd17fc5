/*
 * Stores course details for a trainingObjectId: a name, courseId, start and end times, a
 * maxAttempts limit and learningMinutes as a string, with created and updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class TrainingObjectCourse extends SugarRecord {
    public String name, learningMinutes;
    public long trainingObjectId, courseId, startTime, endTime, maxAttempts;
    public long created, updated;

    public TrainingObjectCourse(){
    }
    /**
     * maxAttempts and learningMinutes come after created and updated in the argument list.
     */
    public TrainingObjectCourse(String name, long trainingObjectId, long courseId, long startTime, long endTime, long created, long updated, long maxAttempts, String learningMinutes){
        this.name = name;
        this.trainingObjectId = trainingObjectId;
        this.courseId = courseId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.created = created;
        this.updated = updated;
        this.maxAttempts = maxAttempts;
        this.learningMinutes = learningMinutes;
    }
}
