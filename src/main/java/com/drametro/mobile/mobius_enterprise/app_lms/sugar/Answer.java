/*
 * Sugar ORM row for one answer text tied to a question by questionId, with created and updated
 * times and a correctAnswers string; the empty constructor lets Sugar instantiate loaded rows.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Answer extends SugarRecord {

    public String text;
    public long questionId;
    public long created;
    public long updated;
    public String correctAnswers;

    public Answer(){

    }

    public Answer(String text, long questionId, long created, long updated, String correctAnswers) {
        this.text = text;
        this.questionId = questionId;
        this.created = created;
        this.updated = updated;
        this.correctAnswers = correctAnswers;
    }
}
