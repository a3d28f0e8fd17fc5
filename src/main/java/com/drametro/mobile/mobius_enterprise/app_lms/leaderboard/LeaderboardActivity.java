/*
 * Fetches a leaderboard for one training object from the server and shows it. onCreate shows a
 * loading layout and reads the training_object_id extra and a stored base URL, finishing the
 * activity if either is missing. It then starts HttpIntentService with a JSON payload and a
 * LeaderboardResultReceiver. The receiver either shows an error message, or swaps in the
 * leaderboard layout, fills the header texts and appends parsed users to the entries list. The
 * entries list and adapter are created once in onCreate and shared with the receiver, and the
 * database helper opened in onCreate is closed in onDestroy.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.leaderboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.ListView;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HttpIntentService;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssessmentRepository;
import unnamed.DatabaseHelper;
import unnamed.LeaderboardAdapter;
import unnamed.LeaderboardEntry;

public class LeaderboardActivity extends BaseActivity {
    public static final int NO_ID = 0;
    public Context context;

    public DatabaseHelper dbHelper;
    public AssessmentRepository repository;
    public String baseUrl;

    /**
     * Request body for the leaderboard call; the only key put into it is training_object_id.
     */
    public JSONObject postData;

    public RobotoTextView messageView;
    public RobotoTextView assessmentNameView;
    public RobotoTextView sessionDateView;
    public RobotoTextView totalAttemptsView;
    public RobotoTextView averageScoreView;
    public ListView leaderboardListView;

    /**
     * Backing list of the adapter. The receiver appends to it, and the list view only shows the
     * new rows after notifyDataSetChanged.
     */
    public ArrayList<LeaderboardEntry> entries;
    public LeaderboardAdapter adapter;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loading layout's message view shows the wait text, and later any error text, until
        // leaderboard data replaces the whole layout.
        setContentView(R.layout.leaderboard_loading);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Leaderboard");
        }

        context = getApplicationContext();

        // The helper is built on the application context rather than on the activity itself.
        dbHelper = new DatabaseHelper(context);
        repository = new AssessmentRepository(dbHelper);

        // These lookups are against the loading layout; the receiver looks the header and list
        // views up again after switching layouts.
        messageView = (RobotoTextView) findViewById(R.id.message);
        assessmentNameView = (RobotoTextView) findViewById(R.id.assessmentName);
        sessionDateView = (RobotoTextView) findViewById(R.id.sessionDate);
        totalAttemptsView = (RobotoTextView) findViewById(R.id.totalAttempts);
        averageScoreView = (RobotoTextView) findViewById(R.id.averageScore);
        leaderboardListView = (ListView) findViewById(R.id.leaderboardListView);

        entries = new ArrayList<LeaderboardEntry>();
        // The adapter is created here but only attached to a list view after the layout swap in
        // the receiver.
        adapter = new LeaderboardAdapter(this, entries);

        postData = new JSONObject();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // -1 is the default when the extra is absent, so a launch without an id closes the screen
        // before any request.
        int trainingObjectId = intent.getIntExtra("training_object_id", -1);
        if (trainingObjectId == -1) {
            finish();
            return;
        }

        // The base URL comes from the local repository; without one no request can be built, so
        // the activity ends.
        baseUrl = repository.getBaseUrl();
        if (baseUrl == null) {
            finish();
            return;
        }

        // clear all entries
        entries.clear();
        messageView.setText(R.string.wait);

        // The service gets the full URL (baseUrl plus endpoint 18), a payload such as
        // {"training_object_id":42}, the receiver and result code 11.
        Intent httpIntent = new Intent(LeaderboardActivity.this, HttpIntentService.class);
        httpIntent.putExtra("link", baseUrl + LMP.instance.getEndpointUrl(18));
        try {
            postData.put("training_object_id", trainingObjectId);
            httpIntent.putExtra("payload", postData.toString());
            // new Handler() binds to the looper of the calling thread, which is the main thread
            // for onCreate, so onReceiveResult runs there and may update views.
            httpIntent.putExtra("result_receiver", new LeaderboardResultReceiver(new Handler()));
            // 11 is the code onReceiveResult checks before parsing a response.
            httpIntent.putExtra("result_code", 11);
            startService(httpIntent);
        } catch (JSONException e) {
            // If the payload cannot be built, no service is started and the screen keeps the wait
            // text.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A non-static inner class, so it can reach the activity's views, entries and adapter
     * directly.
     */
    public class LeaderboardResultReceiver extends ResultReceiver {
        public LeaderboardResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultBundle) {
            super.onReceiveResult(resultCode, resultBundle);

            // -9999 marks a failed request. The bundle's error string is matched against exception
            // names, and a name not listed leaves the message unchanged. The method returns before
            // any response is read.
            if(resultCode == -9999) {
                String error = resultBundle.getString("error");
                if(error.equals("java.net.ConnectException")){
                    messageView.setText(LMP.translate("Internet connection could not be established. Please try later."));
                }
                if(error.equals("java.net.SocketTimeoutException")){
                    messageView.setText(R.string.socket_timeout_exception);
                }
                if(error.equals("java.net.UnknownHostException")){
                    messageView.setText(R.string.unknown_host_exception);
                }
                if(error.equals("FileNotFoundException")){
                    messageView.setText(R.string.file_not_found_exception);
                }
                if(error.equals("java.net.SocketException")){
                    messageView.setText(LMP.translate("Connection was reset…Please try later."));
                }
                return;
            }

            // The response is read for every non-error code, but only code 11 is acted on; any
            // other code does nothing.
            String response = resultBundle.getString("response");
            if (resultCode == 11) {
                if (response == null) {
                    messageView.setText(R.string.server_error);
                    messageView.setTextColor(Color.RED);
                } else {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // "success" is compared as the string "0". In that case only a toast is
                        // shown, and the loading layout stays on screen.
                        if (responseObject.getString("success").equals("0")) {
                            Toast.makeText(LeaderboardActivity.this, R.string.leaderboard_error_2, Toast.LENGTH_LONG).show();
                        } else {
                            // leaderboard data found, replace initial view with leaderboard view
                            setContentView(R.layout.activity_leaderboard);
                            assessmentNameView = (RobotoTextView) findViewById(R.id.assessmentName);
                            sessionDateView = (RobotoTextView) findViewById(R.id.sessionDate);
                            totalAttemptsView = (RobotoTextView) findViewById(R.id.totalAttempts);
                            averageScoreView = (RobotoTextView) findViewById(R.id.averageScore);
                            leaderboardListView = (ListView) findViewById(R.id.leaderboardListView);
                            leaderboardListView.setAdapter(adapter);

                            // set header texts
                            assessmentNameView.setText(responseObject.getString("assessment_name"));
                            sessionDateView.setText(responseObject.getString("session_date"));
                            totalAttemptsView.setText(responseObject.getString("total_attempts"));
                            averageScoreView.setText(responseObject.getString("average_score"));

                            // parse data
                            JSONArray data = responseObject.getJSONArray("users");

                            // If any user lacks a field, the JSONException ends the loop. Entries
                            // added before it stay in the list, and the catch block refreshes the adapter.
                            for (int index = 0; index < data.length(); index++) {
                                JSONObject listObject = data.getJSONObject(index);

                                LeaderboardEntry entry = new LeaderboardEntry();
                                // getInt throws if id is missing or not numeric, so that record
                                // and the rest of the array are skipped.
                                entry.id = listObject.getInt("id");
                                entry.name = listObject.getString("name");
                                entry.email = listObject.getString("email");
                                entry.score = listObject.getString("score");
                                entry.attempt = listObject.getString("attempt");
                                entry.attemptDate = listObject.getString("attempt_date");

                                entries.add(entry);
                            }

                            // Notifying once after the loop makes the list render all parsed users
                            // together.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The catch covers both a bad header and a bad user record. Notifying here
                        // shows whatever entries were added before the failure.
                        adapter.notifyDataSetChanged();
                        messageView.setText(R.string.server_error);
                        messageView.setTextColor(Color.RED);
                        Toast.makeText(LeaderboardActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
