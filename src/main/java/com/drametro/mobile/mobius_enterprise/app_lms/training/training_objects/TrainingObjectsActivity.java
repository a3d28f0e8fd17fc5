/*
 * Shows the objects of one training, courses (type 1) and papers (type 3), loaded from the local
 * Sugar database, and lets the user download, delete, launch or open each one. onCreate checks the
 * intent and reads the user id and the training id. onResume registers downloadReceiver and
 * rebuilds the list and adapter, and onPause unregisters the receiver, so the two must stay
 * paired. The adapter calls the PaperClickHandler and DownloadCallback methods with a list
 * position, and each method casts the item at that position to CourseItem or Document2. Course
 * downloads run in the DownloadContent service, which reports progress through broadcasts that
 * carry the same position.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Dependency;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CourseHelper;
import unnamed.CourseItem;
import unnamed.CourseItemAnimator;
import unnamed.CourseListAdapter2;
import unnamed.Document2;
import unnamed.DocumentFiles;
import unnamed.DownloadCallback;
import unnamed.PaperClickHandler;
import unnamed.PaperSync;
import unnamed.StringHelper2;
import unnamed.TrainingModel;
import unnamed.TrainingPresenter;
import unnamed.TrainingView;

public class TrainingObjectsActivity extends BaseActivity implements TrainingView, PaperClickHandler, DownloadCallback {
    @BindView(R.id.recyclerViewTrainingObjects)
    public RecyclerView mTrainingObjectsRecyclerView;
    @BindView(R.id.training_name)
    public RobotoTextView mTrainingNameTextView;

    /**
     * Read from the "user" preferences under "id", or -1 if absent. Used for course status checks,
     * record creation, and the assessment and SCORM screens.
     */
    public int currentUserId;

    /**
     * Holds both CourseItem and Document2 rows. Positions in this list are what the adapter, the
     * dialogs and the download broadcasts refer to, and the list is replaced on every onResume.
     */
    public List<Object> items;
    public CourseListAdapter2 adapter;
    public long trainingId;
    public TrainingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_objects);
        Intent intent = getIntent();
        if (intent == null) {
            showToast("No data found");
            finish();
            return;
        }

        // Created before anything else because later steps read presenter.model and the
        // presenter's listeners.
        presenter = new TrainingPresenter(this, this, this);

        SharedPreferences sharedPreferences;
        sharedPreferences = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        sharedPreferences.edit().apply();
        currentUserId = sharedPreferences.getInt("id", -1);

        // The default of -1 marks a missing extra, which ends the activity below.
        trainingId = intent.getLongExtra("training_id", -1);
        if (trainingId == -1) {
            showToast("Invalid training id");
            finish();
            return;
        }

        // The title bar is recoloured only when the presenter returns a colour other than -1.
        if (presenter.getBackgroundColor() != -1) {
            presenter.getBackgroundColor();
            mTrainingNameTextView.setBackgroundColor(presenter.getBackgroundColor());
        }

        // Without a name extra, the title view is hidden rather than left empty.
        if (intent.hasExtra("training_name")) {
            mTrainingNameTextView.setText(intent.getStringExtra("training_name"));
        } else {
            mTrainingNameTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("network_error");
        filter.addAction("course_download_progress");
        filter.addAction("course_download_completed");
        // Registered on resume so that progress and completion broadcasts only update a visible
        // activity.
        registerReceiver(downloadReceiver, filter);

        // A fresh list and adapter are built on each resume, so the rows reflect download and
        // completion state saved while the activity was in the background.
        items = new ArrayList<Object>();
        adapter = new CourseListAdapter2(items);
        adapter.headerListener = this;
        adapter.itemListener = this;
        mTrainingObjectsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mTrainingObjectsRecyclerView.setItemAnimator(new CourseItemAnimator());
        mTrainingObjectsRecyclerView.setAdapter(adapter);
        // When the training has no objects, the empty adapter set above stays in place.
        List<TrainingObject> trainingObjects = SugarRecord.find(TrainingObject.class, "training_id=?", String.valueOf(trainingId));
        if (trainingObjects.isEmpty()) {
            return;
        }

        for (TrainingObject trainingObject : trainingObjects) {
            // Type 1 becomes a CourseItem and type 3 becomes a Document2; any other type is
            // skipped. A null course item is dropped, while a paper item is added as returned.
            if (trainingObject.type == 1) {
                long courseId = trainingObject.getId();
                TrainingModel model = presenter.model;
                CourseItem courseItem = CourseHelper.buildCourseInfo(model.context, courseId, model.userId);
                if (courseItem != null) items.add(courseItem);
            } else {
                if (trainingObject.type == 3) {
                    long paperId = trainingObject.getId();
                    Document2 paperItem = PaperSync.buildPaperItem(paperId, presenter.model.userId);
                    items.add(paperItem);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRefresh(int position) {
    }

    @Override
    public void playOnline(String url, CourseItem item) {
    }

    @Override
    public void confirmDownload(int position) {
        // Connectivity is checked before the dialog is shown, so an offline user never reaches the
        // confirmation.
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            showToast("Please Check Your Internet Connection");
            return;
        }
        CourseItem item = (CourseItem) items.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String downloadAlertString = LMP.translate("Proceed with download?");
        builder.setMessage(downloadAlertString);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            // The row is marked as downloading before the space check so the user gets feedback at
            // once; the flags are reset below when space runs short.
            item.downloading = true;
            item.progressText = LMP.translate("Downloading...");
            adapter.notifyItemChanged(position);
            TrainingModel model = presenter.model;
            // item.size must be a numeric string. The returned message equals "No more space
            // needed" only when the download fits; any other text is shown as a toast.
            String spaceMessage = CourseHelper.getSpaceNeededMessage(model.context, Double.parseDouble(item.size));
            if (!spaceMessage.equals("No more space needed")) {
                ((TrainingPresenter) model.listener).view.showToast(spaceMessage);
                item.downloading = false;
                item.progressText = null;
                adapter.notifyItemChanged(position);
            } else {
                // The download URL is built from the base URL, endpoint 6, the content id, type,
                // course id and token. The position goes into the intent so the service's
                // broadcasts can find this row again.
                String link = model.baseUrl + LMP.instance.getEndpointUrl(6)
                        + "&contentID=" + item.contentId
                        + "&contentType=" + item.type
                        + "&courseID=" + item.courseId
                        + "&token=" + model.token;
                Intent intent = new Intent(model.context, DownloadContent.class);
                intent.putExtra("link", link);
                intent.putExtra("id", item.courseId);
                intent.putExtra("type", item.type);
                intent.putExtra("position", position);
                model.context.startService(intent);
            }
        });
        builder.setNegativeButton("No", (dialog, which) -> showToast(LMP.translate("Download cancelled")));
        builder.create().show();
    }

    @Override
    public void confirmDelete(int position) {
        final CourseItem item = (CourseItem) items.get(position);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String deleteAlertString = "Delete";
        deleteAlertString = LMP.translate(deleteAlertString);
        deleteAlertString += " ";
        deleteAlertString += item.name;
        deleteAlertString += "?";

        builder.setMessage(deleteAlertString);
        builder.setPositiveButton(LMP.translate("YES"), (dialogInterface, i) -> {
            TrainingModel model = presenter.model;
            // The login id from the "user" preferences picks the user's file folder. After the
            // files are deleted, the downloaded flag and progress text are cleared so the row
            // offers a download again.
            String loginId = model.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
            DocumentFiles.deleteCourseFiles(model.context, loginId, item.courseId, item.type);
            item.progressText = null;
            item.downloaded = false;
            adapter.notifyItemChanged(position);
        });

        builder.setNegativeButton(LMP.translate("NO"), (dialogInterface, i) -> {

        });
        builder.create().show();
    }

    @Override
    public void launchCourse(int position) {
        final CourseItem item = (CourseItem) items.get(position);
        TrainingModel model = presenter.model;
        // 0: can be launched, 1: expired, 3: already completed
        int launchStatus = CourseHelper.getCourseStatusCode(item, currentUserId);
        boolean canLaunch;
        boolean launched = false;
        // Only status 0 goes on to launch. Status 1 and status 3 each show their own message, and
        // any other code shows an empty message.
        if (launchStatus == 0) {
            canLaunch = true;
        } else {
            String message = launchStatus == 1 ? LMP.translate("This course has expired.")
                    : launchStatus == 3 ? "This course already been completed" : "";
            ((TrainingPresenter) model.listener).view.showToast(message);
            canLaunch = false;
        }
        // Items that the model reports as blocked are not launched, and no message is shown. Type
        // 1 items get a SCORM record and all other types get a generic record.
        if (canLaunch && !model.isBlocked(item.trainingObjectId)) {
            SugarRecord record = item.type == 1 ? CourseHelper.getOrCreateScormRecord(item, currentUserId) : CourseHelper.getOrCreateOtherRecord(item, currentUserId);
            if (record == null) {
                ((TrainingPresenter) model.listener).view.showToast("Error in Loading Course [CU57]");
            } else {
                Bundle bundle = CourseHelper.buildOpenBundle(model.context, item, record.getId());
                // The "status" string in the bundle picks the route. "Scorm" goes to launchScorm
                // with id and csrId, "Flash" goes to openFile with mimeType, emailId and id, and
                // "Error" or any other value shows a toast.
                if (bundle.getString("status").equals("Error")) {
                    ((TrainingPresenter) model.listener).view.showToast("Error launching flash content");
                } else if (bundle.getString("status").equals("Scorm")) {
                    long courseId = bundle.getLong("id");
                    long csrId = bundle.getLong("csrId");
                    ((TrainingPresenter) model.listener).contentListener.launchScorm(currentUserId, courseId, csrId);
                    launched = true;
                } else if (bundle.getString("status").equals("Flash")) {
                    String mimeType = bundle.getString("mimeType");
                    bundle.getString("Extension");
                    String emailId = bundle.getString("emailId");
                    String id = bundle.getString("id");
                    ((TrainingPresenter) model.listener).contentListener.openFile(mimeType, item.extension, emailId, String.valueOf(id));
                    launched = true;
                } else {
                    ((TrainingPresenter) model.listener).view.showToast("Error in updating database");
                }
            }
        }
        // Dependencies found by object name are set to satisfiedNotSynced = 1 only when a launch
        // actually started, so a refused or failed launch leaves them unchanged.
        List<Dependency> dependencies = SugarRecord.find(Dependency.class, "training_object_name=?", String.valueOf(item.name));
        int n = dependencies.size();
        if (launched && dependencies.size() > 0) {
            for (Dependency dependency : dependencies) {
                dependency.satisfiedNotSynced = 1;// mark as not yet synced
                dependency.save();
            }
        }

    }

    @Override
    public void openAssessment(int position, long id) {
        final Document2 paper = (Document2) items.get(position);
        // Unlike launchCourse, this method flags the paper's dependencies unconditionally, before
        // the assessment starts.
        List<Dependency> dependencies = SugarRecord.find(Dependency.class, "training_object_name=?", String.valueOf(paper.title));
        int n = dependencies.size();
        if (dependencies.size() > 0) {
            for (Dependency dependency : dependencies) {
                dependency.satisfiedNotSynced = 1;// mark as not yet synced
                dependency.save();
            }
        }
        // AssessmentActivity receives the paper id, the attempt id passed in as id, the user id
        // and the paper title.
        Intent intent = new Intent(this, AssessmentActivity.class);
        intent.putExtra("paper_id", paper.id);
        intent.putExtra("upr_id", id);
        intent.putExtra("user_id", currentUserId);
        intent.putExtra("paper_name", paper.title);
        startActivity(intent);
    }

    @Override
    public void openFile(String mimeType, String Extension, String emailId, String id) {
        // The file path is <user directory for emailId>/<id>/<id>.<Extension>. For example, id
        // "42" with Extension "pdf" gives .../42/42.pdf.
        File dirF = DocumentFiles.getOrCreateDirectory(this, emailId);
        dirF = new File(dirF, id);
        dirF = new File(dirF.getAbsolutePath() + "/" + id + "." + Extension);
        String toLog = dirF.toString();
        try {
            // "image" files open in ImageActivity by absolute path. All other types are passed to
            // an external app through a FileProvider content URI.
            if (mimeType.equals("image")) {
                Intent intent = new Intent(this, ImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", dirF.getAbsolutePath());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Uri apkURI = FileProvider.getUriForFile(
                        this,
                        "com.drametro.mobile.mobius_enterprise.chromium.provider", dirF);
                Intent intent;
                // setDataAndType below sets both the URI and the type, so both branches end with
                // the same data.
                if (mimeType.equals("video/mp4")) {    // For video
                    intent = new Intent(Intent.ACTION_VIEW, apkURI);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                }
                // The read grant lets the external viewer open the content URI. NO_HISTORY keeps
                // that viewer out of the back stack.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setDataAndType(apkURI, mimeType);
                startActivity(intent);
            }

        } catch (ActivityNotFoundException o) {
            // Reached when no installed app handles this MIME type.
            showToast("Install application to play file of type : " + Extension);
        } catch (final Exception e) {
            StringHelper2.logError("Exception found: ", e);
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void launchScorm(int userId, long courseId, long csrId) {
        Intent intent = new Intent(this, ScormActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("csr_id", csrId);
        startActivity(intent);
    }

    @Override
    public void showDownloadConfirmation(int position) {
        // The level text is used as the row's status line. The activity is passed to PaperSync
        // together with the position, so later callbacks can find this row.
        final Document2 paper = (Document2) items.get(position);
        paper.level = LMP.translate("Downloading...");
        adapter.notifyItemChanged(position);
        TrainingModel model = presenter.model;
        String baseUrl = model.baseUrl;
        SharedPreferences sharedPreferences = model.context.getSharedPreferences("user", Context.MODE_PRIVATE);
        sharedPreferences.edit().apply();
        // The token comes from the "user" preferences and is null when it was never stored.
        PaperSync.sendPaperRequest(this, model.userId, baseUrl, sharedPreferences.getString("token", null),
                paper.size, position);
    }

    @Override
    public void onItemClick(int position) {
        Document2 paper = (Document2) items.get(position);
        // paper.size is used as the training object id for this lookup and for the blocking and
        // reset calls below.
        List<TrainingObjectPaper> papers = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", String.valueOf(paper.size));
        // 1: still open, 3: not found, otherwise the expiry time in seconds
        long endTime;
        // A stored end time later than now (in epoch seconds) becomes code 1. For example, an end
        // time of 5000 with now at 4000 gives 1, while 3000 stays 3000 and falls to the expired
        // branch.
        if (papers.size() == 0) {
            endTime = 3L;
        } else {
            endTime = papers.get(0).endTime;
            if (endTime > System.currentTimeMillis() / 1000L) {
                endTime = 1L;
            }
        }
        if (endTime == 1) {    //Open assessment
            TrainingModel model = presenter.model;
            if (!model.isBlocked(paper.size)) {
                // A result of -1 means no attempt record was available, so the assessment does not
                // open.
                long attemptId = PaperSync.resetOpenPaperRecord(model.userId, paper.size);
                if (attemptId != -1L) {
                    ((TrainingPresenter) model.listener).assessmentListener.openAssessment(position, attemptId);
                }
            }
        } else if (endTime == 3) {    //object not present
            paper.level = "Object not found. Try again after syncing.";
            adapter.notifyItemChanged(position);
        } else {    //expired
            Date date = new Date(endTime * 1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd-MM-yyyy"); // the format of your date
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30")); // give a timezone reference for formatting
            String formattedDate = sdf.format(date);
            // Expired papers show a translated expiry notice in the row's level text.
            paper.level = LMP.translate("This assessment got expired.");
            adapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onDetailsLoaded(int position, JSONObject attemptInfo) {
        // The row is filled from the attempt JSON: attempt count, result and maximum score, with
        // language set to "Not Started". A missing key throws JSONException, which is printed;
        // fields set before the missing key keep their new values, and the row is still refreshed.
        Document2 paper = (Document2) items.get(position);
        paper.level = "";
        paper.isFavorite = true;
        try {
            paper.pageCount = attemptInfo.getInt("attempt");
            paper.code = attemptInfo.getString("result");
            paper.position = attemptInfo.getInt("max_score");
            paper.language = "Not Started";
            if (!attemptInfo.getString("previous_score").equals("N/A")) {
                attemptInfo.getInt("previous_score");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadError(int position, String error) {
        // Error text that contains ConnectException is replaced by a translated connection
        // message. A null error gets its own server message.
        if (error != null) {
            if (error.contains("java.net.ConnectException")) {
                String str = "Connection Problem. Please check your internet connection and try again!";
                showToast(LMP.translate(str));
            } else {
                showToast(error);
            }
        } else {
            showToast("Server issue: Null received from server");
        }
        Document2 paper = (Document2) items.get(position);
        // Clearing the level removes the "Downloading..." text that showDownloadConfirmation set.
        paper.level = "";
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onError(int position, String message) {
        Document2 paper = (Document2) items.get(position);
        // The message is shown inside the row instead of as a toast.
        paper.level = message;
        adapter.notifyItemChanged(position);
    }

    @Override
    public int getCurrentUserId() {
        // Returns the presenter model's user id, not the currentUserId field read in onCreate.
        return presenter.model.userId;
    }

    /**
     * Bounds- and type-checked lookup for the receiver. A broadcast position may be -1, out of
     * range after the list was rebuilt on resume, or point at a paper row.
     */
    private CourseItem courseItemAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        Object entry = items.get(position);
        return entry instanceof CourseItem ? (CourseItem) entry : null;
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // A finished download is marked on the row and then launched at once through
                // launchCourse.
                case "course_download_completed":
                    int position = intent.getIntExtra("position", -1);
                    CourseItem item = courseItemAt(position);
                    if (item == null) return;
                    item.downloaded = true;
                    item.downloading = false;
                    adapter.notifyItemChanged(position);
                    launchCourse(position);
                    break;
                case "course_download_progress":
                    String progress = intent.getStringExtra("progress");
                    position = intent.getIntExtra("position", -1);
                    item = courseItemAt(position);
                    // Progress and size arrive as strings. A missing or unparsable value causes
                    // the broadcast to be ignored.
                    if (item == null || progress == null || item.size == null) return;
                    double dProgress;
                    double dSize;
                    try {
                        dProgress = Double.parseDouble(progress);
                        String size = item.size;
                        dSize = Double.parseDouble(size);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // For example, size "2" gives dSize 2048. Progress "512" then gives 512 / 2048
                    // * 100 = 25.0, shown as "25 %".
                    dSize = dSize * 1024;
                    dProgress = dProgress / dSize;
                    dProgress = dProgress * 100;
                    String sProgress = String.valueOf(dProgress);
                    int s = sProgress.length();
                    int k = 0;
                    // The text is cut at the decimal point instead of rounded, so 99.9 shows as
                    // "99 %".
                    while (k < s) {
                        if (sProgress.charAt(k) == '.') {
                            break;
                        }
                        k++;
                    }
                    sProgress = sProgress.substring(0, k) + " %";
                    item.progressText = sProgress;
                    item.downloading = true;
                    adapter.notifyItemChanged(position);
                    break;
                case "network_error":
                    String error = intent.getStringExtra("error_code");
                    position = intent.getIntExtra("position", -1);
                    // The error is shown before the row lookup, so it appears even when no course
                    // row matches the position.
                    RobotoTextView.utils.showError(TrainingObjectsActivity.this, error);
                    item = courseItemAt(position);
                    if (item == null) return;
                    item.progressText = null;
                    item.downloading = false;
                    adapter.notifyItemChanged(position);
                    break;
            }
        }
    };

}
