package unnamed;

/** The screen a ConnectionCallbacks reports calendar results to. */
public interface CalendarListener {
}
