/*
 * Sugar ORM row for a named section keyed by regularPaperId, with instruction text and
 * created/updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Section extends SugarRecord {
    public String name, instructions;
    public long regularPaperId;
    public long created, updated;

    public Section() {}
    /**
     * instructions is the last argument, after the timestamps, although it is the second declared
     * field.
     */
    public Section(String name, long regularPaperId, long created, long updated, String instructions) {
        this.name = name;
        this.regularPaperId = regularPaperId;
        this.created = created;
        this.updated = updated;
        this.instructions = instructions;
    }
}
