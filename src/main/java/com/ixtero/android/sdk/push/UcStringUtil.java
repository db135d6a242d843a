/*
 * Sends a string body by HTTP POST and returns the reply decoded as UTF-8. toByteArray drains the
 * response stream into memory. doHttpPost writes the whole body and closes the output before it
 * reads the reply. It reports failures by returning "0" instead of throwing.
 */
package com.ixtero.android.sdk.push;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UcStringUtil {
    public static String doHttpPost(String url,String content){
        String params = content;
        System.out.println("发起的数据:" + params);
        // getBytes() uses the platform default charset, so Content-length counts encoded bytes.
        // For example, a 12-character ASCII body gives 12.
        byte[] postData = params.getBytes();
        InputStream inputStream = null;

        String response = "";
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type","text/json");
            conn.setRequestProperty("Content-length",String.valueOf(postData.length));
            System.out.println(String.valueOf(postData.length));
            // Opening the output stream commits the headers, so the request properties must be set
            // before this line. The finally block closes the stream even if the write fails.
            DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
            try {
                dop.write(postData);
                dop.flush();
            } finally {
                dop.close();
            }

            // For an HTTP URL, an error status makes getInputStream throw, and the catch turns
            // that into "0".
            inputStream = conn.getInputStream();
            byte[] data = toByteArray(inputStream);
            response = new String(data, "UTF-8");
            // An empty or whitespace-only reply is only logged and is still returned.
            if("".equals(response.trim())){
                System.out.println("UcStringUtil----返回空");

            }

        } catch (Exception e) {
            e.printStackTrace();
            response = "0";

        }finally{
            try {
                // If the connection failed before inputStream was set, close() throws on null and
                // the method returns "0" from here.
                inputStream.close();
            } catch (Exception e) {
                return "0";
            }
        }

        return response;

    }


    /**
     * Copies the stream in reads of up to 4096 bytes until read returns -1. It does not close the
     * stream, so the caller must close it.
     */
    public static byte[] toByteArray(InputStream input)
            throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }


}
