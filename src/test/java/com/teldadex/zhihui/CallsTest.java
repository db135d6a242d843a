/*
 * Tests calls started from the chat screens. alice uses the app, while bob is a raw IM client who
 * also uses the calling cloud's HTTP signalling, as his engine would. bobCalling() both places
 * bob's calls and polls what reaches him, and http() sends every HTTP request. bobSays() and
 * bobSendsAv() put team messages on bob's IM connection in the SDK's property layout. Setup logs
 * bob in and fetches his calling signature before each test; teardown closes both clients and
 * empties the SDK's message store.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.sdk.uikit.team.activity.MeetingMainActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.team.activity.VidyoTeamUsersActivity;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

/**
 * The calls from the launcher: alice in the app, bob as a raw IM client of the same stand-in server
 * who speaks to the calling cloud (the server's port 30101) as his calling engine would.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private final AppHost host = new AppHost();
    /**
     * Logged in at setup and closed at teardown; its token also authorizes bob's HTTP requests.
     */
    private RawImClient bob;
    /**
     * Bob's calling signature, fetched once per test with his token and sent with each signalling
     * request.
     */
    private String bobSig;

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        bob = new RawImClient(host.server, "bob", "bob-pw");
        bobSig = new JSONObject(http("POST", "http://127.0.0.1:" + host.server.getHttpPort()
                + "/api/v1/uccall/tencentTRTC/getUserSig", "token=" + bob.token, null)).getString("result");
    }

    @After
    public void stop() throws Exception {
        bob.close();
        host.close();
        // The message store is cleared after the host closes, so the next test's chats start
        // empty.
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
    }

    /**
     * Adds a token header and a form body only when each is given; with a form, setDoOutput makes
     * the request carry a body. The \A delimiter reads the whole response as one token, and an
     * empty body gives "". HttpURLConnection throws from getInputStream on an error status, so a
     * failed request fails the test.
     */
    private static String http(String method, String url, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /** Bob's calling engine: a signalling call of his (call, hangup, poll). */
    private String bobCalling(String action, String args) throws Exception {
        // args is appended as it is, so it must begin with "&". A poll returns bob's next
        // signalling event as text, such as "invite alice 2 bob".
        return http("GET", "http://127.0.0.1:30101/trtc/" + action + "?userId=bob&userSig=" + bobSig + args, null, null);
    }

    /** Alice logs in; the main screen fetches her signature and starts CallService, which the host runs as Android does. */
    private void login() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        // A signature in the preferences shows the main screen's fetch is done; the settle gives
        // the call service time to start.
        host.waitFor(() -> !SPUtils.getInstance().getString("user_sig").isEmpty());
        host.settle(500);
    }

    private void openChatWithBob() throws Exception {
        // Bob writes first so that his row appears in alice's session list.
        bob.sendText("alice", "call me");
        host.see("call me");
        host.tap("Bob");
        host.expect(P2PMessageActivity.class);
        host.tap("更多");
        host.tap("音视频通话");
    }

    @Test
    public void chatCallActionCallsThePeerAndHangsUp() throws Exception {
        login();
        openChatWithBob();
        host.tap("视频通话");
        host.expect(TRTCVideoCallActivity.class);
        host.see("[视频通话：Bob]");
        // The poll shows the caller, a call type and the callee, in that order.
        assertEquals("invite alice 2 bob", bobCalling("poll", ""));
        host.tap("挂断");
        host.expect(P2PMessageActivity.class);
        // Alice's hangup returns her to the chat and reaches bob as a separate event.
        assertEquals("hangup alice", bobCalling("poll", ""));
    }

    @Test
    public void incomingCallOpensCallScreenUntilCallerHangsUp() throws Exception {
        login();
        // A call of type 1 from bob opens alice's audio call screen.
        bobCalling("call", "&to=alice&type=1");
        host.expect(TRTCAudioCallActivity.class);
        host.see("[来电：Bob]");
        bobCalling("hangup", "&to=alice");
        // When the caller hangs up, the call screen closes back to the main screen.
        host.expect(MainActivity.class);
    }

    /** A text of bob's to the team, as his client sends it. */
    private void bobSays(String team, String text) throws Exception {
        // Slot 8 holds the message type, which the other checks compare with MsgTypeEnum values;
        // here it is 0 with the text in slot 9. A fresh UUID is used each time, so no two messages
        // share an id.
        SparsePropertyData message = new SparsePropertyData();
        message.setInt(0, SessionTypeEnum.Team.getValue());
        message.setString(1, team);
        message.setString(2, "bob");
        message.setInt(8, 0);
        message.setString(9, text);
        message.setString(11, UUID.randomUUID().toString());
        bob.send(7, 1, new SendPacket().put(message));
    }

    /** Bob's team 周会 with alice; alice logs in and opens its chat. */
    private String openTeamChat() throws Exception {
        JSONArray members = new JSONArray().put(new JSONObject().put("user", new JSONObject().put("username", "alice")));
        // Bob creates the team through the auth server's HTTP API with alice as a member, before
        // alice logs in; his first message then brings the team's row into her list.
        String team = new JSONObject(http("POST", host.server.getAuthUrl() + "v1/team/createteam", new JSONObject()
                .put("name", "周会").put("type", 1).put("members", members).toString(), bob.token)).getJSONObject("team").getString("id");
        login();
        bobSays(team, "开会了");
        host.see("[周会]");
        host.tap("周会");
        host.expect(TeamMessageActivity.class);
        return team;
    }

    @Test
    public void teamCallActionStartsMeetingThatEndsWhenCreatorLeaves() throws Exception {
        String team = openTeamChat();
        host.tap("更多");
        host.tap("视频会议");
        host.expect(VidyoTeamUsersActivity.class);
        host.tap("Bob");
        host.tap("确定");
        host.expect(MeetingMainActivity.class);
        SparsePropertyData start;
        // Bob's incoming messages are read until one of type 7 arrives, skipping any others.
        do {
            start = bob.props(7, 2);
        } while (start.getInt(8) != 7);
        JSONObject data = new JSONObject(start.getString(10)).getJSONObject("data");
        // The invitation lists bob, the only member picked.
        assertEquals("[\"bob\"]", data.getJSONArray("ids").toString());
        // The room id is the absolute value of the team id's hashCode, the same value the later
        // test puts in its conference messages.
        String room = "http://127.0.0.1:30101/ucloud-live-supplier-stream/rtc/getRoomInfo?roomid=" + Math.abs(team.hashCode());
        JSONObject info = new JSONObject(http("GET", room, null, bob.token)).getJSONObject("result");
        // The room's creator is alice, and it stays open while she is in the meeting.
        assertEquals("alice", info.getString("userId"));
        assertTrue(!info.getBoolean("isFinished"));
        // Leaving as the creator ends the meeting: bob gets an end message and the room is marked
        // finished.
        host.tap("meeting_leave");
        host.expect(TeamMessageActivity.class);
        SparsePropertyData end;
        do {
            end = bob.props(7, 2);
        } while (end.getInt(8) != 7);
        assertEquals("视频会议已经结束", new JSONObject(end.getString(10)).getJSONObject("data").getString("name"));
        assertTrue(new JSONObject(http("GET", room, null, bob.token)).getJSONObject("result").getBoolean("isFinished"));
    }

    /**
     * Works like bobSays, but with type 7 and the JSON attachment in slot 10.
     */
    private void bobSendsAv(String team, String attachment) throws Exception {
        SparsePropertyData message = new SparsePropertyData();
        message.setInt(0, SessionTypeEnum.Team.getValue());
        message.setString(1, team);
        message.setString(2, "bob");
        message.setInt(8, 7);
        message.setString(10, attachment);
        message.setString(11, UUID.randomUUID().toString());
        bob.send(7, 1, new SendPacket().put(message));
    }

    @Test
    public void memberChosenForMeetingIsCalledAndMeetingEndClosesTheCall() throws Exception {
        String team = openTeamChat();
        int id = Math.abs(team.hashCode());
        String meeting = new JSONObject().put("conferenceId", id).put("conference", "Bob的视频会议").put("from", "bob").toString();
        // A meeting message that names alice in its ids rings her as an incoming call.
        bobSendsAv(team, new JSONObject().put("id", 7).put("data", new JSONObject().put("name", "Bob的视频会议")
                .put("resultjson", meeting).put("creatorid", "bob").put("calltype", 2).put("ids", new JSONArray().put("alice"))).toString());
        host.expect(TRTCAudioCallActivity.class);
        host.see("[来电：Bob]");
        // Backing out of the call screen leaves the meeting running, and the chat offers it
        // through the join banner.
        host.back();
        host.see("[视频会议进行中，点击加入]");
        String end = new JSONObject().put("conferenceId", id).put("conference", "视频会议已经结束").put("from", "bob").toString();
        // An end message with an empty ids list removes the banner.
        bobSendsAv(team, new JSONObject().put("id", 7).put("data", new JSONObject().put("name", "视频会议已经结束")
                .put("resultjson", end).put("creatorid", "bob").put("calltype", 2).put("ids", new JSONArray())).toString());
        host.waitFor(() -> !host.screen().contains("点击加入"));
        assertTrue(!host.screen().contains("点击加入"));
    }

    @Test
    public void deniedCameraAsksToAuthorizeAndCallsNoOne() throws Exception {
        login();
        // Both permissions are refused before the chat opens, so each call type meets its own
        // refusal.
        host.deny("CAMERA");
        host.deny("RECORD_AUDIO");
        openChatWithBob();
        host.tap("视频通话");
        host.see("需要相机权限才能使用此功能，请到设置中开启");
        host.settle(1500);
        // After the settle, the app is still in the chat, and bob's poll with wait=0 comes back
        // empty because no invite was sent.
        assertEquals("P2PMessageActivity", host.top().getClass().getSimpleName());
        assertEquals("", bobCalling("poll", "&wait=0"));
        // the voice call names the refused microphone
        host.tap("暂不授权");
        host.tap("音视频通话");
        host.tap("语音通话");
        host.see("需要麦克风权限才能使用此功能，请到设置中开启");
        // the system's settings screen opens beside the app, which goes on
        host.tap("去授权");
        host.see("[音视频通话]");
    }

    @Test
    public void cameraRefusedTheCallScreenOverTheDialogTakesTaps() throws Exception {
        login();
        host.deny("CAMERA");
        openChatWithBob();
        host.tap("视频通话");
        host.expect(TRTCVideoCallActivity.class);
        host.tap("挂断");
        host.expect(P2PMessageActivity.class);
        host.see("需要相机权限才能使用此功能，请到设置中开启");
    }
}
