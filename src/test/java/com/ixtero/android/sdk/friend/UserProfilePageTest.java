/*
 * Drives the app's user profile page under Robolectric on a 411 by 891 dp screen. Alice logs in
 * through the app, opens bob's profile, taps the add label, and later taps the delete label and
 * its confirmation. Bob, as a RawImClient, checks the 12/101 and 12/102 notices each action sends.
 * AppHost starts the server and the app before the test and closes both after it.
 */
package com.ixtero.android.sdk.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.zhihui.AppHost;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's user profile page (the route a one-to-one chat opens) on the SDK's FriendService:
 * alice adds bob as a friend there and removes him again.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class UserProfilePageTest {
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

    @Test
    public void profilePageAddsAndRemovesFriend() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        try (RawImClient bob = new RawImClient(host.server, "bob", "bob-pw")) {
            LoginHelper.openProfile(host.top(), "bob");
            // settle gives the page time to open before the test checks that the top activity is
            // the profile page.
            host.settle(300);
            assertTrue(host.top() instanceof UserProfilePlusActivity);

            host.tap("加好友");
            RecvPacket added = bob.await(12, 101);
            assertEquals("alice", added.getUtf8("utf-8"));
            assertEquals(VerifyType.DIRECT_ADD.getValue(), added.getByte());
            // Waits for the page to show the delete label before checking the friend state and
            // tapping it.
            host.waitFor(() -> host.screen().contains("删除好友"));
            assertTrue(UcSTARSDKClient.getService(FriendService.class).isMyFriend("bob"));

            host.tap("删除好友");
            host.tap("确定");
            assertEquals("alice", bob.await(12, 102).getUtf8("utf-8"));
            host.waitFor(() -> !UcSTARSDKClient.getService(FriendService.class).isMyFriend("bob"));
            host.settle(300);
            // The screen text is the failure message, so a failed check shows what the page
            // displayed.
            assertTrue(host.screen(), host.screen().contains("加好友"));
        }
    }
}
