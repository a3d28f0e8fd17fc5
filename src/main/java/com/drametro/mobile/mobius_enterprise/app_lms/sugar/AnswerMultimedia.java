/*
 * Sugar ORM row linking an answer to a document by their ids, with created and updated times.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class AnswerMultimedia extends SugarRecord {

    public long answerId;
    public long documentId;
    public long created;
    public long updated;

    /**
     * No-argument constructor that Sugar uses to fill loaded rows.
     */
    public AnswerMultimedia(){

    }

    public AnswerMultimedia(long answerId, long documentId, long created, long updated) {
        this.answerId = answerId;
        this.documentId = documentId;
        this.created = created;
        this.updated = updated;
    }
}
