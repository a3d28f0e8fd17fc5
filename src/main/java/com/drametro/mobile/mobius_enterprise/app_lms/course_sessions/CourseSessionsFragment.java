/*
 * Shows the signed-in user's courses in a list and handles pull-to-refresh sync, course download,
 * delete and launch. Each onResume checks whether the DownloadContent service is running,
 * registers downloadReceiver, builds a new list and adapter, and fills the list through
 * loadTrainingObjects. Row actions come back through the adapter's courseCallback into
 * confirmDownload, confirmDelete and launchCourse. confirmDownload starts DownloadContent with the
 * row position and the context tag "course_session"; the service's broadcasts carry that position
 * back to update the row, and a completed download launches the course. Sync starts the sync
 * service, shows a blocking dialog, and waits for SyncReceiver to report result code 0.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.course_sessions;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseSyncFragment;
import unnamed.CourseHelper;
import unnamed.CourseItem;
import unnamed.CourseItemAnimator;
import unnamed.CourseListAdapter;
import unnamed.CourseSessionsPresenter;
import unnamed.CourseSessionsState;
import unnamed.CourseSessionsView;
import unnamed.DocumentFiles;
import unnamed.DownloadCallback;
import unnamed.StringHelper2;
import unnamed.SyncCompletionTask;
import unnamed.SyncStartTask;

public class CourseSessionsFragment extends BaseSyncFragment implements CourseSessionsView, DownloadCallback {

    /**
     * Built by showSyncDialog and dismissed in onDestroyView if it is still showing.
     */
    public Dialog syncDialog;

    // Sync handling
    public SyncReceiver syncReceiver = null;
    /**
     * Captured in onCreateView; SyncReceiver uses it to get back onto the UI thread.
     */
    public Activity activity;

    /**
     * Replaced by a new list on every onResume, and the adapter holds this same list, so each
     * change to an item here must be followed by a notify call.
     */
    public List<CourseItem> courses;
    public CourseListAdapter adapter;
    public boolean pullToRefreshEnabled = false;
    /**
     * Static, so all instances share it; onResume sets it from the running-service check, a
     * confirmed download sets it to true, and a failed space check sets it back to false.
     */
    public static boolean downloadInProgress = false;
    public static String syncFirstMessage = "Sync first to update the content";
    @BindView(R.id.recyclerViewCourses)
    public RecyclerView mCoursesRecyclerView;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Only active between onResume and onPause. Broadcasts with no context extra, or with a
     * context other than "course_session" (compared without case), are ignored, so downloads
     * started from other screens do not touch this list.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastContext = intent.getStringExtra("context");
            if (broadcastContext == null) return;
            if (!broadcastContext.equalsIgnoreCase("course_session")) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "course_download_progress":
                    String downloadSize = intent.getStringExtra("progress");
                    // A missing position defaults to -1, and the bounds check drops any position
                    // that does not fit the current list.
                    int itemPosition = intent.getIntExtra("position", -1);
                    if (itemPosition < 0 || itemPosition >= courses.size()) break;
                    CourseItem item = courses.get(itemPosition);
                    if (item == null) break;
                    // Expects both progress and item.size as numeric strings; the size is scaled
                    // by 1024 before dividing. Example: progress "512" with size "1" gives 512 /
                    // 1024 * 100 = 50.0.
                    double percentDouble = (Double.parseDouble(downloadSize) / (Double.parseDouble(item.size) * 1024)) * 100;
                    String percent = String.valueOf(percentDouble);
                    int cutoffPos = 0;
                    while (cutoffPos < percent.length() && percent.charAt(cutoffPos) != '.') cutoffPos++;
                    item.progressText = percent.substring(0, cutoffPos) + " %";
                    item.downloading = true;
                    adapter.notifyItemChanged(itemPosition);
                    break;
                case "network_error":
                    String statusCode = intent.getStringExtra("error_code");
                    int networkPosition = intent.getIntExtra("position", -1);
                    // The error is shown before the position check, so it appears even when no row
                    // can be updated.
                    RobotoTextView.utils.showError(getActivity(), statusCode);
                    if (networkPosition < 0 || networkPosition >= courses.size()) break;
                    CourseItem current = courses.get(networkPosition);
                    current.downloading = false;
                    current.downloaded = false;
                    current.downloading = false;
                    // Clears the download flags and the progress text, so the row goes back to its
                    // not-downloaded state.
                    current.progressText = null;
                    adapter.notifyItemChanged(networkPosition);
                    break;
                case "course_download_completed":
                    int position = intent.getIntExtra("position", -1);
                    if (position < 0 || position >= courses.size()) break;
                    CourseItem downloadedItem = courses.get(position);
                    downloadedItem.downloaded = true;
                    downloadedItem.downloading = false;
                    adapter.notifyItemChanged(position);
                    // Opens the course as soon as it finishes downloading; launchCourse still
                    // applies its expiry, attempt and dependency checks.
                    launchCourse(position);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds a dialog from dialog_sync_indicator that the user cannot cancel, with no title and a
     * transparent window background. The title feature must be requested before setContentView.
     * The dialog is stored on the fragment so onDestroyView can dismiss it.
     */
    public static void showSyncDialog(CourseSessionsFragment fragment, Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View dialog_view = factory.inflate(R.layout.dialog_sync_indicator, null);
        fragment.syncDialog = new Dialog(context);
        fragment.syncDialog.setCancelable(false);
        fragment.syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragment.syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.syncDialog.setContentView(dialog_view);
        fragment.syncDialog.show();
    }

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread when this is
     * called from onRefresh. SyncStartTask then runs 100 ms later, after the receiver is stored in
     * syncReceiver.
     */
    public static void startSync(CourseSessionsFragment fragment) {
        fragment.syncReceiver = fragment.new SyncReceiver(new Handler());
        new Handler().postDelayed(new SyncStartTask(fragment), 100);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The other methods read userId, context, view, baseUrl and token through presenter.state,
        // so they need onCreate to have run first.
        presenter = new CourseSessionsPresenter(this, this);
    }

    public CourseSessionsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_course_sessions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Pull-to-refresh stays off unless the ENABLE_PULL_TO_REFRESH preference exists and
            // equals "1".
            swipeRefreshLayout.setEnabled(false);
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH")
                    .equalsIgnoreCase(String.valueOf(1))) {
                pullToRefreshEnabled = true;
            }
            if (pullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the refresh spinner at once; the sync dialog shows progress
                        // instead.
                        swipeRefreshLayout.setRefreshing(false);
                        if (!RobotoTextView.utils.isNetworkAvailable()) {
                            RobotoTextView.utils.showOfflineMessage(view);
                        } else {
                            // From API 23 the write-storage permission is checked at runtime. When
                            // it is missing, the code requests it with request code 1 and does not
                            // start a sync in this call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int writePermission = ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    // Starts the service first, then shows the blocking dialog,
                                    // then sets up the receiver and the delayed start task.
                                    LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
                                    showSyncDialog(CourseSessionsFragment.this, getContext());
                                    startSync(CourseSessionsFragment.this);
                                }
                            } else {
                                LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
                                showSyncDialog(CourseSessionsFragment.this, getContext());
                                startSync(CourseSessionsFragment.this);
                            }
                        }
                    }
                });
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading training object again
     * to accommodate newly downloaded
     * courses
     */
    @Override
    public void onResume() {
        // Restores downloadInProgress after the fragment is recreated by checking whether
        // DownloadContent is still among the running services, matched by class name.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean running = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadContent.class.getName().equals(service.service.getClassName())) {
                running = true;
                break;
            }
        }
        // Set before loadTrainingObjects runs, so CourseHelper sees the flag when it builds each
        // item.
        downloadInProgress = running;
        super.onResume();
        try {
            getActivity().setTitle(LMP.instance.getPreferenceLabel("COURSES"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These are the three actions that downloadReceiver switches on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("network_error");
        filter.addAction("course_download_progress");
        filter.addAction("course_download_completed");
        // Paired with the unregister call in onPause, so progress broadcasts are only handled
        // while the fragment is resumed.
        getContext().registerReceiver(downloadReceiver, filter);
        // A new list and adapter on each resume; each row's download state is rebuilt by
        // CourseHelper.buildCourseInfo.
        courses = new ArrayList<>();
        adapter = new CourseListAdapter(courses);
        adapter.courseCallback = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mCoursesRecyclerView.setLayoutManager(layoutManager);
        mCoursesRecyclerView.setItemAnimator(new CourseItemAnimator());
        mCoursesRecyclerView.setAdapter(adapter);
        loadTrainingObjects();
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    /**
     * Selects type-1 training objects with training_id -1 that are linked to the current user
     * through user_training_object, newest created first. An empty result shows syncFirstMessage
     * and returns before the list is touched. Items that buildCourseInfo returns as null are
     * skipped, so adapter positions count only the items that were built.
     */
    public void loadTrainingObjects() {
        List<TrainingObject> tOobjects = SugarRecord.findWithQuery(TrainingObject.class, "SELECT " +
                "tobj.id, tobj.type, tobj.training_id, tobj.dependency_id, tobj.created, " +
                "tobj.updated FROM training_object tobj " +
                "JOIN user_training_object utobj ON utobj.training_object_id = tobj.id " +
                "WHERE tobj.training_id = -1 AND tobj.type = 1 AND utobj.user_id=? ORDER BY tobj.created DESC", String.valueOf(presenter.state.userId));
        if (tOobjects.isEmpty()) {
            Toast.makeText(getContext(), syncFirstMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        courses.clear();
        for (TrainingObject obj : tOobjects) {
            CourseSessionsState state = presenter.state;
            // This loop only ever sets CourseHelper.downloadInProgress to true; it never resets
            // it.
            if (downloadInProgress) {
                CourseHelper.downloadInProgress = true;
            }
            CourseItem item = CourseHelper.buildCourseInfo(state.context, obj.getId(), state.userId);
            if (item != null) courses.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Here we listen for the file to open an application appropriately
     *
     * @param file_type
     * @param extension
     * @param emailId
     * @param fileName
     */
    @Override
    public void openFile(String file_type, String extension, String emailId, String fileName) {
        // fileName is used as a folder inside the user's directory, and the file inside it is
        // named fileName.extension. Example: fileName "42" with extension "pdf" gives
        // <dir>/42/42.pdf.
        File dir = DocumentFiles.getOrCreateDirectory(getActivity(), emailId);
        File original_file = new File(dir, fileName);
        File appended_file = new File(original_file.getAbsolutePath() + "/" + fileName + "." + extension);
        try {
            // Images open in ImageActivity with the absolute path passed as "imagePath". Any other
            // type is shared as a FileProvider content URI, with read permission granted so the
            // receiving app can open it.
            if (file_type.equals("image")) {
                Intent i = new Intent(getActivity(), ImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", appended_file.getAbsolutePath());
                i.putExtras(bundle);
                startActivity(i);
            } else {
                Intent open_intent = null;
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.drametro.mobile.mobius_enterprise.chromium.provider", appended_file);
                // In both branches setDataAndType below sets the same URI and type, so the data of
                // the intent ends up the same either way.
                if (file_type.equals("video/mp4"))
                    open_intent = new Intent(Intent.ACTION_VIEW, uri);
                else
                    open_intent = new Intent(Intent.ACTION_VIEW);
                open_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                open_intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                open_intent.setDataAndType(uri, file_type);
                startActivity(open_intent);
            }
        } catch (ActivityNotFoundException anf) {
            showToast("Install application to play file of type : " + extension);
        } catch (Exception e) {
            StringHelper2.logError("Exception found: ", e);
        }
    }

    /**
     * Link clicked
     * Open in browser
     *
     * @param url
     * @param item
     */
    @Override
    public void playOnline(String url, CourseItem item) {
        // item is not used; the URL opens in whatever app handles ACTION_VIEW for it.
        Uri _url = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, _url);
        startActivity(i);
    }

    /**
     * Play scorm player here
     *
     * @param uid
     * @param id
     * @param csrId
     */
    @Override
    public void launchScorm(int uid, long id, long csrId) {
        // ScormActivity reads these three extras by the keys user_id, course_id and csr_id.
        Intent scormIntent = new Intent(getActivity(), ScormActivity.class);
        scormIntent.putExtra("user_id", uid);
        scormIntent.putExtra("course_id", id);
        scormIntent.putExtra("csr_id", csrId);
        startActivity(scormIntent);
    }

    /**
     * Delete a downloaded course
     * within app space
     *
     * @param position
     */
    @Override
    public void confirmDelete(int position) {
        // The item and position are captured when the dialog opens, and Yes acts on them. Deleting
        // removes the course files, clears the Course download flags, resets the first
        // CourseDownloadStatus row to 0, and resets the row itself.
        final CourseItem item = courses.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = StringHelper2.finish(StringHelper2.builder("Delete "), item.name, "?");
        builder.setMessage(message);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CourseSessionsState state = presenter.state;
                // loginID is read from the "user" preferences and falls back to null when it is
                // not set.
                String loginId = state.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
                DocumentFiles.deleteCourseFiles(state.context, loginId, item.courseId, item.type);
                Course course = SugarRecord.findById(Course.class, Long.valueOf(item.courseId));
                course.downloadUnderProgress = false;
                course.isDownloaded = false;
                course.save();
                // "LIMIT 1" is part of the where clause, so at most the first status row for the
                // course is reset.
                List<CourseDownloadStatus> statuses = SugarRecord.find(CourseDownloadStatus.class, "course_id = ? LIMIT 1",
                        String.valueOf(course.getId()));
                if (statuses != null && !statuses.isEmpty()) {
                    statuses.get(0).downloadStatus = 0;
                    statuses.get(0).save();
                }
                item.progressText = null;
                item.downloaded = false;
                item.downloading = false;
                adapter.notifyItemChanged(position);
            }
        };
        builder.setPositiveButton("Yes", yesListener);
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do Nothing
            }
        };
        builder.setNegativeButton("No", noListener);
        builder.create().show();
    }

    /**
     * Launch a course after checking
     * expiry, dependencies and attempts
     *
     * @param position
     */
    @Override
    public void launchCourse(final int position) {
        // Checks run in this order: expiry, attempt permission, dependency, attempt record, then
        // the launch bundle. Each failure returns before any later step runs.
        final CourseItem item = courses.get(position);
        // Check if course's expired
        long now = System.currentTimeMillis() / 1000L;
        // endTime is compared in seconds, because now is milliseconds divided by 1000. The check
        // is strict, so an endTime equal to now still counts as valid.
        if (item.endTime < now) {
            showToast(LMP.translate("This course got expired."));
            return;
        }
        CourseSessionsState state = presenter.state;
        // Returns here without showing any toast of its own.
        if (!state.canAttempt(item, state.userId)) {
            return;
        }
        JSONObject dependency = CourseHelper.getDependencyJson(item.trainingObjectId);
        boolean blocked = false;
        // Any non-null dependency blocks the launch. If the JSON lacks name or type, the exception
        // is logged and the launch is still blocked.
        if (dependency != null) {
            try {
                state.view.showToast("This course is dependent on " + dependency.getString("name") + " " + dependency.getString("type")
                        + ". Please attempt it and sync again to attempt this course.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            blocked = true;
        }
        if (blocked)
            return;
        int userId = state.userId;
        long attemptId;
        // Type 1 uses a SCORM attempt record and every other type uses the other record kind; a
        // null record means no attempts are left.
        if (item.type == 1) {
            SugarRecord attempt = CourseHelper.getOrCreateScormRecord(item, userId);
            if (attempt == null) {
                state.view.showToast("Maximum Attempts Reached");
                return;
            }
            attemptId = attempt.getId();
        } else {
            SugarRecord attempt = CourseHelper.getOrCreateOtherRecord(item, userId);
            if (attempt == null) {
                state.view.showToast("Maximum Attempts Reached");
                return;
            }
            attemptId = attempt.getId();
        }
        // The "status" value picks the route. "Scorm" reads id and csrId as longs for launchScorm.
        // "Flash" reads mimeType, emailId and id as strings for openFile. Any other value shows
        // the database error.
        Bundle launch = CourseHelper.buildOpenBundle(state.context, item, attemptId);
        if (launch.getString("status").equals("Error")) {
            state.view.showToast("Error launching flash content");
        } else if (launch.getString("status").equals("Scorm")) {
            long id = launch.getLong("id");
            long csrId = launch.getLong("csrId");
            state.view.launchScorm(userId, id, csrId);
        } else if (launch.getString("status").equals("Flash")) {
            String mimeType = launch.getString("mimeType");
            String emailId = launch.getString("emailId");
            String fileId = launch.getString("id");
            state.view.openFile(mimeType, item.extension, emailId, String.valueOf(fileId));
        } else {
            state.view.showToast("Error in updating database");
        }
    }

    @Override
    public void confirmDownload(final int position) {
        // The network is checked first. A second download is refused only when both the static
        // flag and CourseHelper.hasDownloadInProgress report one.
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            presenter.view.showToast("Please Check Your Internet Connectivity");
            return;
        }
        if (downloadInProgress && CourseHelper.hasDownloadInProgress()) {
            showToast(LMP.translate("Another Course is currently being downloaded. Please wait while the previous download finishes."));
            return;
        }
        final CourseItem item = courses.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Proceed with download?");
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is marked as downloading before the space check so it updates at once;
                // the flags are rolled back if the check fails.
                item.downloading = true;
                item.downloading = true;
                item.progressText = LMP.translate("Downloading...");
                downloadInProgress = true;
                adapter.notifyItemChanged(position);
                CourseSessionsState state = presenter.state;
                String spaceMessage = CourseHelper.getSpaceNeededMessage(state.context, Double.parseDouble(item.size));
                // Only the exact text "No more space needed" lets the download go ahead; any other
                // message is shown and stops it.
                if (!spaceMessage.equals("No more space needed")) {
                    state.view.showToast(spaceMessage);
                    item.downloading = false;
                    item.progressText = null;
                    downloadInProgress = false;
                    adapter.notifyItemChanged(position);
                } else {
                    long contentId = item.contentId;
                    int contentType = item.type;
                    long courseId = item.courseId;
                    // The link is baseUrl plus the endpoint-6 path, followed by the query
                    // parameters. Example: contentId 10 and type 2 append
                    // "&contentID=10&contentType=2", then the courseID and the token are added.
                    StringBuilder link = new StringBuilder();
                    link.append(state.baseUrl);
                    link.append(LMP.instance.getEndpointUrl(6));
                    link.append("&contentID=");
                    link.append(contentId);
                    link.append("&contentType=");
                    link.append(contentType);
                    StringHelper2.append(link, "&courseID=", courseId, "&token=");
                    String downloadLink = link.append(state.token).toString();
                    // The position and the "course_session" context let downloadReceiver route
                    // progress back to this row; the context must match the check in the receiver.
                    Intent intent = new Intent(state.context, DownloadContent.class);
                    intent.putExtra("link", downloadLink);
                    intent.putExtra("id", courseId);
                    intent.putExtra("type", contentType);
                    intent.putExtra("position", position);
                    intent.putExtra("context", "course_session");
                    state.context.startService(intent);
                }
            }
        };
        builder.setPositiveButton("Yes", yesListener);
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only shows a toast; the row is left as it was.
                showToast(LMP.translate("Download cancelled"));
            }
        };
        builder.setNegativeButton("No", noListener);
        builder.create().show();
    }

    @Override
    public int getCurrentUserId() {
        return presenter.state.userId;
    }

    /**
     * Receives the result of the sync. Only result code 0 starts SyncCompletionTask, run on the UI
     * thread of the activity captured in onCreateView; other codes are ignored.
     */
    public class SyncReceiver extends ResultReceiver {
        /**
         * Gives SyncCompletionTask, which receives this receiver, access to the outer fragment.
         */
        public final CourseSessionsFragment fragment = CourseSessionsFragment.this;

        public SyncReceiver(Handler handler) {
            super(handler);
        }
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 0) {
                Objects.requireNonNull(activity).runOnUiThread(new SyncCompletionTask(this));
            }
        }
    }
}
