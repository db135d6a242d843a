/*
 * Drives the Me tab's header picture from end to end. The device picker supplies a picture and the
 * app uploads it. The test then checks three things in turn: alice's profile as a second raw IM
 * login reads it, the bytes served at the avatar address, and the header's drawable. Setup logs
 * alice in and opens the Me tab before each test, and teardown closes the host.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixtero.android.sdk.msg.RawImClient;
import com.teldadex.sdk.uikit.cache.UikitCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** The Me tab's avatar: the picture goes to the server, the profile names it, the tab shows it. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        host.tap("我的");
    }

    @After
    public void stop() {
        host.close();
    }

    @Test
    public void pickedPictureBecomesTheStoredAndShownAvatar() throws Exception {
        ImageView head = (ImageView) host.top().findViewById(R.id.iv_me_person_headerimage);
        // Before the pick the header holds no bitmap, so the bitmap awaited at the end can only
        // come from the new picture.
        assertFalse(head.getDrawable() instanceof BitmapDrawable);
        host.device("picture", "iv_me_person_headerimage");
        // The success text sets the order of the checks: the profile and the file are read only
        // after the upload has finished.
        host.waitFor(() -> host.screen().contains("头像更新成功"));

        String avatar = UikitCache.getInstance().getAvatarServerUrl() + "?action=avatar&id=alice";
        try (RawImClient alice = new RawImClient(host.server, "alice", "alice-pw")) {
            assertEquals(avatar, alice.props(3, 109).getString(4));
        }
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals(720, ImageIO.read(in).getWidth());  // the picker's crop
        }
        // The header loads the picture asynchronously, so it is polled first; the asserting line
        // then prints the drawable if the check fails.
        host.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        assertTrue(String.valueOf(head.getDrawable()), head.getDrawable() instanceof BitmapDrawable);
    }
}
