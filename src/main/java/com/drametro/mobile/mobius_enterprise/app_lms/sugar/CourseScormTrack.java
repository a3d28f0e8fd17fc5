/*
 * Sugar ORM row storing one parameter and value pair under csrId, with created and updated times;
 * the value is kept as a string whatever it holds.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

@Keep
public class CourseScormTrack extends SugarRecord {

    public long csrId;
    public String parameter;
    public String value;
    public long created;
    public long updated;

    public CourseScormTrack() {

    }

    public CourseScormTrack(long csrId, String parameter, String value, long created, long updated) {
        this.csrId = csrId;
        this.parameter = parameter;
        this.value = value;
        this.created = created;
        this.updated = updated;
    }
}
