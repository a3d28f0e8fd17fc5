/*
 * Downloads a batch of files described by the JSON array in the "filesArray" extra. Each entry
 * supplies "url", "doc_id" and "filename", and the file is saved under
 * "mobile_repos/<doc_id>/<filename>" in the login's private directory. Files are fetched one after
 * another through downloadFile, which reuses the connection and inputStream fields for each file.
 * The first failure skips the remaining files and sends code 2 for JSON errors, 3 for I/O errors
 * or 4 for anything else. Code 1 is sent only after every file has been saved; all results carry a
 * null bundle.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileService extends IntentService
{
    public String loginId = null;
    public ResultReceiver resultReceiver = null;


    public HttpURLConnection connection = null;
    public InputStream inputStream = null;




    public DownloadFileService()
    {
        super("DownloadFileService");
    }




    @Override
    public void onHandleIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }



        // Get the login ID from the shared preferences object.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read from the "user" preferences; it names the private directory that downloadFile
        // writes into.
        loginId = sp.getString("loginID", null);



        // Get the parameters from the service caller activity.
        String filesArray = intent.getStringExtra("filesArray");

        resultReceiver = intent.getParcelableExtra("result_receiver");


        try
        {
            JSONArray files = new JSONArray(filesArray);

            int len = files.length();

            for (int i = 0; i < len; i++)
            {
                JSONObject file = files.getJSONObject(i);

                String.valueOf(file);

                String link = file.getString("url");
                long docId = file.getLong("doc_id");
                String fileName = file.getString("filename");

                downloadFile(link, docId, fileName);
            }

            // Reached only when every entry has downloaded, so code 1 means the whole batch
            // succeeded.
            resultReceiver.send(1, null);
        }
        catch (JSONException e)
        {
            resultReceiver.send(2, null);
            e.printStackTrace();


        }
        catch (IOException e)
        {
            resultReceiver.send(3, null);
            e.printStackTrace();
        }
        catch (Exception e)
        {
            resultReceiver.send(4, null);
            e.printStackTrace();
        }

    }

    /**
     * Connects before choosing the target, so a failed directory creation still happens with an
     * open stream. A name that escapes the document directory is rejected with an IOException
     * after the connection is released. An existing file with the same name is truncated.
     */
    public final void downloadFile(String link, long docId, String fileName) throws IOException
    {
        // Create and open a connection.
        final URL url = new URL(link);
        connection = (HttpURLConnection) url.openConnection();


        // Set the connection attributes and connect.
        connection.setConnectTimeout(60 * 1000);
        connection.connect();




        // Obtain the input stream from the web server.
        inputStream = connection.getInputStream();


        FileOutputStream outputStream = null;


        // Create the mobile_repos directory if not exists in the main
        // directory of the user, and under it a directory named after
        // the document ID. The output stream stays null if one of them
        // cannot be created.
        File dir = getApplicationContext().getDir(loginId, Context.MODE_PRIVATE);

        if (dir.exists() || dir.mkdir())
        {
            File mobileReposDir = new File(dir, "mobile_repos");

            if (mobileReposDir.exists() || mobileReposDir.mkdir())
            {
                File fileDir = new File(mobileReposDir, String.valueOf(docId));

                if (fileDir.exists() || fileDir.mkdir())
                {
                    fileDir.getAbsolutePath();


                    // Create the output file in the document directory.
                    File file = new File(fileDir, fileName);

                    // A name such as "../x" resolves outside the document directory and is refused
                    // before anything is written.
                    if (!isInsideDirectory(fileDir, file))
                    {
                        connection.disconnect();
                        inputStream.close();
                        throw new IOException("File name leaves the document directory: " + fileName);
                    }

                    final String filePath = file.getAbsolutePath();

                    outputStream = new FileOutputStream(filePath);
                }
            }
        }







        byte[] data = new byte[4096];
        int readByteCount;

        // The inner try/finally makes sure the connection is disconnected and the input closed
        // even if closing the output throws.
        try
        {
            while ((readByteCount = inputStream.read(data)) != -1)
            {
                outputStream.write(data, 0, readByteCount);
            }

            outputStream.flush();
        }
        finally
        {
            // Close all steams and objects that are used in the download task.
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            finally
            {
                connection.disconnect();
                inputStream.close();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling from matching: for directory ".../12" the path ".../123/a" does not start
     * with ".../12/". A name that resolves to the directory itself, such as ".", is also rejected.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException
    {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();

        return filePath.startsWith(dirPath + File.separator);
    }
}
