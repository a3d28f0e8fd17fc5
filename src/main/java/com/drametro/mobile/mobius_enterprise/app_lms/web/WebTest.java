/*
 * Hosts an LMS page in a WebView and bridges it to native downloads and file viewers. onCreate
 * reads the start URL and toolbar flag from the arguments. onViewCreated configures the WebView,
 * registers the course-download broadcast receiver, installs a download listener, a file chooser
 * and the "js_interface" bridge, and then loads either the URL or an offline page. Page downloads
 * go to the DownloadContent service, while documents requested through the bridge go to
 * DownloadFileService and come back to DownloadFilesReceiver, which records them and calls
 * openDownloadedFile. The fields fileType/courseId and fileName/fileExtension/documentId carry the
 * latest request's details between these steps, so each result is handled with what the most
 * recent request stored.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadFileService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Documents;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseSyncFragment;
import unnamed.DocumentFiles;
import unnamed.FileViewerHelper;
import unnamed.WebClientHandler;

public class WebTest extends BaseSyncFragment {

    /**
     * Static, so the pending chooser callback is shared by every WebTest instance. At most one is
     * held at a time, because onShowFileChooser completes and drops any earlier one before storing
     * the new one.
     */
    public static ValueCallback<Uri[]> filePathCallback;

    /**
     * Default page path, joined as scheme + host + path only when completeUrl is null, that is,
     * when the fragment got no arguments.
     */
    public String path = "/android-develop/index.php?r=scorm/ScormCourse/runMobileScorm&trainingObjectId=377&token=YOUR_TOKEN";

    public String host = "lms-server.example";
    public String scheme = "https://";

    public WebView webView;
    /**
     * Created in onCreate with the activity and host, and attached to the WebView in
     * onViewCreated.
     */
    public WebClientHandler webViewClient;
    public String completeUrl; // Url passed when starting the fragment
    public String loginId; // Login Id of the user

    /**
     * Boxed Boolean defaulting to true; onResume and onConfigurationChanged show the MainActivity
     * action bar only while it is true.
     */
    public Boolean showToolbar = true;

    // Opens a course downloaded from the page; registered while the view exists.
    public BroadcastReceiver courseDownloadReceiver;

    /**
     * The receiver is built once here, so the same instance reaches both registerReceiver in
     * onViewCreated and unregisterReceiver in onDestroyView; unregistering needs that identical
     * object.
     */
    public WebTest() {
        new DownloadDataReceiver(new Handler());
        courseDownloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without an action are ignored, and only the "course_download_completed"
                // action is acted on.
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "course_download_completed":
                        // fileType and courseId are read from the fragment at broadcast time, so
                        // they reflect the last download started by the page's download listener.
                        String mime = FileViewerHelper.getMimeType(fileType);
                        // A null MIME type shows a toast without checking isAdded, while opening
                        // the file is skipped once the fragment is no longer added.
                        if (mime == null) {
                            Toast.makeText(getActivity(), "Install application to play file of type : " + fileType, Toast.LENGTH_LONG).show();
                        } else if (isAdded()) {
                            FileViewerHelper.openFile(getActivity(), mime, fileType, loginId, String.valueOf(courseId));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Web Client
        webViewClient = new WebClientHandler(getActivity(), host);

        // A bundle without complete_url yields "" rather than null. The built-in scheme + host +
        // path URL is therefore used only when the fragment has no arguments at all; otherwise the
        // empty string goes to loadUrl as it is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            completeUrl = bundle.getString("complete_url", "");
            showToolbar = bundle.getBoolean("show_toolbar", true);
        } else {
            completeUrl = null;
        }
    }

    public DownloadFilesReceiver downloadFilesReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new receiver is made with each view, bound to a Handler on the thread running
        // onCreateView (the main thread), so DownloadFileService results are delivered there.
        downloadFilesReceiver = new DownloadFilesReceiver(new Handler());
        return inflater.inflate(R.layout.fragment_web_test, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
         // The cast requires the host activity to be a MainActivity; any other host throws
         // ClassCastException here.
         if(showToolbar) {
            ((MainActivity)getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources, not newConfig; both branches show the
        // action bar when showToolbar is true.
        final Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(showToolbar) {
                ((MainActivity)getActivity()).getSupportActionBar().show();
            }
        } else {
            if(showToolbar) {
                ((MainActivity)getActivity()).getSupportActionBar().show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hostActivity is set in onViewCreated, so this unregisters the receiver registered there;
        // onViewCreated and onDestroyView must stay paired, one registration and one
        // unregistration per view.
        hostActivity.unregisterReceiver(courseDownloadReceiver);
    }

    /**
     * Activity captured in onViewCreated and used later by the receivers, the download listener
     * and openDownloadedFile to reach SharedPreferences, register receivers and start services.
     */
    public Context hostActivity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LMP.instance.startTokenCheckService(getActivity());
        SharedPreferences etUsername = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read from the "user" preferences under "loginID"; it is null when not stored and is
        // passed as is to FileViewerHelper.openFile.
        loginId = etUsername.getString("loginID", null);
        hostActivity = getActivity();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        hostActivity.registerReceiver(courseDownloadReceiver, new IntentFilter("course_download_completed"), Context.RECEIVER_NOT_EXPORTED);

        webView = (WebView) view.findViewById(R.id.web_content);

        // Assign Client
        webView.setWebViewClient(webViewClient);


        // DOM storage is turned off, while JavaScript is turned on so page scripts can reach the
        // js_interface bridge.
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);

        // A wide viewport with overview mode and an initial scale of 1 lets the page lay out at
        // its own width and then zoom out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setInitialScale(1);
        WebView.setWebContentsDebuggingEnabled(true);

        // Exposes WebAppInterface to page scripts as window.js_interface. Only methods annotated
        // @JavascriptInterface are callable, and WebView invokes them on a background thread, not
        // the UI thread.
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), "js_interface");

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {

                    // Intercept the download request and start the download service for the course
                    DownloadManager.Request request = null;
                    request = new DownloadManager.Request(Uri.parse(url));

                    // Everything after the first '?' is split into name=value pairs. For
                    // ".../get?courseID=42&x=a=b" the map gets courseID→"42" and x→"a=b", because
                    // the split limit of 2 keeps later '=' signs; a bare "flag" maps to "". With
                    // no '?', indexOf gives -1, so the whole URL is parsed.
                    String[] AssignedQueries = url.substring(url.indexOf('?') + 1).split("&");
                    Map<String, String> queryMap = new HashMap<String, String>();
                    for (String param : AssignedQueries) {

                        String[] pair = param.split("=", 2);
                        String key = pair[0];
                        String value = pair.length > 1 ? pair[1] : "";
                        queryMap.put(key, value);
                    }


                    String courseID = queryMap.get("courseID");
                    // A missing or non-numeric courseID throws NumberFormatException here, before
                    // the toast, and the outer catch only prints it, so no service is started.
                    String categoryId = String.valueOf(Integer.parseInt(queryMap.get("courseID")));
                    courseId = Integer.parseInt(queryMap.get("courseID"));
                    // Stored on the fragment because courseDownloadReceiver reads fileType and
                    // courseId when its broadcast arrives; on this path the type is set to "pdf".
                    fileType = "pdf";
                    Toast.makeText(requireActivity(), "Downloading File", Toast.LENGTH_LONG).show();

                    // The service gets the original download URL as "link" and the course id as
                    // "id", along with fixed type, position, context and flag extras.
                    Intent intent = new Intent(hostActivity, DownloadContent.class);
                    intent.putExtra("link", url);
                    intent.putExtra("id", courseId);
                    intent.putExtra("type", 2);
                    intent.putExtra("position", 0);
                    intent.putExtra("context", "web test java called");
                    intent.putExtra("public_digital_library_download_flag", 1);

                    // Without a stored login ID the method returns after the toast has already
                    // shown, and nothing is started.
                    String loginId = hostActivity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
                    if (loginId == null) {
                        return;
                    } else {
                        intent.putExtra("loginID", loginId);

                        // Serializes to {"id":1,"type":2,"size":100} and travels as the
                        // "json_object" extra beside the fixed index, last_course and
                        // result_receiver values.
                        JSONObject reference_obj = new JSONObject();
                        reference_obj.put("id", 1);
                        reference_obj.put("type", 2);
                        reference_obj.put("size", 100);

                        intent.putExtra("json_object", reference_obj.toString());
                        intent.putExtra("index", 1);
                        intent.putExtra("last_course", 0);
                        intent.putExtra("result_receiver", 1);
                        // Started from hostActivity, the same activity that registered
                        // courseDownloadReceiver.
                        hostActivity.startService(intent);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                    filePathCallback, FileChooserParams fileChooserParams) {

                // Callback used to send a selected file back to the JavaScript context.
                // Double check that we don't have any existing callbacks
                try {
                    // Completing a still-pending callback with null releases the earlier page
                    // request before this one takes its place.
                    if (WebTest.filePathCallback != null) {
                        WebTest.filePathCallback.onReceiveValue(null);
                        WebTest.filePathCallback = null;
                    }
                } catch (Exception e) {
                    System.out.println("Error :- " + e);
                }

                WebTest.filePathCallback = filePathCallback;

                // createIntent builds the chooser intent from the page's accept settings. If no
                // activity handles it, the catch clears the stored callback and returns false, so
                // WebView treats the request as not handled; returning true instead promises the
                // callback will be answered later.
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 3321 identifies this chooser's result when it returns to the
                    // fragment.
                    startActivityForResult(intent, 3321);
                } catch (ActivityNotFoundException e) {
                    WebTest.filePathCallback = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }
        });

        // Load url if network is available else, show internet error
        if (RobotoTextView.utils.isNetworkAvailable()) {
            // completeUrl wins whenever it is non-null, including the empty string.
            String urlToLoad = null;
            if (completeUrl == null) {
                urlToLoad = scheme + host + path;
            } else {
                urlToLoad = completeUrl;
            }
            webView.loadUrl(urlToLoad);
        } else {
            // With no network this inline HTML is shown instead, so the WebView still displays a
            // message when no URL is loaded.
            String network_error_html = "<!DOCTYPE html>" +
                    "<html lang=\"en\">\n" +
                    "<head><meta charset=\"utf-8\">" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><!-- The above 3 meta tags *must* come first in the head; any other head content must come *after* these tags -->\n" +
                    "<title>404 HTML Template by Colorlib</title>" +
                    "<!-- Google font --><link href=\"https://fonts.googleapis.com/css?family=Montserrat:200,400,700\" rel=\"stylesheet\">\n" +
                    "<!-- Custom stlylesheet --><link type=\"text/css\" rel=\"stylesheet\" href=\"css/style.css\" />\n" +
                    "<!-- HTML5 shim and Respond.js for IE8 support of HTML5 elements and media queries --><!-- WARNING: Respond.js doesn't work if you view the page via file:// -->\n" +
                    "<!--[if lt IE 9]><script src=\"https://oss.maxcdn.com/html5shiv/3.7.3/html5shiv.min.js\"></script><script src=\"https://oss.maxcdn.com/respond/1.4.2/respond.min.js\"></script><![endif]-->" +
                    "</head>\n" +
                    "<body>" +
                    "<div id=\"notfound\">" +
                    "<div class=\"notfound\">" +
                    "<div class=\"notfound-404\">" +
                    "<h1>Oops!</h1>" +
                    "<h2>404 - There is some Internet problem !</h2>" +
                    "</div>\n" +
                    "</div>" +
                    "</div>" +
                    "</body>" +
                    "</html>\n";
            // Loaded as data with the text/html type and UTF-8 encoding, not through a URL.
            webView.loadData(network_error_html, "text/html", "UTF-8");
        }
    }

    /**
     * These three fields hold the document last requested through donwloadDocumentInApp.
     * DownloadFilesReceiver and openDownloadedFile read them later to build the path <user
     * dir>/mobile_repos/<documentId>/<fileName>.<fileExtension>.
     */
    public String fileName;
    public String fileExtension;
    public int documentId;

    /**
     * Handles document downloading and then displays the file after download
     */
    public class DownloadFilesReceiver extends ResultReceiver {
        public DownloadFilesReceiver(Handler handler) {
            super(handler);
        }

        // This is where and how you receive the data from the service
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            // Code 1 is treated as success; any other code only shows a retry toast.
            if (resultCode == 1) { // Success

                // A Documents row is inserted only when none exists for this document_id; a repeat
                // download of the same id skips the insert and goes straight to opening.
                List<Documents> checkIfExist = SugarRecord.find(Documents.class, "document_id=?", String.valueOf(documentId));
                if (checkIfExist.isEmpty()) {

                    SharedPreferences etUsername = hostActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
                    String loginId = etUsername.getString("loginID", null);
                    File recursiveStorage = DocumentFiles.getOrCreateDirectory(getActivity(), loginId);
                    File reposParentDirectory = new File(recursiveStorage, "mobile_repos");
                    File saveLocation = new File(reposParentDirectory, String.valueOf(documentId));
                    // Uses the same path layout as openDownloadedFile, so the checksum covers the
                    // file that will be opened. For example, document 57 named "guide.pdf" gives
                    // .../mobile_repos/57/guide.pdf.
                    File saveLocationWithFileName = new File(saveLocation.getAbsolutePath() + "/" + fileName + "." + fileExtension);
                    Documents documentToSave = null;
                    try {
                        // Created and modified times are stored in seconds (milliseconds / 1000).
                        // If computeChecksum throws IOException, no row is saved, but the file is
                        // still opened below.
                        documentToSave = new Documents(documentId, fileName + "." + fileExtension, fileExtension, System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000,
                                RobotoTextView.utils.computeChecksum(String.valueOf(saveLocationWithFileName)));
                        documentToSave.save();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Opening relies on fileName and fileExtension still holding this document's
                // values.
                openDownloadedFile(WebTest.this, documentId);
            } else { // failure

                String status = String.valueOf(2);
                Toast.makeText(requireActivity(), "Document Not Downloaded Please Try Again", Toast.LENGTH_SHORT).show();

            }
        }
    }

    public class DownloadDataReceiver extends ResultReceiver {

        public DownloadDataReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            String result;
            // -9999 marks an error result whose text is under "error"; every other code reads
            // "response".
            if (resultCode == -9999) {
                result = resultData.getString("error");

            } else {
                result = resultData.getString("response");
            }
        }
    }

    /**
     * JS Interface implementation to interact with WebView
     */
    public class WebAppInterface {

        /**
         * Set at construction. showToast and closeWindow use it, while playCourse and
         * donwloadDocumentInApp go through the fragment's getActivity or requireActivity.
         */
        public Activity activity;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast_msg) {
            Toast.makeText(activity, toast_msg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void closeWindow() {
            // Casts the activity to MainActivity and pops its back stack to the entry with this
            // id.
            final int DASHBOARD_ID = 212;
            ((MainActivity) activity).popBackStackTo(DASHBOARD_ID);
        }

        /**
         * Store the forceReset preference
         */
        @JavascriptInterface
        public void forcePasswordChange(boolean resetPassword) {
            final String resetPassVar = "forceReset";
            // The boolean is saved as its string form, "true" or "false", under "forceReset".
            LMP.instance.savePreference(resetPassVar, resetPassword+"");
        }

        @JavascriptInterface
        public void playCourse(String courseId) {
            // Shows a fixed toast.
            Toast.makeText(getActivity(), "Read button clicked", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void donwloadDocumentInApp(String documentUrl, String filenameWithExtension) throws JSONException {

            // Attach the document Id to the instance url to get the url to download a particular file
            List<Preference> instanceUrlPref = SugarRecord.find(Preference.class, "variable=?", "instance_url");
            // Takes the text after the last '=': "...getFile&mediaID=57" gives 57. Text that does
            // not parse as an int throws NumberFormatException out of the bridge call before any
            // field is changed.
            documentId = Integer.valueOf(documentUrl.substring(documentUrl.lastIndexOf("=") + 1));
            String url = LMP.instance.getInstanceUrl() + "index.php?r=test/play/getFile&mediaID=" + documentId;

            Intent intent = new Intent(getActivity(), DownloadFileService.class);

            // Splits on the last dot. "notes.v2.pdf" gives fileName "notes.v2" and fileExtension
            // "pdf"; "README" gives fileName "README" and fileExtension "", which matches no entry
            // in openDownloadedFile's MIME table.
            int dotIndex = filenameWithExtension.lastIndexOf('.');
            fileName = dotIndex >= 0 ? filenameWithExtension.substring(0, dotIndex) : filenameWithExtension;
            fileExtension = dotIndex >= 0 ? filenameWithExtension.substring(dotIndex + 1) : "";

            // When DocumentFiles.isDocumentChecksumValid returns true the file opens at once.
            // Otherwise it is downloaded, and opening waits for DownloadFilesReceiver.
            if (DocumentFiles.isDocumentChecksumValid(documentId)) {
                Toast.makeText(requireActivity(), "Opening The Document Please Wait.....", Toast.LENGTH_LONG).show();
                openDownloadedFile(WebTest.this, documentId);
            } else {

                Toast.makeText(requireActivity(), "Document Is Downloading Please Wait.....", Toast.LENGTH_LONG).show();
                // The service receives a one-element array, for example
                // [{"doc_id":57,"url":"...mediaID=57","filename":"guide.pdf"}], and the receiver
                // created in onCreateView as result_receiver.
                JSONArray filesBeingDownloaded = new JSONArray();
                JSONObject pdfFileJsonObject = new JSONObject();
                pdfFileJsonObject.put("doc_id", documentId);
                pdfFileJsonObject.put("url", url);
                pdfFileJsonObject.put("filename", fileName + "." + fileExtension);
                filesBeingDownloaded.put(pdfFileJsonObject);
                intent.putExtra("filesArray", filesBeingDownloaded.toString());
                intent.putExtra("result_receiver", downloadFilesReceiver);

                // Needs the fragment to be attached, since getActivity and requireActivity are
                // used along this path.
                getActivity().startService(intent);
            }
        }

        @JavascriptInterface
        public void changeLanguage(String userSelectedLanguageJson) {

            JSONArray userSelectedLanguageArray = null;
            try {
                // A parse failure leaves the array null, so nothing below is saved.
                userSelectedLanguageArray = new JSONArray(userSelectedLanguageJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("userSelectedLanguage :- " + userSelectedLanguageArray);
            final String TRANSLATION_DEFAULT_LANGUAGE_PREF = "userSelectedLanguage";
            final String TRANSLATIONS_PREF = "translations";

            if (userSelectedLanguageArray != null) {
                try {
                    // For [{"language":"fr"}], "fr" is saved as userSelectedLanguage, the whole
                    // array is saved as translations, and translations are reloaded. An empty
                    // array, or a first element without "language", throws before anything is
                    // saved, and the catch drops it.
                    final JSONObject userSelectedLanguageObject = userSelectedLanguageArray.getJSONObject(0);

                    LMP.instance.savePreference(TRANSLATION_DEFAULT_LANGUAGE_PREF, userSelectedLanguageObject.getString("language"));
                    System.out.println(userSelectedLanguageObject.getString("language"));
                    LMP.instance.savePreference(TRANSLATIONS_PREF, userSelectedLanguageArray.toString());

                    LMP.instance.loadTranslations();
                } catch (Exception e) {
                    // Malformed language data is ignored
                }
            }
        }
    }

    /**
     * Static, but it works on one WebTest's state. The file name comes from webTest.fileName and
     * fileExtension, while documentID only picks the folder, so those fields must match the
     * document being opened.
     */
    public static void openDownloadedFile(WebTest webTest, int documentID) {

        SharedPreferences etUsername = webTest.hostActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginId = etUsername.getString("loginID", null);
        File storageDirectory = DocumentFiles.getOrCreateDirectory(webTest.getActivity(), loginId);                //creates a base directory
        File fileDirectory = new File(storageDirectory, "mobile_repos");//creates a parent directory of fileStructure
        File fileDestinationDir = new File(fileDirectory, String.valueOf(documentID));     // creates a destination directory in fileStructure
        // For documentID 57 with fileName "guide" and fileExtension "pdf", this gives <user
        // dir>/mobile_repos/57/guide.pdf.
        File fileLocation = new File(fileDestinationDir.getAbsolutePath() + "/" + webTest.fileName + "." + webTest.fileExtension);

        String fileNameWithExtension = fileLocation.toString();
        String fileExtension = webTest.fileExtension;
        String mimeType = null;
        // Matching is exact and case-sensitive, so "PDF" or any unlisted extension leaves mimeType
        // null.
        if (fileExtension.equals("mp4")) {
            mimeType = "video/mp4";
        } else if (fileExtension.equals("mp3")) {
            mimeType = "audio/mp3";
        } else if ((fileExtension.equals("jpeg")) || fileExtension.equals("jpg") || fileExtension.equals("png")) {
            // "image" is not a real MIME type; it only routes jpeg, jpg and png to ImageActivity
            // below.
            mimeType = "image";
        } else if (fileExtension.equals("pdf")) {
            mimeType = "application/pdf";
        } else if (fileExtension.equals("ppt") || fileExtension.equals("pot") || fileExtension.equals("pps") || fileExtension.equals("ppa")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (fileExtension.equals("pptx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (fileExtension.equals("potx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.template";
        } else if (fileExtension.equals("ppsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        } else if (fileExtension.equals("ppam")) {
            mimeType = "application/vnd.ms-powerpoint.addin.macroEnabled.12";
        } else if (fileExtension.equals("pptm")) {
            mimeType = "application/vnd.ms-powerpoint.presentation.macroEnabled.12";
        } else if (fileExtension.equals("potm")) {
            mimeType = "application/vnd.ms-powerpoint.template.macroEnabled.12";
        } else if (fileExtension.equals("ppsm")) {
            mimeType = "application/vnd.ms-powerpoint.slideshow.macroEnabled.12";
        } else if (fileExtension.equals("doc") || fileExtension.equals("dot")) {
            mimeType = "application/msword";
        } else if (fileExtension.equals("docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (fileExtension.equals("dotx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        } else if (fileExtension.equals("docm")) {
            mimeType = "application/vnd.ms-word.document.macroEnabled.12";
        } else if (fileExtension.equals("dotm")) {
            mimeType = "application/vnd.ms-word.template.macroEnabled.12";
        } else if (fileExtension.equals("xls") || fileExtension.equals("xlt") || fileExtension.equals("xla") || fileExtension.equals("csv")) {
            mimeType = "application/vnd.ms-excel";
        } else if (fileExtension.equals("xlsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (fileExtension.equals("xltx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
        } else if (fileExtension.equals("xlsm")) {
            mimeType = "application/vnd.ms-excel.sheet.macroEnabled.12";
        } else if (fileExtension.equals("xltm")) {
            mimeType = "application/vnd.ms-excel.template.macroEnabled.12";
        } else if (fileExtension.equals("xlam")) {
            mimeType = "application/vnd.ms-excel.addin.macroEnabled.12";
        } else if (fileExtension.equals("xlsb")) {
            mimeType = "application/vnd.ms-excel.sheet.binary.macroEnabled.12";
        }
        //============================================================================================================
        // Open the downloaded file depending on its mime type, use image activity to view downloaded images
        // for all other files use FileProvider
        try {
            // A null mimeType throws NullPointerException here, which the generic catch turns into
            // the "Unable to open this file" toast.
            if (mimeType.equals("image") == true) {
                Intent imgIntent = new Intent(webTest.getActivity(), ImageActivity.class);
                Bundle fileUrlBundle = new Bundle();
                fileUrlBundle.putString("imagePath", fileLocation.getAbsolutePath());
                imgIntent.putExtras(fileUrlBundle);
                webTest.startActivity(imgIntent);
            } else {
                // The file is shared as a content URI through FileProvider with this authority. A
                // file outside the provider's configured paths makes getUriForFile throw
                // IllegalArgumentException, which also ends in the generic toast.
                Uri uri = FileProvider.getUriForFile(webTest.getActivity(), "com.drametro.mobile.mobius_enterprise.chromium.provider", fileLocation);
                Intent openFile = null;
                if (mimeType.equals("video/mp4")) {
                    openFile = new Intent(Intent.ACTION_VIEW, uri);      // view action with the uri for fileActivity
                } else {
                    openFile = new Intent(Intent.ACTION_VIEW);
                }

                // The read grant lets the viewer app open the content URI, and NO_HISTORY keeps
                // the viewer off the back stack once the user leaves it.
                openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // setDataAndType sets both values and replaces any data given to the constructor,
                // so both branches end with the same URI and type.
                openFile.setDataAndType(uri, mimeType);
                webTest.startActivity(openFile);
            }

        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the intent for this MIME type.
            Toast.makeText(webTest.getActivity(), "No application found to open this file", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            System.out.println("Exception found: " + e);
            Toast.makeText(webTest.getActivity(), "Unable to open this file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * fileType and courseId are set by the download listener and read by courseDownloadReceiver
     * when the completion broadcast arrives.
     */
    public String fileType;

    public int courseId;

}
