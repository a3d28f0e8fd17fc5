/*
 * Plays online course content from an intent-supplied URL in a WebView and exposes JsBridge to
 * page scripts under the name "js_interface". When the preference ENABLE_COURSE_TOTAL_SESSION_TIME
 * is "1", a chronometer tracks time spent. onCreate posts a request whose response listener drives
 * it, and onPause/onResume shift its base so time away is not counted. The double-back exit and
 * closeWindow both convert the shown time to seconds, store it on the CourseScormRecord chosen by
 * csrId, send it through the Delegate session and start the sync service. Without a network
 * connection, an inline error page is loaded instead of the URL.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.Toast;

import com.android.volley.Request;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChronometerResponseListener;
import unnamed.ChromeClient;
import unnamed.CallbackBinder;
import unnamed.Delegate;
import unnamed.DownloadHandler;
import unnamed.ErrorResponseListener2;
import unnamed.LegacyWebViewClient;
import unnamed.NougatWebViewClient;
import unnamed.SessionHost;
import unnamed.StringHelper2;

public class WebTestActivity extends BaseActivity implements SessionHost {

    public static final String CLASS_NAME = WebTestActivity.class.getName();
    public WebView webView;

    /**
     * Read from the "csr_id" extra only when the session-time feature is on; it is -1 if the extra
     * is missing and stays 0 if the feature is off.
     */
    public long csrId;
    /**
     * Time in ms of the last back press that only warned; it opens the 5-second window for a
     * confirming second press.
     */
    public long lastBackPressTime;
    /**
     * Once true, every later back press skips the warning and goes straight to default back
     * handling.
     */
    public boolean exitRequested = false;
    /**
     * Non-null only when the intent carries a "playOnline" extra; while null, back presses get no
     * exit guard.
     */
    public String playOnline = null;
    public String trainingObjectId;
    public String token;
    public Delegate scormSession;

    public String url;

    /**
     * Pending web file-chooser callback, completed by onActivityResult for request code 100.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Looked up only when the session-time feature is on, so it is null otherwise; each use sits
     * behind the same preference check.
     */
    public Chronometer chronometer;

    /**
     * elapsedRealtime of the last onPause; 0 means there is no pause to subtract on resume.
     */
    private long pausedAt;

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is treated as a file-chooser result.
        if (requestCode != 100) return;
        if (filePathCallback == null) return;
        // parseResult yields null on cancel; passing it on still lets the page's chooser finish.
        Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        filePathCallback.onReceiveValue(uris);
    }

    @Override
    public void onBackPressed() {

        if (playOnline != null) {
            try {
                if (exitRequested) {
                    getOnBackPressedDispatcher().onBackPressed();
                } else {
                    long now = System.currentTimeMillis();
                    // A first press, or one more than 5000 ms after the last warning, only warns
                    // and restarts the window. For example, presses at 0 s and 3 s exit, while
                    // presses at 0 s and 6 s only warn twice.
                    if (now - lastBackPressTime > 5 * 1000) {
                        showMessage(LMP.translate(getString(R.string.do_not_exit_minimize_the_application_before_completing_course)));
                        lastBackPressTime = now;
                    } else {
                        exitRequested = true;
                        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
                            String c = chronometer.getText().toString();
                            chronometer.stop();
                            DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                            // Under an hour the chronometer shows mm:ss, so "12:34" gets an "00:"
                            // prefix to fit HH:mm:ss. Parsing in GMT makes getTime the elapsed
                            // time: "00:12:34" gives 754000 ms, which is 754 s.
                            Date date = formatter.parse(c.split(":").length == 2 ? "00:" + c : c);
                            long seconds = 0;
                            if (date != null) {
                                seconds = date.getTime() / 1000;
                            }
                            int totalTimeInSeconds = (int) seconds;
                            // If no record matches csrId (for example -1), only the server call
                            // below records the time.
                            CourseScormRecord record = SugarRecord.findById(CourseScormRecord.class, csrId);
                            if (record != null) {
                                record.totalTime = totalTimeInSeconds;
                                record.formattedTotalTime = c;
                                record.save();
                            }
                            scormSession.saveTotalTime(totalTimeInSeconds,trainingObjectId ,token);
                        }
                        LMP.instance.startSyncService(getApplicationContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            } catch (Exception e) {
                // An exception from parsing, lookup or saving skips the default back handling, so
                // the activity stays open. exitRequested is already true, so the next press exits
                // directly.
                e.printStackTrace();
            }
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public class JsBridge {

        public Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;

        }
        @JavascriptInterface
        public void changeLanguage(String language, String translations) {
            LMP.instance.savePreference("userSelectedLanguage", language);
            // translations must be non-null. An empty string keeps the stored translations and
            // only reloads them.
            if (!translations.equals("")) {
                LMP.instance.savePreference("translations", translations);
                LMP.instance.loadTranslations();
            } else {
                LMP.instance.loadTranslations();
            }
        }

        @JavascriptInterface
        public void showToast(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void closeWindow() {
            try {
                // Repeats the back-press save, but starts the sync service only when the feature
                // is on. The activity finishes even if saving throws.
                if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
                    String c = chronometer.getText().toString();
                    chronometer.stop();
                    DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date date = formatter.parse(c.split(":").length == 2 ? "00:" + c : c);
                    long seconds = 0;
                    if (date != null) {
                        seconds = date.getTime() / 1000;
                    }
                    int totalTimeInSeconds = (int) seconds;
                    CourseScormRecord record = SugarRecord.findById(CourseScormRecord.class, csrId);
                    if (record != null) {
                        record.totalTime = totalTimeInSeconds;
                        record.formattedTotalTime = c;
                        record.save();
                    }
                    scormSession.saveTotalTime(totalTimeInSeconds,trainingObjectId,token);
                    LMP.instance.startSyncService(getApplicationContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.finish();
        }

        @JavascriptInterface
        public void forcePasswordChange(boolean forceReset) {
            // Stored as the string "true" or "false".
            LMP.instance.savePreference("forceReset", forceReset + "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Disables the transition animation before the activity is set up.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_scorm);

        scormSession = new Delegate(this);
        // The binder is attached before anything else uses it, because the timer request's error
        // listener below reads scormSession.binder.
        scormSession.binder = new CallbackBinder(scormSession, this);

        // Keeps the screen on while a course plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(WebTestActivity.this, R.string.error_init_course, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        int backFlag = intent.getIntExtra("backFlag", 1);
        url = intent.getStringExtra("url");
        playOnline = intent.getStringExtra("playOnline");
        trainingObjectId = intent.getStringExtra("trainingObjectId");

        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
            csrId = intent.getLongExtra("csr_id", -1L);
        }
        webView = findViewById(R.id.webViewOnline);
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.clearCache(true);
        webView.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport and overview mode, a scale of 1 lets the page start
        // zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.clearHistory();
        // Its callers hand it the instance's web pages; no file page is loaded here.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        // The name given here is the object name page scripts use to reach JsBridge.
        webView.addJavascriptInterface(new JsBridge(WebTestActivity.this), "js_interface");

        int currentapiVersion = Build.VERSION.SDK_INT;

        int flags = getApplicationInfo().flags;
        // Remote WebView debugging is switched on only for debuggable builds.
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setDownloadListener(new DownloadHandler(this));

        webView.setWebChromeClient(new ChromeClient(this));

        // This replaces the plain WebViewClient set above; the choice splits at API 24 (N).
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            webView.setWebViewClient(new NougatWebViewClient(this));
        } else {
            webView.setWebViewClient(new LegacyWebViewClient(this));
        }

        // finish() does not return, so the token read and timer request below still run when the
        // URL is missing.
        if (url == null) {
            Toast.makeText(this, LMP.translate("Course Content Not Found"), Toast.LENGTH_LONG).show();
            finish();
        } else {
            if (RobotoTextView.utils.isNetworkAvailable()) {
                webView.loadUrl(url);
            } else {
                // Loaded when offline in place of the course.
                String mainContent = "<!DOCTYPE html><html lang=\"en\">\n" +
                        "<head>" +
                        "<meta charset=\"utf-8\">" +
                        "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                        "<!-- The above 3 meta tags *must* come first in the head; any other head content must come *after* these tags -->\n" +
                        "<title>404 HTML Template by Colorlib</title>" +
                        "<!-- Google font --><link href=\"https://fonts.googleapis.com/css?family=Montserrat:200,400,700\" rel=\"stylesheet\">\n" +
                        "<!-- Custom stlylesheet --><link type=\"text/css\" rel=\"stylesheet\" href=\"css/style.css\" />\n" +
                        "<!-- HTML5 shim and Respond.js for IE8 support of HTML5 elements and media queries --><!-- WARNING: Respond.js doesn't work if you view the page via file:// -->\n" +
                        "<!--[if lt IE 9]>" +
                        "<script src=\"https://oss.maxcdn.com/html5shiv/3.7.3/html5shiv.min.js\"></script>" +
                        "<script src=\"https://oss.maxcdn.com/respond/1.4.2/respond.min.js\"></script>" +
                        "<![endif]--></head>\n" +
                        "<body><div id=\"notfound\">" +
                        "<div class=\"notfound\"><div class=\"notfound-404\"><h1>Oops!</h1><h2>404 - There is some Internet problem !</h2></div>\n" +
                        "</div></div></body></html>\n";
                webView.loadData(mainContent, "text/html", "UTF-8");
            }
        }

        getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences sharedPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        sharedPrefs.edit().apply();
        // Token from the "user" preferences; it may be null and is sent as is to the timer request
        // and saveTotalTime.
        token = sharedPrefs.getString("token", null);

        /* calculation of total tym for session */
        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
            chronometer = findViewById(R.id.chronometer);
            CallbackBinder binder = scormSession.binder;
            String baseUrl = LMP.instance.getInstanceUrl();
            // Without an instance URL no request is sent, but onResume still starts the
            // chronometer.
            if (baseUrl != null) {
                StringBuilder builder = StringHelper2.newBuilder(baseUrl);
                String requestUrl = StringHelper2.appendEndpoint(LMP.instance, 25, builder);
                JSONObject params = new JSONObject();
                HashMap<String, String> headers = new HashMap<>();
                try {
                    params.put("token", token);
                    params.put("trainingObjectId", trainingObjectId);
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    // Length is the JSON text's byte count in the platform default charset.
                    headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response listener drives the session chronometer
                LMP.instance.postJsonRequest(Request.Method.POST, requestUrl, params, headers, new ChronometerResponseListener(chronometer), new ErrorResponseListener2(binder));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
            String c = chronometer.getText().toString();
            chronometer.stop();
            // Marks when the pause began so onResume can subtract the time away.
            pausedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
            if (pausedAt != 0) {
                // Moves the base forward by the pause length so the display excludes it. For
                // example, paused at 100 s and resumed at 130 s of elapsedRealtime, the base moves
                // 30 s later.
                chronometer.setBase(chronometer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                pausedAt = 0;
            }
            // Also runs right after onCreate, with pausedAt still 0, so the chronometer starts
            // from its current base.
            chronometer.start();
            String c = chronometer.getText().toString();
        }
    }
}
