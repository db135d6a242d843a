/*
 * Exercises SDK services end to end against a StubServer started fresh for every test, with the
 * SDK restarted and its statuses collected in a list. Most tests log alice in first, then call a
 * service and check either the future's result or what an observer collects, polling the main
 * looper through await. A RawImClient joins the same server as a second party: bob for presence
 * and messages, or a second alice connection that sees what her other clients are told. Teardown
 * clears the message database, logs out and waits for the server to drop alice before stopping it.
 */
package com.ixtero.android.sdk;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.code;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.conference.ConferenceService;
import com.ixtero.android.sdk.externalmsg.ExternalMsgService;
import com.ixtero.android.sdk.externalmsg.ExternalServiceObserver;
import com.ixtero.android.sdk.mixpush.MixPushService;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.PresenceService;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;
import com.ixtero.android.sdk.property.IxteRoPropertyService;
import com.ixtero.android.sdk.property.model.IxteRoProperty;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.settings.model.IxteRoApp;
import com.ixtero.android.sdk.settings.model.NoDisturbConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The SDK's services the app itself does not call, as the README's example calls them: alice
 * through the SDK, bob as a raw IM client of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private StubServer server;
    /**
     * Observers append to these lists while the test reads them; copy-on-write lists can be read
     * during appends without ConcurrentModificationException.
     */
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 0);
        server.start();
        startSdk(statuses);
    }

    @After
    public void stop() throws Exception {
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
        UcSTARSDKClient.getService(AuthService.class).logout();
        // Waiting until the server counts no alice connection means the logout has reached it
        // before it stops.
        await(() -> server.onlineClients("alice") == 0);
        server.stop();
    }

    private void loginAlice() throws Exception {
        // result asserts code 200; the LOGINED status comes separately through the observer, so
        // both are waited for.
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), "alice", "alice-pw"));
        await(() -> statuses.contains(StatusCode.LOGINED));
    }

    @Test
    public void subscribedPresenceChangesWhenPeerLogsInAndOut() throws Exception {
        loginAlice();
        List<Presence> changes = new CopyOnWriteArrayList<>();
        List<Presence> got = new CopyOnWriteArrayList<>();
        // Observers are registered before subscribing and before bob logs in, so his first change
        // is not missed.
        UcSTARSDKClient.getService(PresenceObserver.class).observePresence(changes::add, true);
        UcSTARSDKClient.getService(PresenceObserver.class).observeGetPresence(got::addAll, true);
        PresenceService presence = UcSTARSDKClient.getService(PresenceService.class);
        presence.subscribePresences(Collections.singletonList("bob"));

        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // what the SDK's LoginPresenceRequest announces after its login: online, from a phone
            SparsePropertyData online = new SparsePropertyData();
            online.setString(1, "bob");
            online.setInt(2, PresenceEnum.Presence_Online.getValue());
            online.setString(3, "show");
            online.setInt(4, 2);
            bob.send(2, 11, new SendPacket().put(online));
            // The server passes bob's announcement on to alice because she subscribed to him;
            // changes.get(0) is that announcement.
            await(() -> !changes.isEmpty());
            assertEquals("bob", changes.get(0).getAccount());
            assertEquals(PresenceEnum.Presence_Online, changes.get(0).getPresence());

            // nobody never logs in, so two answers come back, in the asked order as asserted, the
            // second one offline.
            presence.getPresences(Arrays.asList("bob", "nobody"));
            await(() -> got.size() == 2);
            assertEquals(PresenceEnum.Presence_Online, got.get(0).getPresence());
            assertEquals(2, got.get(0).getClientType());
            assertEquals(PresenceEnum.Presence_Offline, got.get(1).getPresence());
        }
        // Leaving the try closes bob's connection; his going offline is the second change.
        await(() -> changes.size() == 2);
        assertEquals(PresenceEnum.Presence_Offline, changes.get(1).getPresence());
    }

    @Test
    public void subscribedAccountsMessagesAreReceived() throws Exception {
        loginAlice();
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(ExternalServiceObserver.class).observeReceiveMessage(received::addAll, true);
        UcSTARSDKClient.getService(ExternalMsgService.class).subscribeMsg(Collections.singletonList("bob"));

        // the server answers alice's requests in order: once a later one is answered, she follows bob
        List<Presence> got = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(PresenceObserver.class).observeGetPresence(got::addAll, true);
        UcSTARSDKClient.getService(PresenceService.class).getPresences(Collections.singletonList("bob"));
        await(() -> !got.isEmpty());
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // Sent to carol, not alice: alice receives it only through her subscription to bob's
            // messages.
            bob.sendText("carol", "hi carol");
            await(() -> !received.isEmpty());
            assertEquals("hi carol", received.get(0).getContent());
            assertEquals("bob", received.get(0).getFromAccount());
        }
    }

    @Test
    public void conferenceIsCreated() throws Exception {
        loginAlice();
        MeetingReq req = new MeetingReq();
        req.setSubject("周会");
        // result checks the callback's 200; getCode 0 and the confId are the response body's own
        // values, separate from that.
        MeetingResponse created = result(UcSTARSDKClient.getService(ConferenceService.class).createMeeting(req));
        assertEquals(0, created.getCode());
        assertEquals("conf-1", created.getConfId());
        assertTrue(created.getResult().contains("周会"));
    }

    @Test
    public void configureValueAndSessionDndAreKeptOnServer() throws Exception {
        loginAlice();
        SettingsService settings = UcSTARSDKClient.getService(SettingsService.class);
        result(settings.setConfigures("custom", "theme", "dark", false));
        result(settings.setSessionDnd("bob", SessionTypeEnum.P2P, true));

        // The session DND for bob as P2P is read back under the key "bob_0" with value "1", beside
        // the plain "custom" item set just before.
        Map<String, String> values = result(settings.fetchConfigure(Arrays.asList("custom", "bob_0")));
        assertEquals("dark", values.get("custom"));
        assertEquals("1", values.get("bob_0"));
        List<IxteRoApp> apps = result(settings.fetchAppList());
        assertEquals(2, apps.size());
        assertEquals("考勤", apps.get(0).getName());
    }

    @Test
    public void configureWithoutItemFailsWithoutRequest() throws Exception {
        loginAlice();
        // An empty item name ends in onFailed with -1; code() returns that int.
        assertEquals(-1, code(UcSTARSDKClient.getService(SettingsService.class).setConfigures("custom", "", "x", false)));
    }

    @Test
    public void pushNoDisturbTimeIsSetAndKept() throws Exception {
        loginAlice();
        MixPushService push = UcSTARSDKClient.getService(MixPushService.class);
        // Before any set call in this test, no config exists.
        assertFalse(push.isPushNoDisturbConfigExist());
        // The second alice connection is opened before the change so it is online to be told of
        // it.
        try (RawImClient otherAlice = new RawImClient(server, "alice", "alice-pw")) {
            result(push.setPushNoDisturbConfig(true, "22:00", "07:30"));

            NoDisturbConfig config = push.getPushNoDisturbConfig();
            assertTrue(config.isOpen());
            assertEquals("22:00", config.getStartTimeString());
            assertEquals("07:30", config.getStopTimeString());
            assertTrue(push.isPushNoDisturbConfigExist());
            // alice's other client is told (4/7: 2 open, 3-6 the times)
            SparsePropertyData told = otherAlice.props(4, 7);
            assertEquals(1, told.getInt(2));
            // 22 is the start hour from "22:00" and 30 the stop minute from "07:30"; the other
            // fields are not checked.
            assertEquals(22, told.getInt(3));
            assertEquals(30, told.getInt(6));
        }
    }

    @Test
    public void pushNoDisturbNeedsLogin() throws Exception {
        // No loginAlice here: without a login the call fails with code 1.
        assertEquals(1, code(UcSTARSDKClient.getService(MixPushService.class).setPushNoDisturbConfig(true, "22:00", "07:30")));
    }

    @Test
    public void propertyIsSavedAndUpdated() throws Exception {
        loginAlice();
        IxteRoPropertyService properties = UcSTARSDKClient.getService(IxteRoPropertyService.class);
        // set and update return nothing, so they run on the SDK's dispatcher thread, in order
        properties.setProperty("draft", "hello");
        // Polls because setProperty returns nothing to wait on.
        await(() -> properties.getProperty("draft") != null);
        IxteRoProperty saved = properties.getProperty("draft");
        assertEquals("hello", saved.getValue());

        // Updating a key never set must not create it; the null at the end checks that.
        properties.updateProperty("missing", "x");
        properties.updateProperty("draft", "bye");
        // Both updates run in order, so seeing "bye" means the update of "missing" has already run
        // before its null is checked.
        await(() -> "bye".equals(properties.getProperty("draft").getValue()));
        assertEquals("bye", properties.getProperty("draft").getValue());
        // An update keeps the original create time.
        assertEquals(saved.getCreateTime(), properties.getProperty("draft").getCreateTime());
        assertNull(properties.getProperty("missing"));
    }
}
