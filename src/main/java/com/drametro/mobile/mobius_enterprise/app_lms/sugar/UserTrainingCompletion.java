/*
 * Records a status and completionDate for a userId/trainingId pair. All four of these are ints, so
 * a long id must be narrowed to int before it fits here, while created and updated remain longs.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class UserTrainingCompletion extends SugarRecord {
    public int userId, trainingId;
    public int status, completionDate;
    public long created, updated;

    public UserTrainingCompletion(){}
    public UserTrainingCompletion(int userId, int trainingId, int status, int completionDate, long created, long updated){
        this.userId = userId;
        this.trainingId = trainingId;
        this.status = status;
        this.completionDate = completionDate;
        this.created = created;
        this.updated = updated;
    }
}
