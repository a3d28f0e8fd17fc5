/*
 * Runs queued background network work chosen by the intent action: a full sync saved into
 * preferences, a token check, processing of pending sync data, or a training-object validation
 * request. While a job runs it sets one of LMP's static flags, and the end of onHandleWork clears
 * all three. Other code can read these flags to see whether a job is in progress. Results reach
 * the rest of the app as JSON strings stored in LMP's preferences under a key the caller chooses,
 * or as broadcasts whose "msg" extra carries text. On API 26 and above, onCreate posts an ongoing
 * notification and enters the foreground before any work is handled.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationBuilder;
import unnamed.SyncRequests;

/**
 * A {@link JobIntentService} that runs sync, token check and training object
 * validation requests while showing a foreground notification.
 */
public class ForegroundNetworkService extends JobIntentService {
    public static final String TAG = ForegroundNetworkService.class.getSimpleName();

    private static final String ACTION_BAZ = "com.drametro.mobile.mobius_enterprise.app_lms.services.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.drametro.mobile.mobius_enterprise.app_lms.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.drametro.mobile.mobius_enterprise.app_lms.services.extra.PARAM2";


    /**
     * Queues the intent under job id 1000. JobIntentService expects every enqueue for one service
     * class to use the same id, so callers should enqueue through this method.
     */
    public static void enqueueSync(Context context, Intent intent) {
        enqueueWork(context, ForegroundNetworkService.class, 1000, intent);
    }


    /**
     * Handles an intent in a background thread.
     *
     * @param intent the work to perform.
     */
    @Override
    public void onHandleWork(Intent intent) {
        // Dispatches on the action string. A null or unknown action matches no branch and only
        // reaches the flag reset at the end.
        final String action = intent.getAction();
        if ("FOREGROUND_SERVICE_ACTION_SYNC".equals(action)) {
            // The flag is raised only while saveSyncData runs and is lowered right after it
            // returns.
            LMP.autoSyncStarted = true;
            // "result_storage_key" names the preference under which saveSyncData stores the
            // combined sync JSON.
            saveSyncData(intent.getStringExtra("domain"), intent.getStringExtra("result_storage_key"));
            LMP.autoSyncStarted = false;
        }else if ("FOREGROUND_SERVICE_ACTION_CHECK_TOKEN".equals(action)) {
            LMP.tokenCheckStarted = true;


            String domain = intent.getStringExtra("domain");
            String checkTokenStorageKey = intent.getStringExtra("result_storage_key");


            JSONObject jsonDataSync = new JSONObject();
            SyncRequests syncObj = new SyncRequests(domain);
            try {
                // The token-check response is written as a string under the caller's key. commit
                // writes it synchronously before the expiry check below.
                JSONObject checkTokenJson = syncObj.checkToken();

                jsonDataSync.put("check_token", checkTokenJson);

                checkTokenJson.toString();
                LMP.instance.prefsEditor.putString(checkTokenStorageKey, checkTokenJson.toString());
                LMP.instance.prefsEditor.commit();

                // Expiry comes from the "TOKEN_EXPIRED" preference, not from checkTokenJson. Only
                // the value "expired" (in any letter case) sets it; a missing key gives the "-"
                // default and leaves it false.
                boolean isTokenExpired = false;
                SharedPreferences pref = LMP.instance.prefs;
                if(pref.contains("TOKEN_EXPIRED")){
                    if(pref.getString("TOKEN_EXPIRED", "-").equalsIgnoreCase("expired")){
                        isTokenExpired = true;
                    }
                }
                if(isTokenExpired){
                    // Receivers of ACTION_TOKEN_CHECK_RESPONSE_RECEIVED get "expired" as the "msg"
                    // extra. Nothing is broadcast when the token is still valid.
                    broadcastMessage("expired","ACTION_TOKEN_CHECK_RESPONSE_RECEIVED");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }




            LMP.tokenCheckStarted = false;
        }else if ("FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE".equals(action)) {
                    LMP.instance.processPendingSyncData();
        } else if (ACTION_BAZ.equals(action)) {

            final String param1 = intent.getStringExtra(EXTRA_PARAM1);
            final String param2 = intent.getStringExtra(EXTRA_PARAM2);
            handleBazAction();
        }else if ("FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE".equals(action)) {

            // Does the same as the plain sync action and then processes pending data, in that
            // order. The stored sync result is therefore written before processPendingSyncData
            // runs.
            LMP.autoSyncStarted = true;
            saveSyncData(intent.getStringExtra("domain"), intent.getStringExtra("result_storage_key"));
            LMP.autoSyncStarted = false;


            LMP.instance.processPendingSyncData(); }
        else if("FOREGROUND_SERVICE_ACTION_TRAINING_OBJECT_VALIDATION".equals(action)){
            // The flag stays raised for the whole request, including its broadcast, and is lowered
            // once the try block ends.
            LMP.trainingValidationStarted = true;

            String domain = intent.getStringExtra("domain");
            String type = intent.getStringExtra("type");
            String assetId = intent.getStringExtra("assetId");

            SyncRequests syncObj = new SyncRequests(domain);
            try {
                // The request body carries the token held by SyncRequests together with the
                // caller's "type" and "assetId" extras.
                String link = syncObj.getUrl("training_object_validation");

                JSONObject params = new JSONObject();
                params.put("token",syncObj.token);
                params.put("type",type);
                params.put("assetId",assetId);

                // A null response, a response without "error", or any error value other than 1
                // produces no broadcast.
                JSONObject jsonObjectResponse = LMP.instance.postJsonSync(link,params);
                if(jsonObjectResponse != null) {
                    if (jsonObjectResponse.has("error")) {
                        if (jsonObjectResponse.getInt("error") == 1) {
                            if (jsonObjectResponse.has("msg") && jsonObjectResponse.getString("msg") != null) {
                                // The outer "msg" field is itself a JSON string and is parsed a
                                // second time. For example, {"error":1,"msg":"{\"msg\":\"Not
                                // allowed\"}"} with type "training" broadcasts "Not allowed" on
                                // ACTION_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED.
                                JSONObject jsonObjectMsg = new JSONObject(jsonObjectResponse.getString("msg"));
                                // If the inner object has no "msg", an empty string is broadcast.
                                String msgText = "";
                                if (jsonObjectMsg.has("msg")) {
                                    msgText = jsonObjectMsg.getString("msg");
                                }
                                // "training" and "trainingObject" go to different broadcast
                                // actions. Any other type sends nothing.
                                if (type.equalsIgnoreCase("training")) {
                                    broadcastMessage(msgText, "ACTION_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED");
                                }else if (type.equalsIgnoreCase("trainingObject")){
                                    broadcastMessage(msgText, "ACTION_ACTIVITY_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED");
                                }


                            }
                        }else{
                            int error = jsonObjectResponse.getInt("error");
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }




            LMP.trainingValidationStarted = false;
        }
        // Clears all three flags after every handled action, including actions that never set
        // them.
        LMP.autoSyncStarted = false;
        LMP.tokenCheckStarted = false;
        LMP.trainingValidationStarted = false;
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    public final void handleBazAction() {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    /**
     * Builds one JSON object from several requests and stores it as a string under destination. A
     * forward sync runs first, but only when the course or paper change counter is nonzero. Then
     * six training requests run in a fixed order, each result stored under its own name.
     */
    public final void saveSyncData(String domainName, String destination) {

        JSONObject jsonDataSync = new JSONObject();
        SyncRequests syncObj = new SyncRequests(domainName);

        boolean isCourseOrPaperDataAvailable;
        try {
            // getInt defaults to 0, so a missing counter counts as no change. For example, course
            // 0 and paper 2 still trigger the forward sync.
            isCourseOrPaperDataAvailable = LMP.instance.prefs.getInt("KEY_COURSE_DATA_CHANGED", 0) == 0 ? false : true;
            if(isCourseOrPaperDataAvailable == false) {
                isCourseOrPaperDataAvailable = LMP.instance.prefs.getInt("KEY_PAPER_DATA_CHANGED", 0) == 0 ? false : true;
            }

            if(isCourseOrPaperDataAvailable){
                jsonDataSync.put("forward_sync", syncObj.syncData("forward_sync"));
                // The counters are decremented only after the forward sync has returned its
                // result.
                LMP.instance.decrementDataChangedCounters();
            }

            jsonDataSync.put("course", syncObj.postTrainingRequest("course"));
            jsonDataSync.put("assessment", syncObj.postTrainingRequest("assessment"));
            jsonDataSync.put("ask_expert", syncObj.postTrainingRequest("ask_expert"));
            jsonDataSync.put("announcement", syncObj.postTrainingRequest("announcement"));
            jsonDataSync.put("calendar", syncObj.postTrainingRequest("calendar"));
            jsonDataSync.put("training", syncObj.postTrainingRequest("training"));

            // apply updates the in-memory preferences at once and writes to disk later. If a
            // JSONException occurs earlier, nothing is stored under destination.
            LMP.instance.prefsEditor.putString(destination, jsonDataSync.toString());
            LMP.instance.prefsEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an intent that carries only an action and the "msg" extra. Any receiver registered for
     * that action string gets it.
     */
    public final void broadcastMessage(String message, String action){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("msg", message);
        sendBroadcast(intent);
    }




    @Override
    public void onCreate() {
        super.onCreate();


        // Below API 26 no channel is created and startForeground is never called.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "com.drametro.mobile.mobius_enterprise.app_lms";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Data Sync",
                    NotificationManager.IMPORTANCE_NONE);


            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);


            NotificationBuilder notificationBuilder = new NotificationBuilder(this, CHANNEL_ID);

            // make this ongoing, so the user can't dismiss it
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.notification.icon = R.drawable.mobius_e;
            notificationBuilder.setContentTitle("App is running in background");


            // On API 26 and above, the channel's IMPORTANCE_NONE governs how the notification is
            // shown, not this priority.
            notificationBuilder.priority = Notification.PRIORITY_HIGH;
            notificationBuilder.category = Notification.CATEGORY_SERVICE;


            // Notification id 2 is also used by HandleSyncDataStore, so both services post under
            // the same id.
            startForeground(2, notificationBuilder.build());


        }



    }

    @Override
    public void onDestroy() {
        // Clears only two of the flags; trainingValidationStarted is reset only at the end of
        // onHandleWork.
        super.onDestroy();
        LMP.autoSyncStarted = false;
        LMP.tokenCheckStarted = false;
    }
}
