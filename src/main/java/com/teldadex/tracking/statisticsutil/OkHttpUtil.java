/*
 * Keeps one shared OkHttp client for the statistics module and runs blocking HTTP calls on it. A
 * static initializer builds the client once, with the platform's default certificate checks, a
 * logging interceptor and short timeouts. getData sends a GET with a cleaned User-Agent header,
 * takes the "data" object from the JSON reply and maps it with Gson to the requested class. Post
 * sends the payload as one form field and reports whether the reply was HTTP 200. Both methods
 * block the calling thread until a reply arrives or a timeout expires.
 */
package com.teldadex.tracking.statisticsutil;

import android.os.Build;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.teldadex.tracking.statisticsutil.interceptor.LogInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtil {
    /**
     * Built once in the static block below and shared by every call; it stays unset if building it
     * throws.
     */
    private static OkHttpClient okHttpClient;

    static {
        try {
            // The first trust manager from the default factory is handed to OkHttp as the X509
            // trust manager, alongside a socket factory built from the same array.
            TrustManager[] trustManagers = buildTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // Connect gives up after 5 s and each read after 3 s, so a slow server fails a call
            // quickly instead of holding the caller's thread.
            okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                    .addInterceptor(new LogInterceptor())
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            // Failures are only printed; nothing is rethrown from class initialization.
            e.printStackTrace();
        }
    }

    /**
     * Returns the Gson-mapped "data" object, or null when the reply is not 2xx, has no "data"
     * object, or any step throws.
     */
    public static Object getData(String url, Class type) {
        Response response = null;
        try {
            String json = null;
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent",getUserAgent())
                    .build();
            // execute() is synchronous: the calling thread waits here, so Android's main thread
            // cannot be used.
            response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // body().string() reads the whole body and can be called only once per response.
                JSONObject responseObject = new JSONObject(response.body().string());
                // 1，转换为jsonObject
                JSONObject data = responseObject.getJSONObject("data");
                json = data.toString();
                Gson gson = new Gson();
                String dataText = String.valueOf(data);
                UmsLog.d("UMSAgent", OkHttpUtil.class, "IP  dataObject=  " + dataText);
                // type is a raw Class, so the result comes back as Object and the caller casts it.
                return gson.fromJson(json,type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection on the success, error and exception paths
            // alike.
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    // 使用系统默认的证书校验
    private static TrustManager[] buildTrustManagers() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's installed CA certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }


    /**
     * 获取useragent信息
     *
     * @return
     */
    public static String getUserAgent() {
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1); older devices,
        // and any failure such as an agent without a context, fall back to the JVM http.agent
        // property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                UmsAgent umsAgent = (UmsAgent) UmsAgent.getInstance();
                userAgent = WebSettings.getDefaultUserAgent(umsAgent.context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isJson(String content) {
        try {
            JSONObject jsonStr = new JSONObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Media type of Post's body: the payload goes out as a form-encoded field.
     */
    private static final MediaType FORM_ENCODED_TYPE =
            MediaType.parse("application/x-www-form-urlencoded");

    /**
     * 判断okhttp是否上传
     *
     * @param url
     * @param data
     * @return
     */
    public static boolean Post(String url, String data) {
        // Returns true only for an HTTP 200 reply; any other status, or any exception, gives
        // false.
        UmsLog.d("UMSAgent", OkHttpUtil.class, "use Okhttp");
        boolean status = false;

        String useragent = OkHttpUtil.getUserAgent();
        UmsLog.d("UMSAgent", OkHttpUtil.class, "Okhttp = " + useragent);
        UmsLog.d("UMSAgent", NetworkUtil.class, "URL = " + url);
        int length = data.length();
        UmsLog.d("UMSAgent", NetworkUtil.class, "LENGTH:" + length + " *Data = " + data + "*");
        int resultCode = 0;

        try {
            // The payload is appended to "content=" exactly as passed in.
            String content = "content=" + data;
            RequestBody requestBody = RequestBody.create(FORM_ENCODED_TYPE, content);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            String returnString;
            if (response != null && response.isSuccessful()) {
                returnString = response.body().string();
                UmsLog.d("UMSAgent", OkHttpUtil.class, "returnString = " + returnString);
                // isSuccessful admits any 2xx code, but status becomes true only for exactly 200;
                // a 204 reply, for example, yields false.
                resultCode = response.code();
                String code = resultCode + "";
                if ("200".equals(code)) {
                    UmsLog.d("UMSAgent", OkHttpUtil.class, "UMSAgent Success");
                    status = true;
                } else {
                    status = false;
                }
            } else {
                if (response != null) {
                    response.close();
                }
                status = false;
            }

        } catch (Exception e) {
            // Network errors, timeouts and a missing client all end here as false.
            status = false;
            return status;
        }

        return status;
    }
}
