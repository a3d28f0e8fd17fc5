/*
 * Shows the user's training progress records in a RecyclerView, narrowed by a status spinner and a
 * title search, and reacts to a tap either by opening the training objects screen or by first
 * syncing that training's objects. The presenter built in onCreate loads records on every onResume
 * and returns them through setTrainings, which filters them into visibleTrainings and feeds the
 * adapter. Search and the status filter both work from visibleTrainings, and searchMode records
 * whether search matches are on screen. Syncs are started by 100 ms handler posts, and
 * ResultReceiver subclasses move their results to the UI thread through the stored activity while
 * a non-cancelable dialog stays on screen.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import unnamed.BaseSyncFragment;
import unnamed.TrainingsLoadRunnable;
import unnamed.TrainingSyncTask;
import unnamed.SyncCompleteRunnable;
import unnamed.TrainingObjectsDoneRunnable;
import unnamed.DismissAndHandleRunnable;
import unnamed.FilterSelectionListener;
import unnamed.TrainingsRefreshListener;
import unnamed.TrainingsView;
import unnamed.ProgressRecord;
import unnamed.TrainingAdapter;
import unnamed.TrainingsPresenter;
import unnamed.ReflectionHelper;
import unnamed.CourseItemAnimator;

public class TrainingsFragment extends BaseSyncFragment implements TrainingsView, TrainingAdapter.Callback {

    @BindView(R.id.filterSpinner)
    public MaterialSpinner filterSpinner;

    @BindView(R.id.filterHeading)
    public TextView filterHeading;

    @BindView(R.id.recyclerViewTrainings)
    public RecyclerView recyclerViewTrainings;

    /**
     * allTrainings keeps the last unfiltered list passed to setTrainings, and searchResults keeps
     * the last set of submitted search matches.
     */
    public ArrayList<ProgressRecord> allTrainings;
    public ArrayList<ProgressRecord> searchResults;
    /**
     * Captured in onCreateView; both receivers reach the UI thread through it, and if it is null
     * their requireNonNull throws inside a try, so the stack trace is printed and the result is
     * dropped.
     */
    public Activity activity;

    /**
     * Replaced by every showSyncDialog call, so onDestroyView can dismiss only the most recently
     * created dialog.
     */
    public Dialog syncDialog ;
    /**
     * These three fields are written in onTrainingSelected just before a sync, and the static hint
     * below is shown when the presenter delivers a null list.
     */
    public long selectedTrainingId;
    public String selectedTrainingName;
    public long selectedTrainingVersion;
   public static String syncHintMessage = "Sync first to update the content";
    /**
     * Static, so it is shared by all instances; onCreate resets it to -1, a tap stores the tapped
     * row, and onResume scrolls back to it.
     */
    public static int scrollPosition;
    /**
     * Compared by string equality with the translated spinner labels in filterTrainings; the
     * default equals the first spinner item, so every record is shown until the user picks another
     * filter.
     */
    public String filterValue = LMP.translate("Show All Trainings");
    /**
     * Stays null until setupAdapter runs; onResume sets it back to null, so each reload builds a
     * new adapter instead of reusing the old one.
     */
    public TrainingAdapter adapter = null;

    /**
     * Set to 1 after a search is submitted and back to -1 when the query is cleared.
     */
    public int searchMode =  -1;
    public SyncReceiver syncReceiver=null;
    public TrainingsPresenter presenter;
    public @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.searchView)
    public SearchView mtrainingSearchButton;
    public boolean pullToRefereshEnabled=false;

    public ArrayList<ProgressRecord> visibleTrainings;

    public TrainingObjectsReceiver trainingObjectsReceiver = null;

    /**
     * Only resultCode 0 is acted on; any other code is ignored.
     */
    public class SyncReceiver extends ResultReceiver {
        public final TrainingsFragment trainingsFragment = TrainingsFragment.this;

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            if (resultCode == 0) {
                try {
                    Activity activity = TrainingsFragment.this.activity;
                    Objects.requireNonNull(activity);
                    activity.runOnUiThread(new SyncCompleteRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Code 0 runs the completion runnable, and code 1 passes resultData to the dismiss-and-handle
     * runnable; every other code is ignored.
     */
    public class TrainingObjectsReceiver extends ResultReceiver {
        public final TrainingsFragment trainingsFragment = TrainingsFragment.this;

        public TrainingObjectsReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            if (resultCode == 0) {
                try {
                    Activity activity = TrainingsFragment.this.activity;
                    Objects.requireNonNull(activity);
                    activity.runOnUiThread(new TrainingObjectsDoneRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (resultCode == 1) {
                try {
                    Activity activity = TrainingsFragment.this.activity;
                    Objects.requireNonNull(activity);
                    activity.runOnUiThread(new DismissAndHandleRunnable(this, resultData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the content_frame with a TrainingObjectsFragment whose arguments carry training_id
     * and training_name, and sets the activity title to the training name. Because the transaction
     * goes onto the back stack, pressing Back pops it and brings this list back.
     */
    public final void openTrainingObjects(long trainingId, String trainingName) {
        FragmentTransaction transactionHelper = getParentFragmentManager().beginTransaction();

        Bundle data = new Bundle();
        data.putLong("training_id", trainingId);
        data.putString("training_name", trainingName);

        Fragment trainingObjectFragment = new TrainingObjectsFragment();

        getActivity().setTitle(trainingName);

        transactionHelper.addToBackStack("xyz");

        trainingObjectFragment.setArguments(data);

        transactionHelper.setPrimaryNavigationFragment(this);

        transactionHelper.replace(R.id.content_frame, trainingObjectFragment, null);

        transactionHelper.commit();
    }

    public final void showSyncDialog(Context context) {

        syncDialog = new Dialog(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);

        // With cancel disabled, Back and outside taps cannot close the dialog, so it stays until
        // code dismisses it.
        syncDialog.setCancelable(false);
        // Android only accepts a window feature request before content is added, so this call has
        // to come before setContentView.
        syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        syncDialog.setContentView(dialogView);

        syncDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter belongs to the fragment instance rather than the view, so it outlives view
        // re-creation.
        presenter = new TrainingsPresenter(this);

        scrollPosition = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // A null trainingsUiType, or any value other than "1" in any case, selects the default
        // layout. Both layouts must contain every bound view id.
        if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")){
            return inflater.inflate(R.layout.fragment_trainings_chromium, container, false);
        }
        return inflater.inflate(R.layout.fragment_trainings, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Checks only the first grant result and ignores requestCode. On a grant it starts the
        // sync service, shows the dialog and registers the receiver, in that order.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSyncService();
            showSyncDialog(getContext());
            registerSyncReceiver();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
            // If reading the label throws JSONException, the trace is printed and the title keeps
            // its previous value.
            getActivity().setTitle(LMP.instance.getPreferenceLabel("TRAINING"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerViewTrainings.setLayoutManager(llm);

        CourseItemAnimator smallTrainingItemAnimator = new CourseItemAnimator();
        recyclerViewTrainings.setItemAnimator(smallTrainingItemAnimator);

        // Clearing the adapter makes the next setTrainings call create a fresh one through
        // setupAdapter.
        adapter = null;
        presenter.loadTrainings();

        // Restores the row last stored by a tap; -1 means no row was stored.
        if(scrollPosition!=-1) {
            recyclerViewTrainings.scrollToPosition(scrollPosition);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mtrainingSearchButton.setQueryHint(LMP.translate("Search By Training Name"));

        mtrainingSearchButton.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                    // Searches visibleTrainings, so matches respect the current status filter. The
                    // test is a case-insensitive substring match: the query "Safe" matches the
                    // title "Fire Safety" because "fire safety" contains "safe". A null or empty
                    // list yields no matches, and the requireNonNull throws if the presenter has
                    // no model.
                    TrainingsPresenter trainingsPresenter = presenter;
                    String query = String.valueOf(mtrainingSearchButton.getQuery());
                    ArrayList<ProgressRecord> trainings = visibleTrainings;
                    Objects.requireNonNull(trainingsPresenter.model);
                    ArrayList<ProgressRecord> matches = new ArrayList<>();
                    if (trainings != null && !trainings.isEmpty()) {
                        for (ProgressRecord progressRecord : trainings) {
                            String lowerQuery = query.toLowerCase();
                            if (progressRecord.title.toLowerCase().contains(lowerQuery)) {
                                matches.add(progressRecord);
                            }
                        }
                    }

                    searchResults = matches;
                    searchMode =1;
                    // An existing adapter gets the match list assigned straight to its items
                    // field, followed by a full notifyDataSetChanged.
                    if (adapter == null) {
                        setupAdapter(matches);
                    } else {
                        adapter.items = matches;
                        adapter.notifyDataSetChanged();
                    }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Non-empty text does nothing until it is submitted; clearing the query leaves
                // search mode and shows visibleTrainings again.
                if (s.isEmpty()) {
                    searchMode = -1;
                    if (adapter == null) {
                        setupAdapter(visibleTrainings);
                    } else {
                        adapter.setItems(visibleTrainings);
                    }

                }
                return true;
            }
        });

        if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")){
            filterHeading.setText(LMP.translate("Showing 1-5 of 10 paths"));
        }else {
            filterHeading.setText(LMP.translate("Filter Trainings by Status"));
        }

        LMP.instance.startTokenCheckService(getActivity());

        // filterTrainings compares against these exact translated strings, so the labels and their
        // order have to stay in step with it.
        List<String> list = new ArrayList<>();
        list.add(LMP.translate("Show All Trainings"));
        list.add(LMP.translate("Show Completed Trainings"));
        list.add(LMP.translate("Show Incomplete Trainings"));
        filterSpinner.setItems(list);
        filterSpinner.setOnItemSelectedListener(new FilterSelectionListener(this));

        try {
            // Pull-to-refresh starts out disabled and is turned on only when
            // ENABLE_PULL_TO_REFRESH equals "1" ignoring case. The flag is never set back to false
            // here, so once it is true it stays true for this instance.
            swipeRefreshLayout.setEnabled(false);

            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {

                pullToRefereshEnabled = true;
            }

            if (pullToRefereshEnabled) {

                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new TrainingsRefreshListener(this, view));
            } else {

                swipeRefreshLayout.setEnabled(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds visibleTrainings from the given list. With the "all" label every record is kept;
     * with the "completed" label only records whose isPassed is true are kept; any other filter
     * keeps only records whose isPassed is false. For example, the records passed, failed, passed
     * under "Show Completed Trainings" leave two. A null input leaves the list empty.
     */
    public void filterTrainings(ArrayList<ProgressRecord> trainings) {
        // The existing list object is cleared and refilled rather than replaced, so any code
        // holding this reference sees the new contents.
        if (visibleTrainings == null) {
            visibleTrainings = new ArrayList<>();
        } else {
            visibleTrainings.clear();
        }

        if (trainings != null) {

            if (filterValue.equals(LMP.translate("Show All Trainings"))) {
                visibleTrainings.addAll(trainings);

            } else {
                for (int i = 0; i < trainings.size(); i++) {
                    if (filterValue.equals(LMP.translate("Show Completed Trainings"))) {
                        if (trainings.get(i).isPassed) {
                            visibleTrainings.add(trainings.get(i));
                        }
                    } else {
                        if (!trainings.get(i).isPassed) {
                            visibleTrainings.add(trainings.get(i));
                        }
                    }
                }
            }
        }
    }


    @Override
    public void setTrainings(ArrayList<ProgressRecord> trainings) {

        // A null list only shows the sync hint; visibleTrainings and the adapter keep their old
        // contents.
        allTrainings = trainings;
        if(allTrainings==null){
            Toast.makeText(getContext(),syncHintMessage,Toast.LENGTH_SHORT).show();
        }
        else{
        filterTrainings(allTrainings);

        if (adapter == null) {
            setupAdapter(visibleTrainings);
        } else {
            adapter.setItems(visibleTrainings);
        }}


    }

    @Override
    public void showMessage(String message, int resourceId) {
        // A resourceId of -1 means the message text is shown as given; any other id is looked up
        // as a string resource.
        Toast.makeText(getContext(),(resourceId != -1 ? getResources().getString(resourceId) : message),Toast.LENGTH_SHORT).show();
    }

    public void startSyncService() {
        LMP.instance.startSyncService(getContext(),"FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    public final void setupAdapter(List<ProgressRecord> list) {
        adapter = new TrainingAdapter(list);
        // Setting the callback routes row taps to onTrainingSelected.
        adapter.callback = this;
        recyclerViewTrainings.setAdapter(adapter);
    }

    @Override
    public void onTrainingSelected(ProgressRecord progressRecord, int position) {

        // On the optimised path the record's startTime is used as the training id and its
        // totalTime as the version. The token comes from the "user" preferences and is null if it
        // was never stored.
        if (LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase(("1"))) {

            long training_id = progressRecord.startTime;
            selectedTrainingVersion = progressRecord.totalTime;
            String token = ReflectionHelper.getSharedPreferences("user",Context.MODE_PRIVATE).getString("token", null);
            int training_object_count = 0;
            long time = 0;
            int isAvailableOffline = 0;
            Objects.requireNonNull(presenter.model);
            // The same training_id query is run three times: once for the count, once for the
            // update time and once for the offline flag.
            training_object_count = SugarRecord.find(TrainingObject.class, "training_id=?", String.valueOf(progressRecord.startTime)).size();
            Objects.requireNonNull(presenter.model);
            List<TrainingObject> trainingObjectList = SugarRecord.find(TrainingObject.class, "training_id=?", String.valueOf(progressRecord.startTime));

            // The loop leaves time holding the updated value of the last object returned; an empty
            // result keeps it at 0.
            for (TrainingObject trainingObject : trainingObjectList) {

                time = trainingObject.updated;
            }
            Objects.requireNonNull(presenter.model);
            trainingObjectList = SugarRecord.find(TrainingObject.class, "training_id=?", String.valueOf(progressRecord.startTime));

            // Likewise, isAvailableOffline ends up holding the flag of the last object returned.
            for (TrainingObject trainingObject : trainingObjectList) {

                isAvailableOffline = trainingObject.isAvailableOffline;
            }
            // The stored updated value is treated as epoch seconds. For example, with now at
            // 1,000,000 s and updated at 998,000 s, the difference is 2000 s, which is 33 minutes
            // and greater than 30, so a sync runs. For 1859 s, toMinutes truncates to 30, and the
            // objects screen opens directly.
            long timeDifference = (System.currentTimeMillis() / 1000) - time;

            String selectedAvailableOfflineMessage = String.valueOf(isAvailableOffline);

            long minDif = TimeUnit.SECONDS.toMinutes(timeDifference);
            // Fetch the training objects when none are stored or the stored ones are older than 30 minutes
            if (training_object_count == 0) {
                // The fetch is scheduled after the connectivity check. Returning when offline
                // skips the fetch, validation and storing the selection. The objects screen is not
                // opened from this branch.
                if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
                    if (!RobotoTextView.utils.isNetworkAvailable()) {
                        Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        LMP.instance.startTrainingObjectValidation(getActivity(), "training", String.valueOf(training_id));
                    }
                }

                // This branch stores the selection but not scrollPosition, unlike the stale-data
                // branch below.
                selectedTrainingId = progressRecord.startTime;
                selectedTrainingName = progressRecord.title;
                syncTrainingObjects(isAvailableOffline,token,training_id,selectedTrainingVersion);
            } else if (minDif > 30) {
                if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
                    if (!RobotoTextView.utils.isNetworkAvailable()) {
                        Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        LMP.instance.startTrainingObjectValidation(getActivity(), "training", String.valueOf(training_id));
                    }
                }
                scrollPosition = position;
                selectedTrainingId = progressRecord.startTime;
                selectedTrainingName = progressRecord.title;
                syncTrainingObjects(isAvailableOffline, token, training_id, selectedTrainingVersion);
            } else {
                // Fresh stored objects open without a sync and without storing scrollPosition.
                openTrainingObjects(progressRecord.startTime,progressRecord.title);
            }
        } else {
            // The non-optimised path reads stored objects only to test for emptiness and never
            // syncs; navigation follows the validation gate below.
            if (SugarRecord.find(TrainingObject.class, "training_id=?", String.valueOf(progressRecord.startTime)).size() == 0){
                showMessage("Empty Training, select another training.", -1);
            }

            if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
                if (!RobotoTextView.utils.isNetworkAvailable()) {
                    Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    LMP.instance.startTrainingObjectValidation(getActivity(), "training", String.valueOf(progressRecord.startTime));
                }
            }

            scrollPosition = position;
            openTrainingObjects(progressRecord.startTime, progressRecord.title);
        }
        return;
    }
    /**
     * The no-argument Handler binds to the calling thread's looper; the load runnable is posted
     * 100 ms later, after the receiver field has been assigned.
     */
    public final void registerSyncReceiver() {
        syncReceiver = new SyncReceiver(new Handler());
        new Handler().postDelayed(new TrainingsLoadRunnable(this),100);
    }

    /**
     * The dialog is shown first, and the receiver is created before the delayed post, so it
     * already exists when the task runs 100 ms later. The four arguments go to TrainingSyncTask
     * unchanged.
     */
    public final void syncTrainingObjects(int apiArgument2, String apiArgument3, long apiArgument5, long apiArgument6) {
        try {

            showSyncDialog(getContext());

            trainingObjectsReceiver = new TrainingObjectsReceiver(new Handler(Looper.getMainLooper()));

            new Handler(Looper.getMainLooper()).postDelayed(new TrainingSyncTask(this,apiArgument2,apiArgument3,apiArgument5,apiArgument6), 100);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
