/*
 * Fetches cluster server addresses over HTTP from the auth server's "lbs" endpoint and stores them
 * in shared preferences and the current login info. getSrvAddrFromucstarcluster builds the URL and
 * applies a throttle, then either runs the request inline or posts it to a handler.
 * ucstarclusterHttpGet performs the GET and passes its result, possibly null, to
 * parseucstarcluster unless no account is current. The singleton shares srvAddrInvalid and
 * lastucstarclusterGetTime across these calls: a complete parse clears the flag, which turns the
 * throttle on, and fetchucstarclusterForced sets it again to get past the throttle.
 */
package com.ixtero.android.cluster;

import android.os.Handler;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.http.util.HttpHelper;
import com.ixtero.android.link.ServerLinkUtil;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.thread.HandlerManager;
import com.ixtero.android.util.JsonUtil;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IxteRoClusterAgent {
    private static IxteRoClusterAgent inst = new IxteRoClusterAgent();
    /**
     * Wall-clock millis recorded after a background or inline run when srvAddrInvalid is false;
     * the throttle check compares against it.
     */
    private long lastucstarclusterGetTime;
    private String nosdl;
    /**
     * Starts true so the first fetch is never throttled; only a complete parse clears it and only
     * fetchucstarclusterForced sets it again.
     */
    private boolean srvAddrInvalid = true;
    private String ucstarcluster;
    /**
     * Background fetches are posted here, so the HTTP request runs on this handler's thread rather
     * than the caller's.
     */
    private Handler ucstarclusterHandler = HandlerManager.getInstance().getDefaultHandler();

    private IxteRoClusterAgent() {
    }

    public static IxteRoClusterAgent get() {
        return inst;
    }

    private static String[] getStrings(JSONObject json, String key) {
        JSONArray array = JsonUtil.getJsonArray(json, key);
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = JsonUtil.getStringAt(array, i);
        }
        return result;
    }

    public final void fetchucstarcluster() {
        getSrvAddrFromucstarcluster(false);
    }

    /**
     * Setting the flag first makes the following call skip the throttle, so a fetch is posted
     * whenever the URL is non-empty.
     */
    public final synchronized void fetchucstarclusterForced() {
        this.srvAddrInvalid = true;
        LogWrapper.info("ucstarcluster", "fetch ucstarcluster on current serverData invalid...");
        getSrvAddrFromucstarcluster(false);
    }

    public final String getNosdl() {
        return this.nosdl;
    }

    public void getSrvAddrFromucstarcluster(final boolean now) {
        final String url = getucstarclusterUrl();
        if (TextUtils.isEmpty(url)) {
            LogWrapper.info("ucstarcluster", "get server address from ucstarcluster getucstarclusterUrl return null");
            return;
        }
        LogWrapper.info("ucstarcluster", "get server address from ucstarcluster getucstarclusterUrl " + url);
        if (!now) {
            // Skips when the data is valid and fewer than 3600 millis have passed since the last
            // recorded fetch; a call at last+1000 returns here, one at last+5000 proceeds.
            if (!this.srvAddrInvalid && System.currentTimeMillis() - this.lastucstarclusterGetTime < 3600) {
                return;
            }
        }
        Runnable tryget = new Runnable() {
            @Override
            public final void run() {
                LogWrapper.info("ucstarcluster", "get server address from ucstarcluster " + (now ? "now" : "on background"));
                IxteRoClusterAgent.this.ucstarclusterHttpGet(url);
                // A failed parse after an earlier success leaves the flag false, so the timestamp
                // still advances; before any success it does not.
                if (!IxteRoClusterAgent.this.srvAddrInvalid) {
                    IxteRoClusterAgent.this.lastucstarclusterGetTime = System.currentTimeMillis();
                }
            }
        };
        if (now) {
            tryget.run();
            return;
        }
        LogWrapper.info("ucstarcluster", "ucstarclusterHandler.post");
        this.ucstarclusterHandler.post(tryget);
    }

    String getucstarclusterUrl() {
        // Concatenates without a separator, so a base ending in "/" gives "<base>lbs".
        return SDKSharedPreferences.getInstance().getAuthServerUrl() + "lbs";
    }

    public final void parseucstarcluster(String content) {
        if (TextUtils.isEmpty(content)) {
            LogWrapper.err("ucstarcluster", "get server address from ucstarcluster failed, get null");
            return;
        }
        try {
            // A missing "common" object or malformed content throws to the outer catch, leaving
            // srvAddrInvalid unchanged.
            JSONObject json = new JSONObject(content).getJSONObject("common");
            try {
                // A missing api_gw array is caught here, so link and grpc are still processed.
                SDKSharedPreferences.getInstance().saveApiGatewayUrl(json.getJSONArray("api_gw").toString());
                ApiGatewayUtils.isChangeUrl = true;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // getString throws when "link" is absent, which ends parsing in the outer catch before
            // grpc is read and without clearing the flag.
            String link = json.getString("link");
            if (!(ServerLinkUtil.isFixedLink() || ServerLinkUtil.isCustomLink())) {
                if (!TextUtils.isEmpty(link)) {
                    LoginInfo loginInfo = SDKGlobal.getLoginInfo();
                    // first entry of the link array, in "host:port" form
                    String[] split = new JSONArray(link).getString(0).split(":");
                    // Needs exactly one colon, e.g. "h:5222" gives server h and port 5222; an
                    // entry with more colons is skipped.
                    if (loginInfo != null && split.length == 2) {
                        try {
                            // The port is parsed before anything is set, so a non-numeric port
                            // changes nothing and the exception is dropped.
                            loginInfo.setPort(Integer.valueOf(split[1]));
                            loginInfo.setServer(split[0]);
                            SDKSharedPreferences.getInstance().saveServerIp(loginInfo.getServer());
                            SDKSharedPreferences.getInstance().saveServerPort(split[1]);
                            LogWrapper.info("ucstarcluster", "update server address from ucstarcluster success, get link address = " + link);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            String grpc = json.getString("grpc");
            if (!TextUtils.isEmpty(grpc)) {
                // strips the surrounding two characters on each side of the value
                String temp = grpc.substring(2, grpc.length() - 2);
                if (!(TextUtils.isEmpty(temp) || temp.equals(SDKSharedPreferences.getInstance().getString("grpc", "")))) {
                    SDKSharedPreferences.getInstance().put("grpc", temp);
                }
            }
            // Reached only when "common", "link" and "grpc" were all read without error.
            this.srvAddrInvalid = false;
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.err("ucstarcluster", "parse ucstarcluster json error " + e.getMessage());
        }
    }

    void ucstarclusterHttpGet(String url) {
        String json = null;
        try {
            LogWrapper.debug("ucstarcluster", "ucstarcluster http get, url=" + url);
            String username = SDKGlobal.currAccount();
            // With no current account neither the request nor the parse runs, so the flag is
            // untouched.
            if (TextUtils.isEmpty(username)) {
                return;
            }
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            // servicedomain is the auth server URL without its final character.
            HttpURLConnection conn = HttpHelper.getHttpURLConnection(url + "?username=" + username + "&servicedomain=" + SDKSharedPreferences.getInstance().getAuthServerUrl().substring(0, SDKSharedPreferences.getInstance().getAuthServerUrl().length() - 1), "GET");
            HttpHelper.setHttpRequestHead(conn, "NIM-Android-ucstarcluster-V3.3.0", 3000, 3000, false);
            HttpHelper.addRequestProperty(conn, "charset", "UTF-8");
            int code = conn.getResponseCode();
            // Any other status or an exception leaves json null, which parseucstarcluster logs as
            // a failure.
            if (code == HttpURLConnection.HTTP_OK) {
                json = HttpHelper.getResponseString(conn.getInputStream());
                LogWrapper.debug("ucstarcluster", "ucstarcluster http get success, result=" + json);
            } else {
                LogWrapper.err("ucstarcluster", "ucstarcluster http get failed, code=" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.err("ucstarcluster", "ucstarcluster http error, e=" + e.getMessage());
        }
        parseucstarcluster(json);
    }
}
