/*
 * Downloads a response body in the background for WorkCircleActivity and tags it with the kind of
 * request it came from. The URL in params[0] is matched against the upload, share and praise
 * prefixes from MessageReceipt2. The body is then read and stripped of a leading "null", and the
 * matching word is appended. onPostExecute passes the combined string to activity.handleResult on
 * the main thread.
 */
package com.teldadex.zhihui.network;

import android.os.AsyncTask;

import com.teldadex.zhihui.network.receipt.MessageReceipt2;
import com.teldadex.zhihui.workbench.activity.WorkCircleActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WorkCircleFetchTask extends AsyncTask<String, Integer, String> {

    private final WorkCircleActivity activity;

    public WorkCircleFetchTask(WorkCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String resultData = "";
        HttpURLConnection httpUrlConnection = null;
        BufferedReader buffer = null;

        try {
            // Stays "" when the URL matches none of the three prefixes, so nothing is appended.
            String type = "";
            if (params[0].startsWith(MessageReceipt2.uploadPrefix(MessageReceipt2.instance))) {
                type = "upload";
            } else if (params[0].startsWith(MessageReceipt2.sharePrefix(MessageReceipt2.instance))) {
                type = "share";
            } else if (params[0].startsWith(MessageReceipt2.praisePrefix(MessageReceipt2.instance))) {
                type = "praise";
            }
            URL url = new URL(params[0]);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setConnectTimeout(10000);//10 seconds

            httpUrlConnection.setDoInput(true);
            httpUrlConnection.connect();
            //得到读取的内容（流）
            InputStreamReader in = new InputStreamReader(httpUrlConnection.getInputStream());
            //为输出创建BufferedReader
            buffer = new BufferedReader(in);
            String line = "";
            while ((line = buffer.readLine()) != null)
            {
                // Once the task is cancelled, AsyncTask skips onPostExecute, so the activity
                // receives nothing.
                if (isCancelled()) {
                    return null;
                }

                resultData += line;
            }
            if (null != resultData & !"".equals(resultData) & resultData.startsWith("null")) {
                resultData = resultData.substring(4, resultData.length());
            }

            // The tag is joined with no separator, e.g. body "null[1,2]" from a share URL reaches
            // the activity as "[1,2]share".
            resultData += type;
        } catch (Exception e) {
            // Any failure before the append skips it, so the activity may get "" or a partial body
            // with no tag.
            e.printStackTrace();
        } finally {
            try {
                if (buffer != null) {
                    buffer.close();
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
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        activity.handleResult(s);
    }



}
