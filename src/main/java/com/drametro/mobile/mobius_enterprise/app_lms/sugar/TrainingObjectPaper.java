/*
 * Stores paper details for a trainingObjectId: a name, regularPaperId, start and end times,
 * learningMinutes and isMobileCompatible, with created and updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class TrainingObjectPaper extends SugarRecord {
    /**
     * isMobileCompatible and learningMinutes are Strings, not a boolean or a number, so
     * comparisons work against the stored text.
     */
    public String name, learningMinutes, isMobileCompatible;
    public long trainingObjectId, regularPaperId, startTime, endTime;
    public long created, updated;

    public TrainingObjectPaper(){
    }
    public TrainingObjectPaper(String name, long trainingObjectId, long regularPaperId, long startTime, long endTime, long created, long updated, String learningMinutes, String isMobileCompatible){
        this.name = name;
        this.trainingObjectId = trainingObjectId;
        this.regularPaperId = regularPaperId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.created = created;
        this.updated = updated;
        this.learningMinutes = learningMinutes;
        this.isMobileCompatible = isMobileCompatible;
    }
}
