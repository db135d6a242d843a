/*
 * Runs the app's team screens under Robolectric as alice, while bob and carol join the same test
 * server as raw IM clients. Each test then checks three sides: what alice's screens show, which
 * packets the raw clients read, and what the SDK's team store or the server's HTTP API reports.
 * The helpers build the fixtures. Bob creates teams over HTTP with his token and sends team texts
 * as packets. Alice creates a team through her SDK, and navigation helpers reach a team chat or
 * bob's profile. Every test begins after start has launched the app and connected both raw
 * clients. Stop closes them and empties the SDK's stores, which outlive the test.
 */
package com.teldadex.zhihui;

import static com.ixtero.android.sdk.SdkCalls.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.SdkCalls;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.team.activity.AdvancedTeamJoinActivity;
import com.teldadex.zhihui.team.activity.CreateTeamActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * The team jobs from the launcher: alice in the app, bob and carol as raw clients of the same
 * stand-in server that make their team calls on the gateway as the SDK would.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /**
     * Its server is the one both raw clients are built on, so alice, bob and carol all talk to the
     * same server.
     */
    private final AppHost host = new AppHost();
    /**
     * Made fresh for each test in start. Bob's token authorizes his HTTP calls: the team creation
     * in bobCreates and the read-statistics post.
     */
    private RawImClient bob;
    private RawImClient carol;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        bob = new RawImClient(host.server, "bob", "bob-pw");
        carol = new RawImClient(host.server, "carol", "carol-pw");
    }

    @After
    public void stop() throws Exception {
        // The raw clients are closed before the host that owns their server.
        bob.close();
        carol.close();
        host.close();
        // the SDK's database stays open from test to test
        for (String table : new String[]{"team", "tuser", "system_msg", "friend"}) {
            // Deletes the rows but keeps the tables, so the next test's SDK starts with no teams,
            // users, system messages or friends.
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM " + table);
        }
        // Messages are kept apart from those tables and are cleared through MsgService instead.
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
    }

    private void tapForToast(String view, String toast) throws InterruptedException {
        host.tap(view);
        // The assertion repeats the wait's condition, so a different latest toast fails the test
        // with both texts in the message.
        host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A team bob creates on the gateway with the members (type 1 a group, 0 a discussion); its id. */
    private String bobCreates(String name, int type, String... members) throws Exception {
        // Each member becomes {"user":{"username":m}}. With no members the array is sent empty, as
        // the search and verify tests do.
        JSONArray list = new JSONArray();
        for (String m : members) {
            list.put(new JSONObject().put("user", new JSONObject().put("username", m)));
        }
        JSONObject body = new JSONObject().put("name", name).put("type", type).put("members", list);
        // Writing to the output with setDoOutput(true) makes HttpURLConnection send a POST. Bob's
        // token goes as the "token" header.
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.getAuthUrl() + "v1/team/createteam").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("token", bob.token);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes Scanner return the whole response as one token, parsed as
        // {"team":{"id":...}}.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONObject("team").getString("id");
        }
    }

    /** A team text of bob's (sid 7 / cid 1), as his client sends it. */
    private void bobSays(String teamId, String text) throws Exception {
        // Keys as this helper fills them: 0 the team session type, 1 the team id, 2 the sender, 7
        // the send time, 8 zero, 9 the text and 11 a fresh UUID. The read tests later pass that
        // UUID back as the message's id.
        SparsePropertyData props = new SparsePropertyData();
        props.setInt(0, SessionTypeEnum.Team.getValue());
        props.setString(1, teamId);
        props.setString(2, "bob");
        props.setLong(7, System.currentTimeMillis());
        props.setInt(8, 0);
        props.setString(9, text);
        props.setString(11, UUID.randomUUID().toString());
        bob.send(7, 1, new SendPacket().put(props));
        // Reads bob's 7/1 answer, so the helper returns only after the server has answered the
        // send.
        bob.props(7, 1);
    }

    /** The next message of that text a raw client gets (team notices before it are dropped). */
    private static SparsePropertyData textAt(RawImClient client, String text) throws InterruptedException {
        SparsePropertyData message;
        // Every 7/2 message whose key 9 differs from the text, such as a team notice, is read and
        // thrown away.
        do {
            message = client.props(7, 2);
        } while (!text.equals(message.getString(9)));
        return message;
    }

    /** Alice's own team with bob and carol, made through her SDK as TeamCreator makes it; its id. */
    private String aliceCreates(String name) throws InterruptedException {
        Map<TeamFieldEnum, Serializable> fields = new EnumMap<>(TeamFieldEnum.class);
        fields.put(TeamFieldEnum.Name, name);
        // One single-entry map per member, with both bob and carol of the User kind.
        List<Map<String, MemberKindType>> members = Arrays.asList(Collections.singletonMap("bob", MemberKindType.User),
                Collections.singletonMap("carol", MemberKindType.User));
        // A one-element array lets the anonymous callback hand the id back to this method.
        // onFailed and onException leave it null.
        String[] id = new String[1];
        // The third argument gets a random UUID, so two creations in one run never share it.
        UcSTARSDKClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "alice_" + UUID.randomUUID(), "", members)
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        id[0] = team.getId();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        // The method returns null unless onSuccess has run by the time the wait ends.
        host.waitFor(() -> id[0] != null);
        return id[0];
    }

    /** Alice logs in once bob's team with her and carol is there, and opens its chat from the session list. */
    private String openBobsTeamChat(String name) throws Exception {
        // Type 1 makes it a group, created before alice logs in. Bob's greeting then gives her
        // session list a row named after the team, which the helper taps.
        String team = bobCreates(name, 1, "alice", "carol");
        host.agreeAndLogin("alice", "alice-pw");
        bobSays(team, "欢迎");
        host.see("[" + name + "]");
        host.tap(name);
        host.expect(TeamMessageActivity.class);
        host.see("[欢迎]");
        return team;
    }

    /** The profile of bob, from the contacts tab's user search. */
    private void openBobsProfile() throws InterruptedException {
        // The path runs through the contacts tab, add-friend and the user search for "bob", ending
        // on the result row Bob.
        host.tap("通讯录");
        host.see("[添加好友]");
        host.tap("添加好友");
        host.tap("llSearchLayout");
        host.type("userPhone", "bob");
        host.tap("tvSearch");
        host.see("[Bob]");
        host.tap("Bob");
        host.expect(UserProfilePlusActivity.class);
    }

    @Test
    public void createdTeamOpensItsChatAndReachesBothMembers() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        // a device that knows carol only as a friend of alice's (an earlier test class may have renamed her)
        DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM uinfo WHERE account = 'carol'");
        UcUserInfoCache.getInstance().clear();
        // Adds carol directly as alice's friend, so the selector lists her among the friends.
        SdkCalls.result(UcSTARSDKClient.getService(FriendService.class).addFriend(new AddFriendData("carol", VerifyType.DIRECT_ADD)));
        openBobsProfile();
        // the selector: bob (whose profile it is) chosen already, carol from my friends
        host.tap("tvCreateGroup");
        host.expect(ContactSelectActivity.class);
        // The confirm button counts the chosen members: 1 with only bob, then 2 once carol is
        // tapped.
        host.see("[好友] [Carol] [确定(1)]");
        host.tap("Carol");
        host.tap("确定(2)");
        host.waitFor(() -> host.top() instanceof CreateTeamActivity);
        host.see("普通群");
        host.type("editName", "周末爬山");
        host.tap("createButton");
        host.waitFor(() -> host.top() instanceof TeamMessageActivity);
        assertTrue(host.screen(), host.top() instanceof TeamMessageActivity);
        host.see("[周末爬山]");
        // Both raw clients get an 8/21 packet carrying the same team id in key 1, and the SDK's
        // stored team of that id must carry the typed name.
        String team = bob.props(8, 21).getString(1);
        assertEquals(team, carol.props(8, 21).getString(1));
        assertEquals("周末爬山", UcSTARSDKClient.getService(TeamService.class).queryTeamBlock(team).getName());
        // back to the session list, which has it, and to the discussion list
        host.back();
        host.see("[周末爬山]");
        host.tap("通讯录");
        host.tap("我的群组");
        // The new team is listed under the discussion tab, not the group list.
        host.tap("讨论组");
        host.see("[周末爬山]");
    }

    @Test
    public void teamChatAmongThreeAndWhoHasRead() throws Exception {
        String team = openBobsTeamChat("三人行");
        host.type("editTextMessage", "大家好");
        host.tap("buttonSendMessage");
        SparsePropertyData atBob = textAt(bob, "大家好");
        textAt(carol, "大家好");
        // Bob's receipt for alice's message carries key 1 the team, key 2 the session type and key
        // 11 the message's UUID as bob received it. It is sent as 7/11 and its answer awaited.
        SparsePropertyData receipt = new SparsePropertyData();
        receipt.setString(1, team);
        receipt.setInt(2, SessionTypeEnum.Team.getValue());
        receipt.setString(11, atBob.getString(11));
        bob.send(7, 11, new SendPacket().put(receipt));
        bob.await(7, 11);
        // Bob's reply is awaited on alice's screen before the read status is opened.
        bobSays(team, "收到");
        host.see("[收到]");
        // With a receipt from bob and none from carol, the status counts one of each: Bob under
        // read and Carol under unread.
        host.tap("已读状态");
        host.see("[未读(1)] [已读(1)]");
        host.tap("已读(1)");
        host.see("[Bob]");
        host.tap("未读(1)");
        host.see("[Carol]");
    }

    @Test
    public void openedTeamChatIsReadForItsWriter() throws Exception {
        openBobsTeamChat("读过了");
        // Key 11 of the greeting as carol received it is the UUID bobSays set, and the server is
        // asked who has read that message.
        JSONObject welcome = new JSONObject().put("msgUUID", textAt(carol, "欢迎").getString(11));
        // After a second's settling, readedUsers must list alice and nobody else.
        host.settle(1000);
        assertEquals("[\"alice\"]", post(host.server.getAuthUrl() + "v1/message/msgreadstatistic", bob.token, welcome)
                .getString("readedUsers"));
    }

    @Test
    public void missedTeamMessagesComeOnceThoughLoggedInAgain() throws Exception {
        String team = bobCreates("质检小组", 1, "alice", "carol");
        // Bob's text is sent before alice logs in, so it reaches her as a message she missed.
        bobSays(team, "收到");
        host.agreeAndLogin("alice", "alice-pw");
        host.see("[质检小组]");
        host.tap("质检小组");
        host.see("[收到]");
        host.back();
        // Logs out through settings and logs in again, typing only the password and agreeing to
        // the terms.
        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        host.tap("确定");
        host.type("edit_login_password", "alice-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        host.expect(MainActivity.class);
        // Two seconds let a repeated fetch of the missed messages land before the chat is counted.
        host.settle(2000);
        host.see("[消息]");
        host.tap("质检小组");
        host.see("[收到]");
        // Splitting the screen text on the message gives 2 pieces when it shows once, one before
        // and one after. A duplicate would give 3.
        assertEquals(host.screen(), 2, host.screen().split("收到").length);
    }

    @Test
    public void renamedInDetailsTheOthersSeeIt() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        String team = aliceCreates("旧名字");
        host.see("[旧名字]");
        host.tap("旧名字");
        host.expect(TeamMessageActivity.class);
        host.tap("群信息");
        host.tap("群名称");
        host.type("team_edit_text", "新名字");
        host.tap("保存");
        host.see("[新名字]");
        // The SDK's stored team must take the new name too, not only the screen.
        host.waitFor(() -> "新名字".equals(UcSTARSDKClient.getService(TeamService.class).queryTeamBlock(team).getName()));
        SparsePropertyData notice;
        // Reads carol's 8/21 packets until one carries the new name in key 3, skipping earlier
        // ones such as the creation notice.
        do {
            notice = carol.props(8, 21);
        } while (!"新名字".equals(notice.getString(3)));
    }

    @Test
    public void teamSearchedByIdIsJoined() throws Exception {
        // Bob's team has no listed members, so alice can reach it only through the search by its
        // id.
        String team = bobCreates("公开群", 1);
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".team.activity.AdvancedTeamSearchActivity");
        host.type("team_search_edittext", team);
        host.tap("搜索");
        host.waitFor(() -> host.top() instanceof AdvancedTeamJoinActivity);
        host.see("[公开群]");
        // With no verification set, applying joins at once: the toast says so and the chat opens.
        tapForToast("申请加入", "已加入群");
        host.waitFor(() -> host.top() instanceof TeamMessageActivity);
        assertTrue(host.screen(), host.top() instanceof TeamMessageActivity);
        assertTrue(UcSTARSDKClient.getService(TeamService.class).queryTeamBlock(team).isMyTeam());
    }

    @Test
    public void teamThatVerifiesTakesAnApplication() throws Exception {
        String team = bobCreates("审核群", 1);
        // Bob sends 8/7 with the team in key 1 and "1" in key 16, and waits for the answer. After
        // that, the same application is left pending: another toast, an 已申请 label and a disabled
        // button.
        SparsePropertyData verify = new SparsePropertyData();
        verify.setString(1, team);
        verify.setString(16, "1");
        bob.send(8, 7, new SendPacket().put(verify));
        bob.await(8, 7);
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".team.activity.AdvancedTeamSearchActivity");
        host.type("team_search_edittext", team);
        host.tap("搜索");
        host.see("[审核群]");
        tapForToast("申请加入", "申请已发出，等待验证");
        host.see("[已申请]");
        assertFalse(host.top().findViewById(R.id.apply_join).isEnabled());
    }

    @Test
    public void myGroupsListsCreatedAndJoinedTeamsAndOpensThem() throws Exception {
        bobCreates("篮球队", 1, "alice");
        // Type 1 makes a group and type 0 a discussion, both with alice as a member.
        bobCreates("读书会", 0, "alice");
        host.agreeAndLogin("alice", "alice-pw");
        // the session list's row tells what the team notice says
        host.see("邀请Alice加入了群聊]");
        host.tap("通讯录");
        host.tap("我的群组");
        host.see("[篮球队]");
        // The group list shows only the type-1 team; the type-0 one appears under the discussion
        // tab.
        assertFalse(host.screen(), host.screen().contains("读书会"));
        host.tap("讨论组");
        host.see("[读书会]");
        host.tap("读书会");
        host.expect(TeamMessageActivity.class);
        host.see("[读书会]");
    }

    @Test
    public void teamListStartedByTheHostListsTheTeams() throws Exception {
        bobCreates("篮球队", 1, "alice");
        host.agreeAndLogin("alice", "alice-pw");
        // Waits until the SDK has stored the one advanced team, so the list screen that starts
        // next can list it.
        host.waitFor(() -> UcSTARSDKClient.getService(TeamService.class).queryTeamCountByTypeBlock(TeamTypeEnum.Advanced) == 1);
        host.start(".main.activity.TeamCustomerListActivity");
        host.see("[群组]");
        host.see("[篮球队]");
        host.tap("篮球队");
        host.expect(TeamMessageActivity.class);
    }

    @Test
    public void mistakesTheScreensCheckFor() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".team.activity.AdvancedTeamSearchActivity");
        // An empty search gives the first toast and an unknown id gives the second.
        tapForToast("搜索", "请输入要搜索的账号或手机号");
        host.type("team_search_edittext", "no-such-team");
        tapForToast("搜索", "该群不存在");

        host.back();
        openBobsProfile();
        host.tap("tvCreateGroup");
        // Confirms with bob alone, the member the profile preselects.
        host.tap("确定(1)");
        host.waitFor(() -> host.top() instanceof CreateTeamActivity);
        host.type("editName", "爬山!");
        // A name with "!" is refused with a toast, and the screen stays on the create form.
        tapForToast("createButton", "不能包含特殊字符");
        // a discussion may go without a name: it is named after its members
        host.type("editName", "");
        host.tap("createButton");
        host.waitFor(() -> host.top() instanceof TeamMessageActivity);
        // The nameless discussion takes its members' names run together: AliceBob.
        host.see("[AliceBob]");
    }
}
