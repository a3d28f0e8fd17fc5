package com.drametro.mobile.mobius_enterprise.app_lms.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    static String slices(MainActivity main) {
        PieData data = ((PieChart) main.findViewById(R.id.chart1)).getData();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.getXVals().size(); i++) {
            Entry e = data.getDataSet().getYVals().get(i);
            out.add(data.getXVals().get(i) + " " + (int) e.getVal());
        }
        return out.toString();
    }

    @Test
    public void theReportCountsACourseWithTwoAttempts() throws Exception {
        // bob's sync brings his passed attempt of course 201 (session 1001) and his passed quiz; course 202 is not started
        MainActivity main = StandIn.signIn("bob", "bob123");
        assertEquals(1, SugarRecord.count(CourseScormRecord.class));
        // he starts course 201 again and leaves the second attempt unfinished, as the player records it
        long now = System.currentTimeMillis() / 1000;
        new CourseScormRecord(102, 1001, 2, now, now, "incomplete", "0", "100", 0, now, now, 60, "00:01:00").save();
        StandIn.openDrawer(main, "Reports");
        // the passed first attempt still completes the course, as do his handbook and quiz; his image course and
        // survey have no record
        assertEquals("[Completed 3, Not Started 2]", slices(main));
        assertTrue(((PieChart) main.findViewById(R.id.chart1)).isUsePercentValuesEnabled());
    }

    @Test
    public void aCourseLeftBeforeItReportedAStatusCountsAsIncomplete() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        long now = System.currentTimeMillis() / 1000;
        // she passed her session course 3001; she opened Safety Induction's course 1001 and left before the page
        // reported a status, so its attempt keeps none (as CourseHelper.getOrCreateScormRecord creates it)
        new CourseScormRecord(101, 3001, 1, now, now, "passed", "90", "100", 0, now, now, 60, "00:01:00").save();
        new CourseScormRecord(101, 1001, 1, now, 0, null, null, null, 0, now, now).save();
        StandIn.openDrawer(main, "Reports");
        assertEquals("[Completed 1, Incomplete 1, Not Started 6]", slices(main));  // each of her 8 counted once
    }

    @Test
    public void aCourseWhoseAttemptIsNotStartedCountsOnlyAsNotStarted() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        long now = System.currentTimeMillis() / 1000;
        new CourseScormRecord(101, 3001, 1, now, now, "passed", "90", "100", 0, now, now, 60, "00:01:00").save();
        new CourseScormRecord(101, 1001, 1, now, 0, "Not Started", null, null, 0, now, now).save();
        StandIn.openDrawer(main, "Reports");
        assertEquals("[Completed 1, Not Started 7]", slices(main));
    }
}
