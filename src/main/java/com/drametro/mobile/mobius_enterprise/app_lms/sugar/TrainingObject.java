/*
 * Row tying an int type and a dependencyId to a trainingId, with an isAvailableOffline flag and
 * created/updated stamps. Only dependencyId has accessors; every other field is read and written
 * directly.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class TrainingObject extends SugarRecord {
    public long trainingId, dependencyId;
    public int type, isAvailableOffline;
    public long created, updated;

    public TrainingObject(){
    }
    /**
     * Getter and setter touch only dependencyId and are equivalent to using the public field.
     */
    public long getDependencyId() {
        return dependencyId;
    }
    public void setDependencyId(long dependencyId) {
        this.dependencyId = dependencyId;
    }

    /**
     * Five-argument form leaves isAvailableOffline at 0.
     */
    public TrainingObject(int type, long trainingId, long dependencyId, long created, long updated){
        this.type = type;
        this.trainingId = trainingId;
        this.dependencyId = dependencyId;
        this.created = created;
        this.updated = updated;
    }

    /**
     * Same as the five-argument form, but it also sets isAvailableOffline.
     */
    public TrainingObject(int type, long trainingId, long dependencyId, long created, long updated, int isAvailableOffline) {
        this.type = type;
        this.trainingId = trainingId;
        this.dependencyId = dependencyId;
        this.created = created;
        this.updated = updated;
        this.isAvailableOffline = isAvailableOffline;
    }


}
