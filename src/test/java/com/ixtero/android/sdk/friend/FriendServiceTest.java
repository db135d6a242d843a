/*
 * Exercises FriendService and UserService for alice, who logs in through the SDK. Bob is a
 * RawImClient who posts friend calls to the server's HTTP friend endpoints and reads the 12/101
 * and 12/102 notices pushed to him over TCP. A fresh StubServer and SDK start before each test.
 * Each test logs alice in itself, which lets one test post a request before her login. After each
 * test the relation tables are emptied, alice logs out, and the server stops once it sees her
 * gone.
 */
package com.ixtero.android.sdk.friend;

import static com.ixtero.android.sdk.SdkCalls.await;
import static com.ixtero.android.sdk.SdkCalls.post;
import static com.ixtero.android.sdk.SdkCalls.result;
import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.friend.constant.FriendFieldEnum;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.AddFriendNotify;
import com.ixtero.android.sdk.friend.model.BlackListChangedNotify;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * Friends and profiles of alice, through the SDK's FriendService and UserService, with bob as a
 * raw IM client that makes its friend calls on the gateway as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendServiceTest {
    private StubServer server;
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    private FriendService friends;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 0);
        server.start();
        startSdk(statuses);
        friends = UcSTARSDKClient.getService(FriendService.class);
    }

    @After
    public void stop() throws Exception {
        // the SDK's database stays open from test to test
        for (String table : new String[]{"friend", "system_msg", "user_tag"}) {
            // Emptying these tables keeps one test's friends, friend notices and tag rows out of
            // the next. The black-list test also empties user_tag to drop the lists kept on the
            // phone.
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM " + table);
        }
        UcSTARSDKClient.getService(AuthService.class).logout();
        // Waits until the server counts no alice connection, so the logout has reached the server
        // before it stops.
        await(() -> server.onlineClients("alice") == 0);
        server.stop();
    }

    /**
     * A second login in the same test must clear statuses first, or this wait passes at once on
     * the old LOGINED.
     */
    private void loginAlice() throws Exception {
        result(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), "alice", "alice-pw"));
        await(() -> statuses.contains(StatusCode.LOGINED));
    }

    @Test
    public void requestFromPeerIsNoticedAndAgreeingMakesBothFriends() throws Exception {
        loginAlice();
        List<Integer> unread = new CopyOnWriteArrayList<>();
        // The unread-count observer fires once bob's request is stored as a system message, which
        // is the signal that the notice can be queried.
        UcSTARSDKClient.getService(com.ixtero.android.sdk.msg.SystemMessageObserver.class).observeUnreadCountChange(unread::add, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // The extension carries verify type 2 and the message text, which becomes the notice
            // content. A code of 0 is what the tests treat as success.
            assertEquals(0, invite(bob.token, "alice", "{\"vt\":2,\"msg\":\"I am bob\"}"));

            await(() -> !unread.isEmpty());
            SystemMessage notice = friends.queryAddFriendNotices().get(0);
            assertEquals("bob", notice.getFromAccount());
            assertEquals("I am bob", notice.getContent());
            assertEquals(SystemMessageStatus.init, notice.getStatus());
            assertEquals(AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, ((AddFriendNotify) notice.getAttachObject()).getEvent());
            assertFalse(friends.isMyFriend("bob"));

            // Agreeing makes bob a friend locally and turns the notice to passed. It also pushes
            // 12/101 to bob, holding the account and then a byte with the RECV_AGREE_ADD_FRIEND
            // value, and adds alice to bob's friend list on the server.
            result(friends.ackAddFriendRequest("bob", true));

            assertTrue(friends.isMyFriend("bob"));
            assertEquals(SystemMessageStatus.passed, friends.queryAddFriendNotices().get(0).getStatus());
            RecvPacket agreed = bob.await(12, 101);
            assertEquals("alice", agreed.getUtf8("utf-8"));
            assertEquals(AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND.getValue(), agreed.getByte());
            assertEquals("alice", friendsOnServer(bob.token).getJSONObject(0).getString("username"));
        }
    }

    @Test
    public void requestSentWithMessageReachesPeerWhoseAgreementMakesFriend() throws Exception {
        loginAlice();
        List<FriendChangedNotify> changes = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(changes::add, true);
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // Bob reads the 12/101 in this order: the sender account, the verify-type byte, then
            // the message. No friendship exists until bob answers.
            result(friends.addFriend(new AddFriendData("bob", VerifyType.VERIFY_REQUEST, "hello from alice")));

            RecvPacket request = bob.await(12, 101);
            assertEquals("alice", request.getUtf8("utf-8"));
            assertEquals(VerifyType.VERIFY_REQUEST.getValue(), request.getByte());
            assertEquals("hello from alice", request.getUtf8("utf-8"));
            assertFalse(friends.isMyFriend("bob"));

            // With a null extension, org.json's put drops the key, so bob's invite sends userIds
            // alone. That invite completes alice's request, and her SDK then reports bob as an
            // added friend.
            assertEquals(0, invite(bob.token, "alice", null));

            await(() -> !changes.isEmpty());
            assertEquals("bob", changes.get(0).getAddedOrUpdatedFriends().get(0).getAccount());
            assertTrue(friends.isMyFriend("bob"));
        }
    }

    @Test
    public void requestToAccountLoggedOutArrivesAtItsLogin() throws Exception {
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // The invite is posted while alice has no session, so the notice can only come to her
            // after she logs in.
            assertEquals(0, invite(bob.token, "alice", "{\"vt\":2,\"msg\":\"while you were away\"}"));
        }
        loginAlice();

        await(() -> !friends.queryAddFriendNotices().isEmpty());
        assertEquals("while you were away", friends.queryAddFriendNotices().get(0).getContent());
    }

    @Test
    public void refusingKeepsNoFriendAndMarksTheRequestDeclined() throws Exception {
        loginAlice();
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            invite(bob.token, "alice", "{\"vt\":2,\"msg\":\"hi\"}");
            await(() -> !friends.queryAddFriendNotices().isEmpty());

            // Refusing leaves no friend on either side: the notice turns declined and bob's server
            // list stays empty.
            result(friends.ackAddFriendRequest("bob", false));

            assertFalse(friends.isMyFriend("bob"));
            assertEquals(SystemMessageStatus.declined, friends.queryAddFriendNotices().get(0).getStatus());
            assertEquals(0, friendsOnServer(bob.token).length());
        }
    }

    @Test
    public void removingAFriendEndsItOnBothSides() throws Exception {
        loginAlice();
        try (RawImClient bob = new RawImClient(server, "bob", "bob-pw")) {
            // DIRECT_ADD needs no answer, so bob is a friend at once. His 12/101 carries the
            // DIRECT_ADD byte after the account string.
            result(friends.addFriend(new AddFriendData("bob", VerifyType.DIRECT_ADD, null)));
            assertTrue(friends.isMyFriend("bob"));
            assertEquals(VerifyType.DIRECT_ADD.getValue(), skipString(bob.await(12, 101)).getByte());

            // Deleting pushes 12/102 with alice's account to bob and empties bob's friend list on
            // the server.
            result(friends.deleteFriend("bob"));

            assertFalse(friends.isMyFriend("bob"));
            assertEquals("alice", bob.await(12, 102).getUtf8("utf-8"));
            assertEquals(0, friendsOnServer(bob.token).length());
        }
    }

    @Test
    public void aliasIsStoredOnServer() throws Exception {
        loginAlice();
        result(friends.addFriend(new AddFriendData("bob", VerifyType.DIRECT_ADD, null)));
        Map<FriendFieldEnum, Object> fields = new EnumMap<>(FriendFieldEnum.class);
        fields.put(FriendFieldEnum.ALIAS, "Bobby");

        // The alias is kept locally and on the server. A second RawImClient login as alice fetches
        // her friends and finds the alias in the name field.
        result(friends.updateFriendFields("bob", fields));

        assertEquals("Bobby", friends.getFriendByAccount("bob").getAlias());
        try (RawImClient alice2 = new RawImClient(server, "alice", "alice-pw")) {
            assertEquals("Bobby", friendsOnServer(alice2.token).getJSONObject(0).getString("name"));
        }
    }

    @Test
    public void blackListIsNotTheMuteList() throws Exception {
        loginAlice();

        result(friends.addToBlackList("bob"));

        assertTrue(friends.isInBlackList("bob"));
        // Black-listing bob does not mute him: isNeedMessageNotify still returns true.
        assertTrue(friends.isNeedMessageNotify("bob"));
        assertEquals(Collections.singletonList("bob"), friends.getBlackList());

        // on a phone that kept no relations, the server's list at login (bob black-listed, carol
        // muted) tells of bob alone
        result(friends.setMessageNotify("carol", false));
        UcSTARSDKClient.getService(AuthService.class).logout();
        await(() -> server.onlineClients("alice") == 0);
        // Emptying user_tag after logout drops the lists the phone kept, so the next login can
        // learn them only from the server.
        DatabaseManager.getInstance().getDatabase().execSQL("DELETE FROM user_tag");
        List<BlackListChangedNotify> told = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(FriendServiceObserve.class).observeBlackListChangedNotify(told::add, true);
        // Clearing statuses makes loginAlice wait for a new LOGINED instead of the one from the
        // first login.
        statuses.clear();
        loginAlice();
        await(() -> !told.isEmpty());
        // Carol is muted on the server, yet only bob is reported as added, and nothing is reported
        // as removed.
        assertEquals(Collections.singletonList("bob"), told.get(0).getAddedAccounts());
        assertTrue(told.get(0).getRemovedAccounts().isEmpty());
    }

    @Test
    public void profileUpdateIsStoredAndComesBackInProfile() throws Exception {
        loginAlice();
        Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
        fields.put(UserInfoFieldEnum.NAME, "Alice W");
        fields.put(UserInfoFieldEnum.SIGNATURE, "on holiday");
        // Gender goes in as its number value and comes back from fetchUserInfo as
        // GenderEnum.FEMALE.
        fields.put(UserInfoFieldEnum.GENDER, GenderEnum.FEMALE.getValue());
        UserService users = UcSTARSDKClient.getService(UserService.class);

        result(users.updateUserInfo(fields));

        IxteRoUserInfo info = result(users.fetchUserInfo(Collections.singletonList("alice"))).get(0);
        assertEquals("Alice W", info.getName());
        assertEquals("on holiday", info.getSignature());
        assertEquals(GenderEnum.FEMALE, info.getGenderEnum());
    }

    @Test
    public void userSearchFindsByMobileOrName() throws Exception {
        loginAlice();
        UserService users = UcSTARSDKClient.getService(UserService.class);

        // The server knows bob by this mobile number and by the name Bob, which the text Bo finds.
        // An unknown text gives an empty list.
        assertEquals("bob", users.searchContract("13800000002", 0, 10).get(0).getAccount());
        assertEquals("Bob", users.searchContract("Bo", 0, 10).get(0).getName());
        assertTrue(users.searchContract("nobody", 0, 10).isEmpty());
    }

    // the account and event of a friend notice read, the message next
    private static RecvPacket skipString(RecvPacket notice) {
        // Reads and drops the leading account string, so the next read on the returned packet gets
        // the byte that follows it.
        notice.getUtf8("utf-8");
        return notice;
    }

    /** Posts FriendInviteMemberReq as the token's account (the SDK's addFriend / ackAddFriendRequest); its code. */
    private int invite(String token, String peer, String extension) throws Exception {
        // The body is {userIds: [peer], extension}. A null extension leaves that key out, since
        // org.json's put removes a key given null.
        JSONObject req = new JSONObject().put("userIds", new JSONArray().put(peer)).put("extension", extension);
        return post(server.getAuthUrl() + "v1/friend/friendinvitemember", token, req).getInt("code");
    }

    private JSONArray friendsOnServer(String token) throws Exception {
        // Posts an empty JSON body with the given token and returns the users array. Its entries
        // carry the username and name fields the tests read.
        return post(server.getAuthUrl() + "v1/friend/fetchfriends", token, new JSONObject()).getJSONArray("users");
    }
}
