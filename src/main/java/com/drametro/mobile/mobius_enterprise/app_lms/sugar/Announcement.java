/*
 * Sugar ORM row for an announcement owned by userId. @Keep stops the shrinker from renaming or
 * removing the class, whose fields Sugar maps to columns by reflection.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class Announcement extends SugarRecord {

    public long userId;
    public String title;
    public String message;
    public String announcer;
    public long created;

    /**
     * Sugar needs this no-argument constructor to build the rows it loads.
     */
    public Announcement() {

    }

    public Announcement(long userId, String title, String message, String announcer, long created) {
        this.userId = userId;
        this.title = title;
        this.message = message;
        this.announcer = announcer;
        this.created = created;
    }
}
