package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ixtero.android.sdk.SdkCalls;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.teldadex.sdk.uikit.contact_selector.activity.ServiceSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.zhihui.main.activity.WorkStatusActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The agent's side of online customer service from the start command: the work status, the
 * workbench, invite and transfer.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AgentServiceTest {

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

    /** The work status list with 未设置 added and selected; picking 忙碌 sets it on the server, which then lists it as selected. */
    @Test
    public void setsWorkStatus() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".main.activity.WorkStatusActivity");
        host.see("未设置");
        host.see("忙碌");
        host.tap("忙碌");
        host.waitFor(() -> !(host.top() instanceof WorkStatusActivity));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        host.start(".main.activity.WorkStatusActivity");
        host.see("忙碌");
        host.waitFor(() -> SPUtils.getInstance().getString("work_statusalice").contains("\"id\":\"2\""));
        assertEquals(true, SPUtils.getInstance().getString("work_statusalice").contains("\"name\":\"忙碌\""));
    }

    private JSONObject call(RawImClient client, String name, JSONObject body) throws Exception {
        return SdkCalls.post(host.server.getAuthUrl() + "v2/uccall/imservice/" + name, client.token, body);
    }

    /** alice at work takes carol, who queues for 招生咨询, from the workbench's queue tab: the service chat opens. */
    @Test
    public void takesQueuedCustomer() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".main.activity.OnlineServiceActivity");
        host.see("排队列表");
        try (RawImClient carol = new RawImClient(host.server, "carol", "carol-pw")) {
            String session = call(carol, "startsession", new JSONObject().put("serviceId", "q-enroll")).getString("sessionId");
            host.tap("排队列表");
            host.see("排队：招生咨询");
            host.tap("Carol");
            host.waitFor(() -> host.top() instanceof OnLineMessageActivity);
            assertEquals(session, host.top().getIntent().getStringExtra("account"));
        }
    }

    /**
     * alice, the only agent of 网络报修, picks 休息 in the status menu: the server echoes it to the
     * title and takes her off work, so carol asking for that service hears that no agent is on.
     */
    @Test
    public void restingAgentTakesNoCustomer() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".main.activity.OnlineServiceActivity");
        host.tap("fl_service_online_status");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_rest).performClick();
        host.waitFor(() -> "休息".contentEquals(((TextView) host.top().findViewById(R.id.tv_service_online_status)).getText()));
        assertEquals("休息", ((TextView) host.top().findViewById(R.id.tv_service_online_status)).getText().toString());
        try (RawImClient carol = new RawImClient(host.server, "carol", "carol-pw")) {
            assertEquals(8005, call(carol, "startsession", new JSONObject().put("serviceId", "q-repair")).getInt("code"));
        }
    }

    /**
     * The agent picker of invite and transfer: a group of services, a service, its agents; the
     * agent's own account is refused, another is handed back.
     */
    @Test
    public void picksAnotherAgent() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".main.activity.OnlineServiceActivity");
        Option option = new Option();
        option.multi = false;
        option.title = "选择客服";
        ServiceSelectActivity.start(host.top(), option, 1);
        host.settle(300);
        Activity picker = host.top();
        host.tap("校务服务");
        host.tap("招生咨询");
        host.see("Bob");
        host.tap("Alice");
        assertEquals("不能对自己账号进行操作", ShadowToast.getTextOfLatestToast());
        host.tap("Bob");
        host.waitFor(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList("bob"), result.getStringArrayListExtra("RESULT_DATA"));
    }

    /** bob logs in, opens his workbench and picks 就绪 (at work), which the server echoes. */
    private void bobReady() throws Exception {
        host.agreeAndLogin("bob", "bob-pw");
        host.start(".main.activity.OnlineServiceActivity");
        host.tap("fl_service_online_status");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_be_ready).performClick();
        host.waitFor(() -> "就绪".contentEquals(((TextView) host.top().findViewById(R.id.tv_service_online_status)).getText()));
    }

    /** bob, ready on his workbench, is invited by alice into her session with carol: he accepts, the chat opens and alice hears yes. */
    @Test
    public void invitedAgentAccepts() throws Exception {
        bobReady();
        try (RawImClient carol = new RawImClient(host.server, "carol", "carol-pw"); RawImClient alice = new RawImClient(host.server, "alice", "alice-pw")) {
            String session = call(carol, "startsession", new JSONObject().put("serviceId", "q-enroll")).getString("sessionId");
            assertEquals(0, call(alice, "takequeuingcustomer", new JSONObject().put("sessionId", session)).getInt("code"));
            assertEquals(0, call(alice, "inviteapply", new JSONObject().put("sessionId", session).put("toUsername", "bob").put("msg", "请协助")).getInt("code"));
            host.see("Alice邀请您协助客户Carol的会话：请协助");
            host.tap("接受");
            host.waitFor(() -> host.top() instanceof OnLineMessageActivity);
            assertEquals(session, host.top().getIntent().getStringExtra("account"));
            assertEquals("1", alice.props(15, 9).getString(5));
            // titled with the service once the session's first message has come
            host.see("OnLineMessageActivity: [菜单] [招生咨询]");
        }
    }

    /** bob, ready, picks 签出: off work, so carol asking for 图书馆咨询 (his alone) hears that no agent is on. */
    @Test
    public void signedOutAgentTakesNoCustomer() throws Exception {
        bobReady();
        host.tap("fl_service_online_status");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_sign_out).performClick();
        host.waitFor(() -> "休息".contentEquals(((TextView) host.top().findViewById(R.id.tv_service_online_status)).getText()));
        try (RawImClient carol = new RawImClient(host.server, "carol", "carol-pw")) {
            assertEquals(8005, call(carol, "startsession", new JSONObject().put("serviceId", "q-library")).getInt("code"));
        }
    }

    /** bob refuses alice's transfer: alice hears no, the session stays hers (bob can't stop it). */
    @Test
    public void transferRefused() throws Exception {
        bobReady();
        try (RawImClient carol = new RawImClient(host.server, "carol", "carol-pw"); RawImClient alice = new RawImClient(host.server, "alice", "alice-pw")) {
            String session = call(carol, "startsession", new JSONObject().put("serviceId", "q-enroll")).getString("sessionId");
            assertEquals(0, call(alice, "takequeuingcustomer", new JSONObject().put("sessionId", session)).getInt("code"));
            assertEquals(0, call(alice, "transferapply", new JSONObject().put("sessionId", session).put("toUsername", "bob")).getInt("code"));
            host.see("会话转接");
            host.tap("拒绝");
            assertEquals("0", alice.props(15, 7).getString(5));
            assertEquals(8002, SdkCalls.result(UcSTARSDKClient.getService(ServiceOnlineService.class).stopServiceSession(session)).getCode());
        }
    }

    /** After alice takes carol, the workbench's session list and the sessions-to-me groups show the running session; a tap opens its chat. */
    @Test
    public void listsRunningSessions() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        try (RawImClient carol = new RawImClient(host.server, "carol", "carol-pw")) {
            String session = call(carol, "startsession", new JSONObject().put("serviceId", "q-enroll")).getString("sessionId");
            AgentOperateReq take = new AgentOperateReq();
            take.setSessionId(session);
            assertEquals(0, SdkCalls.result(UcSTARSDKClient.getService(ServiceOnlineService.class).takeQueuingCustomer(take)).getCode());
            host.settle(1000);
            host.fragment(".main.fragment.ToMeSessionFragment");
            host.waitFor(() -> "1".contentEquals(((TextView) host.top().findViewById(R.id.tv_talking_num)).getText()));
            assertEquals("1", ((TextView) host.top().findViewById(R.id.tv_talking_num)).getText().toString());
            host.fragment(".main.fragment.WorkbenchSessionListFragment");
            host.see("carol");
            host.tap("carol");
            host.waitFor(() -> host.top() instanceof OnLineMessageActivity);
            assertEquals(session, host.top().getIntent().getStringExtra("account"));
        }
    }
}
