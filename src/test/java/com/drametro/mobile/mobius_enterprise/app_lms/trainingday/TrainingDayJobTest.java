/*
 * Robolectric test of the calendar screen: it signs in, opens the Calendar drawer entry, shows and
 * taps one day, and checks the text of the training list that opens. tap searches the view tree
 * depth first for a DayView cell and clicks it.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.trainingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainingDayJobTest {

    /** Taps the calendar's cell of the given day. */
    static boolean tap(View v, CalendarDay day) throws Exception {
        // Cells are found by simple class name, and their date is read by reflection through
        // getDate.
        if (v.getClass().getSimpleName().equals("DayView")) {
            Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // Only an enabled cell of the same day is clicked, and performClick's result ends the
            // search.
            if (day.equals(getDate.invoke(v)) && v.isEnabled()) return v.performClick();
        } else if (v instanceof ViewGroup) {
            // The search stops at the first child that reports a click.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), day)) return true;
        }
        return false;
    }

    @Test
    public void aCalendarDayWithoutTrainingsSaysSo() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Calendar");
        assertEquals("No training\n", day(main, CalendarDay.from(2026, 2, 10)));
    }

    /** Shows the calendar's month of the day, taps the day and returns the text of the screen that opens. */
    static String day(MainActivity main, CalendarDay day) throws Exception {
        MaterialCalendarView calendar = main.findViewById(R.id.calendarView);
        // Moving to the day's month creates that month's cells, and idling lets them be laid out
        // before the search.
        calendar.setCurrentDate(day);
        StandIn.idle();
        // Fails when no enabled cell for the day was found.
        assertTrue(tap(calendar, day));
        StandIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TrainingDayFragment);
        return StandIn.visibleText(main.findViewById(R.id.trainingList));
    }
}
