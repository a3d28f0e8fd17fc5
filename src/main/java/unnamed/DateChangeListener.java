/*
 * Reacts to a calendar day selection. It gathers the fragment's classroom and digital entries and
 * starts a CalendarDataTask for the chosen day, formatted as MM/dd/yyyy.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.drametro.mobile.mobius_enterprise.app_lms.calendar.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** On a day tap, shows that day's trainings (CalendarRepository.CalendarDataTask). */
public class DateChangeListener implements OnDateSelectedListener {

    public CalendarRepository client;

    public DateChangeListener(CalendarRepository client) {
        this.client = client;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Reaches the CalendarFragment through the repository's host cast to ConnectionCallbacks,
        // then through its listener. Both casts must hold, or a ClassCastException is thrown.
        CalendarFragment fragment = (CalendarFragment) ((ConnectionCallbacks) client.host).listener;
        // Classroom entries come first, then digital ones. Either list may be null, in which case
        // it is skipped.
        List<NamedIndex> entries = new ArrayList<>();
        if (fragment.classroomEntries != null) entries.addAll(fragment.classroomEntries);
        if (fragment.digitalEntries != null) entries.addAll(fragment.digitalEntries);
        // Locale.US keeps the digits Latin. Month and day are zero-padded to two digits, and the
        // year has four.
        String day = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date.getDate());
        // CalendarDataTask is an inner class of CalendarRepository, so it is created through
        // client. Each tap starts a fresh task with an empty result list.
        client.new CalendarDataTask(day, entries, new ArrayList<>()).execute();
    }
}
