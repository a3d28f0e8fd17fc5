/*
 * Robolectric tests that drive the app's training screens through their views. Each test signs in
 * a user through StandIn, opens a drawer entry or builds an activity, lays out a RecyclerView with
 * rows and reads its text, taps rows with play or by view id, and then checks the fragment in
 * content_frame, the latest toast, the started activity or the SugarRecord tables. Network work
 * that JobIntentService sends to the job scheduler is held by the JobQueue shadow and only runs
 * when a test calls JobQueue.run, so a test controls when the reply lands. forgetEarlierWork must
 * run before each test, and rows must come before play, because play only searches rows that are
 * already laid out.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Training;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects.TrainingObjectsActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentJobTest;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import unnamed.Document2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registering JobQueue here makes every test in this class use it in place of Robolectric's own
 * JobSchedulerImpl shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrainingsJobTest.JobQueue.class)
public class TrainingsJobTest {

    /** Keeps the work that JobIntentService.enqueueWork hands to the job scheduler, which Robolectric drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static and shared by all tests, it holds {JobInfo, JobWorkItem} pairs in the order they
         * were queued, so forgetEarlierWork has to empty it between tests.
         */
        static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[]{job, item});
            // Passing the call on keeps the scheduler shadow's own record of the job, and its
            // return value is handed back unchanged to JobIntentService.
            return super.enqueue(job, item);
        }

        /** Runs the queued work of one service on a worker thread, as the job scheduler would. */
        static void run(Class<?> service) throws Exception {
            // The loop walks a copy because it removes entries from work while looping, which
            // would make the live list's iterator throw ConcurrentModificationException; work
            // queued while a service runs is not in the copy and waits for a later run.
            for (Object[] w : new ArrayList<>(work)) {
                // Only work whose JobInfo names this exact service class is run, so other
                // services' items stay queued.
                if (!((JobInfo) w[0]).getService().getClassName().equals(service.getName())) continue;
                work.remove(w);
                // asSubclass throws ClassCastException when the class is not a Service, and each
                // item runs with the Intent it was queued with.
                StandIn.runWork(service.asSubclass(android.app.Service.class), ((JobWorkItem) w[1]).getIntent());
            }
        }
    }

    /** JobIntentService keeps each service's job scheduler across tests: it is asked again, so that it is this one. */
    @Before
    public void forgetEarlierWork() throws Exception {
        JobQueue.work.clear();
        // The field is private, so it is reached by reflection, and if the library renames it
        // getDeclaredField throws NoSuchFieldException and every test fails here. Clearing the
        // static map makes JobIntentService build a new enqueuer, which looks up the job scheduler
        // again and so reaches this test's shadow.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** The text of a list once its rows are laid out. */
    public static String rows(RecyclerView list) throws InterruptedException {
        // Waiting for at least one item keeps a list whose data has not arrived yet from being
        // measured as empty.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A fixed 1080 by 20000 pixel size lets the list lay out many rows as real children, which
        // visibleText and play read, without depending on a screen size. Rows past 20000 pixels
        // would not be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return StandIn.visibleText(list);
    }

    /** Taps PLAY on the row that shows the training's title. */
    public static void play(RecyclerView list, String title) {
        // Only laid-out children are searched, so rows must have run first, and the title must
        // match exactly. A row without a trainingTitle view would throw NullPointerException here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.trainingTitle)).getText().toString().equals(title)) {
                row.findViewById(R.id.playIcon).performClick();
                // Idling after the click lets the fragment change or toast that the click posts
                // happen before the caller asserts on it.
                StandIn.idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theTrainingsListShowsTheUsersTrainings() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Trainings");
        String text = rows(main.findViewById(R.id.recyclerViewTrainings));
        // visibleText separates each text with a newline, so each label and its value must appear
        // here in this exact order.
        assertTrue(text, text.contains("Safety Induction\nDescription\nEverything you need on your first day on site.\nCategory\nCompliance\nTo\n01 Jan 2030"));
        assertTrue(text, text.contains("Product Knowledge\nDescription\nKnow what we sell and how it keeps people safe.\nCategory\nSales"));
    }

    @Test
    public void aTrainingOpensItsCoursesAndAssessments() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Trainings");
        RecyclerView list = main.findViewById(R.id.recyclerViewTrainings);
        rows(list);
        play(list, "Safety Induction");
        // After play idles, the tap has already replaced the content_frame fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TrainingObjectsFragment);
        String text = rows(main.findViewById(R.id.recyclerViewTrainingObjects));
        assertTrue(text, text.contains("Workplace Safety Basics"));
        assertTrue(text, text.contains("Safety Handbook"));
        assertTrue(text, text.contains("Safety Induction Quiz"));
        RecyclerView objects = main.findViewById(R.id.recyclerViewTrainingObjects);
        View row = objects.getChildAt(0);
        assertTrue(StandIn.visibleText(row).startsWith("Workplace Safety Basics"));
        // PLAY ONLINE only queues network work, and running ForegroundNetworkService afterwards is
        // what leads to the WebTestActivity start that is read next.
        AssessmentJobTest.click(row, "PLAY ONLINE");
        JobQueue.run(com.drametro.mobile.mobius_enterprise.app_lms.services.ForegroundNetworkService.class);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebTestActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL joins the server address, the route, trainingObjectId 1001 and the
        // token that sign-in left in the "user" preferences.
        assertEquals(StandIn.server() + "index.php?r=scorm/ScormCourse/runMobileScorm&trainingObjectId=1001&token="
                + main.getSharedPreferences("user", 0).getString("token", null), web.getStringExtra("url"));
    }

    @Test
    public void aCompletedTrainingIsMarkedAndARefusedOneShowsTheServersMessage() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        StandIn.openDrawer(main, "Trainings");
        RecyclerView list = main.findViewById(R.id.recyclerViewTrainings);
        String text = rows(list);
        // The text that follows PLAY tells the two rows apart: Certificate in one, the next title
        // in the other.
        assertTrue(text, text.contains("To\n01 Jan 2030, 12:00:AM.\nPLAY\nCertificate\n"));
        assertTrue(text, text.contains("To\n01 Jan 2026, 12:00:AM.\nPLAY\nSafety Induction\n"));
        play(list, "Forklift Refresher 2025");
        // The empty-training toast shows at once on the tap. The server's refusal only comes after
        // the queued request runs.
        assertTrue(ShadowToast.showedToast("Empty Training, select another training."));
        JobQueue.run(com.drametro.mobile.mobius_enterprise.app_lms.services.ForegroundNetworkService.class);
        // The reply comes from the service's worker thread, so the test polls for the toast before
        // asserting on it, and the list fragment must still be shown.
        StandIn.waitFor(() -> "You no longer have access to this training.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You no longer have access to this training.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TrainingsFragment);
    }

    @Test
    public void pullToRefreshFetchesTheTrainingsAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Trainings");
        // Renaming every stored training to "stale" means only a fresh fetch can bring back a
        // record named Safety Induction.
        for (Training t : SugarRecord.listAll(Training.class)) { t.name = "stale"; t.save(); }
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // The refresh listener is private, so it is fetched by reflection and called directly,
        // which skips the swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Exactly one record has to return, so a refresh that added a second copy would not end
        // this wait.
        StandIn.waitFor(() -> SugarRecord.find(Training.class, "name = ?", "Safety Induction").size() == 1);
        String text = rows(main.findViewById(R.id.recyclerViewTrainings));
        assertTrue(text, text.contains("Safety Induction"));
    }

    @Test
    public void withTrainingDataOptimisationATappedTrainingFetchesItsObjects() throws Exception {
        MainActivity main = StandIn.signIn("finn", "finn123");
        StandIn.openDrawer(main, "Trainings");
        RecyclerView list = main.findViewById(R.id.recyclerViewTrainings);
        rows(list);
        // For finn no TrainingObject is stored once the list has loaded, so the objects shown next
        // can only come from the fetch that the tap starts.
        assertTrue(SugarRecord.listAll(com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject.class).isEmpty());
        play(list, "Safety Induction");
        // The fragment only appears after that fetch, so the test waits for it and does not assert
        // right away.
        StandIn.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TrainingObjectsFragment);
        String text = rows(main.findViewById(R.id.recyclerViewTrainingObjects));
        assertTrue(text, text.contains("Workplace Safety Basics"));
    }

    @Test
    public void theCompactListShowsEachTrainingsProgressAndObjects() throws Exception {
        MainActivity main = StandIn.signIn("erin", "erin123");
        StandIn.openDrawer(main, "Trainings");
        String text = rows(main.findViewById(R.id.recyclerViewTrainings));
        assertTrue(text, text.contains("Safety Induction\n01 Jan 2030, 12:00:AM.\n"));
        // The compact row shows a percentage, three counts and an object count, in this order.
        assertTrue(text, text.contains("33 %\n2\n1\n0\n3 Learning Objects\nResume"));
        // the compact list stores classrooms: Product Knowledge's demo day is among its objects
        assertTrue(text, text.contains("2\n1\n1\n4 Learning Objects"));
        play(main.findViewById(R.id.recyclerViewTrainings), "Product Knowledge");
        text = rows(main.findViewById(R.id.recyclerViewTrainingObjects));
        assertTrue(text, text.contains("Product Demo Day\n"));
        assertTrue(text, text.contains("Room 4, Head Office"));
    }

    @Test
    public void theTrainingObjectsScreenShowsCoursesAndAPaperThatDownloadsThenOpens() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // training_id is put as a long, 2L, so the activity has to read it as a long.
        Intent intent = new Intent(main, TrainingObjectsActivity.class).putExtra("training_id", 2L).putExtra("training_name", "Product Knowledge");
        TrainingObjectsActivity screen = Robolectric.buildActivity(TrainingObjectsActivity.class, intent).setup().get();
        RecyclerView list = screen.mTrainingObjectsRecyclerView;
        String text = rows(list);
        // Exactly three objects are expected, so getChildAt(2) below is the last row, the paper.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(text, text.contains("Workplace Safety Basics") && text.contains("Safety Handbook") && text.contains("Product Safety Quiz"));
        // a paper not yet downloaded: the tap fetches it, then the next tap opens it
        list.getChildAt(2).findViewById(R.id.paper_layout).performClick();
        // The cast assumes the third item is a Document2. The test takes isFavorite turning true
        // as the sign that the download has finished.
        StandIn.waitFor(() -> ((Document2) screen.items.get(2)).isFavorite);
        // Laying the list out again rebinds the row, so the second tap sees the downloaded state.
        rows(list);
        list.getChildAt(2).findViewById(R.id.paper_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssessmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Product Safety Quiz", started.getStringExtra("paper_name"));
        // Proceed starts the attempt. A new screen built from the same intent must then show the
        // paper In Progress and not Passed.
        Robolectric.buildActivity(AssessmentActivity.class, started).setup().get().findViewById(R.id.proceed).performClick();  // on to the first section's instructions
        text = rows(Robolectric.buildActivity(TrainingObjectsActivity.class, intent).setup().get().mTrainingObjectsRecyclerView);
        assertTrue(text, text.contains("Product Safety Quiz") && text.contains("In Progress") && !text.contains("Passed"));
    }
}
