/*
 * Link row assigning a trainingId to a userId, with created and updated stamps. Both ids are plain
 * long columns rather than Sugar relations.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class UserTraining extends SugarRecord {
    public long userId, trainingId;
    public long created, updated;

    public UserTraining(){
    }
    public UserTraining(long userId, long trainingId, long created, long updated){
        this.userId = userId;
        this.trainingId = trainingId;
        this.created = created;
        this.updated = updated;
    }
}
