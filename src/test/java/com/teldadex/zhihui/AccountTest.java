/*
 * Each test logs alice in, then opens screens by name or as a lone fragment and checks their text
 * through screen matches and toast waits. A small http helper talks straight to the test server's
 * HTTP port. It fetches the shared business card page, and it plays the other client in a QR
 * login: create a session, open it in the app, answer, then read the session's state.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldadex.zhihui.main.activity.BelongOrganizeActivity;
import com.teldadex.zhihui.main.activity.BusinessCardActivity;
import com.teldadex.zhihui.main.activity.PersonalCenterActivity;
import com.teldadex.zhihui.main.activity.ReallyCertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The personal jobs of alice (示例科技, duty 产品经理, one post of her own): MyFragment shown alone and the
 * personal center with their screens, real-name certification, the business card and its shared page,
 * and the confirmation of another client's QR login.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        host.see("[通讯录]");
    }

    @After
    public void stop() {
        host.close();
    }

    private void toast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private String http(String method, String path) throws IOException {
        // An error status makes getInputStream throw IOException, which fails the test; otherwise
        // the whole body is read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.getHttpPort() + path).openConnection();
        c.setRequestMethod(method);
        try {
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Runs whether or not reading succeeded.
            c.disconnect();
        }
    }

    @Test
    public void myPageAndPersonalCenterOpenTheirScreens() throws Exception {
        // MyFragment is hosted alone, without the main screen around it.
        host.fragment(".main.fragment.MyFragment");
        host.see("[Alice] [个人资料] [产品经理]");
        host.see("[2] [动态]");
        host.tap("businessCardShare");
        host.expect(BusinessCardActivity.class);
        host.back();
        host.start(".main.activity.PersonalCenterActivity");
        host.see("[所属组织] [1]");
        host.see("[发布状态] [2]");
        host.tap("所属组织");
        host.expect(BelongOrganizeActivity.class);
        host.see("[示例科技]");
    }

    @Test
    public void certificationShowsTheCertifiedState() throws Exception {
        host.start(".main.activity.PersonalCenterActivity");
        host.tap("实名认证");
        host.type("etCerNumber", "110101199003071233");
        host.tap("btnNameCertification");
        // A valid number certifies the account and returns to the personal center.
        host.waitFor(() -> host.top() instanceof PersonalCenterActivity);
        host.see("[实名认证] [已认证]");
        host.tap("实名认证");
        host.expect(ReallyCertificationActivity.class);
        // The certified view masks the name and the ID number to their first and last characters:
        // five letters become A***e, eighteen digits become 1, sixteen stars, 3.
        host.see("[A***e] [身份证号] [1****************3]");
    }

    @Test
    public void malformedIdNumberIsRefused() throws Exception {
        host.start(".main.activity.NameCertificationActivity");
        // Seventeen digits, one short, which the screen refuses on its own.
        host.type("etCerNumber", "11010119900307123");
        host.tap("btnNameCertification");
        toast("身份证号码格式错误");
        // Clears the recorded toast so the next wait cannot pass on the earlier toast with the
        // same text.
        ShadowToast.reset();
        // well formed to the screen, but its check digit is wrong: the certification refuses it
        host.type("etCerNumber", "110101199003071234");
        host.tap("btnNameCertification");
        toast("身份证号码格式错误");
        host.back();
        host.start(".main.activity.PersonalCenterActivity");
        host.see("[所属组织] [1]");
        // A refused number leaves the account uncertified.
        assertFalse(host.screen().contains("已认证"));
    }

    @Test
    public void businessCardEditShowsOnCardAndItsPage() throws Exception {
        host.start(".main.activity.BusinessCardActivity");
        host.see("[产品经理]");
        host.tap("编辑");
        host.type("etCardJobName", "技术总监");
        host.type("etCardEmail", "alice@example.com");
        host.tap("tvSaveCard");
        toast("保存成功");
        host.see("[技术总监] [13800000001] [alice@example.com]");
        // the shared card's page, which anyone opens (the QR code the card shows names it)
        String page = http("GET", "/card/alice");
        // The page text is the failure message, so a mismatch shows what was served.
        assertTrue(page, page.contains("技术总监") && page.contains("alice@example.com"));
    }

    @Test
    public void qrLoginConfirmedAndCancelled() throws Exception {
        // The same flow runs once per answer, each on a new session.
        for (String action : new String[] {"confirm", "cancel"}) {
            // another client holds a pending login, whose code the app scans
            String sid = http("POST", "/qrlogin/create").replaceAll(".*\"sid\":\"([^\"]*)\".*", "$1");
            // The app opens the confirmation screen with that sid.
            host.start(".main.activity.OutSideLoginActivity sid=" + sid);
            host.see("[page http://127.0.0.1:7080/#/qrcodeLoginConfirm]");
            // the page's script posts the sid and token of its address with the user's answer
            host.submit("action=" + action);
            String state = http("GET", "/qrlogin/state?sid=" + sid);
            // Confirm must record the account that confirmed; cancel only has to record the
            // cancelled state.
            assertTrue(state, action.equals("confirm") ? state.contains("\"confirmed\"") && state.contains("\"account\":\"alice\"")
                    : state.contains("\"cancelled\""));
            // Back closes the confirmation screen before the next round.
            host.back();
        }
    }
}
