/*
 * Exercises messaging between alice, who logs in through MsgService, and bob, a RawImClient that
 * sends and reads the same property-keyed packets on service 7. A fresh StubServer and SDK start
 * before each test. Each test logs alice in itself, so some tests have bob send while alice is
 * offline. After each test the message database is cleared, alice logs out, and the server stops
 * once it sees her gone. Sent messages are checked through the properties bob receives, and
 * received ones through MsgServiceObserve observers and the local store.
 */
package com.ixtero.android.sdk.msg;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * Messaging between alice, through the SDK's MsgService, and bob, a raw TCP client of the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {
    private StubServer server;
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    private MsgService msgService;
    private MsgServiceObserve observe;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 0);
        server.start();
        startSdk(statuses);
        msgService = UcSTARSDKClient.getService(MsgService.class);
        observe = UcSTARSDKClient.getService(MsgServiceObserve.class);
    }

    @After
    public void stop() throws Exception {
        // the SDK's database stays open from test to test
        msgService.clearMsgDatabase(true);
        UcSTARSDKClient.getService(AuthService.class).logout();
        await(() -> server.onlineClients("alice") == 0);
        server.stop();
    }

    private void loginAlice() throws Exception {
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), "alice", "alice-pw"));
        await(() -> statuses.contains(StatusCode.LOGINED));
    }

    /**
     * result waits for sendMessage to finish. The returned message is where the tests take the
     * uuid and time from.
     */
    private IMMessage aliceSends(String text) throws Exception {
        IMMessage message = MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, text);
        result(msgService.sendMessage(message, false));
        return message;
    }

    /**
     * An empty list means the message with this uuid is no longer in the local store.
     */
    private List<IMMessage> stored(String uuid) {
        return msgService.queryMessageListByUuidBlock(Collections.singletonList(uuid));
    }

    @Test
    public void messageSentThroughMsgServiceReachesPeer() throws Exception {
        loginAlice();
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            List<IMMessage> statusChanges = new CopyOnWriteArrayList<>();
            observe.observeMsgStatus(statusChanges::add, true);

            IMMessage sent = aliceSends("hello bob");

            // Alice's text reaches bob as 7/2 with the same keys sendText uses: 2 for the sender,
            // 9 for the text and 11 for the uuid.
            SparsePropertyData pushed = bob.props(7, 2);
            assertEquals("alice", pushed.getString(2));
            assertEquals("hello bob", pushed.getString(9));
            assertEquals(sent.getUuid(), pushed.getString(11));
            await(() -> !statusChanges.isEmpty());
            assertEquals(MsgStatusEnum.success, statusChanges.get(0).getStatus());
        }
    }

    @Test
    public void messageFromPeerShowsInObserverRecentContactAndUnreadCount() throws Exception {
        loginAlice();
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        List<RecentContact> recents = new CopyOnWriteArrayList<>();
        // addAll is used because these observers get a list for each event.
        observe.observeReceiveMessage(received::addAll, true);
        observe.observeRecentContact(recents::addAll, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            bob.sendText("alice", "hi alice");

            await(() -> !received.isEmpty() && !recents.isEmpty());
            assertEquals("hi alice", received.get(0).getContent());
            assertEquals("bob", received.get(0).getSessionId());
            assertEquals("bob", recents.get(0).getContactId());
            // One message from bob gives one unread count, both in his recent contact and in the
            // total.
            assertEquals(1, recents.get(0).getUnreadCount());
            assertEquals(1, msgService.getTotalUnreadCount());
        }
    }

    @Test
    public void messageSentWhileOfflineArrivesAtNextLogin() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            bob.sendText("alice", "while you were away");
        }

        List<RecentContact> recents = new CopyOnWriteArrayList<>();
        // The observer is registered before login, so the offline message delivered at login is
        // not missed.
        observe.observeRecentContact(recents::addAll, true);
        loginAlice();

        await(() -> !recents.isEmpty());
        assertEquals("bob", recents.get(0).getContactId());
        assertEquals(1, recents.get(0).getUnreadCount());
        // An empty anchor message for bob with time 0, queried toward older messages with a limit
        // of 10, returns the locally stored history.
        List<IMMessage> history = result(msgService.queryMessageListEx(
                MessageBuilder.createEmptyMessage("bob", SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, false));
        assertEquals("while you were away", history.get(0).getContent());
    }

    @Test
    public void readReceiptOfPeerMarksMessageRead() throws Exception {
        loginAlice();
        List<MessageReceipt> receipts = new CopyOnWriteArrayList<>();
        observe.observeMessageReceipt(receipts::addAll, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            IMMessage sent = aliceSends("read me");
            // Consuming the 7/2 push first makes sure bob has the message before he sends its
            // receipt.
            bob.props(7, 2);

            // The receipt sets key 1 to the account being told and key 2 to the session type. Keys
            // 11 and 12 hold the message's uuid and time, and bob sends it as 7/11.
            SparsePropertyData receipt = new SparsePropertyData();
            receipt.setString(1, "alice");
            receipt.setInt(2, SessionTypeEnum.P2P.getValue());
            receipt.setString(11, sent.getUuid());
            receipt.setLong(12, sent.getTime());
            bob.send(7, 11, new SendPacket().put(receipt));

            await(() -> !receipts.isEmpty());
            assertEquals("bob", receipts.get(0).getSessionId());
            assertTrue(stored(sent.getUuid()).get(0).isRemoteRead());
        }
    }

    @Test
    public void revokeByPeerReachesObserverAndStore() throws Exception {
        loginAlice();
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        List<IMMessage> revoked = new CopyOnWriteArrayList<>();
        observe.observeReceiveMessage(received::addAll, true);
        observe.observeRevokeMessage(revoked::add, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            String uuid = bob.sendText("alice", "oops");
            await(() -> !received.isEmpty());

            SparsePropertyData revoke = new SparsePropertyData();
            // Key 10 carries the uuid of the message to revoke, and bob sends it as 7/13.
            revoke.setString(10, uuid);
            bob.send(7, 13, new SendPacket().put(revoke));

            await(() -> !revoked.isEmpty());
            assertEquals(uuid, revoked.get(0).getUuid());
            // The revoked message is deleted from alice's store, not only reported to the
            // observer.
            assertTrue(stored(uuid).isEmpty());
        }
    }

    @Test
    public void revokeThroughMsgServiceDeletesAndTellsPeer() throws Exception {
        loginAlice();
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            IMMessage sent = aliceSends("take it back");
            bob.props(7, 2);

            result(msgService.revokeMessage(sent));

            // Revoking through MsgService sends bob a 7/13 whose key 10 is the message's uuid.
            assertEquals(sent.getUuid(), bob.props(7, 13).getString(10));
            assertTrue(stored(sent.getUuid()).isEmpty());
        }
    }

    @Test
    public void historyComesFromServerNewestFirst() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            bob.sendText("alice", "first");
            bob.sendText("alice", "second");
        }
        loginAlice();

        // pullMessageHistory asks the server. Of bob's two offline messages, the later one,
        // "second", comes first.
        List<IMMessage> history = result(msgService.pullMessageHistory(
                MessageBuilder.createEmptyMessage("bob", SessionTypeEnum.P2P, 0), 10, false));

        assertEquals(2, history.size());
        assertEquals("second", history.get(0).getContent());
        assertEquals("bob", history.get(0).getSessionId());
    }

    @Test
    public void clearedHistoryDoesNotComeBackFromServer() throws Exception {
        loginAlice();
        aliceSends("old news");

        // After the local clear, putClearTime is called. The checks below show that neither recent
        // contacts, the local query nor the server pull return the earlier message.
        msgService.clearMsgDatabase(true);
        msgService.putClearTime();

        IMMessage anchor = MessageBuilder.createEmptyMessage("bob", SessionTypeEnum.P2P, 0);
        assertTrue(result(msgService.queryRecentContacts()).isEmpty());
        assertTrue(result(msgService.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 10, false)).isEmpty());
        assertTrue(result(msgService.pullMessageHistory(anchor, 10, false)).isEmpty());
    }

    @Test
    public void dingSentFromItsPageArrivesAsDingMessage() throws Exception {
        loginAlice();
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        observe.observeReceiveMessage(received::addAll, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // The query names the target session, session type 0 and bob's token. The form body is
            // URL-encoded, so meeting%20at%203 arrives as "meeting at 3".
            String page = server.getAuthUrl() + "ding/sent/?sessionIds=alice&sessionType=0&token=" + bob.token;
            HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write("content=meeting%20at%203".getBytes(StandardCharsets.UTF_8));
            assertEquals(200, http.getResponseCode());

            await(() -> !received.isEmpty());
            IMMessage ding = received.get(0);
            // A ding arrives as a broadcast message with enableDing set in its config.
            assertEquals(MsgTypeEnum.broadcast, ding.getMsgType());
            assertTrue(ding.getConfig().enableDing);
            assertEquals("meeting at 3", ding.getContent());
        }
    }
}
