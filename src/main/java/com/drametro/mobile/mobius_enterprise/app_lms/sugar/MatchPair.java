/*
 * Sugar ORM row for one left and right pair under questionId, with an id and content for each
 * side.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class MatchPair extends SugarRecord {

    public long questionId;
    public String leftId;
    public String rightId;
    public String answerLeft;
    public String answerRight;
    public long created;
    public long updated;

    public MatchPair(){

    }

    /**
     * questionId is not taken here, so it stays 0 until set; leftContent and rightContent are
     * stored as answerLeft and answerRight.
     */
    public MatchPair(String leftId, String leftContent, String rightId, String rightContent, long created, long updated) {
        this.leftId = leftId;
        this.answerLeft = leftContent;
        this.rightId = rightId;
        this.answerRight = rightContent;
        this.created = created;
        this.updated = updated;
    }
}
