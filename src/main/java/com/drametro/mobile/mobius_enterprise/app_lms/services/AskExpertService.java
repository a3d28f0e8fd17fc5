/*
 * Posts an expert query as JSON over HTTP on the IntentService worker thread and reports the
 * outcome to the ResultReceiver from the "result_receiver" extra. The subject, query and token
 * extras become the request body, which is sent to the address in the "link" extra. The response
 * body is read line by line and sent back whole. On every path the finally block closes the
 * writer, reader and input stream through closeQuietly and then disconnects.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AskExpertService extends IntentService {

    public ResultReceiver resultReceiver = null;
    public Bundle responseBundle = null;
    public URL url = null;

    public String line = null;

    public InputStream inputStream = null;
    public InputStreamReader streamReader = null;
    public BufferedReader bufferedReader = null;

    public String subjectQuery = null;
    public String query = null;
    public String token = null;

    public JSONObject requestBody;

    public OutputStream outputStream = null;

    public StringBuffer responseBuffer = null;

    public AskExpertService() {
        super("AskExpertService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The intent is read before the try, so a null intent throws here and no receiver is
        // reached.
        resultReceiver = intent.getParcelableExtra("result_receiver");

        subjectQuery = intent.getStringExtra("subject_query");
        query = intent.getStringExtra("query");
        token = intent.getStringExtra("token");
        String link = intent.getStringExtra("link");

        requestBody = new JSONObject();

        OutputStreamWriter writer = null;
        HttpURLConnection conn = null;

        try {
            url = new URL(link);

            // org.json drops a key whose value is null, so a missing extra leaves its key out;
            // with no "token" extra the body holds only "query_subject" and "query".
            requestBody.put("query_subject", subjectQuery);
            requestBody.put("query", query);
            requestBody.put("token", token);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(60000); // one minute
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Content-Language", "en-US");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Output and the method must be set before connect, since these settings can no longer
            // change once the connection is made.
            conn.setRequestMethod("POST");
            conn.connect();

            outputStream = conn.getOutputStream();
            writer = new OutputStreamWriter(outputStream);
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // The body is encoded as UTF-8 to match the charset named in Content-Type.
            wr.write(requestBody.toString().getBytes("UTF-8"));
            wr.flush();

            try {
                inputStream = conn.getInputStream();
            } catch (Exception e) {
                // a failure here is passed on to the handlers below instead of reading on
                String.valueOf(e);
                // Wrapping keeps the original in the message: String.valueOf of the new exception
                // reads "java.io.IOException: " followed by the cause's own text, and the handler
                // below sends that under "response".
                throw new IOException(e);
            }

            streamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(streamReader);

            responseBuffer = new StringBuffer();

            // Each line loses its terminator in readLine and gets "\n" back, so the delivered text
            // ends with a newline unless the body is empty.
            while ((line = bufferedReader.readLine()) != null) {
                responseBuffer.append(line).append("\n");
            }

            String.valueOf(responseBuffer);

            conn.disconnect();
            inputStream.close();
            streamReader.close();
            bufferedReader.close();

            // send response data to receiver
            responseBundle = new Bundle();
            responseBundle.putString("response", responseBuffer.toString());
            // Success is reported with code 0 and the body under "response"; a JSON or URL error or
            // an IOException, an error status included, is reported with -9999 and the exception
            // under "response".
            resultReceiver.send(0, responseBundle);
        } catch (JSONException | IOException e) {  // a MalformedURLException is an IOException too
            Log.e("LMSAPP", String.valueOf(e));
            responseBundle = new Bundle();
            responseBundle.putString("response", String.valueOf(e));
            resultReceiver.send(-9999, responseBundle);
        }
        catch (Exception e) { Log.e("LMSAPP", "sending data error : " + e); }
        finally {
            closeQuietly(writer);
            closeQuietly(bufferedReader);
            closeQuietly(inputStream);
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Closes a possibly null stream and logs a failed close instead of throwing, so one failing
     * close in the finally block does not stop the later ones or the disconnect.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException e) { Log.e("LMSAPP", String.valueOf(e)); }
    }
}
