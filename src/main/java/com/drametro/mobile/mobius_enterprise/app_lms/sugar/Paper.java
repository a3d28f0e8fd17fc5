/*
 * Stores one row per paper through Sugar ORM's inherited save and query methods: a name, an int
 * active flag and created/updated stamps.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Paper extends SugarRecord
{
    public String name;
    public int active;
    public long created, updated;

    public Paper(){}
    public Paper(String name, int active, long created, long updated){
        this.name = name;
        this.active = active;
        this.created = created;
        this.updated = updated;
    }
}
