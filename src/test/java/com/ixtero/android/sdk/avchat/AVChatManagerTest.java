/*
 * Drives one-to-one audio and video calls between an account logged in through the SDK and
 * RawImClient peers. The checks cover what the SDK's observers and callbacks report and which
 * service-9 packets reach the peer. Each test calls login first, which starts a fresh StubServer
 * and SDK and sets manager. After each test, stop clears the message database, logs out and stops
 * the server. The peer builds its packets with the SDK's own request classes, and read decodes the
 * packets it gets back, so both sides share one wire format.
 */
package com.ixtero.android.sdk.avchat;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.avchat.request.AVAckSwitchToVideoReq;
import com.ixtero.android.avchat.request.AVCallRequset;
import com.ixtero.android.avchat.request.AVReplyCallReq;
import com.ixtero.android.avchat.response.AVCallAckRes;
import com.ixtero.android.avchat.response.AVCallNotifyRes;
import com.ixtero.android.avchat.response.AVChannelInfoRes;
import com.ixtero.android.avchat.response.AVSessionSyncRes;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.avchat.constant.AVChatControlCommand;
import com.ixtero.android.sdk.avchat.constant.AVChatEventType;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatCalleeAckEvent;
import com.ixtero.android.sdk.avchat.model.AVChatControlEvent;
import com.ixtero.android.sdk.avchat.model.AVChatData;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * One-to-one calls through the SDK's AVChatManager, the other party a raw IM client sending and
 * reading the SDK's own AV-chat packets.
 */
@RunWith(RobolectricTestRunner.class)
public class AVChatManagerTest {
    private StubServer server;
    /**
     * startSdk fills this list. JUnit makes a new instance for each test, so the LOGINED wait in
     * login cannot pass on an earlier test's status.
     */
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    private AVChatManager manager;

    /**
     * Logs the account in with the password account + "-pw", for example bob with bob-pw, then
     * waits for LOGINED. manager is set only here, so a test must call this before using manager.
     */
    private void login(String account) throws Exception {
        server = new StubServer(0, 0);
        server.start();
        startSdk(statuses);
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), account, account + "-pw"));
        await(() -> statuses.contains(StatusCode.LOGINED));
        manager = AVChatManager.getInstance();
    }

    @After
    public void stop() throws Exception {
        // The message database is cleared before logout so that calls and messages stored by one
        // test do not show up in the next.
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
        UcSTARSDKClient.getService(AuthService.class).logout();
        server.stop();
    }

    /** What the callback got: 200 with the result, an error code, or the exception. */
    private static <T> Object[] outcome(Consumer<AVChatCallback<T>> call) throws InterruptedException {
        // Slot 0 holds the success result. Slot 1 holds 200, the failure code or the exception,
        // and the wait below watches slot 1 alone.
        Object[] outcome = new Object[2];
        call.accept(new AVChatCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // The result is stored before slot 1 is set, so once the wait sees slot 1 the
                // result is already in place. On a failure or an exception, slot 0 stays null.
                outcome[0] = result;
                outcome[1] = 200;
            }

            @Override
            public void onFailed(int code) {
                outcome[1] = code;
            }

            @Override
            public void onException(Throwable exception) {
                outcome[1] = exception;
            }
        });
        await(() -> outcome[1] != null);
        return outcome;
    }

    /** A packet the raw client got, decoded by the SDK's response class. */
    private static <R extends Response> R read(R response, RecvPacket packet) {
        // The raw client returns only a packet's body, so the response gets a fresh head with
        // result code 200 before unmarshel reads that body.
        PacketHead head = new PacketHead((byte) 9, (byte) 0);
        head.setResCode((short) 200);
        response.setHead(head);
        response.unmarshel(packet);
        return response;
    }

    @Test
    public void aliceCallsBobWhoAcceptsTakesAControlCommandAndHangsUp() throws Exception {
        login("bob");
        List<AVChatData> incoming = new CopyOnWriteArrayList<>();
        List<AVChatControlEvent> controls = new CopyOnWriteArrayList<>();
        Observer<AVChatData> onCall = incoming::add;
        Observer<AVChatControlEvent> onControl = controls::add;
        manager.observeIncomingCall(onCall, true);
        manager.observeControlNotification(onControl, true);
        try (RawImClient alice = new RawImClient(server, "alice", "alice-pw")) {
            // Alice asks for a video call to bob on 9/1. The server's 9/1 answer, read as
            // AVSessionSyncRes, gives the channel that the later checks compare against.
            alice.send(9, 1, new AVCallRequset(List.of("bob"), (byte) AVChatType.VIDEO.getValue(), null).marshel());
            long channel = read(new AVSessionSyncRes(), alice.await(9, 1)).getChannel();
            await(() -> !incoming.isEmpty());
            assertEquals("alice", incoming.get(0).getAccount());
            assertEquals(channel, incoming.get(0).getChatId());
            assertEquals(AVChatType.VIDEO, incoming.get(0).getChatType());

            // Bob accepts with a null first argument. A 200 means onSuccess ran, and alice then
            // gets a 9/5 that agrees and names bob.
            assertEquals(200, AVChatManagerTest.<Void>outcome(cb -> manager.accept(null, cb))[1]);
            AVCallAckRes ack = read(new AVCallAckRes(), alice.await(9, 5));
            assertTrue(ack.isAgreed());
            assertEquals("bob", ack.getAccount());

            // A switch-to-video command for the channel, sent on 9/8, reaches bob as one
            // AVChatControlEvent with the same chat id.
            alice.send(9, 8, new AVAckSwitchToVideoReq(channel, (byte) AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO.getValue()).marshel());
            await(() -> !controls.isEmpty());
            assertEquals(AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO, controls.get(0).getControlCommand());
            assertEquals(channel, controls.get(0).getChatId());

            // a second call meanwhile is answered busy, and the hang-up still ends alice's
            try (RawImClient carol = new RawImClient(server, "carol", "carol-pw")) {
                carol.send(9, 1, new AVCallRequset(List.of("bob"), (byte) AVChatType.AUDIO.getValue(), null).marshel());
                // bob's client takes the call on its main looper and answers busy
                FutureTask<RecvPacket> busy = new FutureTask<>(() -> carol.await(9, 9));
                new Thread(busy).start();
                await(busy::isDone);
                busy.get();
                // The second call never reaches the incoming-call observer.
                assertEquals(1, incoming.size());
            }
            // The hang-up ends the call with alice, who gets a 9/7 naming the same channel.
            assertEquals(200, outcome(manager::hangUp)[1]);
            assertEquals(channel, read(new AVChannelInfoRes(), alice.await(9, 7)).getChatId());
        } finally {
            // The observers are removed in finally because manager is a shared instance, and a
            // failed assertion would otherwise leave them registered.
            manager.observeIncomingCall(onCall, false);
            manager.observeControlNotification(onControl, false);
        }
    }

    @Test
    public void bobRejectsAndAliceCallIsOver() throws Exception {
        login("alice");
        List<AVChatCalleeAckEvent> acks = new CopyOnWriteArrayList<>();
        Observer<AVChatCalleeAckEvent> onAck = acks::add;
        manager.observeCalleeAckNotification(onAck, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // The callback's result is the call's AVChatData, and its chat id must match the one
            // in bob's 9/2 ring.
            Object[] call = AVChatManagerTest.<AVChatData>outcome(cb -> manager.call("bob", AVChatType.AUDIO, null, null, cb));
            AVChatData data = (AVChatData) call[0];
            AVCallNotifyRes ring = read(new AVCallNotifyRes(), bob.await(9, 2));
            assertEquals(data.getChatId(), ring.getChatId());
            assertEquals("alice", ring.getAccount());

            // Bob answers on 9/4 with agree set to false, which alice's SDK reports as
            // CALLEE_ACK_REJECT.
            bob.send(9, 4, new AVReplyCallReq("alice", (byte) AVChatType.AUDIO.getValue(), ring.getChatId(), false).marshel());
            await(() -> !acks.isEmpty());
            assertEquals(AVChatEventType.CALLEE_ACK_REJECT, acks.get(0).getEvent());
            // the call is over on alice's side: nothing to hang up
            assertEquals(-1, outcome(manager::hangUp)[1]);
        } finally {
            manager.observeCalleeAckNotification(onAck, false);
        }
    }
}
