// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The online customer service: the catalog of servicequeues.json (beside the data file: the
// queues, each with the agents serving it, and the agents' work status to start with), customers
// queueing, the sessions agents take, stop, invite and transfer. HTTP, the SDK's
// ServiceOnlineRetrofitService (/v2/uccall/imservice/*, Gson bodies, the token's account acting):
// every answer is HTTP 200 with {code, msg, sessionId, infos}, code 0 done, 8006 queued (msg: the
// place), 8004 the customer is in a session of another service, 8005 no agent of the service at
// work, 8001 no such service, 8002 not allowed, 8003 no such waiting or running session. IM: the
// work status 2/12 (1 account, 2 presence, 3 show, 4 client type) is kept and echoed to the
// account's clients; invite and transfer requests go to the other agent as 15/8 and 15/6, the
// replies (15/9, 15/7) to the requester, in the properties of CooperateNotifictionImpl (0 from,
// 1 its nick, 2 to, 3 customer, 4 its nick, 5 result 1 agreed, 6 text, 10 session), kept for an
// agent with no client online until its login; an agreed reply joins the agent to the session or
// hands the session to it. A session's messages (session type 10003, to the session id) go to its
// customer and agents; the server posts the session's turns into it as text messages whose local
// extension (25) the SDK's ServiceOnlineSessionManager reads (begin, end, invite, customer,
// queueid, servicename, noteowner). Guarded by the StubState lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ServiceOnlineHttp implements HttpHandler {
    static final int SESSION_TYPE = 10003;
    static final int DONE = 0, NO_SERVICE = 8001, NOT_ALLOWED = 8002, NO_SESSION = 8003, ELSEWHERE = 8004,
            NO_AGENT = 8005, QUEUED = 8006;
    private static final short OK = 200;
    // work status (PresenceEnum) of an agent at work: ready, busy, no disturb, OA online (away is the workbench's sign-out)
    private static final List<Integer> AT_WORK = List.of(0, 2, 5, 6);

    static final class Session {
        final String id;
        final String queue;
        final String customer;
        // the agents in it, its owner first; empty while the customer waits
        final List<String> agents = new ArrayList<>();
        final long created = System.currentTimeMillis();
        boolean ended;

        Session(String id, String queue, String customer) {
            this.id = id;
            this.queue = queue;
            this.customer = customer;
        }
    }

    private final StubState state;
    // queue id -> the entity fetchqueues answers with; and its agents
    private final Map<String, JsonObject> queues = new LinkedHashMap<>();
    private final Map<String, List<String>> queueAgents = new HashMap<>();
    // agent -> work status
    final Map<String, Integer> status = new HashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    // "session/agent/cid" -> the invite (8) or transfer (6) request waiting for that agent's reply
    private final Map<String, Map<Integer, String>> requests = new HashMap<>();
    // agent -> notices (frames) kept while no client of it is online
    private final Map<String, List<byte[]>> pending = new HashMap<>();
    private final String started = Long.toString(System.currentTimeMillis(), 36);
    private int nextId = 1;

    ServiceOnlineHttp(StubState state, Path seed) throws IOException {
        this.state = state;
        if (!Files.exists(seed)) {
            return;
        }
        JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("agents").entrySet()) {
            status.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement e : o.getAsJsonArray("queues")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            List<String> agents = new ArrayList<>();
            q.remove("agents").getAsJsonArray().forEach(a -> agents.add(a.getAsString()));
            q.addProperty("memberCount", agents.size());
            queues.put(q.get("id").getAsString(), q);
            queueAgents.put(q.get("id").getAsString(), agents);
        }
    }

    static boolean handles(String path) {
        return path.startsWith("/v2/uccall/imservice/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String me = state.tokenAccount(ex.getRequestHeaders().getFirst("token"));
            JsonObject body = AuthHttp.json(ex);
            if (me == null) {
                AuthHttp.error(ex, 401, 302);
                return;
            }
            JsonObject answer;
            synchronized (state) {
                answer = call(StubServer.path(ex.getRequestURI()).substring("/v2/uccall/imservice/".length()), me, body);
            }
            AuthHttp.send(ex, answer == null ? 404 : 200, answer == null ? "{}" : answer.toString());
        } finally {
            ex.close();
        }
    }

    private JsonObject call(String name, String me, JsonObject body) {
        Session s = sessions.get(text(body, "sessionId"));
        switch (name) {
            case "fetchqueues":
                JsonObject list = new JsonObject();
                JsonArray queue = new JsonArray();
                queues.values().forEach(queue::add);
                list.add("queue", queue);
                return list;
            case "fetchqueuingcustomers":
                return waiting(me, body.has("allCustomers") && body.get("allCustomers").getAsBoolean());
            case "startsession":
                return start(me, text(body, "serviceId"));
            case "takequeuingcustomer":
                if (s == null) {
                    // no session named: the customer's place in a queue
                    s = sessions.values().stream().filter(x -> !x.ended && x.agents.isEmpty()
                            && x.customer.equals(text(body, "customer"))).findFirst().orElse(null);
                }
                if (s == null || s.ended || !s.agents.isEmpty()) {
                    return answer(NO_SESSION, "该客户已不在排队中", s);
                }
                if (!queueAgents.get(s.queue).contains(me)) {
                    return answer(NOT_ALLOWED, "您不是该服务的客服", s);
                }
                s.agents.add(me);
                post(s, me, "您好，客服" + nick(me) + "为您服务", ext(s, "begin", "true", "noteowner", me), members(s));
                return answer(DONE, null, s);
            case "takechatingcustomer":
                if (s == null || s.ended || s.agents.isEmpty()) {
                    return answer(NO_SESSION, "会话不在接待中", s);
                }
                if (!queueAgents.get(s.queue).contains(me)) {
                    return answer(NOT_ALLOWED, "您不是该服务的客服", s);
                }
                owner(s, me, "客服" + nick(me) + "接管了会话");
                return answer(DONE, null, s);
            case "stopsession":
            case "quit":
                if (s == null || s.ended) {
                    return answer(NO_SESSION, "会话已结束", s);
                }
                if (!me.equals(s.customer) && !s.agents.contains(me)) {
                    return answer(NOT_ALLOWED, "您不在该会话中", s);
                }
                if (name.equals("quit") && s.agents.indexOf(me) > 0) {
                    // an invited agent leaves; the session goes on
                    s.agents.remove(me);
                    post(s, me, "您已退出会话", ext(s, "invite", "false"), List.of(me));
                    post(s, me, nick(me) + "退出了会话", ext(s), members(s));
                    return answer(DONE, null, s);
                }
                if (name.equals("stopsession") && !me.equals(s.customer) && s.agents.indexOf(me) != 0) {
                    return answer(NOT_ALLOWED, "只有接待的客服可以结束会话", s);
                }
                end(s, me);
                return answer(DONE, null, s);
            case "inviteapply":
            case "transferapply":
                return apply(s, me, text(body, "toUsername"), text(body, "msg"), name.equals("inviteapply") ? 8 : 6);
            case "invite":
            case "transfer":
                return join(s, me, text(body, "toUsername"), text(body, "fromUsername"), name.equals("invite"));
            default:
                return null;
        }
    }

    /** A customer asks for a service: its place in the queue, or its running session. */
    private JsonObject start(String me, String queueId) {
        if (!queues.containsKey(queueId)) {
            return answer(NO_SERVICE, "没有该服务", null);
        }
        Session mine = sessions.values().stream().filter(x -> !x.ended && x.customer.equals(me)).findFirst().orElse(null);
        if (mine != null && !mine.agents.isEmpty()) {
            return mine.queue.equals(queueId) ? answer(DONE, null, mine) : answer(ELSEWHERE, "您正在咨询其他服务", mine);
        }
        if (mine != null && mine.queue.equals(queueId)) {
            return queued(mine);
        }
        if (queueAgents.get(queueId).stream().noneMatch(this::atWork)) {
            return answer(NO_AGENT, "暂无客服在线，请稍后再试", null);
        }
        if (mine != null) {
            // waiting for another service: the customer changes queue
            sessions.remove(mine.id);
        }
        // the server's start time in the id: a client keeps the sessions of earlier runs
        Session s = new Session("svcs-" + started + "-" + nextId++, queueId, me);
        sessions.put(s.id, s);
        return queued(s);
    }

    private JsonObject queued(Session s) {
        long before = sessions.values().stream().filter(x -> x.queue.equals(s.queue) && !x.ended && x.agents.isEmpty()
                && x.created <= s.created && x != s).count();
        JsonObject a = answer(QUEUED, "正在排队，您前面还有" + before + "位", s);
        a.getAsJsonObject("infos").addProperty("position", String.valueOf(before + 1));
        return a;
    }

    private JsonObject waiting(String me, boolean all) {
        JsonArray customers = new JsonArray();
        for (Session s : sessions.values()) {
            if (!s.ended && s.agents.isEmpty() && (all || queueAgents.get(s.queue).contains(me))) {
                JsonObject c = new JsonObject();
                c.addProperty("sessionid", s.id);
                c.addProperty("username", s.customer);
                c.addProperty("nickname", nick(s.customer));
                c.addProperty("name", nick(s.customer));
                c.addProperty("queueUri", s.queue);
                c.addProperty("queueName", queues.get(s.queue).get("name").getAsString());
                c.addProperty("creationDate", s.created);
                customers.add(c);
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("total", customers.size());
        a.addProperty("manager", false);
        a.add("customers", customers);
        return a;
    }

    /** An agent of the session asks another agent to help (8) or to take it over (6). */
    private JsonObject apply(Session s, String me, String to, String msg, int cid) {
        if (s == null || s.ended || s.agents.isEmpty()) {
            return answer(NO_SESSION, "会话不在接待中", s);
        }
        if (cid == 6 ? s.agents.indexOf(me) != 0 : !s.agents.contains(me)) {
            return answer(NOT_ALLOWED, "您不能邀请或转接该会话", s);
        }
        if (!status.containsKey(to) || s.agents.contains(to) || to.equals(me)) {
            return answer(NOT_ALLOWED, "对方不是可邀请的客服", s);
        }
        if (!atWork(to)) {
            return answer(NO_AGENT, "对方不在工作状态", s);
        }
        Map<Integer, String> n = ImServer.props(0, me, 1, nick(me), 2, to, 3, s.customer, 4, nick(s.customer), 5, "0",
                6, msg, 10, s.id);
        requests.put(s.id + "/" + to + "/" + cid, n);
        notice(to, ImServer.head(15, cid, (short) 0, OK, null).props(n).frame());
        return answer(DONE, null, s);
    }

    /** The invite (9) or transfer (7) reply of the agent on the connection, as it sent it. */
    private void reply(ImServer.Connection c, int cid, Map<Integer, String> n) {
        Session s = sessions.get(n.get(10));
        Map<Integer, String> request = requests.remove(n.get(10) + "/" + c.account + "/" + (cid - 1));
        if (s == null || request == null) {
            System.out.println("stub im: no " + (cid == 9 ? "invite" : "transfer") + " request for " + c.account + " in " + n.get(10));
            return;
        }
        n.put(0, c.account);
        notice(request.get(0), ImServer.head(15, cid, (short) 0, OK, null).props(n).frame());
        if ("1".equals(n.get(5))) {
            join(s, c.account, c.account, request.get(0), cid == 9);
        }
    }

    /** Of the two agents named, the one not in the session yet joins it (invite) or takes it over. */
    private JsonObject join(Session s, String me, String to, String from, boolean invite) {
        if (s == null || s.ended || s.agents.isEmpty()) {
            return answer(NO_SESSION, "会话不在接待中", s);
        }
        String agent = (invite ? s.agents.contains(to) : s.agents.indexOf(to) == 0) ? from : to;
        if (!status.containsKey(agent) || !(s.agents.contains(me) || me.equals(agent))) {
            return answer(NOT_ALLOWED, "您不能邀请或转接该会话", s);
        }
        if (invite && !s.agents.contains(agent)) {
            s.agents.add(agent);
            List<String> others = members(s);
            others.remove(agent);
            post(s, agent, "您已加入" + nick(s.customer) + "的会话", ext(s, "invite", "true"), List.of(agent));
            post(s, agent, nick(agent) + "加入了会话", ext(s), others);
        } else if (!invite && s.agents.indexOf(agent) != 0) {
            String old = s.agents.get(0);
            owner(s, agent, "会话已由" + nick(old) + "转接给" + nick(agent));
            s.agents.remove(old);
        }
        return answer(DONE, null, s);
    }

    private void owner(Session s, String agent, String text) {
        s.agents.remove(agent);
        s.agents.add(0, agent);
        post(s, agent, text, ext(s, "noteowner", agent), members(s));
    }

    private void end(Session s, String by) {
        s.ended = true;
        if (s.agents.isEmpty()) {
            // a customer leaving the queue
            sessions.remove(s.id);
            return;
        }
        post(s, by, "会话已结束", ext(s, "end", "true"), members(s));
    }

    /** The IM packets of a logged-in client this part serves; false for any other. */
    boolean handle(ImServer.Connection c, byte sid, byte cid, short ser, ByteBuffer in) {
        synchronized (state) {
            if (sid == 2 && cid == 12) {
                Map<Integer, String> p = ImServer.readProps(in);
                p.put(1, c.account);
                status.put(c.account, Integer.parseInt(p.getOrDefault(2, "0")));
                byte[] push = ImServer.head(2, 12, (short) 0, OK, null).props(p).frame();
                state.clients(c.account).forEach(o -> o.sendQuietly(push));
            } else if (sid == 15 && (cid == 9 || cid == 7)) {
                reply(c, cid, ImServer.readProps(in));
            } else {
                return false;
            }
            return true;
        }
    }

    /** At an agent's login: the notices kept for it. */
    void login(ImServer.Connection c) {
        synchronized (state) {
            List<byte[]> list = pending.remove(c.account);
            if (list != null) {
                list.forEach(c::sendQuietly);
            }
        }
    }

    /** The accounts a session message goes to besides its sender. */
    List<String> peers(Map<Integer, String> m) {
        Session s = sessions.get(m.get(MessageStore.TO));
        List<String> peers = s == null ? new ArrayList<>() : members(s);
        peers.remove(m.get(MessageStore.FROM));
        return peers;
    }

    /** True when the account may not write into the session: none, over, or not in it. */
    boolean refuses(Map<Integer, String> m, String account) {
        Session s = sessions.get(m.get(MessageStore.TO));
        return s == null || s.ended || !members(s).contains(account);
    }

    private static List<String> members(Session s) {
        List<String> list = new ArrayList<>(s.agents);
        list.add(0, s.customer);
        return list;
    }

    private boolean atWork(String agent) {
        return AT_WORK.contains(status.getOrDefault(agent, 3));
    }

    // A text message into the session from the given account, to the given members' clients (kept
    // for those with none online).
    private void post(Session s, String from, String text, Map<String, String> ext, List<String> to) {
        JsonObject local = new JsonObject();
        ext.forEach(local::addProperty);
        Map<Integer, String> m = state.messages.add(ImServer.props(0, String.valueOf(SESSION_TYPE), 1, s.id, 6, nick(from),
                7, String.valueOf(System.currentTimeMillis()), 8, "0", 9, text,
                11, UUID.randomUUID().toString(), 16, queues.get(s.queue).get("name").getAsString(), 25, local.toString()), from);
        byte[] push = ImServer.head(7, 2, (short) 0, OK, null).props(m).frame();
        for (String a : to) {
            List<ImServer.Connection> clients = state.clients(a);
            if (clients.isEmpty()) {
                state.messages.keepUndelivered(a, m.get(MessageStore.UUID));
            }
            clients.forEach(c -> c.sendQuietly(push));
        }
    }

    private Map<String, String> ext(Session s, String... keyValues) {
        Map<String, String> ext = new LinkedHashMap<>();
        ext.put("customer", s.customer);
        ext.put("queueid", s.queue);
        ext.put("servicename", queues.get(s.queue).get("name").getAsString());
        for (int i = 0; i < keyValues.length; i += 2) {
            ext.put(keyValues[i], keyValues[i + 1]);
        }
        return ext;
    }

    private void notice(String agent, byte[] frame) {
        List<ImServer.Connection> clients = state.clients(agent);
        if (clients.isEmpty()) {
            pending.computeIfAbsent(agent, k -> new ArrayList<>()).add(frame);
        }
        clients.forEach(c -> c.sendQuietly(frame));
    }

    private JsonObject answer(int code, String msg, Session s) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("msg", msg);
        JsonObject infos = new JsonObject();
        if (s != null) {
            a.addProperty("sessionId", s.id);
            infos.addProperty("customer", s.customer);
            infos.addProperty("queueid", s.queue);
            infos.addProperty("servicename", queues.get(s.queue).get("name").getAsString());
            infos.addProperty("owner", s.agents.isEmpty() ? "" : s.agents.get(0));
        }
        a.add("infos", infos);
        return a;
    }

    private String nick(String account) {
        StubState.Account a = state.account(account);
        return a == null ? account : a.nick;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // the agent's side: a service's agents, as the members of the team of the service's id
    // (/v1/team/fetchteammembers {teamId}, the invite and transfer selector's agent list); null for
    // no such service.
    JsonArray agentsAsMembers(String queue) {
        if (!queueAgents.containsKey(queue)) {
            return null;
        }
        JsonArray users = new JsonArray();
        for (String agent : queueAgents.get(queue)) {
            JsonObject user = new JsonObject();
            user.addProperty("username", agent);
            user.addProperty("name", state.account(agent) == null ? agent : state.account(agent).nick);
            JsonObject member = new JsonObject();
            member.add("user", user);
            member.addProperty("valid", 1);
            users.add(member);
        }
        return users;
    }
}
