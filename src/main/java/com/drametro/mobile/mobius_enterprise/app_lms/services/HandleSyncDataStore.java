/*
 * Processes pending sync data on a JobIntentService worker when the action is
 * FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE, and ignores every other action. LMP.mediaSyncStarted is
 * raised while LMP.instance.processPendingSyncData runs. onDestroy lowers the flag again as well.
 * On API 26 and above, onCreate posts an ongoing notification titled with the app name and enters
 * the foreground.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import unnamed.NotificationBuilder;

public class HandleSyncDataStore extends JobIntentService {


    /**
     * This is the job id for enqueueWork. JobIntentService expects the same id for every enqueue
     * of this class.
     */
    public static final int JOB_ID = 0;






    /**
     * Handles an intent in a background thread.
     *
     * @param intent the work to perform.
     */
    @Override
    public void onHandleWork(Intent intent) {
        if ("FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE".equals(intent.getAction())) {
            // The flag brackets only processPendingSyncData.
            LMP.mediaSyncStarted = true;

            LMP.instance.processPendingSyncData();
            LMP.mediaSyncStarted = false;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= 26) {
            // Uses the same channel id as ForegroundNetworkService. Creating a channel that
            // already exists does not add a second one.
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
            notificationBuilder.setContentTitle(getText(R.string.app_name));


            // On API 26 and above, the channel importance decides how the notification is shown,
            // not this priority.
            notificationBuilder.priority = Notification.PRIORITY_MAX;
            notificationBuilder.category = Notification.CATEGORY_SERVICE;


            startForeground(2, notificationBuilder.build());


        }



    }

    @Override
    public void onDestroy() {
        // The flag is lowered before the superclass teardown runs.
        LMP.mediaSyncStarted = false;
        super.onDestroy();
    }
}
