/*
 * Takes assessment papers end to end: the list, downloading, answering each question type,
 * submitting, marking by the server through a sync, review colours, question tags, ending an
 * attempt with the back key, and the server's refusal of a paper that is not open. The helpers
 * build on each other: sessions opens the list and waits for rows; row scrolls until a paper's row
 * exists and returns the list's direct child; openPaper downloads a paper whose play icon is
 * hidden, by confirming the dialog and running DownloadFileService inline, then starts it. find
 * searches the view tree depth first for shown text, click and next tap and then idle the looper,
 * and sync runs ForegroundNetworkService work and requires it to end.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions.AssessmentSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadFileService;
import com.drametro.mobile.mobius_enterprise.app_lms.services.ForegroundNetworkService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import unnamed.AnswerOptionAdapter;
import unnamed.DocumentFiles;
import unnamed.MatchItem;
import unnamed.MatchQuestionFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssessmentJobTest {

    /** Opens the drawer's ASSESSMENTS entry: the list of the user's papers. */
    static RecyclerView sessions(MainActivity main) throws Exception {
        StandIn.openDrawer(main, "Assessments");
        // The drawer entry puts the sessions fragment in content_frame; its recycler view is read
        // straight from the fragment's field.
        AssessmentSessionsFragment list = (AssessmentSessionsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView rows = list.mAssesmentsRecyclerView;
        // Rows load asynchronously; one laid-out row is taken as proof that the list has loaded.
        StandIn.waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Presses Download on a paper's row and confirms. */
    static void download(RecyclerView rows, String name) {
        // The row's start view acts as Download; it raises a confirmation, and the latest dialog's
        // positive button must be an androidx AlertDialog button.
        row(rows, name).findViewById(R.id.start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the list, downloads a paper and its media when it has no attempt yet, and starts it. */
    static Activity openPaper(MainActivity main, String name) throws Exception {
        RecyclerView rows = sessions(main);
        if (!row(rows, name).findViewById(R.id.playIcon).isShown()) {     // a first attempt is downloaded first
            download(rows, name);
            // The fragment's static downloadInProgress flag turning true shows that the paper
            // download has begun.
            StandIn.waitFor(() -> AssessmentSessionsFragment.downloadInProgress);
            Intent media;
            // Started services are taken in order until one targets DownloadFileService; that
            // intent is then run inline so the media are fetched before the paper starts.
            do media = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (!media.getComponent().getClassName().equals(DownloadFileService.class.getName()));
            Robolectric.buildIntentService(DownloadFileService.class, media).get().onHandleIntent(media);
            // Idling lets the row refresh, so its play icon can show for the check below.
            StandIn.idle();
        }
        View play = row(rows, name).findViewById(R.id.playIcon);
        assertTrue(play.isShown());
        play.performClick();
        return StandIn.next(main);
    }

    static View row(RecyclerView rows, String name) {
        View row = find(rows, name);
        // The list is scrolled one position at a time only while the row is missing; a paper at
        // position 7, off screen at first, is found once position 7 has been scrolled to.
        for (int i = 0; row == null && i < rows.getAdapter().getItemCount(); i++) {   // scrolled to, as the user does
            rows.scrollToPosition(i);
            StandIn.idle();
            row = find(rows, name);
        }
        // On failure, the message names the paper and gives the list's visible text.
        assertNotNull(name + " in " + StandIn.visibleText(rows), row);
        while (row.getParent() != rows) row = (View) row.getParent();
        return row;
    }

    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " in " + StandIn.visibleText(root), v);
        v.performClick();
        StandIn.idle();
    }

    static View find(View v, String text) {
        // A match needs the exact text and a shown view, so hidden views with the same text are
        // skipped; children are searched in order, and the first match found wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Null means no shown view in this subtree has the text; click and row assert against
        // that.
        return null;
    }

    /**
     * Taps the screen's next button and idles, so the following question is shown before the test
     * reads it.
     */
    static void next(Activity a) {
        a.findViewById(R.id.next).performClick();
        StandIn.idle();
    }

    @Test
    public void aPaperOfEveryQuestionTypeIsTakenSubmittedAndMarkedByTheServer() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        AssessmentActivity paper = (AssessmentActivity) openPaper(main, "Safety Refresher Quiz");
        View root = paper.getWindow().getDecorView();
        // The instructions page is shown before Continue.
        assertTrue(StandIn.visibleText(root).contains("Answer every question."));
        // Document 801 must be on disk with a valid checksum once the download has run.
        assertTrue(DocumentFiles.isDocumentChecksumValid(801));                // the question's picture
        click(root, "Continue");
        assertTrue(StandIn.visibleText(root).contains("Safety rules"));
        click(root, "Start");
        // The regex accepts 19 or 20 minutes, since the countdown may already have ticked when it
        // is read.
        assertTrue(paper.timerText.getText().toString().matches("00:(19|20):\\d\\d"));      // 20 minutes
        click(root, "Red");                                   // MCQ single: right
        next(paper);
        click(root, "Prev Question");                         // back tracing keeps the answer
        assertTrue(StandIn.visibleText(root).contains("Which sign colour means stop?"));
        next(paper);
        click(root, "Helmet");                                // MCQ multiple: half, so wrong
        next(paper);
        click(root, "False");                                 // true/false: right
        next(paper);
        ((EditText) paper.findViewById(R.id.fitbResponse)).setText("112");   // fill in the blank: right
        next(paper);
        matchAll(paper);                                      // match: right
        next(paper);
        click(root, "Start");
        next(paper);                                          // descriptive: left empty
        // The back button appearing marks the end screen after submission.
        StandIn.waitFor(() -> paper.findViewById(R.id.back) != null);
        assertTrue(StandIn.visibleText(root).contains("sent for Evaluation"));
        // Submission sets KEY_PAPER_DATA_CHANGED to 1, and the sync must clear it back to 0.
        assertEquals(1, LMP.instance.prefs.getInt("KEY_PAPER_DATA_CHANGED", 0));
        sync();
        assertEquals(0, LMP.instance.prefs.getInt("KEY_PAPER_DATA_CHANGED", 0));
        Dialog result = ShadowDialog.getLatestDialog();
        String shown = StandIn.visibleText(result.getWindow().getDecorView());
        // The result dialog raised by the sync must report a pass and show both 40 and 60.
        assertTrue(shown, shown.contains("Assessment Passed !") && shown.contains("40") && shown.contains("60"));
    }

    @Test
    public void aMandatoryQuestionIsRefusedUntilAnsweredASurveyShowsNoResultAndTheReviewShowsTheMarks() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        AssessmentActivity paper = (AssessmentActivity) openPaper(main, "Site Rules Survey");
        View root = paper.getWindow().getDecorView();
        click(root, "Continue");
        click(root, "Start");
        // Next with no answer is refused with a toast, and the same question stays on screen.
        next(paper);
        assertEquals("Please attempt the question", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.visibleText(root).contains("first-aid kit"));
        click(root, "False");
        next(paper);
        // Leaving this blank empty is accepted, and the test moves on to the assembly point
        // question.
        next(paper);                                          // the blank left empty
        assertTrue(StandIn.visibleText(root).contains("assembly point"));
        ((EditText) paper.findViewById(R.id.fitbResponse)).setText("the car park");
        next(paper);
        StandIn.waitFor(() -> paper.findViewById(R.id.back) != null);
        // The latest dialog is noted before the sync; being unchanged afterwards shows that no
        // result dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        sync();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // No attempts are left waiting once this sync has run.
        assertEquals(0, LMP.instance.getAwaitedAssessmentAttempts().length());
        click(root, "Review");
        Activity reviewing = StandIn.next(paper);
        View review = reviewing.getWindow().getDecorView();
        assertTrue(StandIn.visibleText(review).contains("Your site has a first-aid kit."));
        // In the review, the chosen wrong answer is red and the right one is green.
        assertEquals(R.drawable.assessment_background_red_color_shape, background(review, "False"));
        assertEquals(R.drawable.assessment_background_green_color_shape, background(review, "True"));
        next(reviewing);
        assertTrue(StandIn.visibleText(review).contains("the car park"));
    }

    @Test
    public void inTheReviewPickingAnotherAnswerKeepsTheRightAnswerGreen() throws Exception {
        AssessmentActivity paper = (AssessmentActivity) openPaper(StandIn.signIn("bob", "bob123"), "Site Rules Survey");
        View root = paper.getWindow().getDecorView();
        click(root, "Continue");
        click(root, "Start");
        click(root, "False");
        next(paper);
        ((EditText) paper.findViewById(R.id.fitbResponse)).setText("the car park");
        next(paper);
        StandIn.waitFor(() -> paper.findViewById(R.id.back) != null);
        click(root, "Review");
        View review = StandIn.next(paper).getWindow().getDecorView();
        click(review, "True");
        click(review, "False");                               // clears True, which is still the right answer
        assertEquals(R.drawable.assessment_background_green_color_shape, background(review, "True"));
    }

    @Test
    public void aQuestionWithoutTagsDoesNotKeepTheTagsOfTheQuestionBefore() throws Exception {
        AssessmentActivity paper = (AssessmentActivity) openPaper(StandIn.signIn("bob", "bob123"), "Site Rules Survey");
        // Question 611 is given one tag, and every paper parameter is set to show tags, after the
        // paper opens but before Start.
        Question tagged = SugarRecord.findById(Question.class, 611L);
        tagged.tagData = "[{\"tag_group_name\":\"Topic\",\"tag_name\":\"First aid\"}]";
        tagged.save();
        for (PaperParameter p : SugarRecord.listAll(PaperParameter.class)) { p.showTags = "1"; p.save(); }
        View root = paper.getWindow().getDecorView();
        click(root, "Continue");
        click(root, "Start");
        // The tagged first question shows one tag; the next question, which has none, must show an
        // empty tag list.
        assertEquals(1, paper.tagRecyclerView.getAdapter().getItemCount());
        click(root, "True");
        next(paper);                                          // the blank question has no tags
        assertEquals(0, paper.tagRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aDismissedPermissionRequestLeavesTheListOpen() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        sessions(main);
        AssessmentSessionsFragment list = (AssessmentSessionsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Request code 1 comes back with empty permission and result arrays; the fragment must
        // stay resumed.
        list.onRequestPermissionsResult(1, new String[0], new int[0]);     // Android answers a dismissed request with empty arrays
        assertTrue(list.isResumed());
    }

    @Test
    public void withAssessmentUiTypeOneThePaperIsTakenInTheChromiumScreen() throws Exception {
        // This account opens the paper in AssessmentActivityChromium rather than
        // AssessmentActivity.
        AssessmentActivityChromium paper = (AssessmentActivityChromium) openPaper(StandIn.signIn("carol", "carol123"), "Safety Refresher Quiz");
        View root = paper.getWindow().getDecorView();
        click(root, "Continue");
        assertTrue(StandIn.visibleText(root).contains("Which sign colour means stop?"));
        click(root, "Blue");
        // Six taps on next move through the remaining questions to submission.
        for (int i = 0; i < 6; i++) next(paper);
        StandIn.waitFor(() -> paper.findViewById(R.id.back) != null);
        assertTrue(StandIn.visibleText(root).contains("sent for Evaluation"));
        // The choice of Blue on question 601 is stored in markedAnswers as this exact JSON.
        assertEquals("{\"703\":703}", SugarRecord.find(UserPaperAllocated.class, "question_id=?", "601").get(0).markedAnswers);
    }

    @Test
    public void backTwiceWithinFiveSecondsEndsTheAttempt() throws Exception {
        AssessmentActivityChromium paper = (AssessmentActivityChromium) openPaper(StandIn.signIn("carol", "carol123"), "Safety Refresher Quiz");
        View root = paper.getWindow().getDecorView();
        click(root, "Continue");
        // The first back press only warns with a toast and leaves the question on screen.
        paper.onBackPressed();
        assertEquals("Do not exit or minimize the application before completing the test.", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.visibleText(root).contains("Which sign colour means stop?"));
        // The second back press, close after the first, ends the attempt and shows the end screen.
        paper.onBackPressed();
        assertTrue(StandIn.visibleText(root).contains("sent for Evaluation"));
        UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, paper.sessionController.model.uprId);
        assertEquals(3, upr.status);                          // ended; 3, not 5, as the paper has a written answer
        // A non-zero end time is stored on the paper record.
        assertTrue(upr.endTime > 0);
    }

    @Test
    public void aPaperNotOpenYetShowsTheServersMessage() throws Exception {
        download(sessions(StandIn.signIn("carol", "carol123")), "Next Year's Survey");
        // The server's refusal arrives as a toast after the download request, so the test waits
        // for that exact text.
        StandIn.waitFor(() -> "This assessment is not open now.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This assessment is not open now.", ShadowToast.getTextOfLatestToast());
    }

    static int background(View root, String answer) {
        View option = find(root, answer);
        while (option.getId() != R.id.option1) option = (View) option.getParent();
        // Gives the drawable resource id the background was created from, to be compared with the
        // red or green shape ids.
        return shadowOf(option.getBackground()).getCreatedFromResId();
    }

    /** Drags each answer of a match question next to its question, as the user does. */
    static void matchAll(AssessmentActivity paper) {
        // The match fragment is found by its "mtf" tag; the first half of leftItems is taken as
        // questions and the second half as answers.
        List<MatchItem> items = ((MatchQuestionFragment) paper.fragmentNavigator.findFragmentByTag("mtf")).leftItems;
        RecyclerView list = paper.findViewById(R.id.draggableRecycleView);
        // With 4 items, half is 2: items 0 and 1 are questions, items 2 and 3 answers, and the
        // answer for question i is moved to position 2 + i.
        int half = items.size() / 2;
        for (int i = 0; i < half; i++) {
            for (int j = half; j < items.size(); j++) {
                // Two items belong together when their keys match after the first character; the
                // adapter's move is called as a drag would call it.
                if (items.get(j).key.substring(1).equals(items.get(i).key.substring(1))) ((AnswerOptionAdapter) list.getAdapter()).onItemMove(j, half + i);
            }
        }
        // Idling lets the moves reach the screen before next is pressed.
        StandIn.idle();
    }

    /** Runs the sync work that LMP.startSyncService enqueues, as the system would: off the main thread. */
    static void sync() throws Exception {
        // The intent carries the sync action, "sync_data" as the result storage key and the
        // instance URL as the domain.
        Intent work = new Intent(RuntimeEnvironment.getApplication(), ForegroundNetworkService.class).setAction("FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE")
                .putExtra("result_storage_key", "sync_data").putExtra("domain", LMP.instance.getInstanceUrl());
        // runWork runs the work off the main thread; once it returns, the result must no longer be
        // alive, meaning the sync has ended.
        assertFalse("the sync did not end", StandIn.runWork(ForegroundNetworkService.class, work).isAlive());
    }
}
