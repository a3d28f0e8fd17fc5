/*
 * Drives the signed-in app through Robolectric to check the Calendar screen and the calendar rows
 * a sync writes. day walks the MaterialCalendarView's view tree, using march2026 to keep only day
 * views of the month the first test moves the calendar to. It collects the labels that carry a
 * DotSpan and returns a matching day view. The first test waits for the marks, clicks a marked day
 * and reads the training list it shows; the second counts SugarRecord Calendar rows before and
 * after a Sync.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Calendar;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {

    /** The day view of March 2026 with the given number; collects the marked ones. */
    static CheckedTextView day(View view, String number, Set<String> marked) {
        CheckedTextView found = null;
        // The && order means march2026 only runs on shown CheckedTextViews, and any such view
        // without a public getDate method fails the test with an AssertionError.
        if (view instanceof CheckedTextView && view.isShown() && march2026(view)) {
            CharSequence text = ((CheckedTextView) view).getText();
            if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0) marked.add(text.toString());
            if (text.toString().equals(number)) found = (CheckedTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckedTextView f = day(((ViewGroup) view).getChildAt(i), number, marked);
                if (f != null) found = f;
            }
        }
        return found;
    }

    static boolean march2026(View dayView) {
        try {
            // getMethod looks only at public methods of the runtime class. The year and month
            // compared below are the same values the first test passes to setCurrentDate.
            Method getDate = dayView.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            CalendarDay date = (CalendarDay) getDate.invoke(dayView);
            return date.getYear() == 2026 && date.getMonth() == 2;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theCalendarMarksTheTrainingDaysAndADayShowsItsTrainings() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Calendar");
        MaterialCalendarView calendar = main.findViewById(R.id.calendarView);
        calendar.setCurrentDate(CalendarDay.from(2026, 2, 1));
        // A TreeSet keeps the labels in string order, so toString is stable: "16" sorts before "2"
        // and "3" because '1' < '2', which gives "[16, 2, 3]".
        Set<String> marked = new TreeSet<>();
        // Each poll clears the set first, so marks from an earlier, half-drawn pass are not
        // counted. The poll ends once exactly three days carry a dot, and day's return value is
        // ignored here.
        StandIn.waitFor(() -> {
            marked.clear();
            day(calendar, "", marked);
            return marked.size() == 3;
        });
        assertEquals("[16, 2, 3]", marked.toString());
        // The set is passed again only because day needs one; the click goes to the day view
        // labelled 16.
        day(calendar, "16", marked).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.trainingList) != null);
        String text = StandIn.visibleText(main.findViewById(R.id.trainingList));
        assertTrue(text, text.contains("Training Name: Product Knowledge\n") && text.contains("ILT Name: Product Knowledge webinar")
                && text.contains("Start Date: 16/03/2026") && !text.contains("Safety"));
    }

    @Test
    public void aSecondSyncLeavesOneCalendarRowPerTrainingSession() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        assertEquals(2, SugarRecord.count(Calendar.class));
        StandIn.openDrawer(main, "Sync");
        main.findViewById(R.id.sync).performClick();
        StandIn.waitFor(() -> StandIn.visibleText(main.findViewById(R.id.content_frame)).contains("Sync completed."));
        assertTrue(StandIn.visibleText(main.findViewById(R.id.content_frame)).contains("Sync completed."));
        Set<String> sessions = new TreeSet<>();
        // Each row is keyed by training id plus its raw dates column, a JSON array with escaped
        // slashes. A duplicate row from the second sync would collapse in the set but still raise
        // the count checked below.
        for (Calendar row : SugarRecord.listAll(Calendar.class)) sessions.add(row.trainingId + " " + row.dates);
        assertEquals("[1 [\"03\\/02\\/2026\",\"03\\/03\\/2026\"], 2 [\"03\\/16\\/2026\"]]", sessions.toString());
        assertEquals(2, SugarRecord.count(Calendar.class));
    }
}
