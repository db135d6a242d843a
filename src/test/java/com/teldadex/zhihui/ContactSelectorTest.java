/*
 * Exercises the contact selector opened through LoginHelper.startContactSelector. Two tests pick
 * one forward target, check the selector's result intent, then forward a message and read it from
 * carol's raw client; the third checks the selector's limit on picks. Setup logs alice in, drops
 * what her device knew about carol and makes carol a friend; teardown empties the friend, team and
 * tuser tables and the message store, since the SDK's database outlives a test.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.SdkCalls;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.cache.DatabaseManager;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.ObjectSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.selector.helper.OptionFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The contact selector as a caller starts it (LoginHelper.startContactSelector, as the README
 * shows): alice in the app, carol a raw client of the same stand-in server and alice's friend.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class ContactSelectorTest {

    private final AppHost host = new AppHost();
    private RawImClient carol;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        // carol's client connects before alice logs in.
        carol = new RawImClient(host.server, "carol", "carol-pw");
        host.agreeAndLogin("alice", "alice-pw");
        // a device that knows carol only as a friend of alice's (an earlier test class may have renamed her)
        DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM uinfo WHERE account = 'carol'");
        // The in-memory cache is cleared too, so it cannot supply the name deleted from the table.
        UcUserInfoCache.getInstance().clear();
        // DIRECT_ADD needs no acceptance from carol.
        SdkCalls.result(UcSTARSDKClient.getService(FriendService.class).addFriend(new AddFriendData("carol", VerifyType.DIRECT_ADD)));
    }

    @After
    public void stop() throws Exception {
        carol.close();
        host.close();
        for (String table : new String[]{"friend", "team", "tuser"}) {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM " + table);
        }
        // Stored messages are cleared as well, so forwarded messages do not reach the next test.
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
    }

    /**
     * Forwards "周报" to the target picked in the selector's panel (a tap on its name and 确定, which
     * closes the dialog), as the chat's picture search does with the answer; carol's client receives it.
     */
    private void forwardThrough(String panel, String name, String id, boolean group) throws Exception {
        // A message to bob is sent first so there is one to forward; the same object is copied
        // into the forward below.
        IMMessage message = MessageBuilder.createTextMessage("bob", SessionTypeEnum.P2P, "周报");
        SdkCalls.result(UcSTARSDKClient.getService(MsgService.class).sendMessage(message, false));
        Option option = new Option();
        option.title = "选择";
        option.multi = false;
        // Single choice with at most one pick, so a tap on a name goes straight to the confirm
        // dialog.
        option.maxSelectNum = 1;
        LoginHelper.startContactSelector(host.top(), option, 96);
        host.settle(300);
        Activity selector = host.top();
        // With this option the selector opened is ObjectSelectActivity, with its four panels; the
        // option from OptionFactory below opens ContactSelectActivity instead.
        assertTrue(selector instanceof ObjectSelectActivity);
        host.see("[组织架构] [我的好友] [我的群组] [最近会话]");
        host.tap(panel);
        host.see("[" + name + "]");
        host.tap(name);
        host.see("[是否将消息转发给: " + name + "]");
        // The dialog is kept before 确定 is tapped so its closing can be checked afterwards.
        Dialog confirm = host.dialog();
        host.tap("确定");
        host.waitFor(selector::isFinishing);
        assertFalse(confirm.isShowing());
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Collections.singletonList(id), result.getStringArrayListExtra("RESULT_DATA"));
        // The default is the opposite of the expected flag, so a missing extra fails too.
        assertEquals(group, result.getBooleanExtra("result_send_is_group", !group));
        UcSTARSDKClient.getService(MsgService.class).sendMessage(MessageBuilder.createForwardMessage(message, id,
                group ? SessionTypeEnum.Team : SessionTypeEnum.P2P), false);
        SparsePropertyData got;
        // carol's client can receive other packets of the same kind first, so packets are read
        // until one carries the forwarded text.
        do {
            got = carol.props(7, 2);
        } while (!"周报".equals(got.getString(9)));
        assertEquals("alice", got.getString(2));
        // Field 1 holds the team id for a team message and carol's own account for a direct one.
        assertEquals(group ? id : "carol", got.getString(1));
    }

    @Test
    public void messageForwardedToTheFriendPickedReachesHer() throws Exception {
        forwardThrough("我的好友", "Carol", "carol", false);
    }

    @Test
    public void messageForwardedToTheTeamPickedReachesItsMembers() throws Exception {
        JSONObject team = new JSONObject().put("name", "项目组").put("type", 1).put("members",
                new JSONArray().put(new JSONObject().put("user", new JSONObject().put("username", "alice"))));
        // carol creates the team over the gateway with alice as its member and the server's id is
        // read back.
        String id = SdkCalls.post(host.server.getAuthUrl() + "v1/team/createteam", carol.token, team)
                .getJSONObject("team").getString("id");
        // The selector's 我的群组 panel lists only teams alice's SDK knows, so the team is awaited
        // first.
        host.waitFor(() -> UcSTARSDKClient.getService(TeamService.class).queryTeamBlock(id) != null);
        forwardThrough("我的群组", "项目组", id, true);
    }

    @Test
    public void moreThanTheMostShowsTheTipAndStays() throws Exception {
        // bob is preselected with a limit of one.
        Option option = OptionFactory.createOption(new ArrayList<>(Collections.singletonList("bob")), 1);
        LoginHelper.startContactSelector(host.top(), option, 2);
        host.settle(300);
        Activity selector = host.top();
        assertTrue(selector instanceof ContactSelectActivity);
        host.see("[Carol]");
        host.tap("Carol");
        // The count includes the preselected bob, so two picks exceed the limit.
        host.tap("确定(2)");
        host.waitFor(() -> "最多选择1人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("最多选择1人", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        // A second tap unchecks Carol, bringing the count to one.
        host.tap("Carol");
        host.tap("确定(1)");
        host.waitFor(selector::isFinishing);
        // The result holds only the preselected bob.
        assertEquals(Collections.singletonList("bob"), shadowOf(selector).getResultIntent().getStringArrayListExtra("RESULT_DATA"));
    }
}
