/*
 * Runs as a scheduled job that checks how long ago the stored login happened and warns or logs the
 * user out. onStartJob hands the work to a new thread and returns true, so the job stays open
 * until that thread calls jobFinished. The thread reads the "lastLoginTimestamp" preference in
 * seconds and maps the idle time to a level. Levels 2 and 3 post a warning through
 * notifyInactivity. Level 4 first clears user data, then posts the notice, and wipes the
 * application's data 20 seconds later.
 */
package com.drametro.mobile.mobius_enterprise.app_lms;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import unnamed.BigTextNotificationStyle;
import unnamed.IdGenerator;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;

/**
 * Each job run is independent, and no state is kept in fields between runs.
 */
public class SbJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        String.valueOf(params.getJobId());

        // The work runs on its own thread because onStartJob is called on the main thread, and
        // level 4 sleeps for 20 seconds.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Level 1 means no action; the checks below only raise it.
                int notify = 1;
                //get login timestamp
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SbJobService.this);
                // Passing false to jobFinished ends this run without asking the scheduler to retry
                // it.
                if(sharedPref == null) {
                    jobFinished(params, false);
                    return;
                }
                // Only the presence of the "isJobActive" key is checked, not its value.
                if(!PreferenceManager.getDefaultSharedPreferences(SbJobService.this).contains("isJobActive")) {
                    jobFinished(params, false);
                    return;
                }
                long lastLoginTimestampLocal;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SbJobService.this);
                if (preferences.contains("lastLoginTimestamp")) {
                    long currentTimeStamp = System.currentTimeMillis() / 1000;
                    // The timestamp is read as seconds to match currentTimeStamp, which is
                    // milliseconds divided by 1000.
                    long savedlastLoginTimestamp = preferences.getLong("lastLoginTimestamp", currentTimeStamp);
                    String.valueOf(savedlastLoginTimestamp);
                    long difference = currentTimeStamp - savedlastLoginTimestamp;
                    lastLoginTimestampLocal = difference;

                } else {

                    // With no saved timestamp the idle time is 0, so the level stays 1 and nothing
                    // is posted.
                    long difference = 0;
                    lastLoginTimestampLocal = difference;

                }

                // 30 days is 2,592,000 seconds, which fits in an int.
                int tokenCheckIntervalInSeconds = 30 * 24 * 60 * 60;

                // Warn after 10 and 20 days without activity, log out after 30 days
                if (lastLoginTimestampLocal >= tokenCheckIntervalInSeconds) {
                    // Example: 15 days idle is 1,296,000 s, which is at least 864,000 (10 days)
                    // and below 1,728,000 (20 days), so level 2 is chosen. 30 days or more gives
                    // level 4.
                    notify = 4;
                } else if (lastLoginTimestampLocal >= 20 * 24 * 60 * 60 && lastLoginTimestampLocal < tokenCheckIntervalInSeconds) {

                    notify = 3;
                } else if (lastLoginTimestampLocal >= 10 * 24 * 60 * 60 && lastLoginTimestampLocal < 20 * 24 * 60 * 60) {
                    notify = 2;

                }

                // Level 1 skips every branch and goes straight to jobFinished.
                if (notify == 2) {
                    SbJobService.this.notifyInactivity(2);
                } else if (notify == 3) {
                    SbJobService.this.notifyInactivity(3);
                } else if (notify == 4) {
                    // below code logs out the application after 30 days

                    LMP.instance.clearAllUserData();

                    // The notice is posted after user data is cleared but before the application
                    // data is wiped, so it can still be built and shown.
                    SbJobService.this.notifyInactivity(4);

                    // The 20-second wait runs on this worker thread and delays
                    // clearApplicationUserData so the notice and its sound can play first.
                    try {
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();

                }
                // Called on every path that reaches the end, so the job does not stay open.
                jobFinished(params, false);
            }
        };

        new Thread(r).start();

        // Returning true tells the system the work goes on asynchronously and ends with
        // jobFinished.
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters params) {

        String.valueOf(params.getJobId());

        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    /**
     * Only levels 2, 3 and 4 have a message. Level 1 or any other value leaves the message empty,
     * and nothing is posted or played.
     */
    public void notifyInactivity(int notify) {
        String message = "";
        switch (notify) {
            case 1:
                message = "";
                break;
            case 2:
                message = "Hey there! Long time no learning. No activity for 20 more days will get you logged out and your content removed. Revisit ATUM Mobius and start learning!";
                break;
            case 3:
                message = "Hey there! Long time no learning. No activity for 10 more days will get you logged out and your content removed. Revisit ATUM Mobius and start learning!";
                break;
            case 4:
                message = "Hey there! Long time no learning. There has not been any activity seen for 30 days. Logging you out and removing content. You can login again and start learning!";
                break;
        }
        // Tapping the notice opens the login page. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance on top of the task.
        Intent intent = new Intent(SbJobService.this, LogInPageActivity.class);
        NotificationHelper notificationHelper = new NotificationHelper(SbJobService.this);

        if (!TextUtils.isEmpty(message)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = null;
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            // The request code comes from the current time in milliseconds, cut to an int.
            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before making a new one.
            int requestID = (int) System.currentTimeMillis();
            pendingIntent = PendingIntent.getActivity(notificationHelper.context, requestID, intent, flags);

            // The sound URI points at the raw resource inside this app's own package.
            String defaultSoundUri = "android.resource://" + notificationHelper.context.getPackageName() + "/" + R.raw.notification_sound;
            Uri notificationSoundUri = Uri.parse(defaultSoundUri);

            NotificationBuilder notificationBuilder = new NotificationBuilder(notificationHelper.context, NotificationHelper.channelId);
            notificationBuilder.notification.icon = R.drawable.mobius_e;
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(notificationHelper.context.getResources(), R.drawable.mobius_e));
            notificationBuilder.setContentTitle("ATUM Mobius Activity Reminder");
            notificationBuilder.contentIntent = pendingIntent;
            long when = NotificationHelper.parseTimestamp("");
            notificationBuilder.notification.when = when;
            notificationBuilder.setSound(notificationSoundUri, AudioManager.STREAM_NOTIFICATION);
            notificationBuilder.setContentText("Hey there! Long time no learning..");
            BigTextNotificationStyle bigTextStyle = new BigTextNotificationStyle();
            bigTextStyle.setBigText(message);
            notificationBuilder.setStyle(bigTextStyle);
            // With auto-cancel set, the notice is removed when the user taps it.
            notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

            NotificationManager mNotificationManager = (NotificationManager)
                    notificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. The channel used by the builder is
            // registered before posting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on every call. Creating a channel that already exists
                // does not change its sound or importance.
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                NotificationChannel channel = new NotificationChannel(
                        NotificationHelper.channelId,
                        notificationHelper.context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(notificationSoundUri, attributes);

                mNotificationManager.createNotificationChannel(channel);
            }

            mNotificationManager.notify(IdGenerator.nextId(), notificationBuilder.build());

            IdGenerator.nextId();
            // The same sound is also played directly. The completion listener releases the player
            // once playback ends.
            MediaPlayer mp = MediaPlayer.create(notificationHelper.context, R.raw.notification_sound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });

            mp.start();

        }
    }
}
