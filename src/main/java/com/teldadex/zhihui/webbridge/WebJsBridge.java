/*
 * Exposes native features to the page in a WebView through @JavascriptInterface methods: device
 * info, app version, an auth code, location, WeChat sharing and navigation to app screens. Results
 * that arrive later are delivered by loading "javascript:" URLs that call global page functions
 * such as ucNativeCbGetAuthCode, locationNotify and nativeDeviceInfo. Work that touches views or
 * dialogs is posted through ThreadUtils.runOnUiThread. The location helper, its reported flag and
 * the context are shared across calls until release stops the helper.
 */
package com.teldadex.zhihui.webbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.activity.AllyTeamActivity;
import com.teldadex.zhihui.ally.activity.MineAllyActivity;
import com.teldadex.zhihui.contact.activity.AddFriendActivity;
import com.teldadex.zhihui.dialog.SwitchOrganizationDialog;
import com.teldadex.zhihui.helper.location.LocationHelper;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.BusinessCardActivity;
import com.teldadex.zhihui.main.activity.ComplaintReportActivity;
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.main.activity.NameCertificationActivity;
import com.teldadex.zhihui.main.activity.ReallyCertificationActivity;
import com.teldadex.zhihui.organization.CreateOrganizationActivity;
import com.teldadex.zhihui.organization.OrganizationListActivity;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebJsBridge {
    /**
     * WebView
     */
    public WebView webView;
    /**
     * Package-private so LocationPermissionCallback can start it after permission is granted.
     * location() creates it on first use and reuses it after that.
     */
    LocationHelper locationHelper;
    /**
     * Holds 0 or 1. Each location() call sets it to 0, and it becomes 1 after the first fix is
     * sent, so each call reports at most one fix to the page.
     */
    private int locationReported = 0;
    /**
     * Holds the Activity passed in; switchOrganization and toRealName cast it back to Activity.
     */
    private Context context;

    public WebJsBridge(WebView webView, Activity context) {
        this.webView = webView;
        this.context = context;
    }


    /**
     * 动态生成设备的UUID
     * @return deviceId
     */
    private String generateDeviceId() {
        // Fifteen characters: "35" plus one digit for each of thirteen Build fields, that field's
        // length modulo 10. For example, a BOARD of "msm8998" (7 characters) adds the digit 7.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0 +
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            //使用硬件信息拼凑出来的15位号码
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // Any failure, such as a refused serial read, falls back to a fixed serial, so the
            // UUID then depends only on the Build digits.
            serial = "serial";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Stops location updates; the context is cleared only when a helper existed.
     */
    public void release() {
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper = null;
            context = null;
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void getAuthCode() {
        // Builds the base URL from the configured server host and port. The request runs
        // asynchronously, and the page learns the result only through ucNativeCbGetAuthCode.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.getAuthCode()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        String ucStrAuthCode = "";

                        try {
                            // A missing body or a read error lands in the catch, which still calls
                            // the page with whatever was read, usually an empty string. Either
                            // way, the page gets one callback per request.
                            ucStrAuthCode = response.body().string();

                            webView.loadUrl("javascript: ucNativeCbGetAuthCode(" + toJsStringLiteral(ucStrAuthCode) + ")");
                        } catch (Exception e) {
                            webView.loadUrl("javascript: ucNativeCbGetAuthCode(" + toJsStringLiteral(ucStrAuthCode) + ")");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure gives the page an empty string, the same as the error
                        // path above.
                        webView.loadUrl("javascript: ucNativeCbGetAuthCode('')");
                    }
                });
    }

    @JavascriptInterface
    public String getVersion() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public void location() {
        // Reset before each request, so the next fix is reported even if an earlier call already
        // reported one.
        locationReported = 0;
        ThreadUtils.runOnUiThread(() -> {
            if (locationHelper == null) {
                // Created once with the WebView's context. The listener passes the fix's JSON
                // unquoted, so the page receives it as an object literal.
                locationHelper = new LocationHelper(webView.getContext(), location -> {
                    String ucStrLocation = location.toJson();
                    if (locationReported == 0) {
                        webView.loadUrl("javascript: locationNotify(" + ucStrLocation + ")");
                        locationReported = 1;
                    }
                });
            }
            // Requests fine and coarse location together. LocationPermissionCallback handles the
            // outcome and starts the helper on a grant.
            PermissionUtils utils = PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            utils.callback(new LocationPermissionCallback(this));
            utils.request();
        });
    }

    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public void nativeDeviceInfo() {
        ThreadUtils.runOnUiThread(() -> {
            String deviceId = "";
            try {
                // Reads the ANDROID_ID value. An empty result falls back to generateDeviceId, and
                // an exception leaves the empty string, which is still sent to the page.
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (StringUtils.isEmpty(deviceId)) {
                    deviceId = generateDeviceId();
                }
                DebugLog.log("deviceId", deviceId);
            } catch (Exception e) {
            }
            webView.loadUrl("javascript: nativeDeviceInfo('" + deviceId + "')");
        });
    }


    @JavascriptInterface
    public void shareAnnualSummary() {
        // 微信分享
        WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance(context);
        // Without WeChat installed, the method shows a toast and returns without telling the page.
        if (!weChatShareHelper.isWeChatInstalled(context)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }
        // Decodes the bundled image with default options and hands the bitmap to the share helper.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.annual_summary_iamge, null);
        weChatShareHelper.shareBitmap(thumb, 0);

    }

    @JavascriptInterface
    public void shareApp(String title, String content, String shareUrl, String isPass) {
        // An empty share URL stops the share before any WeChat check.
        if (StringUtils.isEmpty(shareUrl)) {
            GlobalToastUtils.showNormalShort("分享地址获取失败");
            return;
        }
        WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance(context);
        if (!weChatShareHelper.isWeChatInstalled(context)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }
        // The cast relies on createWebPageMessage returning a ShareMessage, so that isPass can be
        // attached before sharing.
        WeChatShareHelper.ShareMessage message = (WeChatShareHelper.ShareMessage)weChatShareHelper.createWebPageMessage(title, content, shareUrl, R.drawable.ic_launcher);
        message.setIsPass(isPass);
        weChatShareHelper.share(message, 0);
    }


    /**
     * 切换组织结构
     */
    @JavascriptInterface
    public void switchOrganization() {
        ThreadUtils.runOnUiThread(() -> {
            SwitchOrganizationDialog dialog = new SwitchOrganizationDialog((Activity) context);
            dialog.show();
        });
    }

    /**
     * 跳转小队
     */
    @JavascriptInterface
    public void toAllyGroup(String tid, String teamName, int createTeams) {
        AllyTeamActivity.start(context, tid, teamName, createTeams);
    }

    /**
     * 跳转名片
     */
    @JavascriptInterface
    public void toBusinessCard() {
        context.startActivity(new Intent(context, BusinessCardActivity.class));
    }

    @JavascriptInterface
    public void toComplaintReport() {
        ComplaintReportActivity.start(context);
    }

    @JavascriptInterface
    public void toCreateOrganization() {
        CreateOrganizationActivity.start(context);
    }


    /**
     * 跳转主页
     */
    @JavascriptInterface
    public void toHomePage(int type, String id) {
        HomePageActivity.start(context, type, id);
    }

    /**
     * 邀请朋友
     */
    @JavascriptInterface
    public void toInviteFriends() {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转加入组织
     */
    @JavascriptInterface
    public void toJoinOrganization() {
        OrganizationListActivity.start(context);
    }

    /**
     * 跳转 我的Ally
     */
    @JavascriptInterface
    public void toMineAllyPage() {
        context.startActivity(new Intent(context, MineAllyActivity.class));
    }

    @JavascriptInterface
    public void toRealName(int realType) {
        // A value of 0 opens NameCertificationActivity for a result with request code 10001 and
        // source "H5", so the result returns to the host Activity's onActivityResult. Any other
        // value opens ReallyCertificationActivity.
        if (realType == 0) {
            Intent intent = new Intent(context, NameCertificationActivity.class);
            intent.putExtra("source", "H5");
            ((Activity) context).startActivityForResult(intent, 10001);
        } else {
            ReallyCertificationActivity.start(context);
        }

    }

    @JavascriptInterface
    public void toSessionRoom(String sessionInfo) {
        LogUtils.a("sessionInfo : " + sessionInfo);
        try {
            JSONObject jsonObject = new JSONObject(sessionInfo);
            // optString gives "" and optInt gives 0 for missing keys, so JSON without sessionType
            // opens a one-to-one session.
            String sessionId = jsonObject.optString("sessionId");
            int sessionType = jsonObject.optInt("sessionType");
            if (sessionType == 0) {
                SessionHelper.startP2PSession(context, sessionId);
            }else{
                SessionHelper.startTeamSession(context, sessionId);

            }
        } catch (JSONException e) {
            // Malformed JSON only prints the stack trace, and no session opens.
            e.printStackTrace();
        }
    }
}
