/*
 * Stores a user query and its reply: subject, text, reply, the user's three name parts, a
 * resolveStatus int, a local queryId and a separate queryIdServer. Getters expose the query text,
 * name fields and status; userId, queryIdServer and the timestamps are read from the public fields
 * directly.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class UserQueryReply extends SugarRecord {
    public String query, querySubject, queryReply, userFirstName, userMiddleName, userLastName;
    public long queryId, queryIdServer, userId;
    public int resolveStatus;
    public long created, updated;

    /**
     * Empty constructor is the one Sugar ORM calls when it rebuilds rows; every field starts at 0
     * or null.
     */
    public UserQueryReply(){

    }

    /**
     * Getters return the public fields unchanged, so they and direct field access always agree.
     */
    public String getQuery() {
        return query;
    }

    public long getQueryId() {
        return queryId;
    }

    public String getQueryReply() {
        return queryReply;
    }

    public String getQuerySubject() {
        return querySubject;
    }

    public int getResolveStatus() {
        return resolveStatus;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserMiddleName() {
        return userMiddleName;
    }

    /**
     * querySubject comes before query in the arguments although the fields declare query first.
     * Both are strings, so a swapped call still compiles.
     */
    public UserQueryReply(long queryId, String querySubject, String query, long queryIdServer, String queryReply, long userId, String userFirstName, String userMiddleName, String userLastName,
                          int resolveStatus, long created, long updated){
        this.queryId = queryId;
        this.querySubject = querySubject;
        this.query = query;
        this.queryIdServer = queryIdServer;
        this.queryReply = queryReply;
        this.userId = userId;
        this.userFirstName = userFirstName;
        this.userMiddleName = userMiddleName;
        this.userLastName = userLastName;
        this.resolveStatus = resolveStatus;

        this.created = created;
        this.updated = updated;
    }
}
