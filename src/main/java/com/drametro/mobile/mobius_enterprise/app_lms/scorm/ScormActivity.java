/*
 * Runs a downloaded SCORM course in a WebView and stores its runtime data and session time. Each
 * reloading onResume builds a fresh ProviderPresenter and ScormTracker and reads imsmanifest.xml
 * from the course folder. It takes the launch file from the last resource href, or from a packaged
 * HTML file when no href is found, copies the SCORM API script for a launch file in a subfolder,
 * and loads a wrapper page that shows the launch file in a full-screen iframe. Page script calls
 * the bridge registered as SB: getScormData reads CourseScormTrack rows keyed by courseRecordId,
 * and setScormData writes through the tracker. When the ENABLE_COURSE_TOTAL_SESSION_TIME
 * preference is "1", a chronometer counts the total course time across pauses and visits; it is
 * stored in the CourseScormRecord, and a sync service is started when the user leaves with two
 * back presses or the content logs LMSFinish.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.scorm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ElapsedTimeTickListener;
import unnamed.DocumentFiles;
import unnamed.NougatScormWebViewClient;
import unnamed.ScormDownloadListener;
import unnamed.ScormHost;
import unnamed.ScormTracker;
import unnamed.ScormWebViewClient;
import unnamed.ProviderPresenter;
import unnamed.ReflectionHelper;
import unnamed.StringHelper;

/**
 * Passes itself as the host to ProviderPresenter, the WebView clients and the download listener;
 * the bridge later reads session.host back as a ScormActivity.
 */
public class ScormActivity extends BaseActivity implements ScormHost{

    public static final int DEFAULT_FLAG = 0;
    /**
     * Read from the private "user" preferences in onCreate; null when no login is stored, and used
     * to locate the course folder.
     */
    public String loginId;
    public long courseId;
    /**
     * Intent extra csr_id, -1 when absent; keys the CourseScormRecord that holds the session time
     * and the csr_id column of the CourseScormTrack rows.
     */
    public long courseRecordId;
    public ProviderPresenter session;
    /**
     * When true, onPause blanks the page and onResume rebuilds session and tracker and reloads the
     * course; when false, one resume skips that and sets it back to true.
     */
    public boolean reloadOnResume = true;
    /**
     * Only looked up when the session time preference is "1"; every use sits behind the same
     * check, since it stays null otherwise.
     */
    public Chronometer sessionTimer;
    public String formattedTotalTime;
    /**
     * Stored total seconds loaded in onCreate; the save paths use local variables of the same
     * name, so they do not update this field.
     */
    public int totalTimeSeconds;
    /**
     * Wall-clock millis of the last back press that showed the warning; starts at 0.
     */
    public long lastBackPressTime;
    /**
     * Set on the confirming back press; later presses go straight to the dispatcher without saving
     * again.
     */
    public boolean exiting = false;
    /**
     * Created in each reloading onResume; its loaded flag gates LMSFinish in the bridge.
     */
    public ScormTracker tracker;
    /**
     * elapsedRealtime at the last timed pause, 0 when no paused span is waiting to be discounted.
     */
    private long pausedAt;


    @BindView(R.id.webView)
    public WebView mWebView;


    /**
     * Opens a file uri with an external viewer through the FileProvider
     * @param context      context used for the error message
     * @param fileFilePath uri of the file to open
     * @return the local file of a file uri, a file with an empty path for any other scheme
     */
    public static File openFileExternally(Context context, Uri fileFilePath) {

        // Stays empty for any scheme but file, which gives the returned empty-path File.
        String destination = "";
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileFilePath.getScheme())) {
            destination = fileFilePath.getPath();
            try {
                File file = new File(destination);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority string must match a FileProvider declared for the app;
                // getUriForFile throws for a file outside its configured paths, which lands in the
                // catch and shows the toast.
                Uri data = FileProvider.getUriForFile(
                        ReflectionHelper.appContext,
                        "com.drametro.mobile.mobius_enterprise.chromium.provider",
                        file);
                // The type comes from the uri's extension, e.g. a name ending in .pdf gives "pdf"
                // and "application/pdf"; an unknown extension yields a null type.
                String extension = MimeTypeMap.getFileExtensionFromUrl(data.toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                intent.setDataAndType(data, mimeType);
                // NEW_TASK is needed because the intent starts from the application context rather
                // than an activity; the read grant lets the chosen viewer open the content uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ReflectionHelper.appContext.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast toast = Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG);
                toast.show();
            }
        }
        return new File(destination);
    }

    public void showToast(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public void onBackPressed() {
        try {
            if (exiting) {
                getOnBackPressedDispatcher().onBackPressed();
                return;
            }

            // lastBackPressTime starts at 0, so the first press only warns; a second press 3 s
            // later exits, while one 6 s later warns again and restarts the window.
            long now = System.currentTimeMillis();

            // only a second press within 5 seconds leaves the course
            if (now - lastBackPressTime > 5000L) {
                showToast(LMP.translate(getString(R.string.do_not_exit_minimize_the_application_before_completing_course)));
                lastBackPressTime = now;
                return;
            }

            // Set before the save, so if the save throws, the next press leaves without prompting.
            exiting = true;

            if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null
                    && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")
            ) {
                // The chronometer text is parsed as HH:mm:ss in GMT so the date's millis equal the
                // elapsed time, e.g. "01:02:03" gives 3723000 ms, so 3723 s.
                String stopTime = sessionTimer.getText().toString();
                sessionTimer.stop();

                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = format.parse(stopTime);
                long epoch = date.getTime() / 1000L;

                int totalTimeSeconds = (int) epoch;

                // A missing record is skipped; the time is then not stored, though the sync still
                // starts.
                CourseScormRecord courseScormRecord = SugarRecord.findById(CourseScormRecord.class, courseRecordId);
                if (courseScormRecord != null) {
                    courseScormRecord.totalTime = totalTimeSeconds;
                    courseScormRecord.formattedTotalTime = stopTime;
                    courseScormRecord.save();
                }

                LMP.instance.incrementCourseDataChanged();
            }

            // The sync service starts before the back navigation, using the tracker's context.
            ScormTracker scormTracker = session.tracker;
            LMP.instance.startSyncService(scormTracker.context, "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
            getOnBackPressedDispatcher().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorm);
        // Keeps the screen on for as long as the course window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent _dat = getIntent();
        // Without an intent there are no course ids, so the activity closes with an error toast.
        if (_dat == null) {
            Toast.makeText(ScormActivity.this, getString(R.string.error_init_course), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        SharedPreferences pref = getSharedPreferences("user", Activity.MODE_PRIVATE);
        loginId = pref.getString("loginID", null);
        int user_id = _dat.getIntExtra("user_id", -1);
        // Both ids default to -1 when the extras are missing.
        courseId = _dat.getLongExtra("course_id", -1);
        courseRecordId = _dat.getLongExtra("csr_id", -1);
        String trainingId = _dat.getStringExtra("trainingObjectId");

        // Looked up directly as well as through the BindView field binding.
        mWebView = findViewById(R.id.webView);

        // These plain clients are replaced below by the SCORM client chosen by SDK level.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // Clearing cache and history makes each open load the course files afresh.
        mWebView.clearCache(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setInitialScale(1);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.clearHistory();

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Page scripts reach the bridge's @JavascriptInterface methods through the global object
        // SB.
        mWebView.addJavascriptInterface(new ScormBridge(this), "SB");

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Pages loaded from file urls may read other file urls, so the file-based wrapper and
        // course pages can load sibling files; universal access stays off.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        mWebView.getSettings().setMixedContentMode(0);
        mWebView.getSettings().setAllowContentAccess(true);

        int sdk = Build.VERSION.SDK_INT;

        WebView.setWebContentsDebuggingEnabled(true);

        // Android N and later get NougatScormWebViewClient, older versions ScormWebViewClient;
        // both receive this activity.
        if (sdk >= Build.VERSION_CODES.N) {
            mWebView.setWebViewClient(new NougatScormWebViewClient(this));
        } else {
            mWebView.setWebViewClient(new ScormWebViewClient(this));
        }
        // Downloads started from the course pages go to ScormDownloadListener.
        mWebView.setDownloadListener(new ScormDownloadListener(this));

        // The timer exists only when the preference equals "1", case ignored.
        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null
                && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")
        ) {
            sessionTimer = findViewById(R.id.chronometer);
            sessionTimer.setOnChronometerTickListener(ElapsedTimeTickListener.INSTANCE);
            // A base of now makes the count start from zero unless a stored time moves it below.
            sessionTimer.setBase(SystemClock.elapsedRealtime());

            // continue from the time stored for this course
            CourseScormRecord courseScormRecord = SugarRecord.findById(CourseScormRecord.class, courseRecordId);
            if (courseScormRecord != null) {
                formattedTotalTime = courseScormRecord.formattedTotalTime;
                totalTimeSeconds = courseScormRecord.totalTime;
            }
            // Restores the stored time by moving the base back, e.g. 3723 s gives a base 3723000
            // ms before now, so the count resumes from 3723 s.
            if (formattedTotalTime != null) {
                long millis = TimeUnit.SECONDS.toMillis(totalTimeSeconds);
                long base = SystemClock.elapsedRealtime() - millis;
                sessionTimer.setBase(base);
            } else {
                // With no stored text the chronometer shows the initial time string; the base of
                // now still counts from zero.
                sessionTimer.setText(R.string.time_initial_value);
            }
            sessionTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marking the tracker loaded before blanking the page makes the bridge ignore any
        // LMSFinish logged from now on.
        if (reloadOnResume) {
            this.tracker.loaded = true;
            if (mWebView != null) {
                mWebView.loadUrl("about:blank");
            }
        }
        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null
            && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")
        ) {
            sessionTimer.stop();
            // Records when the pause began so onResume can leave the paused span out of the count.
            pausedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String content = null;
        if (reloadOnResume) {

            // Session and tracker are rebuilt on every reload and linked: the tracker gets the
            // session, and the session gets the tracker that the bridge uses.
            this.session = new ProviderPresenter(this);

            this.tracker = new ScormTracker(this.session, this.getApplicationContext());
            // loaded false lets the bridge accept LMSFinish for this load.
            this.tracker.loaded = false;

            this.session.tracker = this.tracker;

            // the SCORM manifest lies at the top of the course folder
            File courseDir = this.tracker.getCourseFolder(this.loginId, this.courseId);
            // If the folder or manifest is missing, content stays null; new File(null) below then
            // throws, data becomes null, and the activity closes with the not-found toast.
            if (courseDir != null) {
                File manifest = new File(courseDir, "imsmanifest.xml");
                if (manifest.exists()) {
                    content = manifest.getAbsolutePath();
                }
            }

            String data;
            try {
                File resource = new File(content);
                FileInputStream fIn = new FileInputStream(resource);
                InputStreamReader isr = new InputStreamReader(fIn);

                // Reads the manifest in 100-char chunks and appends each to data.
                char[] inputBuffer = new char[100];
                data = "";
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    // char to string
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    data += readString;
                    inputBuffer = new char[100];
                }
                isr.close();
            } catch (Exception e) {
                e.printStackTrace();
                StringHelper.logException(e, StringHelper.newBuilder("Error : "), ScormTracker.TAG);
                data = null;
            }

            if (data != null) {
                // the href of the last <resource> in the manifest is the launch file
                String resourceHref = "";
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();


                    xpp.setInput(new StringReader(data));
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String tagName = xpp.getName();

                            if (tagName.equals("resource")) {
                                // Every resource tag overwrites the href, so the last one in
                                // document order wins; a tag without href sets it to null.
                                resourceHref = xpp.getAttributeValue(null, "href");

                            }
                        }
                        eventType = xpp.next();
                    }

                } catch (XmlPullParserException e) {
                    // the href found before the error is used
                } catch (IOException e) {
                    // the href found before the error is used
                }


                // A null or empty href takes the packaged launch file branch below.
                if (resourceHref != null && resourceHref.length() > 0) {

                    ScormTracker scormTracker1 = this.session.tracker;
                    String fileNameOtherHtml = null;
                    File folder = null;
                    try {
                        File coureFolder = scormTracker1.getCourseFolder(loginId, courseId);

                        if (coureFolder != null) {
                            // Walks the href one segment at a time under the course folder, e.g.
                            // "res/sco1/index.html" checks res, then res/sco1, then the file
                            // res/sco1/index.html; any missing step leaves folder null.
                            String[] arr = resourceHref.split("/");
                            int lastIndex = arr.length - 1;
                            File newFileCh = null;
                            int i = 0;
                            for (String txt : arr) {
                                if (i == lastIndex) {
                                    if (newFileCh != null) {
                                        folder = new File(newFileCh, txt);
                                    } else {
                                        folder = new File(coureFolder, txt);
                                    }
                                    if (!folder.exists()) {
                                        folder = null;
                                        break;
                                    }
                                } else {
                                    newFileCh = new File(newFileCh != null ? newFileCh : coureFolder, txt);
                                    if (!newFileCh.exists()) {
                                        break;
                                    }
                                }
                                i++;
                            }
                            if (folder != null) {
                                fileNameOtherHtml = folder.getAbsolutePath();
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // a launch file in a subfolder gets its own copy of the SCORM API file
                    if (resourceHref.contains("/")) {
                        long courseId = this.courseId;
                        long csrId = this.courseRecordId;


                        ScormTracker scormTracker2 = this.session.tracker;

                        try {
                            // The source is the stored API script for this course record and the
                            // destination comes from createScormApiFile for the href; when either
                            // is null or the source file is missing, nothing is copied and the
                            // launch file is kept.
                            String srcPath = scormTracker2.getScormApiPath(loginId, courseId, csrId);

                            String destPath = scormTracker2.createScormApiFile(loginId, courseId, csrId, resourceHref);

                            if (srcPath != null && destPath != null) {

                                File srcFile = new File(srcPath);
                                File destFile = new File(destPath);

                                if (srcFile.exists()) {
                                    InputStream in = new FileInputStream(srcFile);
                                    OutputStream out = new FileOutputStream(destFile);

                                    // Transfer bytes from in to out
                                    byte[] buf = new byte[1024];
                                    int len;
                                    // Copies in 1024-byte chunks until read reports the end of the
                                    // file.
                                    while ((len = in.read(buf)) > 0) {
                                        out.write(buf, 0, len);
                                    }
                                    in.close();
                                    out.close();
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            StringHelper.logException(e, StringHelper.newBuilder("Error : "), ScormTracker.TAG);
                            // A failed copy drops the launch file, so content becomes null and the
                            // activity closes.
                            fileNameOtherHtml = null;
                        }

                    }
                    if (fileNameOtherHtml != null) {
                        // The launch file becomes a file url for the wrapper page.
                        content = "file://" + fileNameOtherHtml;
                    } else {
                        content = null;
                    }
                } else {
                    // no resource in the manifest: use the packaged html launch file
                    ScormTracker scormTracker1 = this.session.tracker;
                    // When the user's directory or the cached course path cannot be found, content
                    // stays null and the activity closes.
                    if (DocumentFiles.getOrCreateDirectory(scormTracker1.context, loginId) == null) {
                        content = null;
                    } else {
                        String coursePath = DocumentFiles.findCachedFilePath(scormTracker1.context, loginId, courseId);
                        File coureFolder = coursePath == null ? null : new File(coursePath);
                        if (coureFolder == null) {
                            content = null;
                        } else if (courseRecordId == -9999L) {
                            File launchFile = new File(coureFolder, "story_html5.html");
                            if (launchFile.exists()) {
                                content = "file://" + launchFile.getAbsolutePath();
                            } else {
                                content = null;
                            }
                        } else {
                            File launchFile = new File(coureFolder, "m_index_lms_html5.html");
                            if (launchFile.exists()) {
                                content = "file://" + launchFile.getAbsolutePath();
                            } else {
                                content = null;
                            }
                        }
                    }
                }
            }

            // No launch file: a translated not-found toast, then the activity closes.
            if (content == null) {
                Toast.makeText(ScormActivity.this, LMP.translate("Course Content Not Found"), Toast.LENGTH_LONG).show();
                finish();
            } else {
                File f = new File(content);
                String basePath = f.getName();
                String uri = content.replace(f.getName(), "");
                String iframData = "";

                // The wrapper is loaded as data with that folder as base url, so both the iframe
                // src and lms/scormAPI.js resolve against the launch file's folder.
                iframData = "<html><body>"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimal-ui\"/>"
                        + "<script src='lms/scormAPI.js' type='text/javascript' charset='utf-8'></script>";
                iframData += "<iframe style=\"position:absolute; top: 0; left: 0; height:100%;width:100%\"; src=\"" + basePath
                        + "\" frameborder=\"0\" allowfullscreen></iframe>";
                iframData += "</body></html>";

                mWebView.loadDataWithBaseURL(uri, iframData,
                        "text/html", "UTF-8", "");
            }
            if (mWebView != null) {
                mWebView.onResume();
            }

        } else {
            // A skipped reload re-arms the flag so the next resume reloads.
            reloadOnResume = true;
        }

        if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null
                && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")
        ) {
            // Shifts the base forward by the paused span, e.g. a 10 s pause adds 10000 ms, so that
            // time is not counted; pausedAt 0 means there is nothing to discount.
            if (pausedAt != 0) {
                sessionTimer.setBase(sessionTimer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                pausedAt = 0;
            }
            sessionTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public class ScormBridge {

        /**
         * The context argument is not kept.
         */
        public ScormBridge(Context c) {
        }


        @JavascriptInterface
        public void log(String logItem) {
            // Acts only on the exact text "LMSFinish " with its trailing space, in any case, and
            // only while the tracker is not marked loaded; other log items are ignored.
            ProviderPresenter session = ScormActivity.this.session;
            // LMSFinish from the content saves the session time, syncs and closes the course
            if (logItem.equalsIgnoreCase("LMSFinish ") && !session.tracker.loaded) {
                // The activity is taken from session.host; the save below mirrors the one in
                // onBackPressed and ends with finish instead of back navigation.
                ScormActivity activity = (ScormActivity) session.host;
                try {
                    if (LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null
                            && LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")
                    ) {
                        String stopTime = activity.sessionTimer.getText().toString();
                        activity.sessionTimer.stop();

                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = format.parse(stopTime);
                        long epoch = date.getTime() / 1000L;

                        int totalTimeSeconds = (int) epoch;

                        CourseScormRecord courseScormRecord = SugarRecord.findById(CourseScormRecord.class, activity.courseRecordId);
                        if (courseScormRecord != null) {
                            courseScormRecord.totalTime = totalTimeSeconds;
                            courseScormRecord.formattedTotalTime = stopTime;
                            courseScormRecord.save();
                        }

                        LMP.instance.incrementCourseDataChanged();
                    }

                    ScormTracker scormTracker = activity.session.tracker;
                    LMP.instance.startSyncService(scormTracker.context, "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
                    activity.finish();
                } catch (Exception e) {
                    // Failures are printed and the activity stays open.
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public String setScormData(final String param, final String value) {
            // Every cmi value goes to tracker.setCmiValue for this course record; the result is
            // always the string "true", as the SCORM 1.2 API returns strings.
            ProviderPresenter session = ScormActivity.this.session;
            long courseRecordId = ScormActivity.this.courseRecordId;
            if (param.equals("cmi.core.exit")) {
                session.tracker.setCmiValue(param, value, courseRecordId);
            } else {
                session.tracker.setCmiValue(param, value, courseRecordId);
            }
            return "true";
        }

        @JavascriptInterface
        public String getScormData(final String param) {
            long courseRecordId = ScormActivity.this.courseRecordId;
            String value;
            // _count is derived from the stored interaction parameters rather than read as a
            // stored value.
            if (param.equals("cmi.interactions._count")) {
                List<CourseScormTrack> tracks = SugarRecord.find(CourseScormTrack.class, " csr_id = ? AND parameter LIKE ?",
                        new String[]{String.valueOf(courseRecordId), "%cmi.interactions.%"}, null, null, null);
                if (!tracks.isEmpty()) {
                    // each parameter reads cmi.interactions.<n>.<field>; the count is the highest n + 1
                    int count = 0;
                    for (CourseScormTrack track : tracks) {
                        // Cuts the 17-char prefix "cmi.interactions." and reads the index up to
                        // the next dot, e.g. "cmi.interactions.3.id" gives 3 and a count of at
                        // least 4.
                        String rest = track.parameter.substring(17);
                        int dotIndex = -1;
                        for (int i = 0; i < rest.length(); i++) {
                            if (rest.charAt(i) == '.') {
                                dotIndex = i;
                                break;
                            }
                        }
                        count = Math.max(count, Integer.parseInt(rest.substring(0, dotIndex)) + 1);
                    }
                    return String.valueOf(count);
                }
                // No interaction rows yields "0".
                value = "0";
            } else {
                // Other parameters read the last row the query returns for this course record and
                // name.
                List<CourseScormTrack> tracks = SugarRecord.find(CourseScormTrack.class, "csr_id=? and parameter=?",
                        String.valueOf(courseRecordId), param);
                if (tracks.isEmpty()) {
                    // Defaults for parameters never written: empty suspend data and location, mode
                    // "normal", status "not attempted".
                    switch (param) {
                        case "cmi.suspend_data":
                        case "cmi.core.lesson_location":
                            value = "";
                            break;
                        case "cmi.core.lesson_mode":
                            value = "normal";
                            break;
                        case "cmi.core.lesson_status":
                            value = "not attempted";
                            break;
                        default:
                            // Any other unset parameter returns the text "NULL" rather than a Java
                            // null.
                            value = "NULL";
                            break;
                    }
                } else {
                    value = tracks.get(tracks.size() - 1).value;
                }
            }
            return value;
        }
    }


}
