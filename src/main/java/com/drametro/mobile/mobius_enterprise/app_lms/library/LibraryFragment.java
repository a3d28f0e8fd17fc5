/*
 * Shows a browsable library of categories and courses in a RecyclerView, and lets the user search
 * it, download courses, unpack them and open them. LibraryDataPresenter and CourseListLoader fetch
 * category data and return JSON through loadLibraryData and showItems, which refill the shared
 * items list that the adapter displays. Download results arrive on two paths: a broadcast receiver
 * registered between onResume and onPause, and a per-download ResultReceiver. Both drive
 * updateContentProgress and onDownloadCompleted, keyed by list position. A finished download is
 * unzipped into the per-user course directory, the archive is deleted, and launchCourse posts a
 * launch request and opens the content.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LibraryErrorListener;
import unnamed.DownloadConfirmListener;
import unnamed.SyncRunnable;
import unnamed.SyncStartTask;
import unnamed.RefreshListener;
import unnamed.StringHelper2;
import unnamed.BaseSyncFragment;
import unnamed.CancelClickListener;
import unnamed.CourseFileManager;
import unnamed.ZipExtractor2;
import unnamed.FileViewerHelper;
import unnamed.NoClickListener;
import unnamed.SearchErrorListener;
import unnamed.CourseListResponseListener;
import unnamed.AppLogger;
import unnamed.LibraryView;
import unnamed.LibraryCourseAdapter;
import unnamed.CourseListLoader;
import unnamed.LibraryDataPresenter;
import unnamed.TitledItem;
import unnamed.ContentItem;
import unnamed.CourseItemAnimator;
import unnamed.CourseDeleteListener;
import unnamed.CourseLaunchResponseListener;

/**
 * Acts as the presenter's LibraryView and as the adapter's ItemListener, since onViewCreated
 * assigns itself to adapter.listener.
 */
public class LibraryFragment extends  BaseSyncFragment  implements LibraryView, LibraryCourseAdapter.ItemListener
{

    /**
     * CLASS_NAME tags errors logged by showToast, and SIMPLE_CLASS_NAME prefixes the error logged
     * by updateContentProgress.
     */
    public static final String CLASS_NAME = LibraryFragment.class.getName();
    public static final String SIMPLE_CLASS_NAME = LibraryFragment.class.getSimpleName();

    /**
     * Translated once when the class loads. confirmDownload puts the item size and a space in
     * front of it, so a size of 12.5 reads "12.5 MB space is needed for this course. Proceed with
     * download?".
     */
    public static final String DOWNLOAD_SIZE_WARNING = LMP.translate("MB space is needed for this course. Proceed with download?");
    /**
     * Static, so every instance sees the value computed by the most recent onResume scan of
     * running services.
     */
    public static boolean isDownloadServiceRunning;
    /**
     * Set by confirmDownload. A "network_error" broadcast clears its selected, available and
     * downloaded flags.
     */
    public ContentItem selectedItem;
    public boolean pullToRefreshEnabled = false;
    public Dialog syncDialog;
    /**
     * Raw JSON of the listing last shown, stored by showItems and by LibraryDataReceiver for
     * result code 10.
     */
    public String response;
    public Activity activity;
    public String token;
    public SyncReceiver syncReceiver = null;
    public String categoryId;

    @BindView(R.id.category_list)
    public RecyclerView recyclerViewCategory;

    @BindView(R.id.search_mtraining)
    public SearchView mtrainingSearchButton;
    /**
     * Starts at -1 for the root level. Download broadcasts are accepted only when their "context"
     * extra equals "PDL" plus this value, for example "PDL-1" at the root.
     */
    public int currentCategoryId;
    /**
     * Seeded in onCreate with -1, so the root level sits at the bottom of the stack.
     */
    public Stack<Integer> courseStack;
    public String searchQuery;
    /**
     * Empty or null means the top level, where loadLibraryData and showItems hide the floating
     * button. onDestroy sets it to null.
     */
    public Stack<String> categoryStack;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Mixed list with TitledItem sections first and ContentItem courses after them. Callers that
     * receive a position cast the entry to ContentItem, so the position must point past the
     * sections.
     */
    public List<Object> items;
    public LibraryCourseAdapter adapter;
    public CourseListLoader repository;
    public LibraryDataPresenter controller;
    @BindView(R.id.my_fab)
    public FloatingActionButton mFloatingActionButton;

    /**
     * Wiring order matters: the presenter needs this view, the loader receives the presenter as
     * its second and third arguments, and controller.api is set last so later loadCategory calls
     * can reach the loader.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        categoryStack = new Stack<>();


        courseStack = new Stack<>();
        currentCategoryId = -1;
        courseStack.push(currentCategoryId);
        controller = new LibraryDataPresenter(this);
        repository = new CourseListLoader(getActivity(), controller, controller);
        controller.api = repository;
    }

    /**
     * A "publicDigitalLibraryUiType" value of "1", compared without case, selects the chromium
     * layout. A null or any other value selects the default layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();

        if (LMP.instance.getPreferenceValue("publicDigitalLibraryUiType")!=null &&
                LMP.instance.getPreferenceValue("publicDigitalLibraryUiType").equalsIgnoreCase("1")){
            View view = inflater.inflate(R.layout.fragment_library_chromium, container, false);
            return  view;
        }else{
            View view = inflater.inflate(R.layout.fragment_library, container, false);
            return  view;
        }

    }

    /**
     * Finds out whether DownloadContent is running by matching its class name against the running
     * services, then registers the download receiver. onPause unregisters it, so each resume
     * registers it exactly once.
     */
    @Override
    public void onResume() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadContent.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        if (serviceRunning) {
            isDownloadServiceRunning = true;
        } else {
            isDownloadServiceRunning = false;
        }

        super.onResume();
        // If the label lookup throws, the exception is only printed and the title stays as it was.
        try {
            getActivity().setTitle(LMP.instance.getPreferenceLabel("PUBLIC_DIGITAL_LIBRARY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("network_error");
        filter.addAction("course_download_progress");
        filter.addAction("course_download_completed");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        getActivity().registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();



    }

    /**
     * Dispatches download broadcasts by action. Progress and completion carry a "position" into
     * items, with -1 when the extra is missing. For "network_error", only selectedItem is reset
     * and a toast is shown.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Broadcasts with no action are ignored before the context check.
            if (action == null) {
                return;
            }
            // only handle broadcasts sent for the current library category
            if (!intent.getStringExtra("context").equals("PDL" + currentCategoryId)) return;
            switch (action) {
                case "course_download_progress":
                    String progress = intent.getStringExtra("progress");
                    int position = intent.getIntExtra("position", -1);
                    updateContentProgress(progress, position);
                    break;
                case "course_download_completed":
                    int position1 = intent.getIntExtra("position", -1);
                    onDownloadCompleted(position1);
                    break;
                case "network_error":
                    final String url = intent.getStringExtra("error_code");
                    position = intent.getIntExtra("position", -1);
                    // selectedItem stays null until confirmDownload has run in this fragment, so
                    // in that case only the toast appears.
                    if (selectedItem!=null) {
                        selectedItem.selected = false;
                        selectedItem.available = false;
                        selectedItem.downloaded = false;
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(activity, LMP.translate("Network Error"), Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later visibility checks in loadLibraryData and showItems treat null the same as an empty
        // stack.
        categoryStack = null;
    }

    /**
     * Reads the session token once from the "user" preferences. The category load, the search
     * request and the course launch all use that token, so a token saved later is not picked up
     * until the view is created again.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);

        int id = prefs.getInt("id", -1);
        prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.apply();

        token = prefs.getString("token", null);


        items = new ArrayList<>();

        // The adapter receives the same list object that showItems later clears and refills in
        // place.
        adapter = new LibraryCourseAdapter(items);
        adapter.listener = this;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewCategory.setLayoutManager(layoutManager);
        recyclerViewCategory.setItemAnimator(new CourseItemAnimator());
        recyclerViewCategory.setAdapter(adapter);

        // The button colour follows the same "publicDigitalLibraryUiType" rule as the layout
        // choice. The button then stays hidden until a listing inside a category is shown.
        if (LMP.instance.getPreferenceValue("publicDigitalLibraryUiType")!=null &&
                LMP.instance.getPreferenceValue("publicDigitalLibraryUiType").equalsIgnoreCase("1")){
                mFloatingActionButton.setBackgroundColor(Color.parseColor("#D7FEF6"));
            }else{
                mFloatingActionButton.setBackgroundColor(this.getResources().getColor(R.color.main_color_500));
        }
            mFloatingActionButton.setVisibility(View.GONE);

        mFloatingActionButton.setVisibility(View.GONE);

        // Loads the root category, id -1, as soon as the list is ready.
        controller.loadCategory(-1, token);

        // Search is shown only when ENABLE_PDL_SEARCH equals "1". Otherwise the SearchView keeps
        // its layout visibility and has no listener.
        if (LMP.instance.getPreferenceValue("ENABLE_PDL_SEARCH") != null && LMP.instance.getPreferenceValue("ENABLE_PDL_SEARCH").equalsIgnoreCase(String.valueOf(1))) {
            mtrainingSearchButton.setVisibility(View.VISIBLE);
            mtrainingSearchButton.setQueryHint(LMP.translate("Search By Categories or Courses"));
            mtrainingSearchButton.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Reads the text from the view instead of using the callback argument.
                    String query = String.valueOf(mtrainingSearchButton.getQuery());
                    // When offline, a message is shown and no request is sent. The method still
                    // returns true.
                    if (!RobotoTextView.utils.isNetworkAvailable()) {
                        RobotoTextView.utils.showOfflineMessage(view);
                    } else {
                        // Builds a POST to endpoint 26, appended to the instance URL. The token,
                        // version and searchTerm are sent as a JSON body.
                        // CourseListResponseListener handles the response and SearchErrorListener
                        // handles errors. If the host is null, nothing is sent.
                        CourseListLoader loader = controller.api;
                        String host = LMP.instance.getInstanceUrl();
                        if (host != null) {
                            String url = StringHelper2.appendEndpoint(LMP.instance, 26, new StringBuilder(host));
                            String version = LMP.instance.getMobiusVersion();
                            JSONObject params = new JSONObject();
                            HashMap<String, String> headers = new HashMap<>();
                            try {
                                params.put("token", token);
                                params.put("version", version);
                                params.put("searchTerm", query);
                                headers.put("Content-Type", "application/x-www-form-urlencoded");
                                // The length is the byte count of the JSON text in the platform
                                // default charset.
                                headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
                                headers.put("Content-Language", "en-US");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LMP.instance.postJsonRequest(Request.Method.POST, url, params, headers, new CourseListResponseListener(loader, params), new SearchErrorListener(loader));
                        }
                    }
                    // Returning true marks the submit as handled, so SearchView takes no default
                    // action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    controller.loadCategory(-1, token);
                    return true;
                }
            });
        }

        // The refresh gesture starts disabled and is enabled only when ENABLE_PULL_TO_REFRESH
        // equals "1". An exception while reading preferences is printed, which leaves the gesture
        // disabled.
        try {
            swipeRefreshLayout.setEnabled(false);
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                pullToRefreshEnabled = true;
            }

            if (pullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, view));
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A sync dialog still showing when the view goes away is dismissed, so its window is not
        // leaked.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    /**
     * A null response shows a toast and leaves the list unchanged. The JSON must be an object with
     * "categories" and "courses" arrays. If either is missing, a JSONException is printed and the
     * list keeps its old content.
     */
    public final void loadLibraryData(String response) {
        if (response == null) {
            Toast.makeText(getActivity(), "Unable to fetch data from library.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (categoryStack == null || categoryStack.isEmpty())
            mFloatingActionButton.setVisibility(View.GONE);
        else
            mFloatingActionButton.setVisibility(View.VISIBLE);
        try {
            JSONObject data = new JSONObject(response);

            JSONArray categories = data.getJSONArray("categories");
            JSONArray courses = data.getJSONArray("courses");

            List<ContentItem> parsedCourses = repository.parseCourses(courses);
            List<TitledItem> parsedCategories = repository.parseSections(categories);

            showItems(parsedCategories, parsedCourses, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the list in place with sections first and courses after them. For example, with 2
     * sections and 3 courses, the courses sit at positions 2, 3 and 4. The adapter's backupItems
     * is reset to an empty list on every refill.
     */
    public void showItems(List<TitledItem> sections, List<ContentItem> courses, String originalData) {
        this.response = originalData;
        items.clear();
        items.addAll(sections);
        items.addAll(courses);
        adapter.items = items;
        adapter.backupItems = new ArrayList<>();
        adapter.notifyDataSetChanged();
        // the back button shows inside a category, as in loadLibraryData
        mFloatingActionButton.setVisibility(categoryStack == null || categoryStack.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty list shows no dialog. "Yes" hands the fragment and position to
     * CourseDeleteListener, and "No" uses the shared NoClickListener.
     */
    public void confirmDelete(int position) {
        if (items == null || items.size() <= 0)
            return;


        final ContentItem itemS = (ContentItem) items.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(new StringBuilder().append("Delete ").append(itemS.title).append("?").toString());
        builder.setPositiveButton("Yes", new CourseDeleteListener(this, position));
        builder.setNegativeButton("No", NoClickListener.INSTANCE);
        builder.create().show();


    }

    /**
     * Does nothing for a null message or when the fragment has no context. Any exception from the
     * toast is logged under CLASS_NAME.
     */
    public void showToast(String message) {
        try {
            if (message != null && getContext() != null)
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            String error = "showToast() error: ";
            StringHelper2.logError(e, new StringBuilder(error), CLASS_NAME);

        }
    }

    /**
     * Does two things without waiting between them. First it posts token and courseId to endpoint
     * 15, and CourseLaunchResponseListener or LibraryErrorListener handles the reply. Then it
     * opens the content at once. A JSONException while building the request skips only the
     * request.
     */
    public void launchCourse(int position) {
        if (!(items == null || items.size() <= 0)) {
            ContentItem libraryObject = (ContentItem) items.get(position);
            int id = libraryObject.id;
            JSONObject params = new JSONObject();
            try {
                params.put("token", token);
                params.put("courseId", id);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
                headers.put("Content-Language", "en-US");
                LMP app = LMP.instance;
                String host = app.getInstanceUrl();
                String paramsText = "params : " + params;


                CourseLaunchResponseListener courseLaunchResponseListener = new CourseLaunchResponseListener(this);
                LibraryErrorListener errorListener = new LibraryErrorListener(this);

                app.postJsonRequest(Request.Method.POST, host + app.getEndpointUrl(15), params, headers, courseLaunchResponseListener, errorListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 1 opens ScormActivity with the course id as a Long and "-9999" for both the
            // user and csr extras. Every other type goes to an external viewer.
            if (libraryObject.type == 1) {
                Intent intent = new Intent(getActivity(), ScormActivity.class);
                intent.putExtra("user_id", "-9999");
                intent.putExtra("course_id", Long.valueOf(libraryObject.id));
                intent.putExtra("csr_id", "-9999");
                getActivity().startActivity(intent);
            } else {
                String mimeType = FileViewerHelper.getMimeType(libraryObject.extension);
                // No MIME type for the extension means no viewer can be chosen, so a toast asks
                // the user to install one and nothing opens.
                if (mimeType == null) {
                    Toast.makeText(getActivity(), "Install application to play file of type : " + (libraryObject.extension), Toast.LENGTH_LONG).show();
                    return;
                }
                final SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                String loginID = prefs.getString("loginID", null);
                // The stored file is named after the course id, for example "42", inside the
                // storage of the logged-in user's loginID.
                String fileName = String.valueOf(libraryObject.id);

                FileViewerHelper.openFile(getActivity(), mimeType, libraryObject.extension, loginID, fileName);
            }
        }
    }


    /**
     * Builds a non-cancelable, untitled dialog with a transparent background. requestWindowFeature
     * must run before setContentView, because window features cannot be requested once content is
     * set. The dialog is kept so onDestroyView can dismiss it.
     */
    public final void showSyncDialog(Context context) {
        syncDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);
        syncDialog.setCancelable(false);
        syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        syncDialog.setContentView(view);

        syncDialog.show();
    }

    public void startSyncService() {
        LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    /**
     * A null value, "com.android.volley.ServerError" and "com.android.volley.TimeoutError" all
     * show the same toast. Any other string shows nothing, including a server "msg" passed from
     * handleResponse.
     */
    public final void showNetworkError(String volleyError) {
        if (volleyError == null) {
            Toast.makeText(activity, "Internet error. Please check the connection.", Toast.LENGTH_SHORT).show();
        } else {
            if (volleyError.equals("com.android.volley.ServerError")) {
                Toast.makeText(activity, "Internet error. Please check the connection.", Toast.LENGTH_SHORT).show();
            } else if (volleyError.equals("com.android.volley.TimeoutError")) {
                Toast.makeText(activity, "Internet error. Please check the connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Acts only when "error" is 1. A missing "error" key throws to the caller. When
     * "version_error" is also 1, data is synced to the server before the message is passed on.
     */
    public final void handleResponse(final JSONObject response) throws JSONException {
        String responseText = "Response : " + response;
        int error = response.getInt("error");

        if (error == 1) {
            if (response.has("version_error") && response.getInt("version_error") == 1) {
                LMP.instance.syncDataToServer();
            }
            showNetworkError(response.getString("msg"));

        }

    }

    /**
     * Stores the item in selectedItem so a later "network_error" broadcast can reset it. The
     * LibraryDataReceiver posts results through a Handler on the calling thread and is fixed to
     * this position. "YES" passes the item's id, contentId, type and size, plus the receiver, to
     * DownloadConfirmListener.
     */
    public void confirmDownload(int position) {
        if (items == null || items.size() <= 0)
            return;
        final ContentItem itemS = (ContentItem) items.get(position);
        selectedItem = itemS;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = String.valueOf(itemS.size) + " " + DOWNLOAD_SIZE_WARNING;
        builder.setMessage(message);
        FileViewerHelper fileViewer = new FileViewerHelper();
        int courseId = itemS.id;
        int contentId = itemS.contentId;
        int type = itemS.type;
        double size = itemS.size;
        LibraryDataReceiver receiver = new LibraryDataReceiver(new Handler(), position);
        builder.setPositiveButton(LMP.translate("YES"), new DownloadConfirmListener(LibraryFragment.this, itemS, fileViewer, courseId, contentId, type, size, receiver, position));
        builder.setNegativeButton(LMP.translate("NO"), new CancelClickListener(LibraryFragment.this));
        builder.create().show();
    }


    /**
     * Expects the archive inside the course directory, named after that directory. For example, a
     * directory ".../42" gives ".../42/42.zip". Extraction goes into the same directory. The zip
     * is then deleted and the course launched, even if extraction failed.
     */
    public void onDownloadCompleted(int position) {
        if (items == null || items.size() <= 0)
            return;
        ContentItem itemS = (ContentItem) items.get(position);
        itemS.selected = true;
        SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginID = prefs.getString("loginID", null);
        int courseId = itemS.id;
        File f = CourseFileManager.getCourseDirectory(getActivity(), loginID, courseId);
        String path = null;
        if (f != null)
            path = new File(f, f.getName() + ".zip").getAbsolutePath();


        f = CourseFileManager.getCourseDirectory(getActivity(), loginID, courseId);
        String courseDirPath = null;
        if (f != null)
            courseDirPath = f.getAbsolutePath() + "/";
        f = new File(courseDirPath);
        // mkdir creates only the last path level, and a failure stops here with the error_unzip
        // toast, before anything is extracted or deleted.
        if (!f.isDirectory()) {
            if (!f.mkdir()) {
                Toast.makeText(getActivity(), R.string.error_unzip, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        boolean extracted = true;
        try {
            // An exception here only clears the extracted flag, so the steps after the try still
            // run.
            ZipExtractor2.extract(path, courseDirPath, "");
        } catch (Exception e) {
            String error = "Unzipping failed: " + e;
            e.printStackTrace();
            extracted = false;
        }

        if (extracted) {
            // copy the Android SCORM API next to the course's lms folder if it is not there yet
            f = new File(StringHelper2.joinPath(courseDirPath, "/lms/android/scormAPI.js"));
            // The file is copied only when lms/scormAPI.js does not already exist, so an existing
            // copy is never overwritten.
            if (f.exists()) {
                File scormAPIFile = new File(StringHelper2.joinPath(courseDirPath, "/lms/scormAPI.js"));
                if (!scormAPIFile.exists()) {
                    try (InputStream in = new FileInputStream(f);
                         OutputStream out = new FileOutputStream(scormAPIFile)) {


                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1 KB chunks until read returns 0 or -1. I/O errors are printed
                        // and the rest of the method continues.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.flush();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        new CourseFileManager().deleteRecursively(path);
        // updateContentProgress sets downloaded to true while percentage text is shown. Clearing
        // downloaded and available here ends that state before the row is redrawn.
        itemS.selected = true;
        itemS.downloaded = false;
        itemS.available = false;
        adapter.notifyItemChanged(position);

        // Opens the course right after unpacking, which also posts the launch request.
        launchCourse(position);

    }

    /**
     * Treats progress as a number and divides it by size times 1024, then multiplies by 100. For
     * example, size 2 with progress "1024" gives 1024 / 2048 * 100 = 50.0, shown as "50 %". The
     * text goes into thumbnailUrl. A parse error or a bad position is logged with code 101, and
     * the row is still refreshed.
     */
    public void updateContentProgress(String progress, int position) {

        try {
            if (!(items == null || items.size() <= 0)) {
                ContentItem libraryObject = (ContentItem) items.get(position);
                double totalSize = libraryObject.size;
                double percent = Double.parseDouble(progress);
                percent = (percent / (totalSize * 1024)) * 100.0;
                String percentText = String.valueOf(percent);

                // keep only the integer part of the percentage
                int dotIndex = percentText.length();
                for (int i = 0; i < percentText.length(); i++) {
                    char c = percentText.charAt(i);
                    if (c == '.') {
                        dotIndex = i;
                        break;
                    }
                }

                percentText = percentText.substring(0, dotIndex) + " %";
                libraryObject.thumbnailUrl = percentText;
                libraryObject.downloaded = true;
            }
        } catch (Exception e) {
            String error = "101," + SIMPLE_CLASS_NAME + e.toString() + " found in updateContentProgress. libraryObjects size: " + (items.size());
            AppLogger.getInstance().error(error);
            AppLogger.getInstance().logException(e);
        }

        adapter.notifyItemChanged(position);
    }

    /**
     * Creates the SyncReceiver with a Handler on the calling thread, then posts SyncStartTask to
     * run 100 ms later.
     */
    public final void registerSyncReceiver() {
        syncReceiver = new SyncReceiver(new Handler());
        new Handler().postDelayed(new SyncStartTask(this), 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty result or a denial does nothing. On a grant,
        // the service starts first, then the dialog is shown, then the receiver is registered.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSyncService();
            showSyncDialog(getContext());
            registerSyncReceiver();
        }
    }

    /**
     * Receives results for one download, with the list position fixed at construction. Code -9999
     * carries an "error" string. Codes 10, 2 and 3 carry "response" and mean full listing,
     * progress and completion. Any other code is ignored.
     */
    public class LibraryDataReceiver extends ResultReceiver {
        public FileViewerHelper fileViewer;
        public int position;

        public LibraryDataReceiver(Handler handler, int position) {
            super(handler);
            fileViewer = new FileViewerHelper();
            this.position = position;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            String response;
            // The five listed exception names each get their own toast. A detached fragment, or a
            // name that matches none of them, falls through to the code 102 log line.
            if (resultCode == -9999) {
                response = resultData.getString("error");
                Context context = LibraryFragment.this.getActivity();
                if (context != null) {
                    context = context.getApplicationContext();
                    if (response.equals("java.net.ConnectException")) {
                        Toast.makeText(context, LMP.translate("Internet connection could not be established. Please try later."), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.equals("java.net.SocketTimeoutException")) {
                        Toast.makeText(context, R.string.socket_timeout_exception, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.equals("java.net.UnknownHostException")) {
                        Toast.makeText(context, R.string.unknown_host_exception, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.equals("FileNotFoundException")) {
                        Toast.makeText(context, R.string.file_not_found_exception, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.equals("java.net.SocketException")) {
                        Toast.makeText(context, LMP.translate("Connection was reset\u2026Please try later."), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                AppLogger.getInstance().error("102,DownloadUtils context found null. context: " + context + " in processError. Error string:" + response);
                return;
            }
            response = resultData.getString("response");

            // The checks are independent ifs reading the same "response" value. For code 10,
            // loadLibraryData also replaces the listing shown.
            if (resultCode == 10) {
                LibraryFragment.this.response = response;
                loadLibraryData(response);
            }
            if (resultCode == 2) {
                LibraryFragment.this.updateContentProgress(response, position);
            }
            if (resultCode == 3) {
                LibraryFragment.this.onDownloadCompleted(position);
            }
        }
    }

    /**
     * Runs SyncRunnable on the UI thread through the fragment's activity only for result code 0,
     * and ignores other codes. The libraryFragment field gives holders of this receiver a
     * reference to the enclosing fragment.
     */
    public class SyncReceiver extends ResultReceiver {
        public LibraryFragment libraryFragment = LibraryFragment.this;

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 0) {
                activity.runOnUiThread(new SyncRunnable(this));
            }
        }
    }




}


//end of class LibraryFragment
