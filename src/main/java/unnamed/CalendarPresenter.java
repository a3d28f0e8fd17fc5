package unnamed;

/** Links the calendar screen (listener) with its repository (client). */
public class CalendarPresenter extends ConnectionCallbacks {

    public CalendarPresenter(CalendarScreen screen) {
        super(screen);
    }
}
