/*
 * One classroom session on a calendar day: an id, names, trainer, location, start and end dates as
 * strings and a type code; being Serializable, it can be put in an Intent or Bundle.
 */
package unnamed;

import java.io.Serializable;

/** One classroom session of a calendar day, as TrainingDayFragment lists it. */
public class CalendarEvent implements Serializable {
    public long id;
    public String iltName, trainer, location, startDate, endDate, trainingName;
    public int type;

    /**
     * The argument order differs from the field order: type comes between startDate and endDate.
     */
    public CalendarEvent(long id, String iltName, String trainer, String location, String startDate, int type,
                         String endDate, String trainingName) {
        this.id = id;
        this.iltName = iltName;
        this.trainer = trainer;
        this.location = location;
        this.startDate = startDate;
        this.type = type;
        this.endDate = endDate;
        this.trainingName = trainingName;
    }
}
