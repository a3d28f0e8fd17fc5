/*
 * Stores per-paper settings keyed by regularPaperId: a duration, an attempt limit, instruction
 * text, a backTracing int and several mode and display options kept as strings. Sugar ORM maps
 * each public field to a column.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class PaperParameter extends SugarRecord {
    public long regularPaperId;
    public int duration;
    public String instruction, survey_mode, mandatory_mode, showTags, attemptedQuestionStatus, reviewPostPaper;
    public int backTracing;
    public long max_attempts;
    public long created, updated;

    public PaperParameter(){}
    /**
     * Argument order differs from field order: max_attempts comes third, and instruction sits
     * between updated and backTracing. Positional calls must follow this signature, not the field
     * list, because several neighbouring string arguments would still compile if swapped.
     */
    public PaperParameter(long regularPaperId, int duration, long max_attempts, long created, long updated, String instruction,
                          int backTracing, String survey_mode, String mandatory_mode, String showTags,
                          String attemptedQuestionStatus, String reviewPostPaper
                          ){
        this.regularPaperId = regularPaperId;
        this.duration = duration;
        this.created = created;
        this.updated = updated;
        this.instruction = instruction;
        this.backTracing = backTracing;
        this.max_attempts = max_attempts;
        this.survey_mode = survey_mode;
        this.mandatory_mode = mandatory_mode;
        this.showTags = showTags;
        this.attemptedQuestionStatus = attemptedQuestionStatus;
        this.reviewPostPaper = reviewPostPaper;
    }
}
