/*
 * Stores question text, an int type, an int answerShuffle value and a tagData string, with created
 * and updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Question extends SugarRecord {
    public String text;
    public int type, answerShuffle;
    public String tagData;
    public long created, updated;

    public Question(){}
    /**
     * tagData is the last argument, after the timestamps, although it is declared with the other
     * fields near the top.
     */
    public Question(String text, int type, int answerShuffle, long created, long updated, String tagData){
        this.text = text;
        this.type = type;
        this.created = created;
        this.updated = updated;
        this.answerShuffle = answerShuffle;
        this.tagData = tagData;
    }
}
