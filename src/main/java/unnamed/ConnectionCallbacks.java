/*
 * A CalendarHost that keeps the listener it is given and a client field assigned from outside.
 */
package unnamed;

public class ConnectionCallbacks implements CalendarRepository.CalendarHost {

    public CalendarListener listener;

    public CalendarRepository client;

    public ConnectionCallbacks(CalendarListener listener) {
        this.listener = listener;
    }
}
