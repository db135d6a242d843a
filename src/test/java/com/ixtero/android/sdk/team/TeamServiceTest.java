/*
 * Tests TeamService with alice on the SDK, and with bob and carol as RawImClients that call the
 * gateway, some over HTTP team endpoints. start logs alice in on a fresh server. stop deletes
 * every row from the SDK's team, member and system-message tables, clears messages and waits for
 * alice to drop, so counts and lists begin empty in each test. Each test changes a team through
 * the SDK or a raw client, then checks the SDK's local state through the *Block queries and the
 * packets the raw clients read. notice skips packets until one matches, and the two members
 * overloads read a counted property list from a packet and build a JSON member list for HTTP
 * requests.
 */
package com.ixtero.android.sdk.team;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.code;
import static com.ixtero.android.sdk.SdkCalls.post;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Teams of alice, through the SDK's TeamService, with bob and carol as raw IM clients that make
 * their team calls on the gateway as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamServiceTest {
    private StubServer server;
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    private TeamService teams;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 0);
        server.start();
        startSdk(statuses);
        teams = UcSTARSDKClient.getService(TeamService.class);
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), "alice", "alice-pw"));
        await(() -> statuses.contains(StatusCode.LOGINED));
    }

    @After
    public void stop() throws Exception {
        // the SDK's database stays open from test to test
        for (String table : new String[]{"team", "tuser", "system_msg"}) {
            // The table names come from the fixed array above, so the concatenated statement never
            // carries outside input.
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM " + table);
        }
        UcSTARSDKClient.getService(MsgService.class).clearMsgDatabase(true);
        // Logs out only after the tables are cleared, with the SDK still logged in.
        UcSTARSDKClient.getService(AuthService.class).logout();
        await(() -> server.onlineClients("alice") == 0);
        server.stop();
    }

    private Team aliceCreates(String name, String... members) throws Exception {
        // Only the name is set; the other team fields are left to createTeam.
        Map<TeamFieldEnum, Serializable> fields = new EnumMap<>(TeamFieldEnum.class);
        fields.put(TeamFieldEnum.Name, name);
        List<Map<String, MemberKindType>> accounts = new ArrayList<>();
        for (String m : members) {
            // Each account goes in as its own single-entry map of account to MemberKindType.User.
            accounts.add(Collections.singletonMap(m, MemberKindType.User));
        }
        // "alice_" plus a random UUID gives each created team a distinct value for this argument.
        return result(teams.createTeam(fields, TeamTypeEnum.Advanced, "alice_" + UUID.randomUUID(), "", accounts));
    }

    @Test
    public void createdTeamReachesEveryMember() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw"); RawImClient carol = new RawImClient(server, "carol", "carol-pw")) {
            Team team = aliceCreates("Class 3", "bob", "carol");

            assertEquals("Class 3", team.getName());
            assertEquals("alice", team.getCreator());
            // The SDK's local copy marks the new team as alice's.
            assertTrue(teams.queryTeamBlock(team.getId()).isMyTeam());
            // Exactly one Advanced team, which holds only because stop empties the team table
            // after every test.
            assertEquals(1, teams.queryTeamCountByTypeBlock(TeamTypeEnum.Advanced));
            // Members are stored locally in the background; the last one listed, carol, appearing
            // is the signal.
            await(() -> teams.queryTeamMemberBlock(team.getId(), "carol") != null);
            for (RawImClient peer : Arrays.asList(bob, carol)) {
                // Each invited peer gets an 8/21 packet with the team id in property 1, "1" in 13
                // and "3" in 9.
                SparsePropertyData notice = peer.props(8, 21);
                assertEquals(team.getId(), notice.getString(1));
                assertEquals("1", notice.getString(13));
                assertEquals("3", notice.getString(9));
            }
            List<TeamMember> members = result(teams.queryMemberList(team.getId()));
            // Three members: alice as creator plus bob and carol.
            assertEquals(3, members.size());
            // the team's notification message puts it in every member's session list
            SparsePropertyData invited = carol.props(7, 2);
            assertEquals(team.getId(), invited.getString(1));
            assertEquals("5", invited.getString(8));
            // The team appears in the recent-contact list in the background.
            await(() -> recentTeams().contains(team.getId()));
        }
    }

    @Test
    public void teamMessageReachesAllMembersOfflineOnesAtLoginAndCountsReaders() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // Carol is a member but has no connection when the message is sent.
            Team team = aliceCreates("Chat", "bob", "carol");
            IMMessage message = MessageBuilder.createTextMessage(team.getId(), SessionTypeEnum.Team, "hello all");
            MsgService msgs = UcSTARSDKClient.getService(MsgService.class);

            result(msgs.sendMessage(message, false));

            // Bob's 7/2 packets may include the team's creation notice first, so notice skips them
            // until the text "hello all" arrives.
            notice(bob, 7, 2, p -> "hello all".equals(PacketUtils.readProperties(p).getString(9)));
            // Carol connects only after the send, so she gets the message at login.
            try (RawImClient carol = new RawImClient(server, "carol", "carol-pw")) {
                // Carol's first 4/4 packet is a counted list of messages, one of which has the
                // message UUID in property 11.
                assertTrue(members(carol.await(4, 4)).stream().anyMatch(m -> message.getUuid().equals(m.getString(11))));
            }
            // A read receipt from bob: team id, Team session type and the message UUID.
            SparsePropertyData receipt = new SparsePropertyData();
            receipt.setString(1, team.getId());
            receipt.setInt(2, SessionTypeEnum.Team.getValue());
            receipt.setString(11, message.getUuid());
            bob.send(7, 11, new SendPacket().put(receipt));
            // Waits for the 7/11 reply so the server has recorded the receipt before the
            // statistics are read.
            bob.await(7, 11);
            JSONObject state = new JSONObject(result(msgs.getMsgReadStatistic(message)));
            // readedUsers and unreadUsers come back as JSON array strings, compared here as text.
            assertEquals("[\"bob\"]", state.getString("readedUsers"));
            assertEquals("[\"carol\"]", state.getString("unreadUsers"));
            assertEquals("Bob", new JSONObject(state.getString("ext")).getString("readedusers"));
        }
    }

    @Test
    public void addedAndRemovedMembersAreSeenByTheOthers() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw"); RawImClient carol = new RawImClient(server, "carol", "carol-pw")) {
            Team team = aliceCreates("Grow", "bob");

            // addMembers answers with the accounts actually added.
            assertEquals(Collections.singletonList("carol"), result(teams.addMembers(team.getId(), Collections.singletonList("carol"))));

            // Bob skips 8/126 packets until one lists all three members.
            notice(bob, 8, 126, p -> members(p).size() == 3);
            // The added member, carol, gets the same 8/21 team packet as members named at
            // creation.
            assertEquals(team.getId(), carol.props(8, 21).getString(1));
            // The local member count catches up in the background.
            await(() -> teams.queryTeamBlock(team.getId()).getMemberCount() == 3);

            result(teams.removeMembers(team.getId(), Collections.singletonList("carol")));

            // Bob's 8/81 packet names the removed member in property 2.
            SparsePropertyData gone = bob.props(8, 81);
            assertEquals("carol", gone.getString(2));
            RecvPacket left = carol.await(8, 80);
            // Carol's 8/80 packet is read in order: the team id first, then a second string that
            // is skipped, then the list of removed accounts.
            assertEquals(team.getId(), left.getUtf8("utf-8"));
            left.getUtf8("utf-8");
            assertEquals(Collections.singletonList("carol"), PacketUtils.readStringList(left));
            // Carol's local member record is kept but marked as no longer in the team.
            assertFalse(teams.queryTeamMemberBlock(team.getId(), "carol").isInTeam());
        }
    }

    @Test
    public void updatedFieldsNicknameAndMuteReachTheOthers() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            Team team = aliceCreates("Old", "bob");

            // Each update's result is awaited before the next call, so the changes reach the
            // server in this order.
            result(teams.updateTeam(team.getId(), TeamFieldEnum.Name, "New"));
            result(teams.updateTeam(team.getId(), TeamFieldEnum.Announcement, "Exam on Friday"));
            result(teams.updateMyTeamNick(team.getId(), "Ms A"));
            result(teams.muteTeam(team.getId(), true));

            // Name, announcement and nickname are already local when their calls return; only mute
            // is awaited below.
            assertEquals("New", teams.queryTeamBlock(team.getId()).getName());
            assertEquals("Exam on Friday", teams.queryTeamBlock(team.getId()).getAnnouncement());
            assertEquals("Ms A", teams.queryTeamMemberBlock(team.getId(), "alice").getTeamNick());
            // the nickname's member notice may still come back to this client after the mute's answer
            await(() -> teams.queryTeamBlock(team.getId()).mute());
            // Property 15 of bob's 8/21 packet carries the announcement.
            notice(bob, 8, 21, p -> "Exam on Friday".equals(PacketUtils.readProperties(p).getString(15)));
            // The nickname comes to bob in an 8/126 member list, in a member's property 5.
            notice(bob, 8, 126, p -> members(p).stream().anyMatch(m -> "Ms A".equals(m.getString(5))));
        }
    }

    @Test
    public void doNotDisturbOfATeamReachesTheClientThatSetIt() throws Exception {
        // A team with alice alone: no member packets are involved.
        Team team = aliceCreates("Quiet");

        result(UcSTARSDKClient.getService(SettingsService.class).setSessionDnd(team.getId(), SessionTypeEnum.Team, true));

        // The SDK records the setting in the background; this waits for SessionConfigManager to
        // report it.
        await(() -> SessionConfigManager.get().isSessionNoDisturb(team.getId(), SessionTypeEnum.Team));
        assertTrue(SessionConfigManager.get().isSessionNoDisturb(team.getId(), SessionTypeEnum.Team));
    }

    @Test
    public void leavingAndDismissingEndTheTeam() throws Exception {
        List<Team> removed = new CopyOnWriteArrayList<>();
        // Registered before the team exists, so the removal is not missed.
        UcSTARSDKClient.getService(TeamServiceObserver.class).observeTeamRemove(removed::add, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw"); RawImClient carol = new RawImClient(server, "carol", "carol-pw")) {
            // Bob creates a type-1 team over HTTP with alice as its only invited member; only the
            // new team's id is kept.
            String bobsTeam = post(server.getAuthUrl() + "v1/team/createteam", bob.token, new JSONObject().put("name", "Bob's").put("type", 1)
                    .put("members", members("alice"))).getJSONObject("team").getString("id");
            // Bob's team reaches alice's SDK in the background.
            await(() -> teams.queryTeamBlock(bobsTeam) != null);

            result(teams.quitTeam(bobsTeam));

            await(() -> !removed.isEmpty());
            assertEquals(bobsTeam, removed.get(0).getId());
            // Bob's 8/81 packet names alice in property 2 as the one who left.
            assertEquals("alice", bob.props(8, 81).getString(2));
            // Empty, because stop cleared the table and bob's team was the only one.
            assertTrue(teams.queryTeamListBlock().isEmpty());

            Team mine = aliceCreates("Short-lived", "carol");
            result(teams.dismissTeam(mine.getId()));

            // Carol's 8/80 packet opens with the dismissed team's id.
            assertEquals(mine.getId(), carol.await(8, 80).getUtf8("utf-8"));
            assertTrue(teams.queryTeamListBlock().isEmpty());
            // The server no longer knows the dismissed team: 803, the same code as searching an
            // unknown id.
            assertEquals(803, code(teams.queryTeam(mine.getId())));
        }
    }

    @Test
    public void searchedTeamIsJoinedAtOnceOrAfterTheOwnerPasses() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // An empty member list: bob's team holds only him when alice searches it.
            String open = post(server.getAuthUrl() + "v1/team/createteam", bob.token, new JSONObject().put("name", "Open").put("type", 1)
                    .put("members", new JSONArray())).getJSONObject("team").getString("id");
            assertEquals("Open", result(teams.searchTeam(open)).getName());
            // Joining answers with the team at once, already marked as alice's.
            assertTrue(result(teams.applyJoinTeam(open, "me too")).isMyTeam());
            assertTrue(teams.queryTeamBlock(open).isMyTeam());

            Team guarded = aliceCreates("Guarded");
            // From here, joining alice's team needs her approval.
            result(teams.updateTeam(guarded.getId(), TeamFieldEnum.VerifyType, VerifyTypeEnum.Apply));
            // Bob's join request goes out as a raw 8/13 packet holding the team id and the request
            // text.
            bob.send(8, 13, new SendPacket().put(guarded.getId()).put("let me in"));
            // The request becomes a system message in the background.
            await(() -> !teams.queryApplyJoinNotices().isEmpty());
            SystemMessage apply = teams.queryApplyJoinNotices().get(0);
            assertEquals("bob", apply.getFromAccount());
            assertEquals("let me in", apply.getContent());
            assertEquals(guarded.getId(), apply.getTargetId());

            result(teams.passApply(guarded.getId(), "bob"));

            // Passing the request updates the stored notice's status to passed.
            assertEquals(SystemMessageStatus.passed, teams.queryApplyJoinNotices().get(0).getStatus());
            // Bob's notice for the team is the 8/21 packet carrying its id in property 1.
            notice(bob, 8, 21, p -> guarded.getId().equals(PacketUtils.readProperties(p).getString(1)));
            await(() -> teams.queryTeamMemberBlock(guarded.getId(), "bob") != null);
        }
    }

    @Test
    public void mistakesAreRefusedWithTheirCodes() throws Exception {
        Map<TeamFieldEnum, Serializable> noName = new EnumMap<>(TeamFieldEnum.class);
        // A name of a single space is refused with 414.
        noName.put(TeamFieldEnum.Name, " ");
        assertEquals(414, code(teams.createTeam(noName, TeamTypeEnum.Advanced, "x", "", new ArrayList<>())));
        assertEquals(803, code(teams.searchTeam("no-such-team")));
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            String bobsTeam = post(server.getAuthUrl() + "v1/team/createteam", bob.token, new JSONObject().put("name", "Bob's").put("type", 1)
                    .put("members", members("alice"))).getJSONObject("team").getString("id");
            // Dismissing and removing members in bob's team are refused with 802.
            assertEquals(802, code(teams.dismissTeam(bobsTeam)));
            assertEquals(802, code(teams.removeMembers(bobsTeam, Collections.singletonList("bob"))));
            // Applying to join bob's team, which alice is already in, is refused with 809.
            assertEquals(809, code(teams.applyJoinTeam(bobsTeam, "")));
            // The update on alice's own new team must still succeed.
            result(teams.updateTeam(aliceCreates("Closed").getId(), TeamFieldEnum.Name, "Still closed"));
            // The list holds bob's team too, so the creator filter picks alice's; quitting the
            // team she created is refused with 802.
            assertEquals(802, code(teams.quitTeam(teams.queryTeamListByTypeBlock(TeamTypeEnum.Advanced).stream()
                    .filter(t -> t.getCreator().equals("alice")).findFirst().get().getId())));
        }
        // A local lookup of an unknown id gives null, unlike the server's 803.
        assertNull(teams.queryTeamBlock("no-such-team"));
    }

    private List<String> recentTeams() {
        List<String> ids = new ArrayList<>();
        List<RecentContact> recents;
        try {
            // result's InterruptedException is rethrown unchecked, so recentTeams declares no
            // checked exception and can run inside the await at its call site.
            recents = result(UcSTARSDKClient.getService(MsgService.class).queryRecentContacts());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        for (RecentContact r : recents) {
            // Only Team sessions count; their contact id is the team id.
            if (r.getSessionType() == SessionTypeEnum.Team) {
                ids.add(r.getContactId());
            }
        }
        return ids;
    }

    // the next notice of that kind the predicate accepts (the ones before it are dropped)
    private static void notice(RawImClient client, int sid, int cid, Predicate<RecvPacket> wanted) throws InterruptedException {
        // Each test calls client.await for the next packet with that sid and cid; packets the
        // predicate rejects are read and dropped.
        while (!wanted.test(client.await(sid, cid))) {
            // an earlier notice
        }
    }

    // a list of properties (8/126 members, 4/4 messages): count, then each
    private static List<SparsePropertyData> members(RecvPacket notice) {
        List<SparsePropertyData> list = new ArrayList<>();
        // getLength reads the count first, then each readProperties call reads one entry; the
        // packet is consumed as it is read.
        for (int n = notice.getLength(); n > 0; n--) {
            list.add(PacketUtils.readProperties(notice));
        }
        return list;
    }

    private static JSONArray members(String... accounts) throws Exception {
        JSONArray list = new JSONArray();
        for (String a : accounts) {
            // Each account is wrapped as {"user": {"username": account}}, the member form the
            // createteam requests send.
            list.put(new JSONObject().put("user", new JSONObject().put("username", a)));
        }
        return list;
    }
}
