/*
 * Exercises the board tab and the workbench against the local server. login() gets alice or bob
 * in, page() reads the address last loaded into the front screen's web view, and show() lays a
 * grid for a given adapter over the front screen so its items can be tapped by their text. The
 * tests follow the board address as the app builds it, the role dialog's choices, the server's
 * checks on workbench apps, and a clock-in whose record is read back over HTTP. Each test starts
 * from a newly launched app and ends by closing the host.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.SDKSharedPreferences;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.zhihui.common.ui.webview.X5ObserWebView;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.dialog.KanbanChooseRolesDialog;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.NameCertificationActivity;
import com.teldadex.zhihui.main.adapter.KanbanAdapter;
import com.teldadex.zhihui.main.adapter.WorkbenchAppAdapter;
import com.teldadex.zhihui.main.model.CustomizeKanbanModel;
import com.teldadex.zhihui.main.model.WorkbenchAppModel;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.workbench.activity.DakaLocationActivity;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The board (kanban) tab: its page and the role, the board's cards and apps as their adapters show
 * them, and the clock-in with the device's location. Seed roles: alice 行政人员, bob 项目经理.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * Passwords follow the seed's rule of account plus "-pw". Both the contacts label and the
     * built configuration are awaited, so no step runs before the main screen and the app's
     * configuration are ready.
     */
    private void login(String account) throws InterruptedException {
        host.agreeAndLogin(account, account + "-pw");
        host.see("[通讯录]");
        host.waitFor(() -> UikitCache.getInstance().isConfigBuilt());
    }

    /**
     * This is the loopback root of the server's HTTP port, the prefix of every expected page
     * address.
     */
    private String base() {
        return "http://127.0.0.1:" + host.server.getHttpPort();
    }

    private String page() {
        return page(host.top().getWindow().getDecorView());
    }

    /**
     * Takes the first WebView found under the view. Robolectric's shadow records each loadUrl,
     * javascript: URLs included, so the result is null until something loads and afterwards is the
     * latest address or script.
     */
    private static String page(android.view.View in) {
        WebView web = find(in, WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Searches depth-first, checking the view itself before its children in index order. A view
     * that is not a group ends the loop at once, and null means nothing below matches.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list the adapter fills, shown over the screen in front (nothing in the app shows these adapters yet). */
    private void show(Function<RecyclerView, RecyclerView.Adapter<?>> adapter) throws InterruptedException {
        // Uses four columns per row and a white background so the list hides the screen beneath
        // it. The adapter is built from the list because these adapters take it in their
        // constructors. The settle lets the list lay out before any taps.
        Activity screen = host.top();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new GridLayoutManager(screen, 4));
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(adapter.apply(list));
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(list);
        host.settle(300);
    }

    /**
     * Calls the app's own Retrofit service synchronously against the configured host and port, so
     * the adapter gets the same favourite-app list the server gives the app.
     */
    private List<WorkbenchAppModel> apps() throws Exception {
        return RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class).queryFavApp().execute().body().getResult();
    }

    @Test
    public void boardTabLoadsItsPageAndARoleIsChosen() throws Exception {
        login("bob");
        host.tap("看板");
        // The tab opens before the board address is known, so its first load shows the error page.
        host.see("[网页加载出错了,请下拉刷新页面]");
        // the address came after the tab: the user pulls the page down
        X5ObserWebView board = find(host.top().getWindow().getDecorView(), X5ObserWebView.class);
        // The pull-down reloads the page; the board view captured above is then polled until it
        // has an address.
        host.pull(true);
        host.waitFor(() -> page(board) != null);
        // The board address carries the access token stored at login.
        assertEquals(base() + "/board?token=" + SDKSharedPreferences.getInstance().getAccessToken(), page(board));
        // the page's scan: the scanner's code goes back to the board page
        host.js("obj.scanCode", "");
        host.device("qr:BOARD-7", "scan_album");
        // The scanner's answer returns to the page as a javascript: call, which is the last thing
        // the web view loaded.
        assertEquals("javascript: scanCodeResult(\"BOARD-7\")", page(board));
        // a card of the board opens its section's page under the role's name, with the role switch
        show(list -> new KanbanAdapter(list, new ArrayList<>(Arrays.asList(new CustomizeKanbanModel(3, new ArrayList<>())))));
        host.tap("财务");
        host.expect(CommonWebActivity.class);
        host.see("[项目经理看板]");
        // Only the tail of the address, the role's code, is checked, so the token and the other
        // parameters before it need not match.
        assertTrue(page(), page().endsWith("&code=P02"));
        host.tap("ivSwitchRole");
        host.see("[企业经营者] [施工人员]");
        host.tap("施工人员");
        host.see("[施工队长]");
        host.tap("施工队长");
        // The role is saved only on submit: the title changes to the new role's board and a toast
        // confirms the save.
        host.tap("chooseRolesSubmit");
        host.see("[施工队长看板]");
        assertEquals("角色保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAccountChoosesItsRoleAndItsBoardLoads() throws Exception {
        // There is no login here. The test registers a new phone number using the SMS code the
        // server recorded, then logs in with the new password.
        host.tap("同意并使用");
        host.settle(300);
        host.tap("立即注册");
        host.type("et_phone", "13900000009");
        host.tap("获取验证码");
        host.waitFor(() -> host.server.smsCode("13900000009") != null);
        host.type("et_code", host.server.smsCode("13900000009"));
        host.type("et_password", "new-user-pw");
        host.tap("tv_register");
        host.waitFor(() -> host.top() instanceof LoginActivity);
        host.type("edit_login_password", "new-user-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        // an account without a role is asked for one on the board tab
        host.see("[普通用户] [企业经营者] [施工人员]");
        host.see("[行政人员] [市场人员]");
        // The role is chosen only after the configuration is built.
        host.waitFor(() -> UikitCache.getInstance().isConfigBuilt());
        host.tap("市场人员");
        host.tap("chooseRolesSubmit");
        X5ObserWebView board = find(host.top().getWindow().getDecorView(), X5ObserWebView.class);
        host.waitFor(() -> page(board) != null);
        assertEquals(base() + "/board?token=" + SDKSharedPreferences.getInstance().getAccessToken(), page(board));
        // the page's scan: the scanner's code goes back to the board page
        host.js("obj.scanCode", "");
        host.device("qr:BOARD-7", "scan_album");
        assertEquals("javascript: scanCodeResult(\"BOARD-7\")", page(board));
        // The dialog's static field keeps the name of the last role submitted.
        assertEquals("市场人员", KanbanChooseRolesDialog.selectedName);
    }

    @Test
    public void aRoleNotOpenYetIsNotTaken() throws Exception {
        login("bob");
        // Opens the board page directly, without the tab, with its right-side items, which include
        // the role switch.
        CommonWebActivity.startWithRightItems(host.top(), "看板", base() + "/board", true);
        host.settle(300);
        host.tap("ivSwitchRole");
        host.tap("企业经营者");
        host.see("[企业老板]");
        host.tap("企业老板");
        // A role that is not open yet only shows a toast; submitting afterwards keeps bob's
        // earlier role, as the unchanged title shows.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        host.tap("chooseRolesSubmit");
        host.see("[项目经理看板]");
    }

    @Test
    public void anAppOpensFromTheWorkbenchAfterTheServersCheck() throws Exception {
        login("alice");
        List<WorkbenchAppModel> apps = apps();
        show(list -> new WorkbenchAppAdapter(list, apps));
        host.see("[3] [公告]");
        host.tap("公告");
        host.expect(WebViewActivity.class);
        // The opened app's address carries both the token and alice's account.
        assertEquals(base() + "/board/app/notice?token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&user=alice", page());
        host.back();
        host.tap("数据大屏");
        // Each refusal has its own outcome: a toast for an app with no mobile version, and a
        // dialog for an expired subscription.
        assertEquals("该应用暂不支持移动端", ShadowToast.getTextOfLatestToast());
        host.tap("报销");
        host.see("[该应用服务已到期，请重新订阅！]");
    }

    @Test
    public void anAppThatAsksForCertificationOffersIt() throws Exception {
        login("alice");
        List<WorkbenchAppModel> apps = apps();
        show(list -> new WorkbenchAppAdapter(list, apps));
        host.tap("合同管理");
        // An app that needs certification shows a dialog whose button leads to the certification
        // screen.
        host.see("[您还没有进行实名认证，认证后才能使用]");
        host.tap("立即认证");
        host.expect(NameCertificationActivity.class);
    }

    @Test
    public void clockInWithTheDevicesLocation() throws Exception {
        login("alice");
        host.tap("考勤打卡");
        host.expect(DakaLocationActivity.class);
        host.see("[签到服务]");
        // The clock-in page is a web screen pointed at the server's clock-in path.
        assertEquals(base() + "/sys/attend/clockin", page());
        // the page asks for the place; the device finds it
        host.js("obj.location", "");
        host.location(31.2304, 121.4737);
        // The page receives the coordinates through a javascript: call; startsWith leaves room for
        // more fields after the longitude.
        assertTrue(page(), page().startsWith("javascript: locationNotify({\"latitude\":31.2304,\"longitude\":121.4737"));
        // its script posts the place, with the token the app's bridge (fileword.getUserToken) gives
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        // host.submit posts the form the page's script would post and returns the HTTP status.
        assertEquals(200, host.submit("token=" + token + "&latitude=31.2304&longitude=121.4737"));
        String records = new String(new URL(base() + "/sys/attend/clockin?token=" + token).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The leading space and the closing tag make the match cover the whole recorded pair, not
        // part of a longer number.
        assertTrue(records, records.contains(" 31.2304,121.4737</li>"));
    }
}
