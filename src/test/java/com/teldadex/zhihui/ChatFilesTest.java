/*
 * Tests file sending, file download and preview, and the picture search of a one-to-one chat.
 * alice sends either through the UI or directly through the SDK's MsgService, and bob reads what
 * arrives on his raw connection. bobSendsBack() returns the same server stream to alice under a
 * new name, so downloads can be compared byte for byte with the original. Setup logs in bob and
 * then alice before each test; teardown empties the SDK's message store before closing both
 * clients.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.zhihui.file.FileBrowserActivity;
import com.teldadex.zhihui.session.activity.FileDownloadActivity;
import com.teldadex.zhihui.session.activity.FileOnlinePreviewActivity;
import com.teldadex.zhihui.session.search.QuickSearchImageActivity;
import com.teldadex.zhihui.session.search.QuickSearchImageAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The chat's files and its picture search, alice in the app and bob a second client of the same
 * stand-in server: a file picked on the device goes to bob; bob's file downloads and previews.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class ChatFilesTest {

    private final AppHost host = new AppHost();
    /**
     * bob's raw IM connection, which is also the source of every file alice receives.
     */
    private RawImClient bob;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        bob = new RawImClient(host.server, "bob", "bob-pw");
        host.agreeAndLogin("alice", "alice-pw");
    }

    @After
    public void stop() throws Exception {
        // the SDK's message store outlives a test in this JVM
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
        bob.close();
        host.close();
    }

    /** Opens the chat with bob from the session list, once bob has written. */
    private void openChatWithBob() throws Exception {
        // The session list has no row for bob until he writes, so this text must come before the
        // tap.
        bob.sendText("alice", "send me the report");
        host.see("[Bob]");
        host.tap("Bob");
    }

    /** bob sends alice a message of the file alice sent him (its stream on the server), under his own name. */
    private String bobSendsBack(SparsePropertyData received, String name, MsgTypeEnum type) throws Exception {
        // Copies the received attachment JSON and changes only its name, so the new message points
        // at the stream alice uploaded. The returned UUID finds the message in alice's store
        // later.
        SparsePropertyData props = new SparsePropertyData();
        props.setInt(0, SessionTypeEnum.P2P.getValue());
        props.setString(1, "alice");
        props.setString(2, "bob");
        props.setLong(7, System.currentTimeMillis());
        // The slots match the reads in these tests: 8 is the message type, 10 the attachment JSON
        // and 11 the UUID.
        props.setInt(8, type.getValue());
        props.setString(10, new JSONObject(received.getString(10)).put("name", name).toString());
        String uuid = UUID.randomUUID().toString();
        props.setString(11, uuid);
        bob.send(7, 1, new SendPacket().put(props));
        return uuid;
    }

    @Test
    public void pickedFileReachesPeerAndPeersFileDownloads() throws Exception {
        // host.file makes a 3000-byte file that the picker lists.
        File picked = host.file("report.zip", 3000);
        openChatWithBob();
        host.tap("更多");
        host.tap("文件");
        host.expect(FileBrowserActivity.class);
        // leaving the picker sends nothing
        host.back();
        host.tap("文件");
        host.tap("report.zip");
        SparsePropertyData sent = bob.props(7, 2);
        assertEquals(MsgTypeEnum.file.getValue(), sent.getInt(8));
        // The attachment's stream id is the key for the server's download path, and the bytes
        // served there must equal the picked file's.
        String stream = new JSONObject(sent.getString(10)).getString("streamid");
        try (InputStream in = new URL("http://127.0.0.1:" + host.server.getHttpPort() + "/fileservice/download/" + stream).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }

        String uuid = bobSendsBack(sent, "bob-report.zip", MsgTypeEnum.file);
        host.see("bob-report.zip");
        host.tap("bob-report.zip");
        host.expect(FileDownloadActivity.class);
        // a preview before the download only asks for it
        host.tap("在线预览");
        assertEquals("文件未下载 请先下载！", ShadowToast.getTextOfLatestToast());
        host.tap("下载文件");
        host.see("[打开文件]");
        // The downloaded path comes from the message's attachment in alice's store, found by the
        // UUID that bobSendsBack returned.
        FileAttachment file = (FileAttachment) UcSTARSDKClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(uuid)).get(0).getAttachment();
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(file.getPath()).toPath()));
    }

    @Test
    public void peersDocumentOpensItsPreviewPage() throws Exception {
        File notes = host.file("notes.txt", 200);
        // alice sends through the SDK without opening the chat, so bob's next read returns this
        // file message.
        UcSTARSDKClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createFileMessage("bob", SessionTypeEnum.P2P, notes, "notes.txt"), false);
        String uuid = bobSendsBack(bob.props(7, 2), "bob-notes.txt", MsgTypeEnum.file);
        // The preview address comes from the app's configuration, so the test waits for it before
        // opening the file.
        host.waitFor(() -> !TextUtils.isEmpty(UikitCache.getInstance().getFilePreviewUrl()));
        host.see("Bob");
        host.tap("Bob");
        host.tap("bob-notes.txt");
        host.expect(FileOnlinePreviewActivity.class);
        host.see("/filepreview]");
        // the page names the file and offers its download, which its script hands to the app
        String page;
        // The preview page for the message is fetched by its UUID and must name the file and link
        // to the download path.
        try (InputStream in = new URL(UikitCache.getInstance().getFilePreviewUrl() + "&messageId=" + uuid).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("bob-notes.txt") && page.contains("/fileservice/download/"));
        // The page's download call reaches the app's JavaScript bridge as JSON with a type, a url
        // and a file name, and the app answers with a toast.
        host.js("downLoad", "{\"type\":1,\"url\":\"http://127.0.0.1/f\",\"fileName\":\"bob-notes.txt\"}");
        assertEquals("开始下载 bob-notes.txt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickSearchListsTheSessionsPicturesSavesOneAndDeletes() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        // A 64×48 PNG written to the app's cache is the picture alice sends.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        UcSTARSDKClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createImageMessage("bob", SessionTypeEnum.P2P, picture, "p.png"), false);
        // bob's picture (the same stream) is fetched on arrival into the SDK's picture folder
        bobSendsBack(bob.props(7, 2), "q.png", MsgTypeEnum.image);
        // A text after the pictures survives the deletion and gives bob's row a line the test can
        // wait for.
        bob.sendText("alice", "no picture");
        host.see("no picture");
        host.tap("Bob");
        QuickSearchImageActivity.start(host.top(), "bob", SessionTypeEnum.P2P, MsgTypeEnum.image);
        host.settle(300);
        host.see("[图片] [选择]");
        RecyclerView grid = host.top().findViewById(R.id.rvImagesRecording);
        // The grid holds both of the session's pictures, alice's and bob's.
        assertEquals(2, grid.getAdapter().getItemCount());
        host.tap("选择");
        host.tap("删除");
        // Deleting with nothing selected only asks for a selection.
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
        // the newest last: bob's picture
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox).performClick();
        host.tap("保存");
        assertEquals("图片已保存到手机", ShadowToast.getTextOfLatestToast());
        // Saving writes the picture under its message name in the app's save folder.
        assertTrue(new File(StorageUtil.getSaveDirectory(), "q.png").exists());
        // deleted: the chat under the grid drops both, from its list and the SDK's store
        host.tap("选择");
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();
        host.settle(50);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox).performClick();
        host.tap("删除");
        host.tap("确定");
        host.back();
        // After the deletion the chat keeps only the text message.
        assertEquals(1, ((RecyclerView) host.top().findViewById(R.id.messageListView)).getAdapter().getItemCount());
        QuickSearchImageActivity.start(host.top(), "bob", SessionTypeEnum.P2P, MsgTypeEnum.image);
        host.settle(300);
        // A new search shows the pictures have left the SDK's store as well.
        assertEquals(0, ((QuickSearchImageAdapter) ((RecyclerView) host.top().findViewById(R.id.rvImagesRecording)).getAdapter()).getData().size());
    }
}
