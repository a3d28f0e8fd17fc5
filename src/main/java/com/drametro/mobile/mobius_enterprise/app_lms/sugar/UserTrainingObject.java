/*
 * Link row tying a trainingObjectId to a userId, with created and updated stamps. Sugar ORM adds
 * the row's own id and maps each public field to a column.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class UserTrainingObject extends SugarRecord {
    public long userId, trainingObjectId;
    public long created, updated;

    public UserTrainingObject(){
    }
    public UserTrainingObject(long userId, long trainingObjectId, long created, long updated){
        this.userId = userId;
        this.trainingObjectId = trainingObjectId;
        this.created = created;
        this.updated = updated;
    }
}
