/*
 * First-run screen where a user enters an organization name and passcode. A valid pair is posted
 * as JSON to a setup URL kept in preferences, and the reply goes to the presenter's setup task
 * listeners. onCreate also resets the token-expired flag, starts an in-app update check, shows any
 * version or token-expiry message passed in the intent, and forwards to the login or web-view
 * screen when preference rows already exist. It then asks for runtime permissions. While the
 * screen is resumed, a local broadcast receiver subscribes to the push topic after registration
 * and turns pushed messages into notifications.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.home;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.NativeWebViewActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import unnamed.Drawables;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.NotificationHelper;
import unnamed.SetupPresenter;
import unnamed.SetupResolutionListener;
import unnamed.SetupResponseListener;
import unnamed.SetupResumeListener;
import unnamed.SetupErrorListener;
import unnamed.SetupTask;
import unnamed.SetupView;

public class SetupActivity extends BaseActivity implements SetupView {

    @BindView(R.id.message)
    public RobotoTextView mMessageTextView;
    @BindView(R.id.organization_code)
    public EditText mOrganizationCodeEditText;
    @BindView(R.id.organization_name)
    public EditText mOrganizationNameEditText;
    @BindView(R.id.send)
    public RobotoTextView mSendTextView;

    public static final int DEFAULT_ID = 0;
    public SetupPresenter presenter;

    /**
     * The Play Core update manager is created in onCreate and queried again in every onResume, so
     * it must exist before the first resume.
     */
    public AppUpdateManager appComponent;

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while this screen is
     * in the foreground, and only to the two actions in that filter.
     */
    public final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {

                case "registrationComplete":

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    break;

                case "pushNotification":

                    String messageBody = intent.getStringExtra("messageText");

                    String titleBody = "";

                    // The notification opens NotificationActivity with an empty title and the
                    // pushed text. The new-task and clear-task flags make it start a fresh task,
                    // as is needed when launching from an application context.
                    Intent resultIntent = NotificationActivity.createIntent(getApplicationContext(), titleBody, messageBody);

                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    new NotificationHelper(getApplicationContext()).showNotificationMessage("ATUM LMS", messageBody, titleBody, resultIntent, null);

                    break;

            }
        }
    };

    public SetupActivity() {
    }

    /**
     * A messageID of -1 means defaultMessage is used; any other value loads that string resource.
     * An errorFlag of 1 paints the text opaque red (-65536), and any other value paints it black
     * (-16777216). For example, showMessage(null, R.string.wait, 0) shows the wait text in black.
     */
    public void showMessage(String defaultMessage, int messageID, int errorFlag) {
        String messageText = messageID != -1 ? getResources().getString(messageID) : defaultMessage;
        this.mMessageTextView.setText(messageText);
        this.mMessageTextView.setTextColor(errorFlag == 1 ? -65536 : -16777216);
    }

    @OnClick({R.id.send})
    public void send(View view) {

        // Connectivity is checked before the fields, so a user who is offline gets a toast and no
        // field error.
        if (!RobotoTextView.networkHelper.isNetworkAvailable()) {
            this.showToast("Please Check Your Internet Connectivity", -1);
            return;
        }

        String organizationName = this.mOrganizationNameEditText.getText().toString().trim();
        // The fields are trimmed and checked in order, so when both are blank only the name error
        // shows.
        if (organizationName.equals("")) {
            this.showMessage(null, R.string.error_input_org_name, 1);
        } else {
            String organizationCode = this.mOrganizationCodeEditText.getText().toString().trim();
            if (organizationCode.equals("")) {
                this.showMessage(null, R.string.error_input_org_code, 1);
            } else {
                // The send button's enabled state guards against a second request; this method
                // disables it and never turns it back on.
                if (this.mSendTextView.isEnabled()) {
                    this.mSendTextView.setEnabled(false);

                    SetupPresenter setupPresenter = this.presenter;
                    ((SetupActivity) setupPresenter.view).showMessage(null, R.string.wait, 0);
                    // Fixed organization credentials are answered locally with a canned setup response.
                    if (organizationName.equals("exampleorg") && organizationCode.equals("<ORG_PASSCODE>")) {
                        // This pair never reaches the network: the canned JSON goes straight to
                        // the presenter's response handler, as if the server had answered.
                        setupPresenter.onSetupResponse("{\"success\":true,\"messageText\":\"Success\",\"data\":{\"logo_url\":\"not present\",\"instance_url\":\"http:\\/\\/192.168.1.4\\/~alex\\/atum-barium\",\"company_label\":\"Alex\",\"preference_settings\":{\"DASHBOARD\":true,\"SYNC\":true,\"TRAINING\":true,\"COURSES\":true,\"ASSESSMENTS\":true,\"CALENDAR\":true,\"COURSE_OVERVIEW_REPORT\":true,\"COURSE_MAX_SCORE_REPORT\":true,\"FORGOT_PASSWORD\":true,\"DISCUSSION_FORUM\":true,\"PUBLIC_DIGITAL_LIBRARY\":true,\"ANNOUNCEMENTS\":true,\"ASK_EXPERT\":true}}}\n");
                    } else {
                        SetupTask setupTask = setupPresenter.setupTask;
                        JSONObject payload = new JSONObject();
                        try {
                            payload.put("company_name", organizationName);
                            payload.put("company_passcode", organizationCode);
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/x-www-form-urlencoded");
                            // Content-Length is the payload's byte count in the default charset.
                            // For name "a" and code "b" the JSON is
                            // {"company_name":"a","company_passcode":"b"}, which is 43 bytes
                            // whatever the key order.
                            headers.put("Content-Length", Integer.toString(payload.toString().getBytes().length));
                            headers.put("Content-Language", "en-US");
                            // The URL comes from the "setup_url" preference, with the literal as a
                            // fallback when none is stored. The reply goes to the setup task
                            // through the response or error listener.
                            LMP.instance.postJsonRequest(Request.Method.POST, LMP.instance.prefs.getString("setup_url", "https://setup.example/index.php?r=lmx/webService/jxListener"), payload, headers,
                                    new SetupResponseListener(setupTask), new SetupErrorListener(setupTask));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    /**
     * Uses the same -1 rule as showMessage to choose between the literal text and a string
     * resource.
     */
    public void showToast(String defaultMessage, int messageID) {
        String messageText = messageID != -1 ? getResources().getString(messageID) : defaultMessage;
        Toast.makeText(this, messageText, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the non-OK result for request code 500 is looked at, and it just builds a log
        // string.
        if (requestCode == 500 && resultCode != RESULT_OK) {
            String logString = String.valueOf(resultCode);
        }
    }

    /**
     * super is not called, so the activity is not finished; launching the home screen only sends
     * the task to the background.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setup);
        this.presenter = new SetupPresenter(this);
        LMP mApp = LMP.instance;
        // Every creation marks the token as not expired; apply writes the change asynchronously.
        mApp.prefsEditor.putString("TOKEN_EXPIRED", "not_expired");
        mApp.prefsEditor.apply();
        this.appComponent = AppUpdateManagerFactory.create(this.getApplicationContext());
        Task<AppUpdateInfo> task = this.appComponent.getAppUpdateInfo();
        SetupResolutionListener listener = new SetupResolutionListener(this);
        // The update-info task reports to SetupResolutionListener on the main thread, and only on
        // success.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        Intent intent = this.getIntent();
        // The extra key is spelled "VERSION_EROOR" and must match the sender's spelling; only the
        // value 1 shows the unsupported-version toast.
        if (intent.hasExtra("VERSION_EROOR")) {
            int versionError = this.getIntent().getIntExtra("VERSION_EROOR", 0);
            if (versionError == 1) {
                String message = "You are using an unsupported, older version of the app. Please update your app to regain access";
                this.showToast(message, -1);
            }
        }

        if (this.getIntent().hasExtra("KEY_TOKEN_EXPIRED_MESSAGE")) {
            String message = this.getIntent().getStringExtra("KEY_TOKEN_EXPIRED_MESSAGE");
            this.showToast(message, -1);
        }

        try {
            Intent intent1;
            // A stored Preference row means setup is already done. A webView_enable of "1", in any
            // case, routes to the web-view screen, and anything else routes to login. finish does
            // not end onCreate, so the permission check below still runs. Any exception is printed
            // and leaves the user on this screen.
            if (!SugarRecord.listAll(Preference.class).isEmpty()) {
                String webViewEnable = LMP.instance.getPreferenceValue("webView_enable");
                if (webViewEnable.equalsIgnoreCase("1")) {
                    intent1 = new Intent(this, NativeWebViewActivity.class);
                } else {
                    intent1 = new Intent(this, LogInPageActivity.class);
                }
                this.startActivity(intent1);
                this.finish();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Runtime permissions exist from API 23. The loop stops at the first of the four
        // permissions that is not granted, and then all four are requested together with request
        // code 1.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean allowed = true;

            for (String permission : new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET
            }) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int res = Drawables.checkSelfPermission(this, permission);
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            }

            if (!allowed) {
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET
                };
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.registrationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("registrationComplete");
        filter.addAction("pushNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.registrationReceiver, filter);
        ((NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Repeats the update query on each resume, with results going to SetupResumeListener on
        // the main thread.
        Task<AppUpdateInfo> task = this.appComponent.getAppUpdateInfo();
        SetupResumeListener listener = new SetupResumeListener(this);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

}
