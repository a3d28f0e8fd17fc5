/*
 * Holds variable/value string pairs tied to an uprId, so one uprId can carry many named settings
 * as separate rows, each with created and updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class PaperState extends SugarRecord {
    public long uprId;
    public String variable, value;
    public long created, updated;

    public PaperState(){}
    public PaperState(long uprId, String variable, String value, long created, long updated){
        this.uprId = uprId;
        this.variable = variable;
        this.value = value;
        this.created = created;
        this.updated = updated;
    }
}
