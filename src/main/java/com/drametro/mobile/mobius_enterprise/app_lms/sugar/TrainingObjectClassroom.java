/*
 * Sugar ORM row with classroom session details for a trainingObjectId: a name, location, type,
 * start and end times and learning minutes, plus separate trainingObjectClassroomId and
 * classroomId longs.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class TrainingObjectClassroom extends SugarRecord {
    /**
     * learningMinutes is kept as a String, so any numeric use needs parsing first.
     */
    public String classroomName, location, learningMinutes, classroomType;
    public long trainingObjectId, trainingObjectClassroomId, startTime, endTime, classroomId;
    public long created, updated;

    public TrainingObjectClassroom(){
    }
    /**
     * Parameter order mixes ids, times and strings unlike the field lists; classroomId comes last,
     * after classroomType.
     */
    public TrainingObjectClassroom(String classroomName, long trainingObjectId, long trainingObjectClassroomId, String location,
                                   long startTime, long endTime, long created, long updated, String learningMinutes, String classroomType, long classroomId){
        this.classroomName = classroomName;
        this.trainingObjectId = trainingObjectId;
        this.trainingObjectClassroomId = trainingObjectClassroomId;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.created = created;
        this.updated = updated;
        this.learningMinutes = learningMinutes;
        this.classroomType = classroomType;
        this.classroomId = classroomId;
    }
}
