/*
 * Builds the learning dashboard screen. onCreateView inflates one of two layouts depending on the
 * dashboardUiType preference. onViewCreated then fills in the labels, a two-column grid of
 * standard cards, a one-column list of custom cards parsed from DASHBOARD_CUSTOM_CARDS, and course
 * and assessment progress charts switched on by flags in DASHBOARD_CARDS. Chart totals come from
 * cached TrainingMetrics rows or from counts of local course and paper records, chosen by
 * TRAINING_DATA_OPTIMISATION. Background results reach the fragment through two ResultReceiver
 * subclasses, which post runnables onto the UI thread through the activity field that onCreateView
 * sets.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingMetrics;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseSyncFragment;
import unnamed.CardsRequest;
import unnamed.CounterRunnable;
import unnamed.CourseProgressRunnable;
import unnamed.CustomCardRequestRunnable;
import unnamed.CustomCardsRunnable;
import unnamed.CustomDashboardCardAdapter;
import unnamed.DashboardCard;
import unnamed.DashboardCardAdapter;
import unnamed.DashboardCardLoader;
import unnamed.DashboardCardsRefresher;
import unnamed.PullToRefreshListener;
import unnamed.RedeemClickListener;
import unnamed.ReflectionHelper;
import unnamed.SyncResultRunnable;
import unnamed.SyncStartTask;

public class DashboardFragment extends BaseSyncFragment implements DashboardCardAdapter.DashboardListener, CustomDashboardCardAdapter.CustomCardListener {

    /**
     * Set in onViewCreated from the COURSE_DASHBOARD_CHART and PAPER_DASHBOARD_CARD flags; when
     * both end up false the whole progress cards layout is hidden.
     */
    public boolean hasCourseChart;
    public boolean hasPaperChart;

    /**
     * Assigned by DashboardFragment_ViewBinding from R.id.swipe_refresh; onViewCreated only
     * touches it inside a try block that catches any exception.
     */
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    public TextView overallProgressMessage;
    /**
     * Read in onViewCreated from the "token" key of the "user" preferences through
     * ReflectionHelper; stays null when no token is stored.
     */
    public String token;
    public RecyclerView customCardsRecycler;
    /**
     * Null rather than empty when DASHBOARD_CUSTOM_CARDS is missing, is an empty array, or fails
     * to parse; the adapter is still built with that value.
     */
    public List<CardsRequest> customCards;
    public CustomDashboardCardAdapter customCardsAdapter;
    public RecyclerView.LayoutManager customCardsLayoutManager;

    /**
     * Captured in onCreateView; both receivers post their work through it, and if it is null the
     * posted result is dropped after a printed stack trace.
     */
    public Activity activity;
    /**
     * Kept across view recreation; onCreateView detaches the old instance from its parent before
     * inflating, and returns it (or null) unchanged if inflation throws.
     */
    public View contentView;

    public SharedPreferences userPreferences;

    public LinearLayout progressCardsLayout;
    public ProgressBar courseProgressBar;
    public TextView courseProgressText, courseCountText;
    public CardView courseCard;

    public ProgressBar paperProgressBar;
    public TextView paperProgressText, paperCountText;
    public CardView paperCard;
    public TextView overallProgressLabel, coursesLabel, assessmentsLabel, courseCountLabel,
            paperCountLabel, courseCompletionLabel, assessmentCompletionLabel;

    public RecyclerView cardsRecycler;
    public DashboardCardAdapter cardsAdapter;
    public RecyclerView.LayoutManager cardsLayoutManager;
    /**
     * Created in onCreate and queried once per onViewCreated for the standard card list.
     */
    public DashboardCardLoader dashboardData;
    /**
     * Built at field initialisation, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler();
    /**
     * These four hold numeric strings from the TrainingMetrics JSON and are parsed with
     * Float.parseFloat by the charts; each stays null when no row supplied it.
     */
    public String totalAssignedCourses;
    public String completedCourses;
    public String totalAssignedAssessments;
    public String completedAssessments;
    public TextView redeemText, redeemPointsText;
    /**
     * Both counters are reset to 0 in onCreateView and again in onViewCreated.
     */
    public int pendingPaperCount = 0;
    public int pendingCourseCount = 0;

    /**
     * Null until registerSyncReceiver creates it.
     */
    public SyncReceiver syncReceiver = null;
    /**
     * Replaced on every showSyncIndicator call; onDestroyView dismisses only the instance held
     * here at that time.
     */
    public Dialog syncDialog;

    /**
     * Shows a non-cancelable indicator, so neither back nor an outside touch closes it; it stays
     * until code dismisses it, as onDestroyView does.
     */
    public final void showSyncIndicator(final Context context) {
        this.syncDialog = new Dialog(context);
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // and the dialog window sizes it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);

        this.syncDialog.setCancelable(false);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        this.syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.syncDialog.setContentView(dialogView);
        this.syncDialog.show();
    }

    /**
     * Starts the same sync action that onResume starts; here it is called once a permission is
     * granted.
     */
    public void startSyncService () {
        Context context = getContext();
        String intentAction = "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE";
        LMP.instance.startSyncService(context, intentAction);
    }

    /**
     * Maps fixed list positions to labels from LMP preferences, and any JSONException from the
     * lookup passes to the caller.
     */
    public final String getSectionTitle(int position) throws JSONException {
        // Training
        if (position == 13) {
            return LMP.instance.getPreferenceLabel("TRAINING");
        }
        // Courses
        else if (position == 1) {
            return LMP.instance.getPreferenceLabel("COURSES");
        }
        // Assessments
        else if (position ==  2) {
            return LMP.instance.getPreferenceLabel("ASSESSMENTS");
        }
        // Ask an expert
        else if (position == 9) {
            return LMP.instance.getPreferenceLabel("ASK_EXPERT");
        }
        // Digital Libarary
        else if (position == 11) {
            return LMP.instance.getPreferenceLabel("PUBLIC_DIGITAL_LIBRARY");
        }
        // Announcements
        else if (position == 12) {
            return LMP.instance.getPreferenceLabel("ANNOUNCEMENTS");
        }
        else if (position == 5) {
            return LMP.instance.getPreferenceLabel("CALENDAR");
        }
        // Sync
        else if (position == 0) {
            return LMP.instance.getPreferenceLabel("SYNC");

        }
        else {
            // Positions without a mapping, such as 3, 4 or 6, give null, so callers must handle a
            // missing title.
            return null;
        }
    }

    /**
     * Each custom card that is not type 1 gets its own instance on the main looper. Code 0 posts a
     * CustomCardsRunnable carrying the result bundle, code 1 posts the shared
     * DashboardCardsRefresher, and every other code is ignored.
     */
    public class CustomDashboardCardsReceiver extends ResultReceiver {
        /**
         * Exposes the outer fragment through the receiver object that CustomCardsRunnable is
         * given.
         */
        public final DashboardFragment dashboard = DashboardFragment.this;

        public CustomDashboardCardsReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == RESULT_SUCCESS) {
                try {
                    Activity activity = DashboardFragment.this.activity;
                    // Throws when the fragment has no activity; the catch below prints the trace
                    // and the result is lost.
                    Objects.requireNonNull(activity);
                    activity.runOnUiThread(new CustomCardsRunnable(this, resultData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A separate check, but since one code cannot equal both 0 and 1, at most one branch
            // runs per result.
            if (resultCode == 1) {
                try {
                    Activity activity = DashboardFragment.this.activity;
                    Objects.requireNonNull(activity);
                    activity.runOnUiThread(DashboardCardsRefresher.INSTANCE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Value 0, the code that delivers card content.
         */
        public static final int RESULT_SUCCESS = 0;
    }



    /**
     * Acts only on result code 0, posting a SyncResultRunnable to the UI thread through the
     * activity field; every other code is ignored.
     */
    public class SyncReceiver extends ResultReceiver {
        public final DashboardFragment fragment = DashboardFragment.this;
        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 0) {
                try {
                    Activity activity = DashboardFragment.this.activity;
                    Objects.requireNonNull(activity);
                    activity.runOnUiThread(new SyncResultRunnable(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the receiver first so it exists before SyncStartTask runs. Both handlers use the
     * calling thread's looper, and the task is delayed by 100 ms.
     */
    public final void registerSyncReceiver(){
        syncReceiver = new SyncReceiver(new Handler());
        final Handler h1 = new Handler();
        h1.postDelayed(new SyncStartTask(this), 100);
    }

    /**
     * Starts false, and this class only ever sets it to true, from ENABLE_PULL_TO_REFRESH.
     */
    public boolean pullToRefreshEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any view exists, because onViewCreated reads cards from it.
        dashboardData = new DashboardCardLoader();



        Activity activity = getActivity();
        Window window = activity.getWindow();

        // The window must draw system bar backgrounds for the status bar colour set next to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colours the status bar with the COLOR_THEME preference string, parsed by
        // Color.parseColor.
        window.setStatusBarColor(Color.parseColor(LMP.instance.getPreferenceValue("COLOR_THEME")));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Captured on each view creation so the receivers can reach the UI thread later.
        this.activity = getActivity();
        this.pendingCourseCount = 0;
        this.pendingPaperCount = 0;
        // Detaches the previously created view so it is no longer held by its old container.
        if (this.contentView != null) {
            ViewGroup parent = (ViewGroup) this.contentView.getParent();
            if (parent != null)
                parent.removeView(this.contentView);
        }
        try {
            // A case-insensitive "1" selects the chromium layout; null, "0" or "2" fall back to
            // fragment_dashboard.
            if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                contentView = inflater.inflate(R.layout.fragment_dashboard_chromium, container, false);

            } else {
                contentView = inflater.inflate(R.layout.fragment_dashboard, container, false);

            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the non-cancelable indicator from outliving the view it was shown
        // over.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // An empty grantResults counts as a denial, and only its first entry decides. On a grant the service
        // starts first, then the indicator is shown, then the receiver is registered.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSyncService();
            showSyncIndicator(getContext());
            registerSyncReceiver();
        }
        int permission_res = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is translated again on every resume.
        getActivity().setTitle(LMP.translate("Dashboard"));
        Context ctx = getActivity();
        String intentAction = "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE";
        // Requests a sync and update each time the fragment resumes, not only after a permission
        // grant.
        LMP.instance.startSyncService(ctx, intentAction);

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both background services are started before any view setup, every time a view is
        // created.
        LMP.instance.startAutoSyncService(getActivity());
        LMP.instance.startTokenCheckService(getActivity());

        this.userPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        int userId = userPreferences.getInt("id", -1);

        this.pendingCourseCount = 0;
        this.pendingPaperCount = 0;


            // All these ids must exist in whichever layout onCreateView inflated, because the
            // label setup below dereferences them without null checks.
            overallProgressMessage = view.findViewById(R.id.overallProgressMessage);
            RelativeLayout ctaButtons = view.findViewById(R.id.cta_buttons);
            cardsRecycler = view.findViewById(R.id.cards);

            this.overallProgressLabel = view.findViewById(R.id.textView4);
            this.coursesLabel = view.findViewById(R.id.textView);
            this.assessmentsLabel = view.findViewById(R.id.textView5);
            this.courseCountLabel = view.findViewById(R.id.courseCountLabel);
            this.paperCountLabel = view.findViewById(R.id.paperCountLabel);
            this.courseCompletionLabel = view.findViewById(R.id.textView2);
            this.assessmentCompletionLabel = view.findViewById(R.id.textView3);

            this.overallProgressLabel.setText(LMP.translate("Overall Progress"));
            this.coursesLabel.setText(LMP.translate("Courses"));
            this.assessmentsLabel.setText(LMP.translate("Assessments"));
            this.courseCountLabel.setText(LMP.translate("Completed"));
            this.paperCountLabel.setText(LMP.translate("Completed"));
            this.courseCompletionLabel.setText(LMP.translate("Total Course Completion Percentage"));
            this.assessmentCompletionLabel.setText(LMP.translate("Total Assessment Completion Percentage"));

            // The three section headers share the COLOR_THEME background that onCreate also
            // applies to the status bar.
            this.overallProgressLabel.setBackgroundColor(
                    Color.parseColor(LMP.instance.getPreferenceValue("COLOR_THEME")));
            this.coursesLabel.setBackgroundColor(
                    Color.parseColor(LMP.instance.getPreferenceValue("COLOR_THEME")));
            this.assessmentsLabel.setBackgroundColor(
                    Color.parseColor(LMP.instance.getPreferenceValue("COLOR_THEME")));

            redeemText = view.findViewById(R.id.txt_redeem);
            redeemPointsText = view.findViewById(R.id.txt_redeem_points);
            customCardsRecycler = view.findViewById(R.id.custom_dashboard_cards);


            {
                // Check ui type from preferences
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    // The redeem click and points text are wired only for the "1" layout.
                    redeemText.setOnClickListener(new RedeemClickListener(this));

                    if (LMP.instance.getPreferenceValue("points") != null) {
                        String userPoints = LMP.instance.getPreferenceValue("points");
                        // For example, a points value of "120" is shown as "120  Points", with two
                        // spaces.
                        redeemPointsText.setText(String.format("%s"+"  Points", userPoints));
                    }

                }
            }

            List<DashboardCard> cards = dashboardData.getCards();
            // Standard cards are laid out two per row; the fragment listens for their events.
            cardsLayoutManager = new GridLayoutManager(getActivity(), 2);
            cardsAdapter = new DashboardCardAdapter(cards);
            cardsAdapter.listener = this;

            cardsRecycler.setLayoutManager(cardsLayoutManager);
            cardsRecycler.setAdapter(cardsAdapter);

            token = ReflectionHelper.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null);

            List<CardsRequest> courseRequests = new ArrayList<>();
            String response = LMP.instance.getPreferenceValue("DASHBOARD_CUSTOM_CARDS");
            if (response != null) {
                try {
                    // Expects a JSON array of objects with id, type, header_text, header_color and
                    // mapped_url. A missing key throws, and the catch then discards every card,
                    // including those already parsed.
                    JSONArray responseObj = new JSONArray(response);
                    if (responseObj.length() != 0) {
                        for (int i = 0; i < responseObj.length(); i++) {

                            JSONObject custom_card = responseObj.getJSONObject(i);
                            CardsRequest CardsRequest = new CardsRequest(
                                    custom_card.getString("id"),
                                    custom_card.getInt("type"),
                                    custom_card.getString("header_text"),
                                    custom_card.getString("header_color"),
                                    custom_card.getString("mapped_url"));

                            // Placeholder HTML shown until the card's request returns content.
                            CardsRequest.content = "<p>Fetching Data..</p>";
                            if (custom_card.has("height")) {
                                // Uses the card's own height when present; otherwise the height is
                                // 150.
                                CardsRequest.height = custom_card.getInt("height");
                            } else {
                                CardsRequest.height = 150;
                            }
                            courseRequests.add(CardsRequest);
                        }
                    } else {
                        // An empty array is stored as null, so later code only has to check for
                        // null or size 0.
                        courseRequests = null;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    courseRequests = null;
                }
            } else {
                courseRequests = null;
            }

            customCards = courseRequests;
            // The recycler is hidden for a null or empty list, but the adapter is still attached
            // below.
            if (customCards == null || customCards.size() == 0) {
                customCardsRecycler.setVisibility(View.GONE);
            }
            customCardsAdapter = new CustomDashboardCardAdapter(customCards);
            customCardsLayoutManager = new GridLayoutManager(getActivity(), 1);
            CustomDashboardCardAdapter adapter = this.customCardsAdapter;
            // The adapter reports back to this fragment and is given the host activity.
            adapter.listener = this;
            adapter.activity = getActivity();
            customCardsRecycler.setAdapter(customCardsAdapter);
            customCardsRecycler.setLayoutManager(customCardsLayoutManager);

        // With TRAINING_DATA_OPTIMISATION "1", totals come from cached TrainingMetrics rows
        // instead of local records. Without rows the totals stay null, which the charts below
        // show as N/A.
        if (LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
           // Loads the rows whose variable column is "course_data".
           List<TrainingMetrics> course_data = SugarRecord.find(TrainingMetrics.class, "variable=?", new String[]{"course_data"});



        // Each row overwrites the totals, so with several rows the last one read wins.
        for (TrainingMetrics obj : course_data) {
            String courses = obj.value;
            try {
                JSONObject job = new JSONObject(courses);
                for (int i = 0; i < job.length(); i++) {

                    // If a key is missing, JSONException stops this row, keeping any fields it
                    // already set and moving on to the next row.
                    totalAssignedCourses = job.getString("total_assigned");
                    completedCourses = job.getString("completed");
                    String inPro = job.getString("in_progress");
                    String not = job.getString("not_started");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same as for courses, reading the "assessment_data" rows into the assessment totals.
        List<TrainingMetrics> assessment_data = SugarRecord.find(TrainingMetrics.class, "variable=?", new String[]{"assessment_data"});
           for (TrainingMetrics obj : assessment_data) {
            try {
                JSONObject job = new JSONObject(obj.value);
                for (int i = 0; i < job.length(); i++) {

                    totalAssignedAssessments = job.getString("total_assigned");
                    completedAssessments = job.getString("completed");
                    String inPro = job.getString("in_progress");
                    String not = job.getString("not_started");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        }
            // Every local course and paper record is loaded, and their counts serve as totals when
            // metrics are not used.
            List<TrainingObjectCourse> courses = SugarRecord.listAll(TrainingObjectCourse.class);

            List<TrainingObjectPaper> papers = SugarRecord.listAll(TrainingObjectPaper.class);

            float totalCourses = courses.isEmpty() ? 0 : courses.size();
            float totalPapers = papers.isEmpty() ? 0 : papers.size();

            progressCardsLayout = (LinearLayout) view.findViewById(R.id.progressCardsLayout);
            courseCard = (CardView) view.findViewById(R.id.courseCard);
            paperCard = (CardView) view.findViewById(R.id.paperCard);

            // A null preference is treated as "{}", which hides both charts.
            final String chartData = LMP.instance.getPreferenceValue("DASHBOARD_CARDS");

            try {
                JSONObject chartDataObj = new JSONObject(chartData != null ? chartData : "{}");
                if (chartDataObj.has("COURSE_DASHBOARD_CHART")) {
                    // org.json accepts a boolean or the strings "true" and "false". Any other
                    // value throws, which skips the rest of this try, including the paper chart
                    // and the message.
                    boolean showCourseChart = chartDataObj.getBoolean("COURSE_DASHBOARD_CHART");
                    if (showCourseChart) {
                        hasCourseChart = true;
                        courseProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                        courseProgressText = (TextView) view.findViewById(R.id.progress_circle_text);
                        courseCountText = (TextView) view.findViewById(R.id.courseCount);
                        // These defaults remain when the total is 0: the bar gets 0 and the count
                        // reads "0 / 0" beside "N/A".
                        int progress = 0;
                        String completedText = "0 / 0";

                        if (LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                            // In this mode totalAssignedCourses and completedCourses hold
                            // numeric strings read from the metrics rows above; null counts as 0.
                            float totalCount = totalAssignedCourses != null ? Float.parseFloat(totalAssignedCourses) : 0;
                            if (totalCount > 0) {
                                float completed = completedCourses != null ? Float.parseFloat(completedCourses) : 0;
                                // For example, 3 completed of 8 gives 3/8*100 = 37.5, truncated to
                                // 37, with text "3 / 8".
                                progress = (int) (completed / totalCount * 100f);
                                completedText = (int) completed + " / " + (int) totalCount;
                            } else {
                                courseProgressText.setText(LMP.translate("N/A"));
                            }
                        } else {
                            if (totalCourses > 0) {
                                // Completed courses counted by LMP are divided by all local course
                                // records, so 2 of 4 gives 50 and "2 / 4".
                                float completed = LMP.instance.countCompletedCourses();
                                progress = (int) (completed / totalCourses * 100f);
                                completedText = (int) completed + " / " + (int) totalCourses;
                            } else {
                                courseProgressText.setText(LMP.translate("N/A"));
                            }

                        }

                        courseCountText.setText(completedText);
                        // The computed percentage is handed to CourseProgressRunnable on a new
                        // thread.
                        new Thread(new CourseProgressRunnable(this, progress)).start();
                    } else {
                        courseCard.setVisibility(View.GONE);
                        hasCourseChart = false;
                    }
                } else {
                    courseCard.setVisibility(View.GONE);
                    hasCourseChart = false;
                }

                if (chartDataObj.has("PAPER_DASHBOARD_CARD")) {
                    boolean showPaperChart = chartDataObj.getBoolean("PAPER_DASHBOARD_CARD");
                    if (showPaperChart) {
                        hasPaperChart = true;
                        paperProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                        paperProgressText = (TextView) view.findViewById(R.id.progress_circle_text1);
                        paperCountText = (TextView) view.findViewById(R.id.paperCount);

                        int progress = 0;
                        String completedText = "0 / 0";

                        if (LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                            // Reads numeric strings from the assessment metrics rows, null
                            // counting as 0, as for courses.
                            float totalCount = totalAssignedAssessments != null ? Float.parseFloat(totalAssignedAssessments) : 0;

                            if (totalCount > 0) {
                                float completed = completedAssessments != null ? Float.parseFloat(completedAssessments) : 0;
                                // For example, 5 completed of 6 gives 83.33, truncated to 83, with
                                // text "5 / 6".
                                progress = (int) (completed / totalCount * 100f);
                                completedText = (int) completed + " / " + (int) totalCount;
                            } else {
                                paperProgressText.setText(LMP.translate("N/A"));
                            }
                        } else {
                            if (totalPapers > 0) {
                                // Passed papers counted by LMP over all local paper records, so 1
                                // passed of 3 gives 33 and "1 / 3".
                                float completed = LMP.instance.countPassedPapers();
                                progress = (int) (completed / totalPapers * 100f);
                                completedText = (int) completed + " / " + (int) totalPapers;
                            } else {
                                paperProgressText.setText(LMP.translate("N/A"));
                            }
                        }


                        paperCountText.setText(completedText);
                        // The paper percentage goes to CounterRunnable on its own new thread.
                        new Thread(new CounterRunnable(this, progress)).start();
                    } else {
                        paperCard.setVisibility(View.GONE);
                        hasPaperChart = false;
                    }
                } else {
                    paperCard.setVisibility(View.GONE);
                    hasPaperChart = false;
                }

                String text;

                // A message from DASHBOARD_CARDS replaces the default explanation; either one
                // passes through LMP.translate when it is set.
                if (chartDataObj.has("OVERALL_PROGRESS_MESSAGE")) {
                    text = chartDataObj.getString("OVERALL_PROGRESS_MESSAGE");
                } else {
                    text = LMP.translate("* Completion Percentage Chart of All Courses and Assessment Combined. " +
                            "Complete consists of completed Courses and passed Assessments. " +
                            "'Incomplete' consists of incomplete Courses and failed Assessments. " +
                            "'Not Started' consists of Courses and Assessments not yet started.");
                }
                overallProgressMessage.setText(LMP.translate(text));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Hides the container only when neither chart was enabled, including the case where
            // the JSON failed before the flags were read.
            if (!hasPaperChart && !hasCourseChart) {
                progressCardsLayout.setVisibility(View.GONE);
            }




        try {
            // Disabled first, so the gesture works only when ENABLE_PULL_TO_REFRESH equals "1".
            swipeRefreshLayout.setEnabled(false);
            if(LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))){
                pullToRefreshEnabled = true;
            }

            if(pullToRefreshEnabled == true){
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setEnabled(true);
                    // The listener gets this fragment and the created view.
                    swipeRefreshLayout.setOnRefreshListener(new PullToRefreshListener(this, view));
                }
            }else{
                swipeRefreshLayout.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Type 1 cards make no request. Every other card gets its own receiver, and its request is
        // posted 100 ms later on the main looper with the card's index.
        if (customCards != null && customCards.size() > 0) {
            for (int i = 0; i < customCards.size(); i++) {
                CardsRequest card = customCards.get(i);
                if (card.type != 1) {
                    CustomDashboardCardsReceiver customDashboardCardsReceiver = new CustomDashboardCardsReceiver(new Handler(Looper.getMainLooper()));
                    final Handler h2 = new Handler(Looper.getMainLooper());
                    h2.postDelayed(new CustomCardRequestRunnable(card, customDashboardCardsReceiver, i), 100);
                }
            }
        }
    }
}
