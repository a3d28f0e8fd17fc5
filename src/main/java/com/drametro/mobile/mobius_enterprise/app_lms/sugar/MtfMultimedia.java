/*
 * Sugar ORM row linking a pairId and optionType to a documentId, with created and updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class MtfMultimedia extends SugarRecord {
    public long pairId;
    public int optionType;
    public long documentId;
    public long created, updated;

    /**
     * Sugar ORM calls this no-arg constructor by reflection when it rebuilds rows.
     */
    public MtfMultimedia(){}
    public MtfMultimedia(long pairId, int optionType, long documentId, long created, long updated){
        this.pairId = pairId;
        this.optionType = optionType;
        this.documentId = documentId;
        this.created = created;
        this.updated = updated;
    }
}
