/*
 * Sugar ORM row for a calendar entry of a training, with its name, trainer, location, type, a
 * dates string, and start and end values.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sugar;

import androidx.annotation.Keep;

import com.orm.SugarRecord;

/**
 * The class shares its simple name with java.util.Calendar, so code using both must qualify one of
 * them.
 */
@Keep
public class Calendar extends SugarRecord {

    public long trainingId;
    public String name;
    public String trainingName;
    public int type;
    public String dates;
    public long created;
    public long updated;
    public String trainer;
    public String location;
    public long startDate;
    public long endDate;


    public Calendar() {

    }

    /**
     * trainingName is the last argument, after endDate, not next to name.
     */
    public Calendar(long trainingId, String name, int type, String dates, long created, long updated, String trainer, String location, long startDate, long endDate, String trainingName) {
        this.trainingId = trainingId;
        this.name = name;
        this.type = type;
        this.dates = dates;
        this.created = created;
        this.updated = updated;
        this.trainer = trainer;
        this.location = location;
        this.startDate = startDate;
        this.endDate = endDate;
        this.trainingName = trainingName;
    }
}
