/*
 * Runs the app under Robolectric from its launcher and acts as a user would, covering privacy
 * consent, login checks, choosing a server, relaunching while logged in and logging out. Each test
 * gets a host that is started and launched in the setup method and closed in the teardown method.
 * Tests check the activity on top, the latest toast, bound service connections and stored
 * preferences.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.AESEncryptorUtil;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's jobs from its launcher, as a user does them, against the stand-in server.
 */
// a phone-sized screen (Robolectric's default is 320x470dp)
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * JUnit builds a new instance for each test, so each test drives its own host.
     */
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
     * The SDK counts as started once Robolectric's shadow of the application records at least one
     * bound service connection.
     */
    private boolean sdkBound() {
        return !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty();
    }

    @Test
    public void firstLaunchDeclineClosesWithoutSdk() throws Exception {
        assertTrue(host.screen().contains("同意并使用"));
        host.tap("暂不使用");
        // A null top activity after declining means the app closed instead of moving to another
        // screen.
        assertNull(host.top());
        assertFalse(sdkBound());
        assertFalse(AppConfig.isPrivacyAgreed());
    }

    @Test
    public void firstLaunchAgreeStartsSdkThenLogin() throws Exception {
        host.tap("同意并使用");
        assertTrue(sdkBound());
        // The settle call gives the post-consent transition time to bring login to the top before
        // expect checks it.
        host.settle(300);
        host.expect(LoginActivity.class);
    }

    @Test
    public void loginNeedsAccountPasswordAndAgreement() throws Exception {
        host.tap("同意并使用");
        host.settle(300);
        host.type("edit_login_account", "alice");
        // The button stays disabled until both fields have text. The agreement box is never ticked
        // here, so the enabled tap ends in a toast rather than a login attempt.
        assertFalse(host.top().findViewById(R.id.tv_login_btn).isEnabled());
        host.type("edit_login_password", "alice-pw");
        assertTrue(host.top().findViewById(R.id.tv_login_btn).isEnabled());
        host.tap("tv_login_btn");
        assertEquals("请先勾选下方服务协议和隐私协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        host.agreeAndLogin("alice", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        host.expect(LoginActivity.class);
    }

    @Test
    public void loginReachesMainAndRemembersAccount() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.expect(MainActivity.class);
        assertTrue(host.screen().contains("我的"));
        assertEquals("alice", AppConfig.getAccount());
        // the password is kept encrypted
        assertEquals("alice-pw", AESEncryptorUtil.decrypt(SPUtils.getInstance().getString("password")));
        // Reopening login from the main screen shows whether the stored account prefills the
        // account field.
        LoginActivity.start(host.top());
        host.settle(100);
        assertEquals("alice", ((TextView) host.top().findViewById(R.id.edit_login_account)).getText().toString());
    }

    @Test
    public void serverChosenByLogoIsUsedForLogin() throws Exception {
        // The working port is saved and then replaced with "1", so login can only reach the main
        // screen if the port typed into the server dialog is applied.
        String port = AppConfig.getServerPort();
        AppConfig.setServerPort("1");
        host.tap("同意并使用");
        host.settle(300);
        // Five taps on the logo open the server settings choice that the next taps act on.
        for (int i = 0; i < 5; i++) {
            host.top().findViewById(R.id.iv_app_logo).performClick();
        }
        host.settle(100);
        host.tap("手动设置");
        host.settle(700);
        host.type("server_port", port);
        host.tap("确定");
        assertEquals(port, AppConfig.getServerPort());
        assertEquals("127.0.0.1", AppConfig.getServerHost());
        host.type("edit_login_account", "alice");
        host.type("edit_login_password", "alice-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        // This waits for the main screen by condition instead of a fixed settle time.
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.expect(MainActivity.class);
    }

    @Test
    public void laterLaunchWhileLoggedInOpensMain() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        // Relaunching on the same host keeps the stored login, so the app should skip consent and
        // login and open the main screen.
        host.launch();
        host.settle(300);
        host.expect(MainActivity.class);
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.tap("我的");
        host.tap("设置");
        host.settle(100);
        host.expect(SettingsActivity.class);
        host.tap("退出登录");
        host.tap("确定");
        host.settle(300);
        host.expect(LoginActivity.class);
        // Logging out leaves the SDK's stored access token as an empty string.
        assertEquals("", SDKSharedPreferences.getInstance().getAccessToken());
    }
}
