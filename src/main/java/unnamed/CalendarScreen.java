package unnamed;

/** The calendar screen, as its presenter sees it. */
public interface CalendarScreen extends CalendarListener {
}
