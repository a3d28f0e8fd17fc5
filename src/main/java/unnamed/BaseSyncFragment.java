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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HandleSyncDataStore;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

/**
 * Base fragment that listens for token and validation broadcasts and starts data sync once its
 * view exists.
 */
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
    public boolean syncStarted = false;

    @Override
    public void a0(Bundle savedInstanceState) {
        super.a0(savedInstanceState);
        context = h();
        Activity activity = h();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TOKEN_CHECK_RESPONSE_RECEIVED");
        filter.addAction("ACTION_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED");
        // Registered on the host activity as not exported, so only broadcasts from this app
        // arrive. e0 unregisters it from the same activity.
        ContextCompat.registerReceiver(activity, tokenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void f0() {
        // flags the framework's lifecycle callback as handled
        K = true;
        // Unbinder is null until onViewCreated has run, so a failed unbind is printed rather than
        // thrown.
        try {
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void q0() {
        K = true;
        LMP.instance.saveLastLoginTimestamp(h());
    }

    @Override
    public void e0() {
        K = true;
        // Must pair with the registration in a0. Android throws IllegalArgumentException for a
        // receiver that is not registered.
        h().unregisterReceiver(tokenReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this, view);
        String.valueOf(syncStarted);
        boolean mediaSyncStarted = LMP.mediaSyncStarted;
        // Sync is enqueued only when neither media sync nor this fragment's sync has started.
        if (!mediaSyncStarted && !syncStarted) {
            try {

                syncIntent = new Intent(context, HandleSyncDataStore.class);
                syncIntent.setAction("FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE");
                // 1002 is the job id of the sync service
                JobIntentService.enqueueWork(p(), HandleSyncDataStore.class, 1002, syncIntent);
            } catch (Exception e) {
                // A failure to enqueue is logged, and view creation continues without sync.
                StringHelper2.logError(e, StringHelper2.formatMessage("startUpdateSyncDataService() method error: "), TAG);
            }

        } else {
            String.valueOf(mediaSyncStarted);

        }

    }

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
                if (messageReceived.equalsIgnoreCase("expired")) {
                    // session expired: log out and go back to the login screen
                    LMP.instance.putBoolean("isLoggedIn", false);
                    LMP.instance.clearSession();
                    // The host activity is finished, so Back cannot return to the expired session.
                    BaseSyncFragment.this.J0(new Intent(h(), LogInPageActivity.class));
                    h().finish();
                }
            } else {

                if (action.equalsIgnoreCase("ACTION_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED")) {
                    String message = intent.getStringExtra("msg");
                    // The toast is shown only while the activity exists and is not finishing.
                    if (message != null && h() != null && !h().isFinishing()) {
                        Toast.makeText(h(), message, Toast.LENGTH_SHORT).show();
                    }
                    LMP.instance.startAutoSyncService2(h());

                    // Each validation broadcast creates a new TrainingsFragment for content_frame
                    // and sets the title to "My Training".
                    pb manager = BaseSyncFragment.this.z;
                    hb ft = new hb(manager);
                    TrainingsFragment fragment = new TrainingsFragment();
                    h().setTitle("My Training");
                    ft.d("xyz");
                    ft.h(com.drametro.mobile.mobius_enterprise.chromium.R.id.content_frame, fragment, null);
                    ft.e();
                }

            }
        }
    };
}
