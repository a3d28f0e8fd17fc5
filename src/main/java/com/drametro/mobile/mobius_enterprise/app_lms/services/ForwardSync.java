/*
 * Posts the "forward_sync_data" extra as a form-encoded body to the URL in "link" and reports the
 * outcome through the ResultReceiver in "result_receiver". On success the receiver gets code 0
 * with the full body under "response", each line ending in "\n". On any IOException subtype it
 * gets -9999 with a name for the exception under "error". For FileNotFoundException that name has
 * no package prefix. Request state lives in public fields that each intent overwrites, and
 * IntentService handles intents one at a time on its worker thread.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class ForwardSync extends IntentService {

    /**
     * These fields are reassigned on every onHandleIntent call and carry no state between
     * requests.
     */
    public ResultReceiver resultReceiver = null;
    public String link = null;
    public String forwardSyncData = null;
    public String responseLine = null;
    public Bundle resultBundle = null;


    /**
     * The connection objects live in fields so that the finally block can disconnect whichever
     * connection was opened.
     */
    public URL url = null;
    public HttpURLConnection connection = null;
    public OutputStream outputStream = null;
    public DataOutputStream dataOutputStream = null;
    public InputStream inputStream = null;
    public InputStreamReader inputStreamReader = null;
    public BufferedReader responseReader = null;
    public StringBuffer responseBuffer = null;


    public ForwardSync() {
        super("ForwardSync");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // A null intent produces no request and no reply.
        if (intent == null) {
            return;
        }
        resultReceiver = intent.getParcelableExtra("result_receiver");

        forwardSyncData = intent.getStringExtra("forward_sync_data");
        link = intent.getStringExtra("link");

        try {

            // A malformed or null link fails here and is reported as -9999 with
            // "java.net.MalformedURLException".
            url = new URL(link);

            connection = (HttpURLConnection) url.openConnection();


            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts bytes in the default charset, and those same bytes are the
            // body written below.
            connection.setRequestProperty("Content-Length", Integer.toString(forwardSyncData.getBytes().length));
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // The connect and read timeouts are both 60000 ms = 60 s.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.connect();


            outputStream = connection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.write(forwardSyncData.getBytes());
            // An HTTP error status makes getInputStream throw (FileNotFoundException for 404). The
            // receiver then gets -9999 instead of the error body.
            inputStream = connection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            responseReader = new BufferedReader(inputStreamReader);
            responseBuffer = new StringBuffer();

            // readLine strips line endings and the loop adds "\n" after each line. For example,
            // "a\r\nb" becomes "a\nb\n".
            while ((responseLine = responseReader.readLine()) != null) {
                responseBuffer.append(responseLine).append("\n");
            }
            connection.disconnect();
            outputStream.flush();
            outputStream.close();
            dataOutputStream.flush();
            dataOutputStream.close();
            inputStream.close();
            inputStreamReader.close();
            responseReader.close();
            resultBundle = new Bundle();


            resultBundle.putString("response", responseBuffer.toString());
            resultReceiver.send(0, resultBundle);
        } catch (ConnectException e) {
            e.printStackTrace();
            e.getMessage();
            resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.ConnectException");
            resultReceiver.send(-9999, resultBundle);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            e.getMessage();
            resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.SocketTimeoutException");
            resultReceiver.send(-9999, resultBundle);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            e.getMessage();
            resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.UnknownHostException");
            resultReceiver.send(-9999, resultBundle);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.getMessage();
            resultBundle = new Bundle();
            resultBundle.putString("error", "FileNotFoundException");
            resultReceiver.send(-9999, resultBundle);
        } catch (SocketException e) {
            e.printStackTrace();
            e.getMessage();
            resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.SocketException");
            resultReceiver.send(-9999, resultBundle);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.MalformedURLException");
            resultReceiver.send(-9999, resultBundle);
        } catch (IOException e) {
            e.printStackTrace();
            resultBundle = new Bundle();
            resultBundle.putString("error", "java.io.IOException");
            resultReceiver.send(-9999, resultBundle);
        } finally {
            // Runs on every path, so a successful request is disconnected a second time here.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
