/*
 * Runs queued requests on a worker thread to turn a downloaded, AES-encrypted course archive into
 * an unpacked course folder. onCreate prepares the session, its image loader and the decryption
 * key. Before Android O it also posts a foreground notification. onHandleIntent decrypts the
 * item's archive to a temporary file in the same directory, unzips it there, copies the Android
 * SCORM script into the lms folder, deletes the archive, and broadcasts the outcome with the
 * caller's position and context. onDestroy cancels the notification once the queue has been
 * handled.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DocumentFiles;
import unnamed.ImageLoader2;
import unnamed.StringHelper2;
import unnamed.UserSession;
import unnamed.ZipExtractor2;

public class UnzipCourseService extends IntentService {

    public NotificationManager notificationManager;
    /**
     * One id for the progress notification: onCreate posts it and starts the foreground with it,
     * and onDestroy cancels it, so all three must use the same value.
     */
    public int notificationId = 1;

    // Key Provider to fetch encryption key for accessing course data
    public UserSession keyProvider;
    /**
     * Read once in onCreate; it stays null if getEncryptionKey throws, and each later decryption
     * then fails inside the try block of onHandleIntent.
     */
    public String decryptionKey;

    public UnzipCourseService() {
        super("UnzipCourseService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Before Android O the service promotes itself to the foreground with a notification whose
        // tap opens MainActivity; on O and later no notification is posted here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int notificationId = this.notificationId;
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.save)
                .setTicker("Saving course...")
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getText(R.string.app_name))
                .setContentText("Saving course...")
                .setContentIntent(pendingIntent)
                .build();

            notificationManager.notify(this.notificationId, notification);
            startForeground(notificationId, notification);
        }

        keyProvider = new UserSession(getApplicationContext());

        // Give the session its own loader, configured with the session's cache name
        Context applicationContext = getApplicationContext();
        String cacheName = keyProvider.getCacheName();
        ImageLoader2.Builder builder = new ImageLoader2.Builder(applicationContext);
        builder.cacheName = cacheName;
        // The chained assignment stores the new loader in keyProvider.imageLoader and then copies
        // that loader's cache into keyProvider.cache, so both fields point at the same cache.
        keyProvider.cache = (keyProvider.imageLoader = new ImageLoader2(builder, null)).cache;

        try {
            // The key has to be ready before requests are handled; onCreate runs once per service
            // start, before the first onHandleIntent.
            decryptionKey = keyProvider.getEncryptionKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(notificationId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent, or one lacking email, id, type or position, returns without any
        // broadcast, so whoever sent it gets no reply.
        if (intent == null) {
            return;
        }
        String email = intent.getStringExtra("email");
        if (email == null) {
            return;
        }
        // -1 marks an absent numeric extra, so an id, type or position whose real value is -1 is
        // rejected the same way.
        long id = intent.getLongExtra("id", -1);
        if (id == -1) {
            return;
        }
        int type = intent.getIntExtra("type", -1);
        if (type == -1) {
            return;
        }
        int position = intent.getIntExtra("position", -1);
        if (position == -1) {
            return;
        }
        // context is optional and is echoed back unchanged, possibly null, in every broadcast this
        // request sends.
        String context = intent.getStringExtra("context");

        String zipPath = null;
        // Both lookups ask for the same item directory, so the archive sits inside the folder it
        // is extracted into; for a directory .../123 the archive is .../123/123.zip.
        File zipDir = DocumentFiles.getOrCreateItemDirectory(getApplicationContext(), email, id);
        if (zipDir != null) {
            File zipFile = new File(zipDir, zipDir.getName() + ".zip");
            zipPath = zipFile.getAbsolutePath();
        }

        String extractedBaseUrl = null;
        File extracted = DocumentFiles.getOrCreateItemDirectory(getApplicationContext(), email, id);
        if (extracted != null) {
            extractedBaseUrl = extracted.getAbsolutePath() + "/";
        }

        String toPath = extractedBaseUrl;
        // Without an item directory there is nothing to extract, and the caller is still sent
        // course_download_completed with no error_code.
        if (toPath == null) {
            sendCompletedBroadcast(position, context);
            return;
        }
        File toLocation = new File(toPath);

        // mkdir creates only the last path segment, so a missing parent makes this fail and report
        // completion without extracting.
        if(!toLocation.isDirectory()) {
            if (!toLocation.mkdir()) {
                getString(R.string.error_unzip);
                sendCompletedBroadcast(position, context);
                return;
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        CipherInputStream cis = null;
        SecretKeySpec skeySpec;
        Cipher cipher;
        // Stays null on success; a non-null value is the failure text later sent as error_code.
        String success = null;

        String keyString = decryptionKey;

        try {
            // The random suffix keeps the decrypted copy's name apart from the archive; it can be
            // negative, giving names such as decrypt_-5.
            int randInt = new Random().nextInt();
            fis = new FileInputStream(zipPath);
            fos = new FileOutputStream(toPath + "/" + "decrypt_" + randInt);
            // Decode the key and instantiate an AES key instance
            byte[] keyArray = Base64.decode(keyString, 0);
            // The decoded key must be 16, 24 or 32 bytes or init throws; that and any other crypto
            // or I/O failure lands in the catch and marks the run failed.
            skeySpec = new SecretKeySpec(keyArray, "AES");
            // Plain "AES" uses the provider's default mode and padding, so the archive must have
            // been encrypted with that same default.
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            cis = new CipherInputStream(fis, cipher);
            byte[] buffer1 = new byte[1024];
            int read;
            // Decrypted bytes are copied 1 KB at a time until the cipher stream reports end of
            // input.
            while ((read = cis.read(buffer1)) != -1) {
                fos.write(buffer1, 0, read);
            }
            // The output is flushed and closed before unzipping so the extractor reads the
            // complete file; the finally block closes the streams again, which does nothing for
            // streams already closed.
            fos.flush();
            fos.close();
            cis.close();
            fis.close();

            ZipExtractor2.unzip(toPath + "/" + "decrypt_" + randInt, toPath, "");
        } catch (Exception e) {
            success = "Unzipping failed: " + e;
            e.printStackTrace();
        } finally {
            closeQuietly(cis);
            closeQuietly(fis);
            closeQuietly(fos);
        }
        // The archive lives in this directory, so the recursive delete removes it too, along with
        // the decrypted copy and any partly extracted files.
        if (success != null) {
            // what a failed run left behind goes, so the course is offered for download again
            DocumentFiles.deleteRecursively(toPath);
        }

        // If the Android scormAPI.js exists, copy it to the lms directory (only after a successful unzip)
        if (success == null) {
            // extractedBaseUrl already ends in a slash, so the joined path holds a double slash,
            // which the file system reads as one.
            File ignoreFile = new File(StringHelper2.concat(extractedBaseUrl, "/lms/android/scormAPI.js"));

            if (ignoreFile.exists()) {
                File destFile = new File(StringHelper2.concat(extractedBaseUrl, "/lms/scormAPI.js"));
                // An existing lms/scormAPI.js is never overwritten, so a copy shipped in the
                // archive takes precedence over the Android one.
                if (!destFile.exists()) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = new FileInputStream(ignoreFile);
                        out = new FileOutputStream(destFile);

                        // Transfer bytes from in to out
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns 0 only for a zero-length buffer, so > 0 ends the loop at
                        // end of file just as != -1 would.
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }

                        in.close();
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeQuietly(out);
                        destFile.delete();
                    } finally {
                        closeQuietly(in);
                        closeQuietly(out);
                    }
                }
            }
        }

        // The archive is deleted on success and failure alike, so extracting again needs a fresh
        // download.
        DocumentFiles.deleteRecursively(zipPath);

        // A failed decryption or extraction is sent as network_error, with the failure as its
        // error_code, so the screens reset the row instead of launching the course.
        Intent intent2 = new Intent();
        intent2.setAction(success == null ? "course_download_completed" : "network_error");
        // error_code is null on success.
        intent2.putExtra("error_code", success);
        intent2.putExtra("position", position);
        intent2.putExtra("context", context);
        sendBroadcast(intent2);

        // Leaves the foreground state and removes its notification after each request, even when
        // more are queued.
        stopForeground(true);
    }

    /**
     * Reports success without an error_code; used for the early exits that happen once position
     * and context are known, even though nothing was extracted.
     */
    private void sendCompletedBroadcast(int position, String context) {
        Intent done = new Intent();
        done.setAction("course_download_completed");
        done.putExtra("position", position);
        done.putExtra("context", context);
        sendBroadcast(done);
    }

    /**
     * Null-safe close that logs instead of throwing, so cleanup in finally blocks cannot replace
     * the original failure.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
