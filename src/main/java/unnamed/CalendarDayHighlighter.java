package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class CalendarDayHighlighter implements cw1 {

    public static final int HIGHLIGHT_COLOR = Color.rgb( 45, 96, 138 );

    public HashSet<CalendarDay> days;
    public final Drawable highlightDrawable;

    public CalendarDayHighlighter(Collection<CalendarDay> dates) {
        Calendar.getInstance();
        this.days = new HashSet<>(dates);
        highlightDrawable = new ColorDrawable(HIGHLIGHT_COLOR);
    }

    @Override
    public boolean a(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void b(dw1 view) {
        Drawable drawable = this.highlightDrawable;
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        view.b = drawable;
        view.a = true;
    }

}
