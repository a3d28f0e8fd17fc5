/*
 * Fetches the body at the "link" extra over HTTP on the IntentService worker thread and returns it
 * through the ResultReceiver from the "result_receiver" extra. The whole body goes under
 * "response" with code 9, and a caught failure sends -9999 with an exception name under "error".
 * All state lives in public fields that successive intents overwrite. The finally block closes
 * whatever streams and connection those fields hold.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AskExpertQueryResponseSync extends IntentService {

    public ResultReceiver resultReceiver = null;
    public String link = null;

    public Bundle responseBundle = null;
    public URL url = null;

    public HttpURLConnection connection = null;

    public InputStream inputStream = null;
    public InputStreamReader streamReader = null;
    public BufferedReader bufferedReader = null;
    public StringBuffer responseBuffer = null;
    public String lastLine = null;

    public AskExpertQueryResponseSync() {
        super("AskExpertQueryResponseSync");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent ends the call without reaching any receiver.
        if (intent == null)
            return;

        // Every outcome below, success or caught failure, calls send on this receiver, so it must
        // be present in the intent.
        resultReceiver = intent.getParcelableExtra("result_receiver");
        link = intent.getStringExtra("link");

        try {
            url = new URL(link);

            connection = (HttpURLConnection) url.openConnection();
            // Only connecting is bounded by this minute; no read timeout is set, so reading uses
            // the connection's default.
            connection.setConnectTimeout(60000); // one minute
            connection.connect();

            // With no request method set, the connection uses GET; an HTTP error status makes
            // getInputStream throw, and the failure lands in one of the catches below.
            inputStream = connection.getInputStream();
            streamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(streamReader);

            responseBuffer = new StringBuffer();
            // readLine strips line terminators and each line is re-ended with "\n", so a body
            // "a\r\nb" is delivered as "a\nb\n".
            while ((lastLine = bufferedReader.readLine()) != null) {
                responseBuffer.append(lastLine).append("\n");
            }

            connection.disconnect();
            inputStream.close();
            streamReader.close();
            bufferedReader.close();

            // send response data to receiver
            responseBundle = new Bundle();
            responseBundle.putString("response", responseBuffer.toString());
            resultReceiver.send(9, responseBundle);

        } catch (java.net.ConnectException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            responseBundle = new Bundle();
            responseBundle.putString("error", "java.net.ConnectException");
            resultReceiver.send(-9999, responseBundle);
        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            responseBundle = new Bundle();
            responseBundle.putString("error", "java.net.SocketTimeoutException");
            resultReceiver.send(-9999, responseBundle);
        } catch (java.net.UnknownHostException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            responseBundle = new Bundle();
            responseBundle.putString("error", "java.net.UnknownHostException");
            resultReceiver.send(-9999, responseBundle);
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            responseBundle = new Bundle();
            // Unlike the other branches, this name is sent without its package.
            responseBundle.putString("error", "FileNotFoundException");
            resultReceiver.send(-9999, responseBundle);
        } catch (java.net.SocketException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            responseBundle = new Bundle();
            responseBundle.putString("error", "java.net.SocketException");
            resultReceiver.send(-9999, responseBundle);
        }
        catch (IOException e) {
            e.printStackTrace();
            responseBundle = new Bundle();
            responseBundle.putString("error", e.getClass().getName());
            resultReceiver.send(-9999, responseBundle);
        } finally {
            // These closes repeat those after the read loop so streams are released when an
            // exception skipped them; a failed close is ignored so disconnect still runs.
            try {
                if (bufferedReader != null) bufferedReader.close();
                if (streamReader != null) streamReader.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.disconnect();
        }
    }

}
