/*
 * Each test starts a fresh AppHost on the launcher, then walks one account flow by tapping views
 * by text or id, typing into fields, and waiting on toasts or on the activity on top. SMS codes
 * come from host.server.smsCode for the phone the code was sent to. Several flows first try a
 * wrong code or password to check that it is refused, and only then use the right one. tapForToast
 * and text are the shared helpers for toast checks and for reading a TextView on the top screen.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ixtero.android.util.AESEncryptorUtil;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.main.activity.AccountSafeActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration, code login, password change and reset and phone binding from the launcher, with
 * the SMS codes the stand-in server's log shows.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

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
     * Taps, then waits until the latest toast has the expected text; the assert then fails with
     * the actual toast text if that never happened.
     */
    private void tapForToast(String view, String toast) throws InterruptedException {
        host.tap(view);
        host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads from whichever activity is on top, so it must be called once the expected screen is
     * showing.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        host.tap("同意并使用");
        // The consent prompt is accepted first, and settle gives the launcher time to move on
        // before the next tap.
        host.settle(300);
        host.tap("立即注册");
        host.type("et_phone", "13900000009");
        tapForToast("获取验证码", "验证码已发送");
        host.type("et_code", "x");
        host.type("et_password", "new-user-pw");
        // A wrong code is refused with a toast; the real code for the same number is fetched
        // afterwards.
        tapForToast("tv_register", "验证码错误");
        host.type("et_code", host.server.smsCode("13900000009"));
        host.tap("tv_register");
        host.waitFor(() -> host.top() instanceof LoginActivity);
        // Registering returns to the login screen with the new phone already in the account field.
        assertEquals("13900000009", text(R.id.edit_login_account));
        host.type("edit_login_password", "new-user-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.expect(MainActivity.class);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        host.tap("同意并使用");
        host.settle(300);
        host.tap("验证码登录");
        host.type("et_phone", "13800000001");
        tapForToast("获取验证码", "验证码已发送");
        host.type("et_code", "x");
        tapForToast("tv_login_btn", "验证码错误");
        host.type("et_code", host.server.smsCode("13800000001"));
        host.tap("tv_login_btn");
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.expect(MainActivity.class);
        // A code login for this phone number logs into the account alice.
        assertEquals("alice", AppConfig.getAccount());
        // no login screen under the main screen
        host.back();
        assertEquals("(closed)", host.screen());
    }

    @Test
    public void forgottenPasswordResetWithSmsCode() throws Exception {
        host.tap("同意并使用");
        host.settle(300);
        host.tap("忘记密码");
        // The forgotten-password link opens a web page, so the reset is driven by submitting form
        // data to that page.
        host.see("[page http://127.0.0.1:7080/#/retrievePassword/account]");
        // the page's script posts the account for a code, then the code with the new password
        host.submit("account=alice");
        // The reset takes the phone number together with the code sent to it and the new password.
        host.submit("account=13800000001&code=" + host.server.smsCode("13800000001") + "&password=alice-new");
        // a wrong code resets nothing
        host.submit("account=alice&code=x&password=alice-other");
        host.back();
        host.type("edit_login_account", "alice");
        host.type("edit_login_password", "alice-pw");
        host.tap("rb_agree_agreement");
        // Back on the login screen, the old password is now refused.
        tapForToast("tv_login_btn", "密码错误");
        host.type("edit_login_password", "alice-new");
        host.tap("tv_login_btn");
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.expect(MainActivity.class);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.tap("我的");
        host.tap("设置");
        host.tap("修改密码");
        host.type("old_password_edit", "alice-pw");
        host.type("new_password_edit", "alice-pw-2");
        host.tap("submit_button");
        host.waitFor(() -> host.dialog() != null);
        assertTrue(host.screen().contains("密码修改成功"));
        // The password the app saves in shared preferences is encrypted; decrypting it shows that
        // the new one was kept.
        assertEquals("alice-pw-2", AESEncryptorUtil.decrypt(SPUtils.getInstance().getString("password")));
        host.tap("确定");
        // Logging out returns to the login screen with the account still filled in, so only the
        // password is typed.
        host.tap("退出登录");
        host.tap("确定");
        host.settle(300);
        host.type("edit_login_password", "alice-pw");
        host.tap("rb_agree_agreement");
        tapForToast("tv_login_btn", "密码错误");
        host.type("edit_login_password", "alice-pw-2");
        host.tap("tv_login_btn");
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.expect(MainActivity.class);
    }

    @Test
    public void passwordChecksAndWrongOldPassword() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.tap("我的");
        host.tap("设置");
        host.tap("修改密码");
        host.tap("submit_button");
        // The checks run in turn: an empty current password, a new password equal to the current
        // one, then one that is too short, each shown in error_text while the screen stays open.
        assertEquals("当前密码为空", text(R.id.error_text));
        host.type("old_password_edit", "alice-pw");
        host.type("new_password_edit", "alice-pw");
        host.tap("submit_button");
        assertEquals("新密码和当前密码相同", text(R.id.error_text));
        host.type("new_password_edit", "short");
        host.tap("submit_button");
        assertEquals("密码长度在小于8位", text(R.id.error_text));
        host.type("old_password_edit", "wrong-pw");
        host.type("new_password_edit", "alice-pw-2");
        host.tap("submit_button");
        // A wrong old password passes the local checks and is refused only once the reply comes
        // back, so the error text is awaited.
        host.waitFor(() -> text(R.id.error_text).equals("当前密码错误"));
        assertEquals("当前密码错误", text(R.id.error_text));
    }

    @Test
    public void bindNewPhoneThroughBothCodesShowsInSettingsAndAccountSafety() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.tap("我的");
        host.tap("设置");
        host.tap("绑定手机号");
        // The bind screen loads the current phone before asking for a code for the old number.
        host.waitFor(() -> host.screen().contains("当前手机号：13800000001"));
        tapForToast("获取验证码", "验证码已发送");
        host.type("et_old_code", host.server.smsCode("13800000001"));
        // Verifying the old number's code moves on to entering the new number, which needs its own
        // code.
        tapForToast("下一步", "验证成功");
        host.type("et_phone", "13900000001");
        tapForToast("获取验证码", "验证码已发送");
        host.type("et_code", "x");
        tapForToast("tv_confirm", "验证码错误");
        host.type("et_code", host.server.smsCode("13900000001"));
        host.tap("tv_confirm");
        // Confirming returns to settings, where the new phone shows, and account safety shows the
        // same number.
        host.waitFor(() -> host.top() instanceof SettingsActivity);
        assertEquals("13900000001", text(R.id.tvSettingPhone));
        host.tap("账号与安全");
        host.expect(AccountSafeActivity.class);
        assertEquals("alice", text(R.id.tv_account));
        assertEquals("13900000001", text(R.id.tv_phone));
    }
}
