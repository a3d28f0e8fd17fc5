/*
 * Gives a fixed set of calendar days a solid background of one fixed color. The calendar widget
 * calls shouldDecorate for each visible day and, for those that return true, calls decorate to
 * apply the decoration.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class CalendarDayHighlighter implements DayViewDecorator {

    public static final int HIGHLIGHT_COLOR = Color.rgb( 45, 96, 138 );

    public HashSet<CalendarDay> days;
    public final Drawable highlightDrawable;

    public CalendarDayHighlighter(Collection<CalendarDay> dates) {
        Calendar.getInstance();
        // The dates are copied into a new set, so duplicates collapse and later changes to the
        // caller's collection have no effect here.
        this.days = new HashSet<>(dates);
        // One drawable instance is shared by every highlighted day.
        highlightDrawable = new ColorDrawable(HIGHLIGHT_COLOR);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }

}
