/*
 * Downloads a course package and encrypts it with AES while saving it as
 * "<courseId>/<courseId>.zip" in the login's private directory. It broadcasts progress after each
 * chunk and then starts UnzipCourseService to unpack the file. A course_download_status row tracks
 * the state: 1 while downloading, 2 after success and 0 after failure. onCreate gets the
 * notification manager and the session's encoded key, and below API 26 it shows a foreground
 * notification, which onDestroy cancels. The helpers share the connection and inputStream fields:
 * openConnection2 sets them, and downloadEncrypted and closeConnection read and close them, so
 * openConnection2 must run first. Failures broadcast "network_error" with the exception name and
 * the list position.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ImageLoader2;
import unnamed.UserSession;

public class DownloadContent extends IntentService
{
    public NotificationManager notificationManager;
    /**
     * The same id is used for notify, startForeground and cancel, so onDestroy removes exactly the
     * notification shown in onCreate.
     */
    public int notificationId = 1;


    public UserSession keyProvider;
    /**
     * The Base64 text of the AES key; it stays null if getEncodedKey throws in onCreate.
     */
    public String encodedKey;

    public HttpURLConnection connection;
    public InputStream inputStream;


    /**
     * An opaque tag from the caller that is copied into every broadcast, so receivers can tell
     * which screen started the download.
     */
    public String context;
    public long courseId;
    public Course course;

    /**
     * Rows of course_download_status for the current course; only the first row is read and
     * updated.
     */
    public List<CourseDownloadStatus> downloadStatuses = null;


    public DownloadContent()
    {
        super("DownloadContent");

        String id = String.valueOf(courseId);
    }


    @Override
    public void onCreate()
    {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        keyProvider = new UserSession(getApplicationContext());

        // Build the loader for the session and share its storage with the session.
        String name = keyProvider.getName();
        ImageLoader2.Builder builder = new ImageLoader2.Builder(getApplicationContext());
        builder.name = name;
        keyProvider.imageLoader = new ImageLoader2(builder, null);
        keyProvider.storage = keyProvider.imageLoader.storage;

        try
        {
            encodedKey = keyProvider.getEncodedKey();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // No intent has arrived yet when onCreate runs, so the error broadcast carries
            // position 0.
            sendNetworkError(e.getMessage(), 0);
        }

        // Only on API levels below 26 does onCreate post the notification and call
        // startForeground; on newer levels it does neither.
        if (Build.VERSION.SDK_INT < 26)
        {
            // Create the pending intent that launches the
            // MainActivity after clicking the notification.
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), 0);

            // Create the notification that is displayed while
            // downloading the course.
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.download)
                    .setTicker("Downloading course...")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getText(R.string.app_name))
                    .setContentText("Downloading course...")
                    .setContentIntent(intent)
                    .build();


            // Show the notification and start the service even if
            // the application is minimized.
            notificationManager.notify(notificationId, notification);
            // Entering the foreground with this notification keeps the service running while the
            // app is minimized; onHandleIntent leaves the foreground after a successful download.
            startForeground(notificationId, notification);
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancel the notification after the service is stopped.
        notificationManager.cancel(notificationId);
    }



    @Override
    public void onHandleIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        String link = intent.getStringExtra("link");

        // The login ID comes from the "user" preferences rather than the intent; with no stored
        // login nothing is downloaded.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginId = sp.getString("loginID", null);

        if (loginId == null)
        {
            return;
        }



        // The id may come as a long or an int extra. Bundle returns the default when the stored
        // type differs, so an int id reads as -1 here and is then read again with getIntExtra.
        long courseId = intent.getLongExtra("id", -1);

        if (courseId == -1)
        {
            courseId = intent.getIntExtra("id", -1);

            if (courseId == -1)
            {
                return;
            }
        }



        // type and position are required only so they can be passed on to the unzip service and
        // the broadcasts; -1 means missing.
        int type = intent.getIntExtra("type", -1);

        if (type == -1)
        {
            return;
        }


        int position = intent.getIntExtra("position", -1);

        if (position == -1)
        {
            return;
        }

        this.context = intent.getStringExtra("context");

        // The field is stored because the status queries and the constructor-free helpers use
        // this.courseId.
        this.courseId = courseId;


        course = SugarRecord.findById(Course.class, courseId);

        int pubDigitalLibDownFlag = intent.getIntExtra("public_digital_library_download_flag", -1);

        // A course missing from the local database is still downloaded when
        // public_digital_library_download_flag is 1.
        if (course == null && pubDigitalLibDownFlag != 1)
        {
            return;
        }


        FileOutputStream outputStream = null;

        try
        {
            downloadStatuses = CourseDownloadStatus.findWithQuery(CourseDownloadStatus.class,
                    "SELECT * FROM course_download_status WHERE course_id = ?",
                    String.valueOf(this.courseId));

            // If no row exists, one is saved with status 0 and both timestamps in Unix seconds.
            // The query is then run again so the list holds the persisted record that later saves
            // update.
            if (downloadStatuses.size() == 0)
            {
                CourseDownloadStatus downloadStatus = new CourseDownloadStatus(this.courseId,
                        0, System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000);
                downloadStatus.save();

                downloadStatuses = CourseDownloadStatus.findWithQuery(CourseDownloadStatus.class,
                        "SELECT * FROM course_download_status WHERE course_id = ?", String.valueOf(this.courseId));
            }

            // Status 1 is written before any network work, so a failure anywhere after this point
            // is reset to 0 by the catch blocks.
            markDownloading();

            String s = String.valueOf(position);

            openConnection2(link);

            // Null means a directory could not be created: the status is reset to 0 and handling
            // returns with no error broadcast.
            outputStream = createOutputFile(loginId, courseId);

            if (outputStream == null)
            {
                updateDownloadStatus(false);
                return;
            }

            // downloadEncrypted closes this file stream through the cipher stream, so the flush
            // and close that follow act on an already closed stream.
            downloadEncrypted(position, outputStream);
            outputStream.flush();
            outputStream.close();

            closeConnection();

            // The unzip service is started before status 2 is saved.
            startUnzipService(loginId, courseId, type, position, context);
            updateDownloadStatus(true);

            // true also removes the foreground notification.
            stopForeground(true);
        }
        catch (ConnectException e)
        {
            // Each failure below resets the status to 0 and broadcasts the failure name with the
            // item's position.
            e.printStackTrace();
            updateDownloadStatus(false);

            sendNetworkError("java.net.ConnectException", position);
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            String s = "1 Exception: " + e;
            updateDownloadStatus(false);

            sendNetworkError("java.net.SocketTimeoutException", position);
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
            String s = "2 Exception: " + e;
            updateDownloadStatus(false);

            sendNetworkError("java.net.UnknownHostException", position);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            String s = "3 Exception: " + e;
            updateDownloadStatus(false);

            sendNetworkError("FileNotFoundException", position);

            stopSelf();
        }
        catch (SocketException e)
        {
            e.printStackTrace();
            String s = "4 Exception: " + e;
            updateDownloadStatus(false);

            sendNetworkError("java.net.SocketException", position);
        }
        catch (IOException e)
        {
            String s = "5 Exception: " + e;
            updateDownloadStatus(false);
            e.printStackTrace();
            // getClass().getName() reports the exact subclass, for example "java.io.IOException"
            // for the stop thrown while a sync runs.
            sendNetworkError(e.getClass().getName(), position);

            stopSelf();
        }
        catch (Exception e)
        {
            String s = "6 Exception: " + e;
            updateDownloadStatus(false);
            e.printStackTrace();
            sendNetworkError(e.getClass().getName(), position);

            stopSelf();
        }
        finally
        {
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    /**
     * It expects downloadStatuses to hold at least one row, as set up in onHandleIntent; true
     * saves status 2 and false saves status 0.
     */
    public final void updateDownloadStatus(boolean status)
    {
        if (status)
        {
            downloadStatuses.get(0).downloadStatus = 2;
        }
        else
        {
            downloadStatuses.get(0).downloadStatus = 0;
        }

        downloadStatuses.get(0).save();
    }

    /**
     * Saves status 1 on the same first row that updateDownloadStatus later overwrites.
     */
    public final void markDownloading()
    {
        downloadStatuses.get(0).downloadStatus = 1;
        downloadStatuses.get(0).save();
    }

    /**
     * For example, course 42 gives "42/42.zip" inside the login's private directory. It returns
     * null when a directory cannot be made and throws FileNotFoundException when the file cannot
     * be opened; an existing zip is truncated.
     */
    public final FileOutputStream createOutputFile(String loginId, long courseId) throws FileNotFoundException
    {
        FileOutputStream outputStream = null;


        File courseDir = getApplicationContext().getDir(loginId, Context.MODE_PRIVATE);

        if (!courseDir.exists())
        {
            if (!courseDir.mkdir())
            {
                return null;
            }
        }

        File zipDir = new File(courseDir, String.valueOf(courseId));

        if (!zipDir.exists())
        {
            if (!zipDir.mkdir())
            {
                return null;
            }
        }

        File zipFile = new File(zipDir, zipDir.getName() + ".zip");
        String zipPath = zipFile.getAbsolutePath();

        outputStream = new FileOutputStream(zipPath);

        return outputStream;
    }

    /**
     * The login ID travels under the key "email"; context is added only when the caller supplied
     * one.
     */
    public final void startUnzipService(String loginId, long courseId, int type, int position
            , String context)
    {
        Intent intent = new Intent(getApplicationContext(), UnzipCourseService.class);
        intent.putExtra("email", loginId);
        intent.putExtra("id", courseId);
        intent.putExtra("type", type);
        intent.putExtra("position", position);

        if (context != null)
        {
            intent.putExtra("context", context);
        }

        startService(intent);
    }

    /**
     * Only a connect timeout is set here. The opened connection and stream go into fields so that
     * downloadEncrypted can read the stream and closeConnection can release it.
     */
    public final void openConnection2(String link) throws IOException
    {
        // Create and open a connection.
        URL url = new URL(link);
        connection = (HttpURLConnection) url.openConnection();


        // Set the connection attributes.
        connection.setConnectTimeout(60 * 1000);




        // Create a connection between the mobile device and the
        // web server.
        connection.connect();

        // Obtain the input stream from the web server.
        inputStream = connection.getInputStream();
    }

    /**
     * The file on disk holds the encrypted bytes. The plain "AES" transformation leaves the mode
     * and padding to the crypto provider, so decryption elsewhere must use the same key and
     * transformation.
     */
    public final void downloadEncrypted(int index, FileOutputStream outputStream) throws IOException
                                        , InvalidKeyException, NoSuchAlgorithmException
                                        , NoSuchPaddingException
    {


        byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
        SecretKey key = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);


        byte[] data = new byte[(1024)];
        int readByteCount;
        // Despite its name this counts bytes; dividing by 1024 gives whole KB. For example, reads
        // of 1024, 1024, 1024 and 500 bytes total 3572 bytes and report "3".
        int downloadedKb = 0;
        String downloadedKbRes;




        while ((readByteCount = inputStream.read(data)) != -1)
        {
            // Stop while a sync is running; the caller resets the status and closes the streams.
            if (LMP.instance.isSyncing)
            {
                throw new IOException("Download stopped while syncing");
            }

            downloadedKb = downloadedKb + readByteCount;

            downloadedKbRes = String.valueOf(downloadedKb / 1024);


            // A progress broadcast is sent for every chunk read, tagged with the position and
            // context so the right list row updates.
            Intent intent = new Intent();
            intent.setAction("course_download_progress");
            intent.putExtra("progress", downloadedKbRes);
            intent.putExtra("position", index);
            intent.putExtra("context", context);
            sendBroadcast(intent);


            cipherOutputStream.write(data, 0, readByteCount);

        }


        // Closing the cipher stream writes the final padded block and also closes the underlying
        // file stream.
        cipherOutputStream.flush();
        cipherOutputStream.close();
        inputStream.close();




    }

    /**
     * It is called after downloadEncrypted has already closed inputStream, so the second close has
     * no further effect.
     */
    public final void closeConnection() throws IOException
    {
        connection.disconnect();
        inputStream.close();
    }

    /**
     * Receivers match the broadcast by the "network_error" action, and position and context tell
     * them which download failed.
     */
    public final void sendNetworkError(String error, int position)
    {
        Intent intent = new Intent();
        intent.setAction("network_error");
        intent.putExtra("error_code", error);
        intent.putExtra("position", position);
        intent.putExtra("context", context);
        sendBroadcast(intent);
    }
}
