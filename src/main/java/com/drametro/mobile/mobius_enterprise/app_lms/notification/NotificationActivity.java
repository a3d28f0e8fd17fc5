/*
 * Shows one notification: the title always comes from the launch extras. When a notificationId is
 * present, the body is fetched with a POST whose response and error go to presenter-backed
 * listeners; otherwise the message extra is rendered as HTML. When the ENABLE_PULL_TO_REFRESH
 * preference equals "1", onResume starts a connectivity service and listens for local
 * "NetworkInfo" broadcasts that show or hide a red offline banner. onPause unregisters that
 * receiver and onDestroy stops the service, each only under the same preference check.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.android.volley.Request;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.InternetCheckBackgroundService;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationPresenter;
import unnamed.PresenterHolder;
import unnamed.StringBuilders;
import unnamed.NotificationResponseListener;
import unnamed.NotificationErrorListener;
import unnamed.NotificationView;

public class NotificationActivity extends BaseActivity implements NotificationView {

    @BindView(R.id.notificationTitle)
    public TextView mNotificationTitleTextView;
    @BindView(R.id.notificationMessage)
    public WebView mNotificationMessageWebView;
    @BindView(R.id.tv_check_internet_connection)
    public TextView tv_check_internet_connection;

    public Intent serviceIntent;

    /**
     * Expects a "NetworkConnected" string extra. Any exception, such as missing extras or a null
     * value, is caught and printed, and the banner keeps its current state.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String dataresult = intent.getExtras().getString("NetworkConnected");
                // Compared without case, so "true" or "TRUE" hides the banner; any other value
                // such as "false" shows it in red with white text.
                if (dataresult.equalsIgnoreCase("true")) {
                    tv_check_internet_connection.setVisibility(View.GONE);
                } else {
                    tv_check_internet_connection.setVisibility(View.VISIBLE);
                    tv_check_internet_connection.setText(LMP.translate("Please Check Your Internet Connectivity"));
                    tv_check_internet_connection.setBackgroundColor(Color.RED);
                    tv_check_internet_connection.setTextColor(Color.WHITE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The intent carries only title and message, with no notificationId. An activity opened this
     * way therefore renders the message locally and makes no network request.
     */
    public static Intent createIntent(Context context, String title, String message) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is built first and given the presenter afterwards, because the presenter's
        // constructor needs the holder; the two end up referring to each other.
        PresenterHolder presenterHolder = new PresenterHolder(this);
        NotificationPresenter notificationPresenter = new NotificationPresenter(this, presenterHolder);
        presenterHolder.presenter = notificationPresenter;
        setContentView(R.layout.activity_notification);
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        sharedPreferences.edit().apply();
        // If no token is stored this is null, and JSONObject.put with a null value leaves "token"
        // out of the request body.
        String tokenTextView = sharedPreferences.getString("token", null);
        // Without an intent or extras the method returns before setting the title, so the layout's
        // default text stays.
        if (getIntent() == null) return;
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        String title = extras.getString("title");
        String message = extras.getString("message");
        mNotificationTitleTextView.setText(title);
        String notificationId = extras.getString("notificationId");
        // A notificationId takes priority: when it is set, the message extra is ignored and the
        // body comes only from the server response.
        if (notificationId != null) {
            NotificationPresenter presenter = presenterHolder.presenter;
            Objects.requireNonNull(presenter);
            String url = LMP.instance.getInstanceUrl();
            // With no instance URL the method returns, leaving only the title shown.
            if (url == null)
                return;
            StringBuilder urlBuilder = StringBuilders.newBuilder(url);
            // The request URL is derived from the instance URL by this LMP helper and replaces
            // url.
            url = StringBuilders.computeKey(LMP.instance, 27, urlBuilder);
            final JSONObject params = new JSONObject();
            final HashMap<String, String> headers = new HashMap<>();
            try {
                params.put("token", tokenTextView);
                params.put("user_notificationId", notificationId);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The length is taken from the JSON text's bytes in the platform default charset.
                // For example, {"user_notificationId":"5"} gives 27 with no token.
                headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
                headers.put("Content-Language", "en-US");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response and the error each go to a listener that wraps the presenter, so the
            // result is handled outside this activity.
            LMP.instance.postJsonRequest(Request.Method.POST, url, params, headers, new NotificationResponseListener(presenter), new NotificationErrorListener(presenter));
        } else if (message != null) {
            // Zero is a fully transparent color, so the layout background shows through behind the
            // HTML.
            mNotificationMessageWebView.setBackgroundColor(0);
            // The message is treated as HTML in UTF-8 with an empty base URL.
            mNotificationMessageWebView.loadDataWithBaseURL("", message, "text/html", "utf-8", "");
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null
                    && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                // Stops the service that onResume started under the same preference value.
                stopService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null
                    && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                // Matches the registration in onResume, so the receiver is registered only while
                // the activity is in the foreground.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null
                    && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                // A new intent is created on every resume. startService on a service that is
                // already running only delivers another start command to it.
                serviceIntent = new Intent(getApplicationContext(), InternetCheckBackgroundService.class);
                startService(serviceIntent);
                IntentFilter intentFilter = new IntentFilter("NetworkInfo");
                // LocalBroadcastManager only delivers broadcasts sent inside this app's process,
                // so the banner reacts only to the app's own service.
                LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
