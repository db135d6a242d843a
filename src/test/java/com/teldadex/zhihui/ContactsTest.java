/*
 * Covers the contacts tab's friend, profile and external-contact flows, each test logging in
 * through openContacts and then driving the screens. Where a second user is needed, bob joins as a
 * raw client in try-with-resources, so his connection closes even when an assertion fails, and
 * post makes gateway calls with his token. Teardown closes the host and empties the friend,
 * system_msg, user_tag and msghistory tables, since the SDK's database stays open between tests.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.zhihui.contact.activity.AddFriendActivity;
import com.teldadex.zhihui.contact.activity.ExternalContactQRCodeActivity;
import com.teldadex.zhihui.contact.activity.ExternalContactsActivity;
import com.teldadex.zhihui.contact.activity.InviteMessageActivity;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.teldadex.zhihui.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The contacts jobs from the launcher: the contacts tab, friends, profiles and external contacts,
 * with bob as a raw client of the same stand-in server where a second user is needed.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
    }

    @After
    public void stop() {
        host.close();
        // the SDK's database stays open from test to test
        for (String table : new String[]{"friend", "system_msg", "user_tag", "msghistory"}) {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM " + table);
        }
    }

    /**
     * Taps and then waits until the latest toast reads exactly the given text; the assertion
     * reports the toast actually seen.
     */
    private void tapForToast(String view, String toast) throws InterruptedException {
        host.tap(view);
        host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Logs in and opens the contacts tab once it shows its entries. */
    private void openContacts(String account, String password) throws InterruptedException {
        host.agreeAndLogin(account, password);
        host.tap("通讯录");
        // The tab fills after the tap, so its 我的好友 entry is awaited.
        host.see("[我的好友]");
    }

    /** A gateway call of another client with its token, as its SDK makes it; the reply's code. */
    private int post(String token, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.getAuthUrl() + path).openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        http.setDoOutput(true);
        // The gateway takes the caller's identity from this token header.
        http.setRequestProperty("token", token);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes next() return the whole reply body as one token; an empty body
        // makes next() throw, and an error status makes getInputStream throw.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new org.json.JSONObject(in.next()).getInt("code");
        }
    }

    @Test
    public void contactsTabShowsOrganizationEntries() throws Exception {
        openContacts("alice", "alice-pw");
        // alice is the admin of the seeded organization (an ally platform), which has one external contact of hers
        host.see("[示例科技] [通讯录管理] [组织架构] [外部联系人] [1] [加盟团队] [添加好友] [我的好友] [我的群组]");
    }

    @Test
    public void searchByMobileAddsFriendAndPeerIsTold() throws Exception {
        openContacts("alice", "alice-pw");
        try (RawImClient bob = new RawImClient(host.server, "bob", "bob-pw")) {
            host.tap("添加好友");
            host.tap("llSearchLayout");
            // An empty search is refused with a toast and no request.
            tapForToast("tvSearch", "请输入要搜索的账号或手机号");
            host.type("userPhone", "13800000002");
            host.tap("tvSearch");
            host.see("[Bob] [添加]");
            host.tap("addButton");
            // bob's client is told of the new friendship; the packet is read in order, alice's
            // account first, then the verify type.
            RecvPacket added = bob.await(12, 101);
            assertEquals("alice", added.getUtf8("utf-8"));
            assertEquals(VerifyType.DIRECT_ADD.getValue(), added.getByte());
            // The search row switches to 已添加 once the add succeeds.
            host.see("[Bob] [已添加]");
            host.back();
            host.back();
            host.tap("我的好友");
            host.see("[好友] [Bob]");
        }
    }

    @Test
    public void peersRequestWithMessageIsAgreedInMyFriends() throws Exception {
        openContacts("alice", "alice-pw");
        host.tap("我的好友");
        try (RawImClient bob = new RawImClient(host.server, "bob", "bob-pw")) {
            // bob asks alice for friendship with a message inside the JSON string of extension; a
            // reply code of 0 is expected.
            assertEquals(0, post(bob.token, "v1/friend/friendinvitemember",
                    "{\"userIds\":[\"alice\"],\"extension\":\"{\\\"vt\\\":2,\\\"msg\\\":\\\"I am bob\\\"}\"}"));
            host.see("[Bob]");
            // The request row shows bob's message after a fixed prefix.
            assertTrue(host.screen(), host.screen().contains("[请求添加你为好友：I am bob]"));
            host.tap("agree");
            // Agreeing tells bob's client, naming alice.
            RecvPacket agreed = bob.await(12, 101);
            assertEquals("alice", agreed.getUtf8("utf-8"));
            host.see("[好友] [Bob]");
            assertTrue(UcSTARSDKClient.getService(FriendService.class).isMyFriend("bob"));
        }
    }

    @Test
    public void profileFromSearchStartsChatAndClearsItsHistory() throws Exception {
        openContacts("alice", "alice-pw");
        try (RawImClient bob = new RawImClient(host.server, "bob", "bob-pw")) {
            // bob's message is sent before the search, so the chat opened later shows it.
            bob.sendText("alice", "hi alice");
            host.tap("添加好友");
            host.tap("llSearchLayout");
            // The search field also finds a user by account.
            host.type("userPhone", "bob");
            host.tap("tvSearch");
            host.see("[Bob] [添加]");
            host.tap("Bob");
            host.expect(UserProfilePlusActivity.class);
            host.see("[手机] [13800000002]");
            host.tap("发消息");
            host.expect(P2PMessageActivity.class);
            host.see("[hi alice]");
            host.back();
            host.tap("清空聊天记录");
            host.tap("确定");
            // Clearing ends after the dialog closes, so the test lets the app settle before
            // reading the database.
            host.settle(300);
            assertNull(MessageDao.findMsg("bob", SessionTypeEnum.P2P.getValue()));
        }
    }

    @Test
    public void ownProfileEditsAreStoredAndShownAfterNewLogin() throws Exception {
        // carol is in no organization: the contacts tab leads to her personal page
        openContacts("carol", "carol-pw");
        host.tap("个人主页");
        host.tap("edit_layout");
        host.see("[姓名] [Carol]");
        host.tap("nick_layout");
        // An emptied name is refused before anything is saved.
        host.type("etEditValue", "");
        tapForToast("tvSaveEdit", "名字不能为空");
        host.type("etEditValue", "Caroline");
        host.tap("tvSaveEdit");
        host.see("[姓名] [Caroline]");
        host.tap("signature_layout");
        host.type("etEditValue", "天天向上");
        host.tap("tvSaveEdit");
        host.see("[个性签名] [天天向上]");

        // Two backs return to the main screen, where logout starts from 我的.
        host.back();
        host.back();
        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        host.tap("确定");
        host.type("edit_login_password", "carol-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        // Login ends on MainActivity, awaited before tapping its tabs.
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.tap("通讯录");
        host.tap("个人主页");
        host.tap("edit_layout");
        // Both edits show after a new login, so they were stored rather than only displayed.
        host.see("[姓名] [Caroline]");
        host.see("[个性签名] [天天向上]");
    }

    @Test
    public void externalContactsListInviteAndQrCode() throws Exception {
        openContacts("alice", "alice-pw");
        host.tap("外部联系人");
        host.see("[Carol] [学生] [移除]");
        host.tap("邀请外部联系人");
        // the link goes out through WeChat, which this device lacks
        tapForToast("微信邀请", "您还未安装微信App");
        host.tap("二维码邀请");
        host.expect(ExternalContactQRCodeActivity.class);
        // The check stops at the expiry label, so the date after it does not matter.
        host.see("[示例科技] [Alice邀请你成为ExampleApp联系人] [邀请二维码失效日期：");
        // The code image is set after the screen appears, so a bitmap drawable is awaited.
        host.waitFor(() -> ((ImageView) host.top().findViewById(R.id.ivCenterQrCode)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) ((ImageView) host.top().findViewById(R.id.ivCenterQrCode)).getDrawable()).getBitmap());
        // At most three backs return to the external contacts list, so a wrong screen cannot loop
        // forever.
        for (int i = 0; i < 3 && !(host.top() instanceof ExternalContactsActivity); i++) {
            host.back();
        }
        host.tap("移除");
        host.tap("确定");
        // Removing the single external contact leaves the list empty.
        host.see("[暂无数据]");
    }

    @Test
    public void smsInvitationChecksEntriesThenSends() throws Exception {
        openContacts("alice", "alice-pw");
        host.tap("添加好友");
        host.tap("短信邀请");
        // With both fields empty the invitation is refused.
        tapForToast("发送邀请", "您有未填写完成的好友信息！");
        host.type("etStaffName", "Dave");
        host.type("etStaffPhone", "1380000");
        // A seven-digit number fails the format check; the eleven-digit one below passes.
        tapForToast("发送邀请", "填写的手机号格式错误,请检查");
        host.type("etStaffPhone", "13800000004");
        host.tap("发送邀请");
        // Sending closes the invitation screen and returns to the add-friend screen.
        host.waitFor(() -> !(host.top() instanceof InviteMessageActivity));
        assertTrue(host.screen(), host.top() instanceof AddFriendActivity);
    }
}
