/*
 * Sends the form-encoded body from the "postData" extra as a POST to "link". It reads the whole
 * text response line by line and returns it under "response" with result code 1. Network and I/O
 * failures send -9999 with the exception's class name under "error"; a bad URL is only logged. The
 * fields are overwritten on each intent handled by the worker thread.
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

public class DownloadPaperData extends IntentService
{
    public ResultReceiver resultReceiver = null;
    public String link = null;
    public String postData = null;

    public String lastLine = null;

    public Bundle bundle = null;
    public URL url = null;
    public HttpURLConnection connection = null;

    public OutputStream outputStream = null;
    public DataOutputStream dataOutputStream = null;
    public InputStream inputStream = null;
    public InputStreamReader inputStreamReader = null;
    public BufferedReader reader = null;
    public StringBuffer responseBuffer = null;


    public DownloadPaperData()
    {
        super("DownloadPaperData");
    }



    @Override
    public void onHandleIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }



        resultReceiver = intent.getParcelableExtra("result_receiver");

        link = intent.getStringExtra("link");

        postData = intent.getStringExtra("postData");



        try
        {
            url = new URL(link);

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            // The header length is the byte count of getBytes() in the platform default charset.
            connection.setRequestProperty("Content-Length",
                    Integer.toString(postData.getBytes().length));


            connection.setRequestProperty("Content-Language", "en-US");

            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(60 * 1000);


            // The body is written after connecting and before the response stream is requested,
            // because HttpURLConnection sends the request before reading the response.
            connection.connect();


            // Write the post data to server (open a connection).
            outputStream = connection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            // writeBytes writes each character as a single byte, dropping its high eight bits.
            dataOutputStream.writeBytes(postData);


            // Get the input stream from the server (open a connection).
            inputStream = connection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            responseBuffer = new StringBuffer();

            // readLine strips line terminators and each line gets "\n" back. For example, "a\r\nb"
            // becomes "a\nb\n", so the returned text always ends with a newline when it is not
            // empty.
            while ((lastLine = reader.readLine()) != null)
            {
                responseBuffer.append(lastLine).append("\n");
            }





            // Disconnect the connection and close all input and output streams.
            connection.disconnect();

            outputStream.flush();
            outputStream.close();

            dataOutputStream.flush();
            dataOutputStream.close();

            inputStream.close();
            inputStreamReader.close();
            reader.close();





            // Send the response to the caller.
            bundle = new Bundle();

            bundle.putString("response", responseBuffer.toString());

            // Code 1 carries the full response text; the failure paths use -9999 instead.
            resultReceiver.send(1, bundle);
        }
        catch (MalformedURLException e)
        {
            // A bad URL is only logged, so the receiver gets no result for it.
            e.printStackTrace();
        }
        catch (ConnectException e)
        {
            e.printStackTrace();
            e.getMessage();

            bundle = new Bundle();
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
        finally
        {
            // The connection is disconnected whether or not the exchange succeeded.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
