/*
 * Stores one answer slot keyed by uprId, sectionId and questionId, alongside a web_upaId. It holds
 * the marked and correct answers as strings, a maxScore and a saveButtonClicked int.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class UserPaperAllocated extends SugarRecord {
    public long web_upaId, uprId, sectionId, questionId;
    public String markedAnswers, correctAnswers;
    public long created, updated;
    public int maxScore, saveButtonClicked;

    public UserPaperAllocated(){}
    /**
     * markedAnswers sits before created in the arguments, while maxScore, correctAnswers and
     * saveButtonClicked follow updated at the end.
     */
    public UserPaperAllocated(long web_upaId, long uprId, long sectionId, long questionId,
                              String markedAnswers, long created, long updated, int maxScore, String correctAnswers, int saveButtonClicked){
        this.web_upaId = web_upaId;
        this.uprId = uprId;
        this.sectionId = sectionId;
        this.questionId = questionId;
        this.markedAnswers = markedAnswers;
        this.created = created;
        this.updated = updated;
        this.maxScore = maxScore;
        this.correctAnswers = correctAnswers;
        this.saveButtonClicked = saveButtonClicked;
    }
}
