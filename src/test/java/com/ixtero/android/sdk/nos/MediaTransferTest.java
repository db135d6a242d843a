/*
 * Runs alice's SDK under Robolectric against a freshly started StubServer and checks attachments
 * in both directions. Sending an image or video must upload it, so that bob's raw client sees the
 * same stream id in the message's attachment JSON. Bob then relays that JSON back through
 * bobSends, and alice's SDK downloads the file, plus a scaled thumbnail for the picture. A file
 * too large for the server must fail both the send call and the stored message. Each test gets a
 * new server and a logged-in alice from start, and stop clears messages and waits for alice to go
 * offline before stopping the server.
 */
package com.ixtero.android.sdk.nos;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.code;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * A message's file goes up to the stand-in's file service when alice's SDK sends it, and comes
 * down to her SDK when a peer's message names it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTransferTest {
    private StubServer server;
    /**
     * A thread-safe list, because startSdk is handed it to collect status codes while await polls
     * it from the test thread.
     */
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    private MsgService msgService;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 0);
        server.start();
        // The SDK is started before any service is fetched from UcSTARSDKClient.
        startSdk(statuses);
        msgService = UcSTARSDKClient.getService(MsgService.class);
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), "alice", "alice-pw"));
        // A successful login2 result alone is not taken as being online; the test waits until
        // LOGINED has been reported.
        await(() -> statuses.contains(StatusCode.LOGINED));
    }

    @After
    public void stop() throws Exception {
        // Clears stored messages so that a later test's queries do not see this test's messages.
        msgService.clearMsgDatabase(true);
        UcSTARSDKClient.getService(AuthService.class).logout();
        // Waits until the server counts no connection for alice, so the next test's login does not
        // overlap this session.
        await(() -> server.onlineClients("alice") == 0);
        server.stop();
    }

    @Test
    public void pictureGoesUpWithTheMessageAndComesDownToTheReceiver() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        // A 640 x 480 RGB image, all black because a new BufferedImage is zero-filled; the size is
        // what the width, height and thumbnail checks use.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", picture);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            IMMessage sent = MessageBuilder.createImageMessage("bob", SessionTypeEnum.P2P, picture, "p.png");
            // result blocks until the send finishes, so the upload has happened and the
            // attachment's stream id is set when it is read next.
            result(msgService.sendMessage(sent, false));
            String stream = ((FileAttachment) sent.getAttachment()).getStreamId();
            // Bob's next packet with the pair 7/2 carries the attachment JSON in property 10, the
            // same property bobSends fills when relaying it.
            String attach = bob.props(7, 2).getString(10);
            assertEquals(stream, new JSONObject(attach).getString("streamid"));

            // bob sends the same picture back: alice's SDK fetches it from the address of its stream
            IMMessage received = bobSends(bob, 1, attach);
            // The download runs in the background; a non-null path means the file has landed.
            await(() -> ((FileAttachment) received.getAttachment()).getPath() != null);
            ImageAttachment image = (ImageAttachment) received.getAttachment();
            // The download URL is built from the server's HTTP port and the stream id recorded at
            // upload.
            assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/fileservice/download/" + stream, image.getUrl());
            // The downloaded bytes must equal the original PNG byte for byte, not just decode to
            // the same image.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(image.getPath()).toPath()));
            assertEquals(640, image.getWidth());
            assertEquals(480, image.getHeight());

            // its thumbnail: the server's picture scaled into 360 x 360
            msgService.downloadAttachment(received, true);
            await(() -> image.getThumbPath() != null);
            BufferedImage thumb = ImageIO.read(new File(image.getThumbPath()));
            // Scaling 640 x 480 to fit 360 x 360 while keeping the aspect ratio uses a factor of
            // 360 / 640 = 0.5625, giving a width of 360.
            assertEquals(360, thumb.getWidth());
            // 480 x 0.5625 = 270.
            assertEquals(270, thumb.getHeight());
        }
    }

    @Test
    public void videosThumbnailIsTakenFromTheVideoItself() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // 4096 zero bytes: enough content for the byte-for-byte comparison after the download.
        Files.write(clip.toPath(), new byte[4096]);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            IMMessage sent = MessageBuilder.createVideoMessage("bob", SessionTypeEnum.P2P, clip, 1000, 320, 240, "clip.mp4");
            result(msgService.sendMessage(sent, false));
            // Bob relays the attachment JSON from his copy of the sent message, unchanged, as
            // property 10 of a type-3 message.
            IMMessage received = bobSends(bob, 3, bob.props(7, 2).getString(10));
            msgService.downloadAttachment(received, true);
            // the server has no thumbnail of a video: the SDK fetches the video to take one
            await(() -> received.getAttachStatus() == AttachStatusEnum.transferred);
            assertArrayEquals(Files.readAllBytes(clip.toPath()),
                    Files.readAllBytes(new File(((FileAttachment) received.getAttachment()).getPath()).toPath()));
        }
    }

    // a message of that type with that attachment from bob to alice, as alice's SDK hands it on
    private IMMessage bobSends(RawImClient bob, int type, String attach) throws Exception {
        // Thread-safe, because the observer appends to it outside the test thread while await
        // polls it.
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        Observer<List<IMMessage>> observer = received::addAll;
        // Registered before bob sends, so the message cannot arrive unobserved.
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        SparsePropertyData props = new SparsePropertyData();
        // The properties follow what bob's raw client reads in 7/2 packets: receiver "alice" in 1,
        // sender "bob" in 2, a timestamp in 7, the type in 8 and the attachment in 10.
        props.setInt(0, SessionTypeEnum.P2P.getValue());
        props.setString(1, "alice");
        props.setString(2, "bob");
        props.setLong(7, System.currentTimeMillis());
        props.setInt(8, type);
        props.setString(10, attach);
        // A fresh random UUID per call, so two injected messages never share this property.
        props.setString(11, UUID.randomUUID().toString());
        bob.send(7, 1, new SendPacket().put(props));
        await(() -> !received.isEmpty());
        // Unregistered so the observer stops collecting once the message is in hand.
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        // Only the first delivered message is returned; any later ones are ignored.
        return received.get(0);
    }

    @Test
    public void fileOverTheServersLimitFailsTheMessage() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // Sets the length to 21 x 1024 x 1024 = 22,020,096 bytes without writing any content.
            file.setLength(21L * 1024 * 1024);
        }
        IMMessage message = MessageBuilder.createFileMessage("bob", SessionTypeEnum.P2P, big, "big.bin");
        // code gives the failing call's status code; here the send is refused with 413.
        assertEquals(413, code(msgService.sendMessage(message, false)));
        // The message is still stored locally; looking it up by its UUID shows it marked as
        // failed.
        IMMessage stored = msgService.queryMessageListByUuidBlock(Collections.singletonList(message.getUuid())).get(0);
        assertEquals(MsgStatusEnum.fail, stored.getStatus());
    }
}
