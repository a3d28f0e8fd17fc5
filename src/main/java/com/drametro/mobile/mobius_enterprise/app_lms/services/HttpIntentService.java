/*
 * Sends one HTTP request per intent to the URL in "link" on IntentService's worker thread. The
 * request is a POST of the "payload" extra when that extra exists, and otherwise
 * HttpURLConnection's default GET with no body. On success the ResultReceiver gets the caller's
 * "result_code" (default -1) with the body under "response". On failure it gets -9999 with a name
 * for the exception under "error". All request state is kept in local variables, and only the
 * connect timeout is set.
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

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class HttpIntentService extends IntentService {

    public HttpIntentService() {
        super("HttpIntentService");
    }



    @Override
    public void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        ResultReceiver resultReceiver = intent.getParcelableExtra("result_receiver");
        // A null requestString selects the GET path: no body headers are set and nothing is
        // written.
        String requestString = null;
        if(intent.hasExtra("payload")) {
            requestString = intent.getStringExtra("payload");
        }

        String link = intent.getStringExtra("link");

        // The caller's code is echoed back on success, so one receiver can tell its requests
        // apart.
        int actionCode = intent.getIntExtra("result_code", -1);

        URL url = null;
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader responseReader = null;
        StringBuilder responseBuilder = null;
        String responseLine = "";

        try {

            url = new URL(link);

            urlConnection = (HttpURLConnection) url.openConnection();

            if (requestString != null) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length counts default-charset bytes (UTF-8 on Android), the bytes the body
                // is written in below.
                urlConnection.setRequestProperty("Content-Length", Integer.toString(requestString.getBytes().length));
                urlConnection.setRequestProperty("Content-Language", "en-US");
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
            }
            // Connecting is capped at 60000 ms = 60 s. The read timeout keeps HttpURLConnection's
            // default.
            urlConnection.setConnectTimeout(60000);
            urlConnection.connect();

            if (requestString != null) {
                outputStream = urlConnection.getOutputStream();
                dataOutputStream = new DataOutputStream(outputStream);
                // The body is always encoded as UTF-8.
                dataOutputStream.write(requestString.getBytes("UTF-8"));
            }


            // A non-200 status does not branch here. For error statuses, getInputStream below
            // throws and the catch blocks report -9999.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                urlConnection.getResponseCode();
                urlConnection.getResponseMessage();
            }

            inputStream = urlConnection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            responseReader = new BufferedReader(inputStreamReader);
            responseBuilder = new StringBuilder();

            // Each line read is appended with "\n", so the body always ends in a newline unless it
            // is empty.
            while ((responseLine = responseReader.readLine()) != null) {

                responseBuilder.append(responseLine).append("\n");
            }

            urlConnection.disconnect();
            if (requestString != null) {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            inputStream.close();
            inputStreamReader.close();
            responseReader.close();

            Bundle resultBundle = new Bundle();


            resultBundle.putString("response", responseBuilder.toString());
            // For example, result_code 7 sends 7 with {"response": body}; with no "result_code"
            // extra, -1 is sent.
            resultReceiver.send(actionCode, resultBundle);
        } catch (ConnectException e) {
            e.printStackTrace();
            e.getMessage();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.ConnectException");
            resultReceiver.send(-9999, resultBundle);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            e.getMessage();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.SocketTimeoutException");
            resultReceiver.send(-9999, resultBundle);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            e.getMessage();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.UnknownHostException");
            resultReceiver.send(-9999, resultBundle);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.getMessage();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "FileNotFoundException");
            resultReceiver.send(-9999, resultBundle);
        } catch (SocketException e) {
            e.printStackTrace();
            e.getMessage();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.SocketException");
            resultReceiver.send(-9999, resultBundle);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "java.net.MalformedURLException");
            resultReceiver.send(-9999, resultBundle);
        } catch (IOException e) {
            e.printStackTrace();
            Bundle resultBundle = new Bundle();
            resultBundle.putString("error", "java.io.IOException");
            resultReceiver.send(-9999, resultBundle);
        } finally {
            // Runs on every path and also covers failures that happen after the connection was
            // opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }
}
