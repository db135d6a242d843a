/*
 * Runs the app's web screens after alice logs in: the find page, a notice's page opened from a
 * chat, the to-do page and a folder message's page. Tests call the pages' JavaScript bridges
 * through host.js. They check which screens open, which toasts show and what script the native
 * side loads back into the page. The page helper finds the platform WebView under the front
 * screen's decor view, and lastScript reads the last URL Robolectric recorded for it; that is how
 * the javascript: callbacks are checked. Setup grants location before launch, then waits for the
 * server's configuration, because the tests open the page addresses it supplies.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.main.activity.BusinessCardActivity;
import com.teldadex.zhihui.main.activity.NameCertificationActivity;
import com.teldadex.zhihui.main.activity.WebFileWordActivity;
import com.teldadex.zhihui.organization.OrganizationListActivity;
import com.teldadex.zhihui.session.activity.WebViewGeneralActivity;
import com.teldadex.zhihui.webview.JsFunction;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;
import com.teldadex.zhihui.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The web pages' jobs from the launcher: the find page, a notice's page with its bridge, the to-do
 * page's location and QR scanning, a folder message's page. A page's script is the host's js call.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        // the user allows the location the pages ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        // the server's configuration (the pages' addresses) comes a few seconds after the login
        host.waitFor(() -> !UikitCache.getInstance().getFindUrl().isEmpty());
    }

    @After
    public void stop() {
        host.close();
    }

    /** The system web view of the page in front (inside the app's X5 view). */
    private static WebView page(View view) {
        // A depth-first search: the view itself if it is a WebView, otherwise each child in order,
        // returning the first found. The loop's instanceof test skips leaves, so a leaf that is
        // not a WebView gives null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String lastScript() {
        // The shadow records each loadUrl, so a javascript: URL the app loads into the page shows
        // up here as the last loaded URL.
        return shadowOf(page(host.top().getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void findPageLoadsAndDownloadsAFile() throws Exception {
        host.fragment(".main.fragment.FindFragment");
        host.settle(1200);
        host.see("[page " + host.server.getAuthUrl() + "web/find]");
        // A type-1 download of a.txt from the server must show the start toast and file exactly
        // one request with the system DownloadManager.
        host.js("fileword.downLoad", "{\"type\":1,\"url\":\"" + host.server.getAuthUrl() + "web/files/a.txt\",\"fileName\":\"a.txt\"}");
        assertEquals("开始下载 a.txt", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /** A page opened with its opener's bridges (the find page's new window) keeps them when its screen is made again. */
    @Test
    public void pageKeepsItsBridgesWhenRecreated() throws Exception {
        // A plain object serves as the bridge, so assertSame can check identity, not just
        // equality, after the screen is made again.
        Object bridge = new Object();
        WebViewActivity.start(host.top(), "", host.server.getAuthUrl() + "web/find", Collections.singletonList(new JsFunction(bridge, "fileword")));
        // WebViewActivity.start only fires an intent; the test takes that intent from the
        // application and builds the activity from it by hand, so it can recreate it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().recreate().get();
        // After setup and recreate, the interface registered as "fileword" on the new WebView must
        // be the very object passed in.
        assertSame(bridge, shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("fileword"));
    }

    private void openNotice() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(host.server.getAuthUrl() + "web/notice").openConnection();
        post.setDoOutput(true);
        // A form POST to web/notice sends bob's notice to alice. It must answer 200, and the
        // notice then shows in her session list as a row from Bob.
        post.getOutputStream().write("from=bob&to=alice&theme=停电通知&content=周五停电".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        host.see("[Bob]");
        host.tap("Bob");
        host.tap("查看详情");
        host.expect(WebViewGeneralActivity.class);
        host.see("[关闭] [停电通知] [page " + host.server.getAuthUrl() + "web/notice]");
    }

    @Test
    public void noticePageBridgeOpensScreensAndCloses() throws Exception {
        openNotice();
        // Parallel arrays indexed together. For example, i = 1 calls obj.toRealName with "0" and
        // expects NameCertificationActivity showing [提交认证].
        Class<?>[] screens = {BusinessCardActivity.class, NameCertificationActivity.class, OrganizationListActivity.class};
        String[] calls = {"toBusinessCard", "toRealName", "toJoinOrganization"};
        String[] args = {"", "0", ""};
        String[] shown = {"[个人名片]", "[提交认证]", "[示例科技]"};
        for (int i = 0; i < calls.length; i++) {
            host.js("obj." + calls[i], args[i]);
            assertEquals(screens[i], host.top().getClass());
            // loaded (no loading dialog to take the back key)
            host.see(shown[i]);
            host.waitFor(() -> host.dialog() == null);
            host.back();
            assertTrue(host.screen(), host.top() instanceof WebViewGeneralActivity);
        }
        // a link of the page to a file: Android's download manager takes it, under the server's name
        WebView web = page(host.top().getWindow().getDecorView());
        // Arguments are URL, user agent, content disposition, MIME type and length 9. The toast
        // takes plan.txt from the disposition's filename, not x from the URL.
        shadowOf(web).getDownloadListener().onDownloadStart(host.server.getAuthUrl() + "web/files/x", "", "attachment; filename=plan.txt", "text/plain", 9);
        host.settle(100);
        assertEquals("开始下载 plan.txt", ShadowToast.getTextOfLatestToast());
        // Session type 0 with id bob opens the chat with bob. Back returns to the page, and 关闭
        // closes the page, leaving the chat it was opened from.
        host.js("obj.toSessionRoom", "{\"sessionId\":\"bob\",\"sessionType\":0}");
        host.expect(P2PMessageActivity.class);
        host.back();
        host.tap("关闭");
        host.expect(P2PMessageActivity.class);
    }

    @Test
    public void shareNeedsAnAddressAndWeChat() throws Exception {
        openNotice();
        // The argument holds space-separated parts. Two spaces leave the address empty, which
        // fails first; the second call has an address, so it reaches the check for the messaging
        // app.
        host.js("obj.shareApp", "标题 内容  0");
        assertEquals("分享地址获取失败", ShadowToast.getTextOfLatestToast());
        host.js("obj.shareApp", "标题 内容 http://x/ 0");
        assertEquals("您还未安装微信App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationAndAuthCodeGoToThePage() throws Exception {
        host.tap("待办中心");
        host.expect(CommonWebActivity.class);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The page asks for the location first. The simulated GPS fix then reaches it as
        // locationNotify with latitude, longitude and accuracy in JSON.
        host.js("obj.location", "");
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(30.25);
        place.setLongitude(120.125);
        place.setAccuracy(5);
        shadowOf(manager).simulateLocation(place);
        host.settle(100);
        assertEquals("javascript: locationNotify({\"latitude\":30.25,\"longitude\":120.125,\"accuracy\":5})", lastScript());
        // the page's auth code: a code of the server that stands for alice
        host.js("obj.getAuthCode", "");
        host.waitFor(() -> lastScript().startsWith("javascript: ucNativeCbGetAuthCode"));
        // Keeps the word characters inside the final ("...") of the callback. For example,
        // javascript: ucNativeCbGetAuthCode("abc123") gives abc123, which the server must map back
        // to alice.
        String code = lastScript().replaceAll(".*\\(\"(\\w+)\"\\)", "$1");
        try (Scanner answer = new Scanner(new URL(host.server.getAuthUrl() + "web/authcode?code=" + code).openStream())) {
            assertEquals("alice", answer.next());
        }
    }

    /** Taps the scanner's album button; the gallery hands back the picture file. */
    private void pickPicture(File picture) throws Exception {
        // The album button must start a GET_CONTENT pick. The picture's file URI is handed back to
        // the front activity as its result, and 300 ms let the scan run.
        host.top().findViewById(R.id.scan_album).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(host.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.settle(300);
    }

    @Test
    public void scannedCodeGoesBackToThePage() throws Exception {
        host.tap("待办中心");
        host.js("obj.scanCode", "");
        host.expect(CaptureActivity.class);
        // a picture with no code in it: the scanner stays
        pickPicture(host.file("note.txt", 100));
        assertEquals("图片中未发现二维码", ShadowToast.getTextOfLatestToast());
        host.device("qr:https://example.com/join?code=42", "scan_album");
        host.expect(CommonWebActivity.class);
        // The scanned URL comes back as a JSON string, so its slashes appear escaped as \/.
        assertEquals("javascript: scanCodeResult(\"https:\\/\\/example.com\\/join?code=42\")", lastScript());
    }

    @Test
    public void pageSwitchesOrganization() throws Exception {
        host.tap("待办中心");
        host.js("obj.switchOrganization", "");
        // The organization list shows alice and the organization. After tapping Alice and going
        // back, the contacts tab shows her personal entry.
        host.see("[Alice] [示例科技]");
        host.tap("Alice");
        host.waitFor(() -> host.dialog() == null);
        host.back();
        host.tap("通讯录");
        host.see("[Alice] [个人主页]");
    }

    @Test
    public void folderMessageOpensItsPage() throws Exception {
        // Bob's client stays open only until alice has tapped the folder; closing it does not
        // touch the page that then opens.
        try (RawImClient bob = new RawImClient(host.server, "bob", "bob-pw")) {
            SparsePropertyData props = new SparsePropertyData();
            props.setInt(0, SessionTypeEnum.P2P.getValue());
            props.setString(1, "alice");
            props.setString(2, "bob");
            props.setLong(7, System.currentTimeMillis());
            // A file-type message whose key 10 JSON marks it as a folder, which alice's tap opens
            // as a page rather than a download.
            props.setInt(8, MsgTypeEnum.file.getValue());
            props.setString(10, "{\"name\":\"设计稿\",\"folder\":true,\"size\":0}");
            props.setString(11, UUID.randomUUID().toString());
            bob.send(7, 1, new SendPacket().put(props));
            host.see("[Bob]");
            host.tap("Bob");
            host.tap("设计稿");
        }
        host.expect(WebFileWordActivity.class);
        host.see("[文件夹预览] [page " + host.server.getAuthUrl() + "web/front]");
        // the page's file input asks for a picture; the gallery hands one back to it
        WebView web = page(host.top().getWindow().getDecorView());
        // chosen keeps what the chooser callback receives. capture is an array so the anonymous
        // params read its current value, letting one params object serve both requests.
        Uri[][] chosen = new Uri[1][];
        boolean[] capture = {false};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture[0]; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Without capture, the chooser starts a GET_CONTENT pick, and the picked file's URI must
        // be the first one given to the callback.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, params);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri file = Uri.fromFile(host.file("photo.jpg", 64));
        shadowOf(host.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
        // a capture: the camera writes to the output it was given and answers with an empty intent
        capture[0] = true;
        // With capture on, the chooser starts IMAGE_CAPTURE instead. Although the camera answers
        // with an empty intent, the callback must get the EXTRA_OUTPUT URI the app put on the
        // capture intent.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, params);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(host.top()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
        host.back();
        // Leaving the page loads scanResult() with no argument into it.
        assertEquals("javascript: scanResult()", lastScript());
    }
}
