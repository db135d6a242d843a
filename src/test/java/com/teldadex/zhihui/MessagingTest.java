/*
 * Drives the messaging screens with alice logged in through the app host, and with bob (and in
 * some tests a second alice client) connected to the same server through RawImClient. Each test
 * makes one side send, then either waits for text on alice's screen with host.see or reads what a
 * raw client received through props or await. Setup builds bob from host.server after the host has
 * started, and teardown closes bob before the host. Chats with bob open through the script bridge
 * of the to-do center page, which needs the server's configuration to be loaded after login.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.activity.MultiportActivity;
import com.teldadex.zhihui.session.activity.DINGMsgBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The messaging jobs from the launcher: alice in the app, bob as a second client of the same
 * stand-in server (raw IM over TCP, as another device would speak it).
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();
    private RawImClient bob;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        // bob uses the same server object as the app, so his messages reach alice's session.
        bob = new RawImClient(host.server, "bob", "bob-pw");
    }

    @After
    public void stop() throws Exception {
        // Closed in reverse order of creation: bob first, then the host he was built from.
        bob.close();
        host.close();
    }

    /** Opens the chat with bob from the to-do center's page, as its script calls the page bridge. */
    private void openChatWithBob() throws Exception {
        // the session list reads the server's configuration a moment after login
        host.waitFor(() -> !TextUtils.isEmpty(UikitCache.getInstance().getTodoCenterUrl()));
        // The tap works only once the wait above has seen a to-do center URL.
        host.tap("待办中心");
        // The payload names bob's session the way the page's script would pass it to the bridge.
        host.js("obj.toSessionRoom", "{\"sessionId\":\"bob\",\"sessionType\":0}");
        host.expect(P2PMessageActivity.class);
    }

    /**
     * Typing fills the editor so that the send button appears, as emptyMessageHasNoSendButton
     * checks.
     */
    private void send(String text) throws InterruptedException {
        host.type("editTextMessage", text);
        host.tap("buttonSendMessage");
    }

    @Test
    public void sessionListShowsArrivingMessageWithUnreadCount() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        bob.sendText("alice", "hi alice");
        host.see("[Bob] [hi alice]");
        host.see("[消息(1)]");
        // Beyond the tab's "消息(1)", a separate "1" badge must show on the session row.
        assertTrue(host.screen().contains("[1]"));
    }

    @Test
    public void chatFromSessionListLoadsHistoryAndSendsText() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        bob.sendText("alice", "hi alice");
        host.see("hi alice");
        host.tap("Bob");
        host.expect(P2PMessageActivity.class);
        host.see("[hi alice]");
        send("hello bob");
        // The sent text is expected in property 9 of what bob.props(7, 2) returns.
        assertEquals("hello bob", bob.props(7, 2).getString(9));
        host.see("[未读] [hello bob]");
    }

    @Test
    public void olderMessagesLoadWhenTheChatIsScrolledToTheTop() throws Exception {
        // All 25 messages are sent before alice logs in, so they are already history when the chat
        // opens.
        for (int i = 0; i < 25; i++) {
            bob.sendText("alice", "第" + i + "条");
        }
        host.agreeAndLogin("alice", "alice-pw");
        host.see("第24条");
        openChatWithBob();
        RecyclerView list = host.top().findViewById(R.id.messageListView);
        // Only 20 of the 25 load at first; scrolling far past the top must load the other 5.
        host.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, -100000);
        host.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // Scrolls back to the first row so the oldest message, 第0条, is on screen.
        list.scrollToPosition(0);
        host.see("[第0条]");
    }

    @Test
    public void chatOpensFromPageBridgeAndPeerSeesText() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        openChatWithBob();
        send("from the page");
        assertEquals("from the page", bob.props(7, 2).getString(9));
        // the page's other bridge opens it too
        host.back();
        // A second bridge name, fileword, must open the same chat as obj.
        host.js("fileword.toSessionRoom", "{\"sessionId\":\"bob\",\"sessionType\":0}");
        host.expect(P2PMessageActivity.class);
    }

    @Test
    public void emptyMessageHasNoSendButton() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        openChatWithBob();
        host.type("editTextMessage", "x");
        assertTrue(host.screen().contains("[发送]"));
        // Clearing the text hides 发送 again and brings back 更多.
        host.type("editTextMessage", "");
        assertFalse(host.screen().contains("[发送]"));
        assertTrue(host.screen().contains("[更多]"));
    }

    @Test
    public void messageSentWhileOfflineArrivesAtLogin() throws Exception {
        bob.sendText("alice", "while you were away");
        host.agreeAndLogin("alice", "alice-pw");
        host.see("while you were away");
    }

    @Test
    public void readReceiptMarksSentMessageRead() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        openChatWithBob();
        send("read me");
        // Kept so the receipt below can echo this packet's values.
        SparsePropertyData pushed = bob.props(7, 2);
        host.see("[未读] [read me]");
        SparsePropertyData receipt = new SparsePropertyData();
        receipt.setString(1, "alice");
        receipt.setInt(2, SessionTypeEnum.P2P.getValue());
        // The receipt carries the pushed packet's property 11, and its long property 7 as property
        // 12.
        receipt.setString(11, pushed.getString(11));
        receipt.setLong(12, pushed.getLong(7));
        bob.send(7, 11, new SendPacket().put(receipt));
        host.see("[已读] [read me]");
    }

    @Test
    public void readReceiptReachesWritersLaterClient() throws Exception {
        // A second alice client sends the message, and bob's receipt goes back to it before the
        // app logs in; the try block closes that client.
        try (RawImClient phone = new RawImClient(host.server, "alice", "alice-pw")) {
            SparsePropertyData receipt = new SparsePropertyData();
            receipt.setString(1, "alice");
            receipt.setInt(2, SessionTypeEnum.P2P.getValue());
            receipt.setString(11, phone.sendText("bob", "read on the phone"));
            bob.send(7, 11, new SendPacket().put(receipt));
            // Waits for the receipt to reach the phone before it closes, so the state is already
            // on the server at login.
            phone.await(7, 12);
        }
        host.agreeAndLogin("alice", "alice-pw");
        openChatWithBob();
        host.see("[已读] [read on the phone]");
    }

    @Test
    public void longPressCopiesDeletesAndRevokes() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        openChatWithBob();
        send("copy me");
        // The packet for "copy me" is read and dropped, so that the next props call pairs with
        // "take back".
        bob.props(7, 2);
        send("take back");
        // Property 11 of the revoked message is expected back as property 10 of the packet bob
        // later gets from props(7, 13).
        String sent = bob.props(7, 2).getString(11);
        host.press("copy me");
        host.tap("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.press("copy me");
        host.tap("删除");
        // Deleting removes the message only from alice's screen; nothing is read from bob for it.
        assertFalse(host.screen().contains("copy me"));
        host.press("take back");
        host.tap("撤回");
        host.see("[你撤回了一条消息]");
        assertEquals(sent, bob.props(7, 13).getString(10));
    }

    @Test
    public void settingsClearChatHistory() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        bob.sendText("alice", "old talk");
        host.see("old talk");
        host.tap("我的");
        host.tap("设置");
        host.tap("清空聊天记录");
        host.tap("确定");
        host.back();
        host.tap("消息");
        // After clearing history, the session list shows its empty text.
        host.see("暂无会话");
    }

    @Test
    public void dingFromChatActionReachesPeerAndPeersDingOpensBrowser() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        openChatWithBob();
        host.tap("更多");
        host.see("[DING]");
        host.tap("DING");
        host.expect(DINGMsgBrowserActivity.class);
        // The browser's form is submitted; the assertion expects HTTP 200 and bob to receive its
        // content text.
        assertEquals(200, host.submit("content=meeting at nine"));
        assertEquals("meeting at nine", bob.props(7, 2).getString(9));

        // bob sends his DING through the server's HTTP port with his own token, outside the app.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.getHttpPort()
                + "/ding/sent/?sessionIds=alice&sessionType=0&token=" + bob.token).openConnection();
        // setDoOutput lets the body be written, and getResponseCode sends the request.
        post.setDoOutput(true);
        post.getOutputStream().write("content=bring slides".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        host.back();
        host.see("bring slides");
        host.tap("bring slides");
        host.expect(DINGMsgBrowserActivity.class);
        // The browser opened from the peer's DING shows a page under /ding/detail.
        assertTrue(host.screen().contains("/ding/detail"));
    }

    @Test
    public void secondClientShowsBarAndMultiportListsIt() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        try (RawImClient phone = new RawImClient(host.server, "alice", "alice-pw")) {
            host.see("正在登录：手机版");
            host.tap("multiport_notify_bar");
            host.expect(MultiportActivity.class);
            assertTrue(host.screen().contains("[手机版]"));
            // its 退出 kicks the phone out: the kick notice reaches it and the list empties
            host.tap("退出");
            phone.await(2, 5);
            host.expect(MainActivity.class);
            host.waitFor(() -> !host.screen().contains("正在登录"));
            assertFalse(host.screen().contains("正在登录"));
        }
    }

    @Test
    public void clientOnlineBeforeLoginShowsInBar() throws Exception {
        // Here the phone is already online before alice logs in, and the bar must still show it.
        try (RawImClient phone = new RawImClient(host.server, "alice", "alice-pw")) {
            host.agreeAndLogin("alice", "alice-pw");
            host.see("正在登录：手机版");
        }
    }
}
