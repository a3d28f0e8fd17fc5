/*
 * Sugar ORM row linking a query to a document through queryId and documentId, with created and
 * updated times.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class AskExpertDocument extends SugarRecord {

    public long created;
    public long documentId;
    public long queryId;
    public long updated;

    public long getCreated() {
        return created;
    }

    /**
     * Accessor names keep underscores (getDocument_id, getQuery_id) while the fields are camel
     * case; updated has no accessor and is set only by the constructor or directly.
     */
    public long getDocument_id() {
        return documentId;
    }

    public long getQuery_id() {
        return queryId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDocument_id(long document_id) {
        this.documentId = document_id;
    }

    public void setQuery_id(long query_id) {
        this.queryId = query_id;
    }

    public AskExpertDocument() {

    }

    /**
     * Arguments come in query, document order, unlike the field declarations.
     */
    public AskExpertDocument(long query_id, long document_id, long created, long updated) {
        this.queryId = query_id;
        this.documentId = document_id;
        this.created = created;
        this.updated = updated;
    }
}
