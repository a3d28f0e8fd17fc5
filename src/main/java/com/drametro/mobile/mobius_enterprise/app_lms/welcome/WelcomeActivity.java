/*
 * Welcome screen shown while user data syncs. It copies the stored token and user id into LMP,
 * shows the user's full name and translated labels, and hides the get-started button, completion
 * text and check mark behind a loading indicator. After 100 ms it posts WelcomeLaunchTask.
 * SyncReceiver handles sync results: result code 0 runs UiUpdateRunnable on the UI thread, and
 * other codes are ignored.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cdflynn.android.library.checkview.CheckView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.wang.avi.AVLoadingIndicatorView;

import unnamed.GetStartedClickListener;
import unnamed.WelcomeLaunchTask;
import unnamed.UiUpdateRunnable;

public class WelcomeActivity extends AppCompatActivity {

    public static final String                   TAG      = WelcomeActivity.class.getName();
    public              RobotoTextView           userNameView;
    public              String                   fullName;
    public              AVLoadingIndicatorView   loadingIndicator;
    public              Button                   getStartedButton;
    public              TextView                 waitMessageView;
    public              CheckView                checkView;
    public              TextView                 syncCompletedView;
    /**
     * Created in onCreate with a Handler bound to the main thread, so results are delivered there.
     */
    public              SyncReceiver             syncReceiver = null;
    public              RobotoTextView           titleView, labelView, helloView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Token and id come from LMP's own prefs, while the full name comes from the "user"
        // preferences. The id falls back to -1 when none is stored.
        LMP.authToken = LMP.instance.prefs.getString("token", null);
        LMP.loginUserId = LMP.instance.prefs.getInt("id", -1);
        LMP.instance.userId = LMP.instance.prefs.getInt("id", -1);
        fullName = sharedPrefs.getString("full_name", null);

        setContentView(R.layout.activity_welcome);
        userNameView = findViewById(R.id.userName);
        loadingIndicator = findViewById(R.id.AVLoadingIndicatorView);
        getStartedButton = findViewById(R.id.getStarted);
        waitMessageView = findViewById(R.id.waitMessage);
        checkView = findViewById(R.id.check);
        syncCompletedView = findViewById(R.id.syncCompleted);
        titleView = findViewById(R.id.textView11);
        labelView = findViewById(R.id.textView7);
        helloView = findViewById(R.id.textView8);

        userNameView.setText(fullName);

        // These stay hidden until a sync result swaps them in.
        getStartedButton.setVisibility(View.GONE);
        syncCompletedView.setVisibility(View.GONE);
        checkView.setVisibility(View.GONE);

        String welcomeLabel = LMP.instance.getPreferenceValue("WELCOMELABEL");

        titleView.setText(LMP.translate("Welcome !"));
        labelView.setText(LMP.translate(welcomeLabel));
        helloView.setText(LMP.translate("Hello"));
        waitMessageView.setText(LMP.translate("Please wait while we Sync your data.."));
        syncCompletedView.setText(LMP.translate("Sync Completed !"));

        getStartedButton.setOnClickListener(new GetStartedClickListener(this));

        syncReceiver = new SyncReceiver(new Handler());

        loadingIndicator.show();

        // The task runs on the main thread 100 ms after onCreate returns.
        new Handler().postDelayed(new WelcomeLaunchTask(this), 100);
    }

    public class SyncReceiver extends ResultReceiver {
        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Only result code 0 triggers the UI update.
            if (resultCode == 0) {
                WelcomeActivity.this.runOnUiThread(new UiUpdateRunnable(WelcomeActivity.this));
            }
        }
    }
}
