/*
 * Tests the online customer service through the SDK's ServiceOnlineService, with the SDK logged in
 * as carol (customer) or alice (agent) depending on the test. There is no @Before: each test calls
 * login first, which starts a fresh server and fetches the service. The other accounts are
 * RawImClients. Their gateway requests go through call, which posts JSON to the server's auth URL
 * plus v2/uccall/imservice/ and the endpoint name, using the client's token. Outcomes are checked
 * through the codes in SessionResponse, the packets the raw clients read, and
 * ServiceOnlineSessionManager's state. stop clears messages, logs out and stops the server without
 * waiting for the client to drop.
 */
package com.ixtero.android.sdk.serviceonline;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.post;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.serviceonline.CooperateInfoImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The online customer service through the SDK's ServiceOnlineService: carol as a customer, alice
 * as an agent (each in turn the SDK's account), the others as raw IM clients calling the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOnlineServiceTest {
    private StubServer server;
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    private ServiceOnlineService service;

    /**
     * Each test must call this before anything else, since it creates the server and service that
     * the test and stop use.
     */
    private void login(String account) throws Exception {
        server = new StubServer(0, 0);
        server.start();
        startSdk(statuses);
        service = UcSTARSDKClient.getService(ServiceOnlineService.class);
        // The password is the account name with "-pw" appended, the same form the raw clients use.
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), account, account + "-pw"));
        await(() -> statuses.contains(StatusCode.LOGINED));
    }

    @After
    public void stop() throws Exception {
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
        UcSTARSDKClient.getService(AuthService.class).logout();
        server.stop();
    }

    private JSONObject call(RawImClient client, String name, JSONObject body) throws Exception {
        // The endpoint name is appended directly to the auth URL, and the raw client's token
        // authenticates the call.
        return post(server.getAuthUrl() + "v2/uccall/imservice/" + name, client.token, body);
    }

    @Test
    public void customerQueuesChatsAndQuits() throws Exception {
        login("carol");
        List<ServiceQueue> queues = result(service.fetchServiceQueueList());
        // two groups, three services in them
        assertEquals(5, queues.size());
        assertEquals("招生咨询", queues.get(2).getName());
        // The entry at index 2 is a service whose parent id is the group "g-school".
        assertEquals("g-school", queues.get(2).getPid());

        // An empty session id asks for a new session; with no agent having taken it, the answer is
        // 8006.
        SessionResponse queued = result(service.startServiceSession("q-enroll", ""));
        assertEquals(8006, queued.getCode());
        // asking again keeps the same place
        SessionResponse again = result(service.startServiceSession("q-enroll", queued.getSessionId()));
        assertEquals(8006, again.getCode());
        assertEquals(queued.getSessionId(), again.getSessionId());
        // The position comes back as a string in the infos map.
        assertEquals("1", again.getInfos().get("position"));

        try (RawImClient alice = new RawImClient(server, "alice", "alice-pw")) {
            // Alice takes the customer through the gateway as an agent would, not through the SDK.
            JSONObject taken = call(alice, "takequeuingcustomer", new JSONObject().put("sessionId", queued.getSessionId()));
            assertEquals(0, taken.getInt("code"));
            // Alice's next 7/2 packet carries JSON in property 25, whose "begin" must be "true".
            assertEquals("begin-true", "begin-" + new JSONObject(alice.props(7, 2).getString(25)).getString("begin"));
            // Once the customer has been taken, the same request with the same session id answers
            // 0.
            SessionResponse started = result(service.startServiceSession("q-enroll", queued.getSessionId()));
            assertEquals(0, started.getCode());
            String session = started.getSessionId();
            // ServiceOnlineSessionManager learns the customer in the background, so this waits
            // before checking that the session is still open.
            await(() -> ServiceOnlineSessionManager.get().getCustomerId(session) != null);
            assertFalse(ServiceOnlineSessionManager.get().isSessionEnd(session));
            // another service while this one runs: the code the app answers with its dialog
            assertEquals(8004, result(service.startServiceSession("q-repair", "")).getCode());

            // Addressed to the session id with the ServiceOnline session type; alice reading the
            // packet stands in for waiting on the send result.
            UcSTARSDKClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage(session, SessionTypeEnum.ServiceOnline, "我想报名"), false);
            SparsePropertyData text = alice.props(7, 2);
            // Property 9 carries the text and property 1 the session id.
            assertEquals("我想报名", text.getString(9));
            assertEquals(session, text.getString(1));

            // Quitting answers 0, and alice's next 7/2 packet has "end" set to "true" in property
            // 25.
            assertEquals(0, result(service.quitServiceSession(session)).getCode());
            assertEquals("true", new JSONObject(alice.props(7, 2).getString(25)).getString("end"));
            // The manager marks the session ended in the background.
            await(() -> ServiceOnlineSessionManager.get().isSessionEnd(session));
            assertTrue(ServiceOnlineSessionManager.get().isSessionEnd(session));
        }
    }

    @Test
    public void noAgentAtWork() throws Exception {
        login("carol");
        // the library's only agent, bob, is signed out
        SessionResponse refused = result(service.startServiceSession("q-library", ""));
        // Refused with 8005, and the message text must contain the expected phrase.
        assertEquals(8005, refused.getCode());
        assertTrue(refused.getMsg().contains("暂无客服"));
    }

    @Test
    public void agentTakesACustomerAndInvitesAnother() throws Exception {
        // Here the SDK is the agent; both observers are registered before the presence change so
        // the first notification is caught.
        login("alice");
        List<Presence> presences = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(PresenceObserver.class).observeServiceOnlinePresence(presences::add, true);
        List<CooperateNotifiction> replies = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(ServiceOnlineServiceObserve.class).observeInviteAgentReply(replies::add, true);
        // The call's result is not awaited; the presence observer reporting Presence_Online
        // confirms it.
        service.setSelfPresence(PresenceEnum.Presence_Online, "");
        await(() -> !presences.isEmpty());
        assertEquals(PresenceEnum.Presence_Online, presences.get(0).getPresence());

        try (RawImClient carol = new RawImClient(server, "carol", "carol-pw"); RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // Carol opens a session through the gateway; only its id is kept, for the take and
            // invite requests below.
            String session = call(carol, "startsession", new JSONObject().put("serviceId", "q-enroll")).getString("sessionId");
            FetchQueuingCustomersReq req = new FetchQueuingCustomersReq();
            req.setUsername("alice");
            // Alice's queue holds exactly carol's waiting request.
            FetchQueuingCustomersRes waiting = result(service.fetchServiceCustomerQueueList(req));
            assertEquals(1, waiting.getTotal());
            assertEquals("carol", waiting.getCustomers().get(0).getUsername());
            AgentOperateReq take = new AgentOperateReq();
            take.setSessionId(session);
            assertEquals(0, result(service.takeQueuingCustomer(take)).getCode());
            // Taking the same session a second time is refused with 8003.
            assertEquals(8003, result(service.takeQueuingCustomer(take)).getCode());

            CooperateInfoImpl invite = new CooperateInfoImpl();
            invite.setToUsername("bob");
            invite.setSessionId(session);
            // bob is signed out
            assertEquals(8005, result(service.inviteAgentApply(invite)).getCode());
            // Bob reports himself online with a 2/12 packet: account in property 1, presence value
            // in property 2.
            SparsePropertyData ready = new SparsePropertyData();
            ready.setString(1, "bob");
            ready.setInt(2, PresenceEnum.Presence_Online.getValue());
            bob.send(2, 12, new SendPacket().put(ready));
            // Waits for bob's 2/12 reply before inviting again, so the server has his presence
            // when the invite is made.
            bob.props(2, 12);
            assertEquals(0, result(service.inviteAgentApply(invite)).getCode());
            // The invite reaches bob as a 15/8 packet naming alice in property 0 and carol in
            // property 3.
            SparsePropertyData asked = bob.props(15, 8);
            assertEquals("alice", asked.getString(0));
            assertEquals("carol", asked.getString(3));

            // Bob answers by reusing the received properties: himself in 0, alice in 2 and 1 in 5,
            // sent as 15/9.
            asked.setString(0, "bob");
            asked.setString(2, "alice");
            asked.setInt(5, 1);
            bob.send(15, 9, new SendPacket().put(asked));
            await(() -> !replies.isEmpty());
            assertEquals("bob", replies.get(0).getFromUsername());
            // The 1 bob put in property 5 reaches alice's observer as the result code.
            assertEquals(1, replies.get(0).getResultCode());
            // Bob also receives a 7/2 packet whose property 25 JSON has "invite" set to "true".
            assertEquals("true", new JSONObject(bob.props(7, 2).getString(25)).getString("invite"));
        }
    }
}
