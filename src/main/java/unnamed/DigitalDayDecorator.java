/*
 * For each day the calendar draws, checks whether it is in a fixed set of days and adds a dot span
 * to those that are.
 */
package unnamed;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/** Marks the days of the user's digital trainings with a dot. */
public class DigitalDayDecorator implements DayViewDecorator {

    public final HashSet<CalendarDay> days;

    public DigitalDayDecorator(Collection<CalendarDay> days) {
        // Copied into a set so lookups are constant time and later changes to the caller's
        // collection do not change which days get dots.
        this.days = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(8.0F, Color.rgb(111, 111, 25)));
    }
}
