/*
 * Base class for fragments that start a background data sync once their view exists and react to
 * two broadcasts about that sync. onCreate registers tokenReceiver on the host activity and
 * onDestroy removes it, so the receiver lives for the fragment's whole lifetime, not only while
 * its view exists. onViewCreated binds views with ButterKnife, keeping the Unbinder that
 * onDestroyView releases, then enqueues HandleSyncDataStore work unless LMP.mediaSyncStarted or
 * syncStarted is set. An expired-token reply logs the user out to SetupActivity, and a training
 * validation reply shows its message, restarts auto sync and swaps in TrainingsFragment.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HandleSyncDataStore;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

public abstract class BaseSyncFragment extends Fragment {
    public static final String TAG = BaseSyncFragment.class.getName();
    /**
     * UI component variables section
     */
    public Unbinder unbinder;

    /**
     * Service related variables
     */
    public Intent syncIntent;
    public Context context;
    /**
     * When true, onViewCreated skips enqueuing the sync; this class only initialises it to false.
     */
    public boolean syncStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onViewCreated can build the sync intent; inside tokenReceiver the onReceive
        // parameter of the same name hides this field.
        context = getActivity();
        Activity activity = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TOKEN_CHECK_RESPONSE_RECEIVED");
        filter.addAction("ACTION_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED");
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        activity.registerReceiver(tokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returning null means no view, and the framework then does not call onViewCreated, so a
     * subclass must return a view for the binding and sync below to happen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onViewCreated never ran; the catch absorbs that and any other unbind
        // failure so teardown continues.
        try {
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the stored timestamp follows the last time any such screen came
        // to the front.
        LMP.instance.saveLastLoginTimestamp(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate. Android throws IllegalArgumentException for a
        // receiver that is not registered.
        getActivity().unregisterReceiver(tokenReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this, view);
        String.valueOf(syncStarted);
        boolean mediaSyncStarted = LMP.mediaSyncStarted;
        // The sync is queued only when neither the global media sync flag on LMP nor this
        // fragment's own flag is set.
        if (!mediaSyncStarted && !syncStarted) {
            try {

                syncIntent = new Intent(context, HandleSyncDataStore.class);
                syncIntent.setAction("FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE");
                // 1002 is the job id of the sync service
                JobIntentService.enqueueWork(getContext(), HandleSyncDataStore.class, 1002, syncIntent);
            } catch (Exception e) {
                // Enqueue failures are logged and swallowed, so the fragment still shows without a
                // sync.
                StringHelper2.logError(e, StringHelper2.formatMessage("startUpdateSyncDataService() method error: "), TAG);
            }

        } else {
            String.valueOf(mediaSyncStarted);

        }

    }

    /**
     * Held in a field so onCreate and onDestroy register and unregister the very same instance.
     */
    public BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }

            if (action.equalsIgnoreCase("ACTION_TOKEN_CHECK_RESPONSE_RECEIVED")) {
                String messageReceived = intent.getStringExtra("msg");
                // Only the case-insensitive message "expired" acts; any other token-check message
                // is ignored.
                if (messageReceived.equalsIgnoreCase("expired")) {
                    // session expired: log out and go back through setup, which shows the message, to the login screen
                    LMP.instance.setBooleanPreference("isLoggedIn", false);
                    LMP.instance.clearSessionData();
                    BaseSyncFragment.this.startActivity(new Intent(getActivity(), SetupActivity.class)
                            .putExtra("KEY_TOKEN_EXPIRED_MESSAGE", LMP.instance.prefs.getString("KEY_TOKEN_EXPIRED_MESSAGE", null)));
                    // Finishing the host removes the logged-in screen, so back navigation from
                    // setup cannot return to it.
                    getActivity().finish();
                }
            } else {

                if (action.equalsIgnoreCase("ACTION_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED")) {
                    String message = intent.getStringExtra("msg");
                    // The toast is skipped when there is no message or the host is gone or
                    // finishing, but auto sync and the fragment swap still run.
                    if (message != null && getActivity() != null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    LMP.instance.startAutoSyncService(getActivity());

                    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                    TrainingsFragment fragment = new TrainingsFragment();
                    getActivity().setTitle("My Training");
                    // Pressing back pops this transaction and restores the fragment that was
                    // replaced.
                    ft.addToBackStack("xyz");
                    ft.replace(com.drametro.mobile.mobius_enterprise.chromium.R.id.content_frame, fragment, null);
                    // Allows the swap even if the broadcast arrives after the activity saved its
                    // state; the change may then be lost on restore.
                    ft.commitAllowingStateLoss();
                }

            }
        }
    };
}
