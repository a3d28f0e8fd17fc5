/*
 * Stores one attempt entry: uprId, userId, mobile_id and trainingObjectId links, the attempt
 * number, start and end times, scores, a status code, a synced flag and result text. Every value
 * is a column that Sugar ORM writes on save.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class UserPaperRecord extends SugarRecord {
    public long uprId, userId, mobile_id, trainingObjectId;
    public int attempt, score, status, totalScore, maxScore, synced;
    /**
     * passingScore is a double while score, totalScore and maxScore are ints, so comparisons
     * between them widen the ints to double.
     */
    public double passingScore;
    public long startTime, endTime;
    public long created, updated;
    public String result, previousScore;

    public UserPaperRecord(){}
    /**
     * previousScore precedes result in the arguments but follows it in the field declaration. Both
     * are strings, so swapping them still compiles.
     */
    public UserPaperRecord(long uprId, long userId, long mobile_id, long trainingObjectId, int attempt,
                           long startTime, long endTime, int score, int status,
                           int totalScore, int maxScore, double passingScore, int synced, long created, long updated, String previousScore, String result){
        this.uprId = uprId;
        this.userId = userId;
        this.mobile_id = mobile_id;
        this.trainingObjectId = trainingObjectId;
        this.attempt = attempt;
        this.startTime = startTime;
        this.endTime = endTime;
        this.score = score;
        this.status = status;
        this.totalScore = totalScore;
        this.maxScore = maxScore;
        this.passingScore = passingScore;
        this.synced = synced;
        this.created = created;
        this.updated = updated;
        this.previousScore = previousScore;
        this.result = result;
    }
}
