/*
 * Sugar ORM row holding a classroom's name and location with created and updated times; Sugar uses
 * the empty constructor when loading rows.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import com.orm.SugarRecord;

public class Classroom extends SugarRecord {

    public String classroomName;
    public String location;
    public long created;
    public long updated;

    public Classroom() {

    }

    public Classroom(String classroomName, String location, long created, long updated) {
        this.classroomName = classroomName;
        this.location = location;
        this.created = created;
        this.updated = updated;
    }
}
