package com.teldadex.zhihui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixtero.android.sdk.msg.RawImClient;
import com.teldadex.sdk.uikit.cache.UikitCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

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
        assertFalse(head.getDrawable() instanceof BitmapDrawable);
        // what the album picker that a tap on iv_me_person_headerimage opens (PickImageActivity,
        // request 999) hands back: the cropped JPEG
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.jpg");
        ImageIO.write(new BufferedImage(720, 720, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ReflectionHelpers.callInstanceMethod(host.top(), "onActivityResult", ClassParameter.from(int.class, 999),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().putExtra("file_path", picture.getPath())));
        host.waitFor(() -> host.screen().contains("头像更新成功"));

        String avatar = UikitCache.getInstance().getAvatarServerUrl() + "?action=avatar&id=alice";
        try (RawImClient alice = new RawImClient(host.server, "alice", "alice-pw")) {
            assertEquals(avatar, alice.props(3, 109).getString(4));
        }
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        host.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        assertTrue(String.valueOf(head.getDrawable()), head.getDrawable() instanceof BitmapDrawable);
    }
}
