/*
 * Sugar ORM row for a dependency on a training object, with its name and type, the satisfied and
 * satisfiedNotSynced integer values and a creation time.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Dependency extends SugarRecord {

    public long trainingObjectId;
    public String trainingObjectName;
    public String trainingObjectType;
    public int satisfied;
    public long created;
    public int satisfiedNotSynced;

    public Dependency() {

    }

    public int getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(int satisfied) {
        this.satisfied = satisfied;
    }

    /**
     * satisfiedNotSynced always starts at 0 here; only satisfied has an accessor pair, so
     * satisfiedNotSynced is changed through the field.
     */
    public Dependency(long trainingObjectId, String trainingObjectName, String trainingObjectType, int satisfied, long created) {
        this.trainingObjectId = trainingObjectId;
        this.trainingObjectName = trainingObjectName;
        this.trainingObjectType = trainingObjectType;
        this.satisfied = satisfied;
        this.created = created;
        this.satisfiedNotSynced = 0;
    }
}
