package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.SdkCalls;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * The customer's side of the online customer service from the launcher: carol in the app asks for
 * a service of the catalog, alice (an agent at work) takes her from the queue as a raw client.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    private final AppHost host = new AppHost();
    // the other side: alice the agent for carol in the app, carol the customer for alice in the app
    private RawImClient other;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
    }

    /** carol logs in and opens the service catalog; alice is at work. */
    private void openCatalog() throws Exception {
        host.agreeAndLogin("carol", "carol-pw");
        other = new RawImClient(host.server, "alice", "alice-pw");
        host.start(".main.activity.ServiceActivity");
        host.see("[校务服务] [生活服务] [招生咨询] [报名、录取与学费]");
    }

    private JSONObject call(String token, String name, JSONObject body) throws Exception {
        return SdkCalls.post(host.server.getAuthUrl() + "v2/uccall/imservice/" + name, token, body);
    }

    /** A text into the service session from the raw client, as its SDK sends one. */
    private void say(String session, String from, String text) throws Exception {
        SparsePropertyData message = new SparsePropertyData();
        message.setInt(0, SessionTypeEnum.ServiceOnline.getValue());
        message.setString(1, session);
        message.setString(2, from);
        message.setLong(7, System.currentTimeMillis());
        message.setInt(8, 0);
        message.setString(9, text);
        message.setString(11, UUID.randomUUID().toString());
        other.send(7, 1, new SendPacket().put(message));
    }

    @After
    public void stop() throws Exception {
        if (other != null) {
            other.close();
        }
        host.close();
        // the SDK's database stays open from test to test
        for (String table : new String[]{"msghistory", "lstmsg"}) {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM " + table);
        }
    }

    /** alice takes carol from the queue: the catalog's poll (every 5 s) opens the service chat. */
    private String take() throws Exception {
        JSONObject taken = call(other.token, "takequeuingcustomer", new JSONObject().put("customer", "carol"));
        assertEquals(0, taken.getInt("code"));
        host.waitFor(() -> host.top() instanceof OnLineMessageActivity);
        host.see("您好，客服Alice为您服务");
        return taken.getString("sessionId");
    }

    @Test
    public void queueChatWithTheAgentAndQuit() throws Exception {
        openCatalog();
        host.tap("咨询");
        // the catalog closes; the session list shows the waiting session with its notice
        host.see("[招生咨询] [正在排队，您前面还有0位]");
        // the waiting session does not open a chat yet
        host.tap("正在排队，您前面还有0位");
        host.see("您正在排队中，请稍等");
        host.tap("确定");
        String session = take();
        assertEquals("true", new JSONObject(other.props(7, 2).getString(25)).getString("begin"));

        host.type("editTextMessage", "我想报名");
        host.tap("buttonSendMessage");
        SparsePropertyData sent = other.props(7, 2);
        assertEquals("我想报名", sent.getString(9));
        assertEquals(session, sent.getString(1));
        say(session, "alice", "请提供您的姓名");
        host.see("请提供您的姓名");

        host.tap("菜单");
        // for the customer the menu's end quits the session
        host.tap("结束会话");
        host.waitFor(() -> "服务已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("true", new JSONObject(other.props(7, 2).getString(25)).getString("end"));
        host.see("会话已结束");
        // the input refuses to send in an ended session
        host.type("editTextMessage", "还在吗");
        host.tap("buttonSendMessage");
        assertEquals("服务已结束，无法发送消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherServiceWhileOneRunsOpensTheRunningOne() throws Exception {
        openCatalog();
        // no agent of the library at work: the server's word as a toast
        host.tap("生活服务");
        host.tap("咨询");
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提示:暂无客服在线，请稍后再试", ShadowToast.getTextOfLatestToast());
        host.tap("校务服务");
        host.tap("咨询");
        host.see("[正在排队，您前面还有0位]");
        take();
        host.back();
        host.start(".main.activity.ServiceActivity");
        host.tap("生活服务");
        host.tap("咨询");
        host.see("对不起，您正在咨询其他服务，请先结束其他服务后再请求！");
        host.tap("确定");
        host.waitFor(() -> host.top() instanceof OnLineMessageActivity);
        host.see("[招生咨询]");
        host.see("您好，客服Alice为您服务");
    }

    @Test
    public void theOwnerAgentChatsAndStops() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        other = new RawImClient(host.server, "carol", "carol-pw");
        String session = call(other.token, "startsession", new JSONObject().put("serviceId", "q-enroll")).getString("sessionId");
        assertEquals(0, call(SDKSharedPreferences.getInstance().getAccessToken(), "takequeuingcustomer",
                new JSONObject().put("sessionId", session)).getInt("code"));
        // the session's first message brings it into the session list
        host.tap("您好，客服Alice为您服务");
        host.see("[菜单] [招生咨询]");
        say(session, "carol", "我想报名");
        host.see("我想报名");
        host.tap("菜单");
        host.see("[邀请] [转接] [结束会话]");
        host.tap("结束会话");
        host.waitFor(() -> "服务已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务已结束", ShadowToast.getTextOfLatestToast());
        // carol's client gets the session's begin, then its end
        assertEquals("true", new JSONObject(other.props(7, 2).getString(25)).getString("begin"));
        assertEquals("true", new JSONObject(other.props(7, 2).getString(25)).getString("end"));
    }
}
