package com.drametro.mobile.mobius_enterprise.app_lms.course_sessions;

import static org.junit.Assert.assertTrue;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsJobTest;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseSessionsJobTest {

    @Test
    public void theCoursesListShowsTheUsersCourses() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Courses");
        String text = TrainingsJobTest.rows(main.findViewById(R.id.recyclerViewCourses));
        assertTrue(text, text.contains("Workplace Safety Basics"));
    }
}
