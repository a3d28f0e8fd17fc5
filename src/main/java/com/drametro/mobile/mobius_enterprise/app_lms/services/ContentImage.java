/*
 * Downloads one thumbnail image from the "link" extra and saves it as "<id>.png" in a "thumbnails"
 * folder inside the private directory named by the login ID. The "id" comes from the JSON object
 * in the "json_object" extra. Each intent runs on the IntentService worker thread and overwrites
 * the public fields, so they hold only the latest request's state. On success the receiver gets
 * code 4 with the caller's index and last_course echoed back. Network and file failures send -9999
 * with the exception's class name under "error". The finally block closes whatever stream or
 * connection was opened.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentImage extends IntentService
{
    /**
     * Taken from the "result_receiver" extra and called without a null check, so callers must
     * supply one.
     */
    public ResultReceiver resultReceiver = null;
    public String link = null;
    public String loginId = null;
    /**
     * Defaults to -1 when the extra is absent; it is returned unchanged so the caller can tell
     * which list item the image belongs to.
     */
    public int index = -1;


    /**
     * Echoed back in the result bundle just like index, with -1 when the caller sent none.
     */
    public int lastCourse = -1;

    public JSONObject jsonObject = null;


    public Bundle bundle = null;
    public URL url = null;
    public HttpURLConnection connection = null;

    public InputStream inputStream = null;


    public File courseDir = null;
    public File thumbnailDir = null;
    public File imageFile = null;

    public FileOutputStream outputStream = null;


    public ContentImage()
    {
        super("ContentImage");
    }


    @Override
    public void onHandleIntent(Intent intent)
    {
        // The platform may hand over a null intent; there is nothing to process then.
        if (intent == null)
        {
            return;
        }

        resultReceiver = intent.getParcelableExtra("result_receiver");
        link = intent.getStringExtra("link");
        loginId = intent.getStringExtra("loginID");
        index = intent.getIntExtra("index", -1);

        lastCourse = intent.getIntExtra("last_course", -1);


        try
        {
            // The parsed object is needed only for its "id", which names the saved file; a parse
            // failure ends handling without telling the receiver.
            jsonObject = new JSONObject(intent.getStringExtra("json_object"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }


        try
        {
            // Create and open a connection.
            url = new URL(link);
            connection = (HttpURLConnection)
                    url.openConnection();


            // Set the connection attributes.
            connection.setConnectTimeout(60 * 1000);
            // Turning off caches makes every request fetch the image from the server instead of a
            // cached copy.
            connection.setUseCaches(false);
            connection.setDefaultUseCaches(false);
            connection.setAllowUserInteraction(true);
            connection.setDoInput(true);




            // Create a connection between the mobile device and the
            // web server.
            connection.connect();




            // Obtain the input stream from the web server.
            inputStream = connection.getInputStream();





            // Create directories if not exists to store the
            // images and the thumbnails.
            courseDir = getApplicationContext().getDir(
                    loginId, Context.MODE_PRIVATE);

            // Context.getDir creates the directory when needed, so this check is a fallback. A
            // failed mkdir returns without a result, and the finally block still disconnects the
            // connection that is already open.
            if (!courseDir.exists())
            {
                if (!courseDir.mkdir())
                {
                    return;
                }
            }

            // The isDirectory test means a plain file named "thumbnails" makes mkdir fail, and
            // handling stops here.
            thumbnailDir = new File(courseDir, "thumbnails");

            if (!thumbnailDir.isDirectory())
            {
                if (!thumbnailDir.mkdir())
                {
                    return;
                }
            }





            // Create the image file named after the content ID.
            imageFile = new File(thumbnailDir, jsonObject.getInt("id")
                    + ".png");
            // For example, an id of 57 gives "thumbnails/57.png". FileOutputStream truncates an
            // existing file, so a new download replaces the old thumbnail.
            outputStream = new FileOutputStream(imageFile);









            byte[] data = new byte[4096];
            int readByteCount;

            // read returns -1 at end of stream; writing only readByteCount bytes keeps a short
            // final chunk from adding leftover bytes from an earlier read.
            while ((readByteCount = inputStream.read(data)) != -1)
            {
                outputStream.write(data, 0, readByteCount);
            }



            // The finally block closes these again; by the Closeable contract, closing an already
            // closed stream has no effect.
            connection.disconnect();
            inputStream.close();

            outputStream.flush();
            outputStream.close();





            bundle = new Bundle();
            // On success "response" is null; the receiver relies on code 4 and the echoed index
            // instead.
            bundle.putString("response", null);
            bundle.putInt("index", index);

            bundle.putInt("last_course", lastCourse);


            resultReceiver.send(4, bundle);
        }
        catch (MalformedURLException e)
        {
            // A bad URL is only logged and the receiver gets no result.
            e.printStackTrace();
        }
        catch (ConnectException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
            // Every network failure uses code -9999; only the "error" string tells the failures
            // apart.
            bundle.putString("error", "java.net.ConnectException");
            resultReceiver.send(-9999, bundle);
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
            bundle.putString("error", "java.net.SocketTimeoutException");
            resultReceiver.send(-9999, bundle);
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
            bundle.putString("error", "java.net.UnknownHostException");
            resultReceiver.send(-9999, bundle);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
            bundle.putString("error", "FileNotFoundException");
            resultReceiver.send(-9999, bundle);
        }
        catch (SocketException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
            bundle.putString("error", "java.net.SocketException");
            resultReceiver.send(-9999, bundle);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
            bundle.putString("error", "java.io.IOException");
            resultReceiver.send(-9999, bundle);
        }
        catch (JSONException e)
        {
            // Raised when the content object has no integer "id"; like a bad URL, it is only
            // logged.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The null checks matter because a failure can happen before either stream was
                // opened.
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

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
}
