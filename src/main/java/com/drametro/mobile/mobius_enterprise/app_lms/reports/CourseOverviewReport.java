/*
 * Shows a pie chart of overall training status, with one slice each for completed, incomplete and
 * not-started work, each merging course and assessment counts. onViewCreated styles the chart and
 * keeps the body font in a field, then calls loadOverallStatus, which needs both the chart and the
 * typeface to be set already. loadOverallStatus takes its counts from one of two sources. When the
 * TRAINING_DATA_OPTIMISATION preference is "1" it parses JSON metric rows stored under course_data
 * and assessment_data; otherwise it derives the counts from the locally synced course, attempt and
 * paper records. The counts then become labelled, coloured slices, and zero-count slices are left
 * out.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.reports;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingMetrics;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CourseOverviewReport extends Fragment implements OnChartValueSelectedListener {

    /**
     * Assigned in onViewCreated. loadOverallStatus writes data and center text to it, so it must
     * be set before that call runs.
     */
    public PieChart chart;
    /**
     * Body font, loaded in onViewCreated and used by loadOverallStatus for the slice value labels;
     * it is null until then.
     */
    public Typeface typeface;
    public CourseOverviewReport() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The attach flag is false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_overview_report, container, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        chart = (PieChart) itemView.findViewById(R.id.chart1);
        // Slices show each value's share of the total instead of the raw count, and the
        // PercentFormatter set in loadOverallStatus prints that share with a percent sign.
        chart.setUsePercentValues(true);
        chart.setDescription("");

        chart.setExtraOffsets(5, 10, 5, 5);

        // A value close to 1 lets a flung pie keep spinning longer before it stops.
        chart.setDragDecelerationFrictionCoef(0.95f);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        chart.setCenterTextTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf"));

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the pie radius, so the translucent ring is the band
        // between 58 and 61 percent.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.setOnChartValueSelectedListener(this);

        // Data loads after the styling and the typeface are in place and before animateY, so the
        // animation runs over the loaded slices.
        loadOverallStatus();

        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7);
        l.setYEntrySpace(0);
        l.setYOffset(0);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        if (e == null)
            return;

        float value = e.getVal();
        int label = e.getXIndex();
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Fills six counters, three for courses and three for assessments, sums them pairwise into
     * three slices and sets the chart data. Every counter starts at 0, so a source that yields
     * nothing contributes 0 to its slice.
     */
    private void loadOverallStatus() {
        int completed = 0, incomplete = 0, not_started = 0;
        int assessment_completed = 0, assessment_incomplete = 0, assessment_not_started = 0;

        SharedPreferences s = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);
        //noinspection UnusedAssignment
        Long user_id = s.getInt("id", -1) * 1L;
        //Overall Status
        JSONArray aInfoComp = new JSONArray();
        // The null check comes first so equalsIgnoreCase is never called on a missing preference;
        // any value other than "1" selects the local-record path in the else branch.
        if((LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null) && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")){
            // get COURSE status
            String course_completed = null, course_not_started = null, course_incomplete = null, total_assigned = null;
            String assessment_total_assigned = null, assessment_course_completed = null, assessment_course_not_started = null, assessment_course_incomplete = null;
            if ((LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null) && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                String query = "course_data";
                List<TrainingMetrics> trainingMetricsCourseMetricsData = SugarRecord.find(TrainingMetrics.class, "variable=?", query);
                // With no course_data row, neither course nor assessment strings are set; they all
                // stay null and become 0 further down.
                if (trainingMetricsCourseMetricsData.isEmpty()) {
                } else {
                    for (TrainingMetrics trainingMetrics : trainingMetricsCourseMetricsData) {
                        String metrics_data = trainingMetrics.value;

                        try {
                            JSONObject metricsObject = new JSONObject(metrics_data);
                            // The loop reads the same four keys on every pass, so the number of
                            // passes does not change the result; across several rows, later values
                            // overwrite earlier ones. An empty object skips the loop. A missing
                            // key throws JSONException, which is printed and stops reading the
                            // rest of that row.
                            for (int i = 0; i < metricsObject.length(); i++) {
                                total_assigned = metricsObject.getString("total_assigned");
                                course_completed = metricsObject.getString("completed");
                                course_incomplete = metricsObject.getString("in_progress");
                                course_not_started = metricsObject.getString("not_started");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // assessment status is only read when course metrics exist
                    String assessmentQuery = "assessment_data";
                    List<TrainingMetrics> trainingMetricsAssessmentMetricsData = SugarRecord.find(TrainingMetrics.class, "variable=?", assessmentQuery);
                    if (trainingMetricsAssessmentMetricsData.isEmpty()) {
                    } else {
                        for (TrainingMetrics trainingMetrics : trainingMetricsAssessmentMetricsData) {
                            String metrics_data = trainingMetrics.value;

                            try {
                                JSONObject metricsObject = new JSONObject(metrics_data);
                                for (int i = 0; i < metricsObject.length(); i++) {
                                    assessment_total_assigned = metricsObject.getString("total_assigned");
                                    assessment_course_completed = metricsObject.getString("completed");
                                    assessment_course_incomplete = metricsObject.getString("in_progress");
                                    assessment_course_not_started = metricsObject.getString("not_started");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Null means the metric was never read and counts as 0. A non-null value must be
            // integer text, since parseInt would throw NumberFormatException and nothing here
            // catches it.
            completed = course_completed == null ? 0 : Integer.parseInt(course_completed);
            incomplete = course_incomplete == null ? 0 : Integer.parseInt(course_incomplete);
            not_started = course_not_started == null ? 0 : Integer.parseInt(course_not_started);
            assessment_completed = assessment_course_completed == null ? 0 : Integer.parseInt(assessment_course_completed);
            assessment_incomplete = assessment_course_incomplete == null ? 0 : Integer.parseInt(assessment_course_incomplete);
            assessment_not_started = assessment_course_not_started == null ? 0 : Integer.parseInt(assessment_course_not_started);

        } else {
        //get course_status and paper_status
        completed = LMP.instance.countCompletedCourses();

        //check courses
        List<TrainingObjectCourse> allSyncedObjectCourses = SugarRecord.listAll(TrainingObjectCourse.class);
        if (allSyncedObjectCourses.isEmpty()) {
        } else {
            // A course adds to incomplete only if it is not type 2, has at least one SCORM
            // attempt, is not a type 1 whose newest attempt is "Not Started", and no attempt has
            // status "completed" or "passed" in any letter case. For example, a type 1 course with
            // attempt 3 "incomplete" and attempt 2 "failed" adds one; if attempt 2 were "Passed"
            // it would add none.
            for (int i = 0; i < allSyncedObjectCourses.size(); i++) {
                //Check if any attempt of this TrainingObjectCourse is completed

                //get course
                TrainingObjectCourse trainingObjectCourse = allSyncedObjectCourses.get(i);
                List<Course> CourseRecord = SugarRecord.findWithQuery(Course.class,
                        "SELECT * FROM course WHERE id = ?", String.valueOf(trainingObjectCourse.courseId));
                // get(0) throws IndexOutOfBoundsException when no course row matches courseId, so
                // every synced training object must have its course stored.
                Course thisCourse = CourseRecord.get(0);
                boolean completed_flag = false;
                if (thisCourse.type != 2)
                {
                    //get its courseScormRecord
                    List<CourseScormRecord> courseScormRecordList = SugarRecord.findWithQuery(CourseScormRecord.class,
                            "SELECT * FROM course_scorm_record WHERE training_object_id = ? ORDER BY attempt DESC", String.valueOf(trainingObjectCourse.trainingObjectId));
                    // The empty check runs first, so get(0) is only reached when at least one
                    // attempt exists.
                    if (courseScormRecordList.isEmpty() || (thisCourse.type == 1
                            && "Not Started".equalsIgnoreCase(courseScormRecordList.get(0).status))) {
                        // no attempt yet, or a type 1 course whose newest attempt is "Not Started":
                        // it is counted as not started below, not as incomplete
                        completed_flag = true;
                    } else {
                        int size_scorm_records = courseScormRecordList.size();
                        for (int j = 0; j < size_scorm_records; j++) {
                            if ("completed".equalsIgnoreCase(courseScormRecordList.get(j).status) ||
                                    "passed".equalsIgnoreCase(courseScormRecordList.get(j).status)) {
                                completed_flag = true;
                                break;
                            }
                        }
                    }
                } else {
                    // Type 2 courses never count as incomplete in this pass.
                    completed_flag = true;
                }

                if (!completed_flag) {
                    incomplete++;
                }
            }
        }


        //check not_started
        List<TrainingObjectCourse> allSyncedObjectCourses2 = SugarRecord.listAll(TrainingObjectCourse.class);
        if (allSyncedObjectCourses2.isEmpty()) {
        } else {
            // A type 1 course whose newest attempt is "Not Started" counts here only; the
            // incomplete pass above leaves it out, and counts one whose attempt has no status.
            for (int i = 0; i < allSyncedObjectCourses2.size(); i++) {
                boolean not_started_flag = true;

                //get course
                TrainingObjectCourse trainingObjectCourse = allSyncedObjectCourses2.get(i);
                List<Course> CourseRecord = SugarRecord.findWithQuery(Course.class,
                        "SELECT * FROM course WHERE id = ?", String.valueOf(trainingObjectCourse.courseId));
                Course thisCourse = CourseRecord.get(0);

                // Only type 1 courses are judged by their SCORM attempts here; every other type,
                // type 2 included, is judged by course_other_record rows.
                if (thisCourse.type == 1)
                {
                    //get its courseScormRecord
                    List<CourseScormRecord> courseScormRecordList = SugarRecord.findWithQuery(CourseScormRecord.class,
                            "SELECT * FROM course_scorm_record WHERE training_object_id = ? ORDER BY attempt DESC",
                            String.valueOf(trainingObjectCourse.trainingObjectId));
                    // No attempt at all leaves the flag true, so the course counts as not started.
                    if (courseScormRecordList.isEmpty()) {
                    } else {
                        // Only the newest attempt decides, because of ORDER BY attempt DESC. A
                        // null status on that attempt counts as started (incomplete above).
                        if (courseScormRecordList.get(0).status == null
                                || !courseScormRecordList.get(0).status.equalsIgnoreCase("Not Started")) {
                            not_started_flag = false;
                        }
                    }
                } else {// RECORD PRESENT
                    // Any course_other_record row for the training object marks it as started,
                    // whatever the row holds.
                    int size_scorm_records = SugarRecord.findWithQuery(CourseOtherRecord.class, "SELECT * FROM course_other_record WHERE training_object_id = ?", String.valueOf(trainingObjectCourse.trainingObjectId)).size();
                    if (size_scorm_records > 0) {
                        not_started_flag = false;
                    }
                }


                if (not_started_flag) {
                    not_started++;
                }
            }
        }


        //assessment completed and incomplete
        assessment_completed = LMP.instance.countPassedPapers();
        //check if pass for any training_object_paper
        List<TrainingObjectPaper> allSyncedObjectPapers = SugarRecord.listAll(TrainingObjectPaper.class);
        if (allSyncedObjectPapers.isEmpty()) {
        } else {
            // A paper adds to assessment_incomplete when it has at least one record but none with
            // result 'Passed' and a status other than 3. Under SQL rules a row with a NULL status
            // fails status != 3, so it is not counted as passed. Example: a paper whose only
            // record is Passed with status 3 adds one.
            for (int i = 0; i < allSyncedObjectPapers.size(); i++) {
                //Check if any attempt of this TrainingObjectPaper is completed
                boolean completed_flag = false;
                List<UserPaperRecord> userPaperRecordListCompleted = SugarRecord.findWithQuery(UserPaperRecord.class, "SELECT * FROM user_paper_record WHERE training_object_id = ? AND result = 'Passed' AND status != 3", String.valueOf(allSyncedObjectPapers.get(i).trainingObjectId));
                if (userPaperRecordListCompleted.size() > 0) {
                    completed_flag = true;
                }

                if (!completed_flag) {
                    // The second query runs only for papers without a qualifying pass.
                    List<UserPaperRecord> userPaperRecordListAll = SugarRecord.findWithQuery(UserPaperRecord.class, "SELECT * FROM user_paper_record WHERE training_object_id = ?", String.valueOf(allSyncedObjectPapers.get(i).trainingObjectId));
                    if (userPaperRecordListAll.size() > 0) {
                        assessment_incomplete++;
                    }
                }

            }
        }


        assessment_not_started = 0;
        //check if any attempt exists for each training_object_paper
        List<TrainingObjectPaper> allSyncedObjectPapers2 = SugarRecord.listAll(TrainingObjectPaper.class);
        if (allSyncedObjectPapers2.isEmpty()) {
        } else {
            // A paper counts as not started only when it has no record of any kind. Each paper
            // therefore lands in assessment_incomplete, in assessment_not_started, or in neither
            // when it has a qualifying pass.
            for (int i = 0; i < allSyncedObjectPapers2.size(); i++) {
                List<UserPaperRecord> userPaperRecordListAll = SugarRecord.findWithQuery(UserPaperRecord.class, "SELECT * FROM user_paper_record WHERE training_object_id = ?", String.valueOf(allSyncedObjectPapers2.get(i).trainingObjectId));
                if (userPaperRecordListAll.isEmpty()) {
                    assessment_not_started++;
                }
            }
        }

            }

        // Course and assessment counts merge per status, so the chart has at most three slices.
        // Example: 3 completed courses and 2 passed papers give all_complete 5.
        int all_complete = completed + assessment_completed;
        int all_incomplete = incomplete + assessment_incomplete;
        int all_not_started = not_started + assessment_not_started;
        try {
            // Only non-zero totals become slices, appended in the fixed order Completed,
            // Incomplete, Not Started, so a slice's position in aInfoComp shifts down when an
            // earlier total is zero.
            if (all_complete > 0) {
                JSONObject completedObject = new JSONObject();
                completedObject.put("label", "Completed");
                completedObject.put("value", all_complete);
                completedObject.put("color", Color.rgb(3, 189, 9));
                aInfoComp.put(completedObject);
            }
            if (all_incomplete > 0) {
                JSONObject incompleteObject = new JSONObject();
                incompleteObject.put("label", "Incomplete");
                incompleteObject.put("value", all_incomplete);
                incompleteObject.put("color", Color.rgb(222, 6, 6));
                aInfoComp.put(incompleteObject);
            }
            if (all_not_started > 0) {
                JSONObject notStartedObject = new JSONObject();
                notStartedObject.put("label", "Not Started");
                notStartedObject.put("value", all_not_started);
                notStartedObject.put("color", Color.rgb(4, 18, 105));
                aInfoComp.put(notStartedObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String JsonObjectString = String.valueOf(aInfoComp);
        ArrayList<String> banns = new ArrayList<String>();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<Integer> color = new ArrayList<>();

        // When all three totals are zero, center text stands in for the slices; the data set below
        // is still built and set, with empty lists.
        if (aInfoComp.length() == 0) {
            chart.setCenterText(LMP.translate("No Training's Data found"));
            chart.setCenterTextColor(Color.BLACK);
            chart.setCenterTextSize(12f);
            chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            chart.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            for (int i = 0, size = aInfoComp.length(); i < size; i++) {
                try {
                    JSONObject entity = aInfoComp.getJSONObject(i);
                    // The array position i serves as the entry's x index and as its label's
                    // position in banns, which keeps value, label and colour aligned. Example:
                    // totals 5, 1 and 0 give two entries, 5 at index 0 labelled Completed and 1 at
                    // index 1 labelled Incomplete, shown as 83.3 % and 16.7 %.
                    entries.add(new Entry(entity.getInt("value"), i));
                    // Labels stay in English inside the JSON and are translated only here, when
                    // they are handed to the chart.
                    banns.add(LMP.translate(entity.getString("label")));
                    color.add(entity.getInt("color"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        PieDataSet dataset = new PieDataSet(entries, LMP.translate("Overall Status"));
        dataset.setSliceSpace(3f);
        dataset.setSelectionShift(5f);
        // The colour list follows the same order as the entries, so each slice takes the colour
        // stored with its JSON object.
        dataset.setColors(color);

        // PieData matches the banns labels to the entries by x index; the chart uses these labels
        // for the legend.
        PieData data = new PieData(banns, dataset);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(typeface);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        // setData does not redraw by itself; invalidate makes the chart draw the new slices or the
        // empty-data center text.
        chart.invalidate();
    }
}
