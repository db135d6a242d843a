/*
 * Exposes native actions to pages shown in the Tencent SDK WebView. Scripts call these methods to
 * open app screens, share to WeChat, take a photo, scan a code, fetch an auth code, or read the
 * location and a device id. Results that arrive later go back to the page by loading a javascript:
 * URL that calls a page function such as ucNativeCbGetAuthCode, locationNotify or
 * nativeDeviceInfo. Several methods cast the stored context to Activity, so the bridge must be
 * built with an Activity. The location flow is split: location() creates the shared
 * locationProvider, and LocationPermissionListener starts it once permission is granted.
 */
package com.teldadex.zhihui.common.webview;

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
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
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
import com.teldadex.zhihui.organization.CreateOrganizationActivity;
import com.teldadex.zhihui.organization.OrganizationListActivity;
import com.teldadex.zhihui.schedule.activity.ScheduleDetailActivity;
import com.teldadex.zhihui.schedule.activity.ScheduleListActivity;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.zxing.android.CaptureActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewBridge {
    /**
     * Package-private so that LocationPermissionListener can start it. It stays null until
     * location() is first called.
     */
    LocationHelper locationProvider;
    private Context context;
    private WebView webView;

    public WebViewBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void createNewSchedule() {
        // The boolean true here, unlike in openScheduleList, is passed straight to
        // ScheduleListActivity.start.
        ScheduleListActivity.start((Activity) context, true);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void getAuthCode() {
        RetrofitService service = RetrofitFactory
                .getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // enqueue runs the request asynchronously, so this method returns before the page gets any
        // result.
        service.getAuthCode().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String result = "";
                try {
                    // A null body throws here. The catch then calls back with the still-empty
                    // result, so the page always gets exactly one callback.
                    result = response.body().string();
                    // JSONObject.quote wraps the body in quotes and escapes it, so it goes into
                    // the script as one string literal.
                    webView.loadUrl("javascript: ucNativeCbGetAuthCode(" + JSONObject.quote(result) + ")");
                } catch (Exception e) {
                    webView.loadUrl("javascript: ucNativeCbGetAuthCode(" + JSONObject.quote(result) + ")");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // On a network failure the page receives an empty string, the same shape as an
                // empty success.
                webView.loadUrl("javascript: ucNativeCbGetAuthCode('')");
            }
        });
    }

    @JavascriptInterface
    public String getVersion() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    @JavascriptInterface
    public void location() {
        // WebView calls and the permission request run on the UI thread, while this method is
        // invoked from a JavaScript thread.
        ThreadUtils.runOnUiThread(() -> {
            // The provider and its callback are created once and reused by later calls.
            if (locationProvider == null) {
                locationProvider = new LocationHelper(context, location -> {
                    String locationInfo = location.toJson();
                    // toJson output is inserted unquoted, so the page receives it as an object
                    // literal, not a string.
                    webView.loadUrl("javascript: locationNotify(" + locationInfo + ")");
                });
            }
            // Both fine and coarse location are requested. The listener starts locating only if
            // they are granted.
            PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionUtils.callback(new LocationPermissionListener(this));
            permissionUtils.request();
        });

    }

    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public void nativeDeviceInfo() {
        ThreadUtils.runOnUiThread(() -> {
            String androidId = "";
            try {
                // An empty result falls back to the id built from build properties and the serial.
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (StringUtils.isEmpty(androidId)) {
                    androidId = generateDeviceId();
                }
                DebugLog.log("deviceId", androidId);
            } catch (Exception ignore) {

            }
            // If anything above throws, androidId is still "" and the page is called with an empty
            // string.
            webView.loadUrl("javascript: nativeDeviceInfo('" + androidId + "')");
        });
    }

    @JavascriptInterface
    public void openScheduleList() {
        ScheduleListActivity.start((Activity) context, false);
    }

    @JavascriptInterface
    public void scanCode() {
        // The scan result returns to the hosting activity's onActivityResult with request code
        // 208, not to this bridge.
        Intent intent = new Intent(context, CaptureActivity.class);
        ((Activity) context).startActivityForResult(intent, 208);
    }

    @JavascriptInterface
    public void shareAnnualSummary() {
        WeChatShareHelper shareHelper = WeChatShareHelper.getInstance(context);
        // Returns early with a toast so that no share is attempted when WeChat is missing.
        if (!shareHelper.isWeChatInstalled(context)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }
        Bitmap bitmap =
                BitmapFactory.decodeResource(context.getResources(), R.drawable.annual_summary_iamge, null);
        shareHelper.shareBitmap(bitmap, 0);
    }

    @JavascriptInterface
    public void shareApp(String title, String description, String sharedUrl, String thumbnailUrl) {
        // The URL is checked first, so a blank URL gives its own toast even when WeChat is not
        // installed.
        if (StringUtils.isEmpty(sharedUrl)) {
            GlobalToastUtils.showNormalShort("分享地址获取失败");
            return;
        }
        WeChatShareHelper shareHelper = WeChatShareHelper.getInstance(context);
        if (!shareHelper.isWeChatInstalled(context)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }
        // The launcher icon is the default thumbnail, and the page's thumbnailUrl is then set on
        // the message.
        WeChatShareHelper.ShareMessage shareMessage = (WeChatShareHelper.ShareMessage) shareHelper.createWebPageMessage(title, description, sharedUrl, R.drawable.ic_launcher);
        shareMessage.setThumbnailUrl(thumbnailUrl);
        shareHelper.share(shareMessage, 0);
    }

    @JavascriptInterface
    public void showScheduleDetail(String scheduleId) {
        ScheduleDetailActivity.start((Activity) context, scheduleId);
    }

    @JavascriptInterface
    public void switchOrganization() {
        ThreadUtils.runOnUiThread(() -> new SwitchOrganizationDialog((Activity) context).show());
    }

    @JavascriptInterface
    public void takePhoto() {
        // A random name with ".jpg" in temp storage gives each photo its own output file.
        String displayname = StringUtils.randomName();
        String outputPath = StorageUtil.getWritePath(displayname + ".jpg", StorageType.TYPE_TEMP);
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_take_photo;
        option.multiSelect = false;
        option.multiSelectMaxCount = 1;
        option.crop = true;
        // Cropping is on, so the saved image is a 720 by 720 square at outputPath.
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        option.outputPath = outputPath;
        // Request code 209 identifies this result in the host activity. The photo path is not sent
        // back to the page from here.
        PickImageHelper.takePhoto(context, 209, option);
    }

    @JavascriptInterface
    public void toAllyGroup(String sessionId, String orgId, int isAdmin) {
        AllyTeamActivity.start(context, sessionId, orgId, isAdmin);
    }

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

    @JavascriptInterface
    public void toHomePage(int type, String toAccount) {
        HomePageActivity.start(context, type, toAccount);
    }

    @JavascriptInterface
    public void toInviteFriends() {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toJoinOrganization() {
        OrganizationListActivity.start(context);
    }

    @JavascriptInterface
    public void toMineAllyPage() {
        context.startActivity(new Intent(context, MineAllyActivity.class));
    }

    @JavascriptInterface
    public void toSessionRoom(String sessionInfo) {
        LogUtils.a("sessionInfo : " + sessionInfo);
        try {
            JSONObject jsonObject = new JSONObject(sessionInfo);
            String sessionId = jsonObject.optString("sessionId");
            int sessionType = jsonObject.optInt("sessionType");
            // Matches WebAppInterface.toSessionRoom: 0 or a missing value opens P2P, anything else
            // opens a team session, but this version uses SessionHelper with the context.
            if (sessionType == 0) {
                SessionHelper.startP2PSession(context, sessionId);
            } else {
                SessionHelper.startTeamSession(context, sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Builds a pseudo device id from build property lengths and the serial number
    private String generateDeviceId() {
        // This is "35" followed by 13 digits, each a field length mod 10. For example, a BOARD of
        // length 7 adds the digit 7 and a MODEL of length 12 adds 2.
        String mBuildProperty =
                "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                        Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                        Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                        Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                        Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                        Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                        Build.USER.length() % 10;
        String serial;
        try {
            // From API 26 the serial must come from getSerial(), which throws without the
            // phone-state permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            // The build string's hash becomes the UUID's high 64 bits and the serial's hash its
            // low 64 bits. The same device and serial always give the same id.
            return new UUID(mBuildProperty.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Any failure, including a null serial, uses the fixed string "serial". The id then
            // depends only on the build properties.
            return new UUID(mBuildProperty.hashCode(), "serial".hashCode()).toString();
        }
    }
}
