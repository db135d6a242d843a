package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.settings.SettingsService;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.WatchMessagePictureActivity;
import java.io.File;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat's media jobs from the launcher: alice in the app sends from the "more" panel, with the
 * device's gallery and camera answering through AppHost's device command; bob is a second client of
 * the same stand-in server (raw IM over TCP).
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    private final AppHost host = new AppHost();
    private RawImClient bob;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        bob = new RawImClient(host.server, "bob", "bob-pw");
        host.agreeAndLogin("alice", "alice-pw");
        // bob writes first; his row in the session list opens the one-to-one chat and its "more" panel
        bob.sendText("alice", "hi");
        host.waitFor(() -> host.screen().contains("[hi]"));
        host.tap("Bob");
        host.expect(P2PMessageActivity.class);
        host.waitFor(() -> host.screen().contains("[hi]"));
        host.tap("更多");
    }

    @After
    public void stop() throws Exception {
        bob.close();
        host.close();
    }

    /** The attachment of the first message bob gets, after checking its type (MsgTypeEnum's value). */
    private JSONObject received(int type) throws Exception {
        SparsePropertyData message = bob.props(7, 2);
        assertEquals(type, message.getInt(8));
        return new JSONObject(message.getString(10));
    }

    @Test
    public void albumPictureUploadsAndPeersPictureOpensInViewer() throws Exception {
        host.device("picture", "相册");
        String attachment = received(1).toString();
        assertFalse(attachment, new JSONObject(attachment).optString("streamid").isEmpty());
        // bob sends the same picture back: alice's list shows its thumbnail, which opens the viewer
        SparsePropertyData props = new SparsePropertyData();
        props.setInt(0, SessionTypeEnum.P2P.getValue());
        props.setString(1, "alice");
        props.setString(2, "bob");
        props.setLong(7, System.currentTimeMillis());
        props.setInt(8, 1);
        props.setString(10, attachment);
        props.setString(11, UUID.randomUUID().toString());
        RecyclerView list = host.top().findViewById(R.id.messageListView);
        int sent = list.getAdapter().getItemCount();
        bob.send(7, 1, new SendPacket().put(props));
        host.waitFor(() -> list.getAdapter().getItemCount() == sent + 1);
        list.scrollToPosition(sent);
        host.settle(1000);
        list.getLayoutManager().findViewByPosition(sent).findViewById(R.id.message_item_content).performClick();
        host.settle(300);
        host.expect(WatchMessagePictureActivity.class);
        IMMessage shown = (IMMessage) host.top().getIntent().getSerializableExtra("message");
        assertEquals("bob", shown.getFromAccount());
        // fetched on arrival: the thumbnail and the viewer show the local file
        assertTrue(new File(((FileAttachment) shown.getAttachment()).getPath()).length() > 0);
    }

    @Test
    public void cameraPictureIsSentAsImage() throws Exception {
        host.device("picture", "拍摄");
        assertFalse(received(1).optString("streamid").isEmpty());
    }

    @Test
    public void videoFromAlbumIsSentAsVideo() throws Exception {
        host.device("video", "视频 从相册选择视频");
        assertFalse(received(3).optString("streamid").isEmpty());
    }

    @Test
    public void locationItemShowsTheAddressGiven() throws Exception {
        host.tap("位置");
        host.type("location_address", "北京市海淀区中关村大街1号");
        host.tap("发送");
        assertTrue(host.screen(), host.screen().contains("[北京市海淀区中关村大街1号]"));
        assertEquals("北京市海淀区中关村大街1号", received(4).getString("title"));
    }

    @Test
    public void pictureOverTheSizeLimitGoesAsFile() throws Exception {
        // the server's configured limit for this account, below the picture's 4.5 KB
        UcSTARSDKClient.getService(SettingsService.class).setConfigures("uikit.imageSizeLimit", "limit", "1000", false);
        host.settle(500);
        UikitCache.getInstance().buildConfig();
        host.waitFor(() -> UikitCache.getInstance().getImageSizeLimit() == 1000);
        host.device("picture", "相册");
        assertFalse(received(6).optString("streamid").isEmpty());
    }

    @Test
    public void cancelledPickerSendsNothing() throws Exception {
        RecyclerView list = host.top().findViewById(R.id.messageListView);
        int shown = list.getAdapter().getItemCount();
        host.device("cancel", "相册");
        host.expect(P2PMessageActivity.class);
        assertEquals(shown, list.getAdapter().getItemCount());
    }
}
