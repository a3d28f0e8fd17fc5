/*
 * Sugar ORM row for a stored file: documentId, file name and type, a checksum string, and created
 * and updated times. It maps to a separate table from Document despite the similar name.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Documents extends SugarRecord {

    public long documentId;
    public String filename;
    public String filetype;
    public long created;
    public long updated;
    public String checksum;

    public Documents(){

    }

    public Documents(long documentId, String filename, String filetype, long created, long updated, String checksum) {
        this.documentId = documentId;
        this.filename = filename;
        this.filetype = filetype;
        this.created = created;
        this.updated = updated;
        this.checksum = checksum;
    }
}
