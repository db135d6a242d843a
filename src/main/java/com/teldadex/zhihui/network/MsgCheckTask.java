/*
 * Sends one HTTP GET in the background and calls a listener only when the JSON reply carries MSGID
 * "0". doInBackground reads the whole body from the URL in params[0] and strips a leading "null".
 * onPostExecute then parses the text on the main thread. Network, parse and missing-key failures
 * are only printed, so in those cases the listener is simply not called.
 */
package com.teldadex.zhihui.network;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCheckTask extends AsyncTask<String, Integer, String> {
    private final OnCompleteListener listener;

    public MsgCheckTask(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        URL url = null;
        HttpURLConnection httpUrlConnection = null;
        InputStreamReader in = null;
        BufferedReader buffer = null;
        // Stays "" when connecting or reading fails, and the JSON parse later rejects it.
        String resultData = "";
        try
        {
            url = new URL(params[0]);
            //获得连接
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            //设置连接超时时间
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setConnectTimeout(10000);//10 seconds
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.connect();
            //得到输入流
            in = new InputStreamReader(httpUrlConnection.getInputStream());
            //获得读取的内容
            buffer= new BufferedReader(in);
            String line = "";
            while ((line = buffer.readLine()) != null)
            {
                resultData += line;
            }

            // resultData cannot be null at this point, so this is true exactly when some body text
            // was read.
            boolean resultCheck = null != resultData ? !resultData.equals("") : false;
            if (resultCheck && resultData.startsWith("null")) {
                // Drops the four-character prefix, e.g. "null{\"MSGID\":\"0\"}" becomes
                // "{\"MSGID\":\"0\"}".
                resultData = resultData.substring(4, resultData.length());
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the reader it wraps, so the reader is
                // closed directly only when no buffer was made.
                if (buffer != null) {
                    buffer.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }


        return resultData;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            JSONObject o = new JSONObject(s);
            // getString throws when MSGID is absent, and the catch below absorbs that.
            String msgid = o.getString("MSGID");


            if (msgid.equals("0")) {
                listener.onComplete();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
