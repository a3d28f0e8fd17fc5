/*
 * Link row pairing a questionId with a documentId. Both ids are plain long columns rather than
 * SugarRecord references, so Sugar stores them as bare numbers.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class QuestionMultimedia extends SugarRecord {
    public long questionId;
    public long documentId;
    public long created, updated;

    public QuestionMultimedia(){}
    public QuestionMultimedia(long questionId, long documentId, long created, long updated){
        this.questionId = questionId;
        this.documentId = documentId;
        this.created = created;
        this.updated = updated;
    }
}
