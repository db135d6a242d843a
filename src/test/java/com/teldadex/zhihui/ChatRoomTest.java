package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.ixtero.android.chatroom.ChatRoomCache;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.RawImClient;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.cache.UikitCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

/**
 * The chat room jobs from the launcher: alice in the app's chat room tab, bob (creator of the room
 * 产品讨论, 1001) as a raw client of the same stand-in server speaking the room packets.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private final AppHost host = new AppHost();
    private RawImClient bob;

    @Before
    public void start() throws Exception {
        // a new process: no room that an earlier test's app was in is entered again at login, and
        // the sensitive-word list is asked for two seconds after this login
        ChatRoomCache.get().onShutdown();
        ReflectionHelpers.setStaticField(SensitiveWordHelper.class, "inst", null);
        ReflectionHelpers.setStaticField(SensitiveWordHelper.class, "inMonitor", false);
        ReflectionHelpers.setStaticField(SensitiveWordHelper.class, "tryRequestTimes", 0);
        host.start(0);
        host.launch();
        bob = new RawImClient(host.server, "bob", "bob-pw");
    }

    @After
    public void stop() throws Exception {
        bob.close();
        host.close();
    }

    private void waitForToast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(host.screen(), text, ShadowToast.getTextOfLatestToast());
    }

    /** bob enters the room with his token, as the SDK's EnterRoomReq does, and waits for the answer. */
    private void bobEnters() throws Exception {
        SparsePropertyData login = new SparsePropertyData();
        login.setString(19, "bob");
        login.setString(1000, bob.token);
        bob.send(13, 2, "1001", new SendPacket().put(new SparsePropertyData()).put(login));
        bob.props(13, 2);
    }

    /** bob sends a text in the room and waits for the server's answer. */
    private void bobSays(String text) throws Exception {
        SparsePropertyData message = new SparsePropertyData();
        message.setString(1, UUID.randomUUID().toString());
        message.setInt(2, 0);
        message.setString(3, text);
        bob.send(13, 6, "1001", new SendPacket().put(message));
        bob.props(13, 6);
    }

    private void aliceEntersRoom() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        bobEnters();
        host.tap("聊天室");
        host.see("[产品讨论（1人在线）] [午餐约饭（0人在线）]");
        host.tap("产品讨论（1人在线）");
        host.see("[产品讨论（2人在线）]");
    }

    private void aliceSays(String text) throws InterruptedException {
        host.type("chat_room_input", text);
        host.tap("chat_room_send");
    }

    @Test
    public void tabEntersRoomAndMessagesReachTheOtherMember() throws Exception {
        aliceEntersRoom();
        aliceSays("大家好");
        SparsePropertyData pushed = bob.props(13, 7);
        assertEquals("大家好", pushed.getString(3));
        // the nick: her profile's name where her client has it (the SDK's tables outlive a test
        // here), else the server's name for her
        String name = UcUserInfoCache.getInstance().getUserName("alice");
        assertEquals(name != null ? name : "Alice", pushed.getString(7));
        host.see("[我：大家好]");
        bobSays("欢迎");
        host.see("[Bob：欢迎]");
        host.tap("退出");
        host.see("[产品讨论（1人在线）]");
    }

    @Test
    public void kickOutBringsBackTheListWithNotice() throws Exception {
        aliceEntersRoom();
        bob.send(13, 17, "1001", new SendPacket().put("alice").put("{}"));
        waitForToast("你已被移出聊天室");
        host.see("[产品讨论（1人在线）]");
        assertFalse(host.screen().contains("[发送]"));
    }

    @Test
    public void closedRoomLeavesTheList() throws Exception {
        aliceEntersRoom();
        bob.send(13, 12, "1001", new SendPacket());
        waitForToast("聊天室已关闭");
        // the list shows the rows it had until the server's list replaces them
        host.waitFor(() -> !host.screen().contains("产品讨论"));
        host.see("[午餐约饭（0人在线）]");
        assertFalse(host.screen().contains("产品讨论"));
    }

    @Test
    public void mutedMembersMessageFails() throws Exception {
        aliceEntersRoom();
        bob.send(13, 19, "1001", new SendPacket().put("alice").putLong(60).putBool(false).put("1001"));
        // bob's packets are handled in order: once his text is answered, the mute holds
        bobSays("先安静一下");
        host.see("[Bob：先安静一下]");
        aliceSays("我要说话");
        host.see("[我：我要说话（发送失败）]");
    }

    @Test
    public void messageWithListedSensitiveWordIsNotSent() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        // the SDK asks for the list two seconds after login, then downloads it
        host.waitFor(() -> SensitiveWordHelper.get().isContaintSensitiveWord("代开发票"));
        host.waitFor(() -> !TextUtils.isEmpty(UikitCache.getInstance().getTodoCenterUrl()));
        host.tap("待办中心");
        host.js("obj.toSessionRoom", "{\"sessionId\":\"bob\",\"sessionType\":0}");
        host.type("editTextMessage", "可以代开发票");
        host.tap("buttonSendMessage");
        waitForToast("消息包含敏感词，无法发送");
        host.type("editTextMessage", "你好");
        host.tap("buttonSendMessage");
        assertEquals("你好", bob.props(7, 2).getString(9));
    }
}
