// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The gateway's friend calls (/v1/friend/..., the SDK's FriendRetrofitService: the token
// account's friends, FriendStore, told to the clients through ContactIm) and its contact search
// (/v1/auth/searchcontract, UserStore). Replies {code}: 0 done, 404 no such account or no
// friend, 400 oneself; the access token is checked as by GatewayHttp.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

final class ContactHttp implements HttpHandler {
    private final StubState state;

    ContactHttp(StubState state) {
        this.state = state;
    }

    static boolean handles(String path) {
        return path.startsWith("/v1/friend/") || path.equals("/v1/auth/searchcontract");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String me = state.tokenAccount(ex.getRequestHeaders().getFirst("token"));
            if (me == null) {
                AuthHttp.error(ex, 401, 302);
                return;
            }
            JsonObject body = AuthHttp.json(ex);
            JsonObject res;
            synchronized (state) {
                res = route(me, StubServer.path(ex.getRequestURI()), body);
            }
            if (res == null) {
                AuthHttp.error(ex, 404, 404);
            } else {
                AuthHttp.send(ex, 200, res.toString());
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String me, String path, JsonObject body) {
        String peer = text(body, "userId");
        switch (path) {
            case "/v1/friend/fetchfriends":
                // FetchFriendsReq {pId}: the members of the account's contact group; a friend's
                // name there is its alias, when it has one
                JsonArray users = new JsonArray();
                for (Map<Integer, String> r : state.friends.records(me)) {
                    if ("1".equals(r.get(FriendStore.FLAG))) {
                        JsonObject u = state.users.user(r.get(FriendStore.ACCOUNT));
                        if (r.get(FriendStore.ALIAS) != null && !r.get(FriendStore.ALIAS).isEmpty()) {
                            u.addProperty("name", r.get(FriendStore.ALIAS));
                        }
                        users.add(u);
                    }
                }
                return list(users);
            case "/v1/friend/friendinvitemember":
                return code(invite(me, first(body), text(body, "extension")));
            case "/v1/friend/friendkickmember":
                return code(kick(me, first(body)));
            case "/v1/friend/friendupdatealias":
                Map<Integer, String> alias = new TreeMap<>();
                alias.put(FriendStore.ALIAS, text(body, "alias"));
                if (!state.friends.update(me, peer, alias)) {
                    return code(404);
                }
                ContactIm.toAll(state, me, ContactIm.records(Collections.singletonList(state.friends.record(me, peer))));
                return code(0);
            case "/v1/friend/friendaddtoblacklist":
            case "/v1/friend/friendremovefromblacklist":
                if (state.account(peer) == null) {
                    return code(404);
                }
                boolean black = path.endsWith("addtoblacklist");
                state.friends.setBlack(me, peer, black);
                ContactIm.toAll(state, me, ContactIm.relation(103, peer, black));
                return code(0);
            case "/v1/friend/friendclosemsgnotify":
            case "/v1/friend/friendopenmsgnotify":
                if (state.account(peer) == null) {
                    return code(404);
                }
                boolean mute = path.endsWith("closemsgnotify");
                state.friends.setMuted(me, peer, mute);
                ContactIm.toAll(state, me, ContactIm.relation(105, peer, mute));
                return code(0);
            case "/v1/auth/searchcontract":
                // SearchContractReq {username: the keyword, start, size}
                JsonArray found = new JsonArray();
                state.users.search(text(body, "username"), number(body, "start"), number(body, "size")).forEach(u -> found.add(OrgAdminHttp.withPath(state, u)));
                return list(found);
            default:
                return null;
        }
    }

    /**
     * FriendInviteMemberReq: the extension {vt, msg} of FriendCache.requestExtension: vt 2 sends
     * the request with its message to the peer; vt 1 makes both friends at once; none (the
     * answer to a request, ackAddFriendRequest) agrees to the peer's request, or adds directly
     * when there is none. The peer is told (ContactIm.tell), the account's clients get the record.
     */
    private int invite(String me, String peer, String extension) {
        if (peer == null || state.account(peer) == null) {
            return 404;
        }
        if (peer.equals(me)) {
            return 400;
        }
        if (state.friends.isFriend(me, peer)) {
            return 0;
        }
        JsonObject ext = extension == null || extension.isEmpty() ? new JsonObject() : JsonParser.parseString(extension).getAsJsonObject();
        int vt = ext.has("vt") ? ext.get("vt").getAsInt() : 0;
        String msg = text(ext, "msg");
        if (vt == FriendStore.REQUEST) {
            state.friends.request(me, peer, msg);
            ContactIm.tell(state, peer, new FriendStore.Notice(me, FriendStore.REQUEST, msg));
            return 0;
        }
        int event = vt == 0 && state.friends.hasRequest(peer, me) ? FriendStore.AGREED : FriendStore.DIRECT;
        state.friends.befriend(me, peer);
        ContactIm.tell(state, peer, new FriendStore.Notice(me, event, event == FriendStore.DIRECT ? msg : ""));
        ContactIm.toAll(state, me, ContactIm.records(Collections.singletonList(state.friends.record(me, peer))));
        return 0;
    }

    // FriendKickMemberReq: the friendship ends on both sides; the peer's clients are told (12/102),
    // one offline sees it in its records at login
    private int kick(String me, String peer) {
        if (peer == null || !state.friends.isFriend(me, peer)) {
            return 404;
        }
        state.friends.unfriend(me, peer);
        ContactIm.toAll(state, peer, ContactIm.removed(me));
        ContactIm.toAll(state, me, ContactIm.records(Collections.singletonList(state.friends.record(me, peer))));
        return 0;
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static JsonObject list(JsonArray users) {
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    private static String first(JsonObject body) {
        JsonElement ids = body.get("userIds");
        return ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0 ? ids.getAsJsonArray().get(0).getAsString() : null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(JsonObject o, String key) {
        String t = text(o, key);
        return t.isEmpty() ? 0 : Integer.parseInt(t);
    }
}
