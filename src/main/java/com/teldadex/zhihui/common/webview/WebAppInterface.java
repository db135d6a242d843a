/*
 * Gives WebView JavaScript a few native functions: downloads, the current account, access token
 * and app version, and opening a chat session. Calls that touch the UI are posted to the main
 * looper. JSON arguments that fail to parse are printed and then ignored.
 */
package com.teldadex.zhihui.common.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.webview.WebViewFileDownloadHelper;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {
    protected Activity activity;

    /**
     * The activity is the context for downloads and the host that starts chat sessions.
     */
    public WebAppInterface(Activity activity) {
        this.activity = activity;
    }

    public void startDownload(String url, String fileName) {
        WebViewFileDownloadHelper.download(url, fileName, activity);
    }

    @JavascriptInterface
    public void canRefresh(final String jsonString) {
        new Handler(Looper.getMainLooper()).post(() -> {

        });
    }

    @JavascriptInterface
    public void downLoad(String jsonString) {
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            String url = "";
            String fileName = "";
            // The defaults stay in place when the argument is empty or the JSON fails to parse.
            // Type 0 then matches no branch, so nothing downloads.
            int type = 0;
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // optInt and optString return 0 and "" for missing keys instead of throwing.
                    // For example, {"url":"x"} gives type 0 and no download.
                    type = jsonObject.optInt("type");
                    url = jsonObject.optString("url");
                    fileName = jsonObject.optString("fileName");
                    LogUtils.a(" type : " + type + " url : " + url + " fileName : " + fileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Types 1, 2 and 3 all start the same download. Any other type is silently ignored.
            if (type == 2) {
                startDownload(url, fileName);
            } else if (type == 1) {
                startDownload(url, fileName);
            } else if (type == 3) {
                startDownload(url, fileName);
            }
        });
    }

    @JavascriptInterface
    public String getUserAccount() {
        return SDKGlobal.currAccount();
    }

    @JavascriptInterface
    public String getUserToken() {
        // The token comes straight from the SDK's shared preferences and is returned to the page
        // as a plain string.
        return SDKSharedPreferences.getInstance().getAccessToken();
    }

    @JavascriptInterface
    public String getVersion() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    @JavascriptInterface
    public void toSessionRoom(String sessionInfo) {
        LogUtils.a("sessionInfo : " + sessionInfo);
        try {
            JSONObject jsonObject = new JSONObject(sessionInfo);
            String sessionId = jsonObject.optString("sessionId");
            int sessionType = jsonObject.optInt("sessionType");
            // A missing sessionType reads as 0 and opens a P2P chat. Every non-zero value opens a
            // team chat.
            if (sessionType == 0) {
                LoginHelper.startSession(activity, sessionId, SessionTypeEnum.P2P, SessionHelper.getSessionCustomization(), null);
            } else {
                LoginHelper.startSession(activity, sessionId, SessionTypeEnum.Team, SessionHelper.getSessionCustomization(), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
