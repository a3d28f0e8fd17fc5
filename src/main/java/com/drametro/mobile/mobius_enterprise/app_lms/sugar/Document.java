/*
 * Sugar ORM row for a document with a name, documentId, numeric type and created and updated
 * times, plus bean-style accessors for each.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class Document extends SugarRecord {

    public String name;
    public long documentId;
    public long type;
    public long created;
    public long updated;

    public Document(){

    }

    public long getCreated() {
        return created;
    }

    /**
     * The id accessors keep underscores (getDocument_id, setDocument_id) though the field is
     * documentId; the row's own id is separate and comes from SugarRecord.
     */
    public long getDocument_id() {
        return documentId;
    }

    public String getName() {
        return name;
    }

    public long getType() {
        return type;
    }

    public long getUpdated() {
        return updated;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDocument_id(long document_id) {
        this.documentId = document_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Argument order is name, document id, type, created, updated.
     */
    public Document(String name, long document_id, long type, long created, long updated) {
        this.name = name;
        this.documentId = document_id;
        this.type = type;
        this.created = created;
        this.updated = updated;
    }
}
