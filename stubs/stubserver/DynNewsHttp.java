// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The news feed's "about me" news and its sharing, under /ucloud-cmsfront/article/: message/list
// (the caller's news of one type, newest first: 1 @ mentions, 2 comments and replies, 3 likes, as
// the other parts record them with record()), message/v3.1.4/unReadCount (the unread news, and
// isNew: a post of another in the caller's organization since its last ask), message/changeStatus
// (all the caller's news read), v3.1.3/forwardArticle (a forward post, type 5, of a post, with the
// identity chosen, its @ mentions recorded) and message/shareToApp (the post sent to accounts'
// chats as a broadcast message whose detail address opens it). The caller is the account of the
// "token" header; replies are DynHttp's envelope.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class DynNewsHttp implements HttpHandler {
    private static final String A = "/ucloud-cmsfront/article/";
    // an @ mention as the app writes it into a text: {[@name,type,id,createrId]}, type 0 a person
    private static final Pattern MENTION = Pattern.compile("\\{\\[@[^,\\]]*,0,([^,\\]]+),[^\\]]*\\]\\}");

    /** One item of news: account "to" is told of what account "from" did. */
    static final class Item {
        long id, articleId, commentId;
        String to, from, content, time;
        int type;
        boolean read;
    }

    /** The news of every account, and the newest post id of its organization each account was told of. */
    static final class News {
        final List<Item> items = new ArrayList<>();
        final Map<String, Long> seenPost = new HashMap<>();
    }

    private final StubState state;
    private final ImServer im;
    private final String base;

    DynNewsHttp(StubState state, ImServer im, String base) {
        this.state = state;
        this.im = im;
        this.base = base;
    }

    static boolean handles(String path) {
        return path.startsWith(A + "message/") || path.equals(A + "v3.1.3/forwardArticle");
    }

    /**
     * Keeps news for "to" of what "from" did to post articleId: type 1 an @ mention, 2 a comment or a
     * reply, 3 a like; content the text (none for a like), commentId the comment's id. Nothing for
     * one's own doings.
     */
    static void record(StubState state, String to, String from, int type, long articleId, long commentId, String content) {
        if (to == null || from == null || to.isEmpty() || to.equals(from)) {
            return;
        }
        synchronized (state) {
            Item i = new Item();
            i.id = state.news.items.size() + 1;
            i.to = to;
            i.from = from;
            i.type = type;
            i.articleId = articleId;
            i.commentId = commentId;
            i.content = content;
            i.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            state.news.items.add(0, i);
        }
    }

    /** Records an @ mention (type 1) for each person the text mentions. */
    static void mentions(StubState state, String from, long articleId, long commentId, String text) {
        Matcher m = MENTION.matcher(text == null ? "" : text);
        while (m.find()) {
            record(state, m.group(1), from, 1, articleId, commentId, text);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI()).substring(A.length());
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            synchronized (state) {
                StubState.Account me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
                if (me == null) {
                    DynHttp.reply(ex, 401, "请重新登录", null);
                } else if (path.equals("message/list")) {
                    list(ex, me.account, q);
                } else if (path.equals("message/v3.1.4/unReadCount")) {
                    unread(ex, me);
                } else if (path.equals("message/changeStatus")) {
                    state.news.items.stream().filter(i -> i.to.equals(me.account)).forEach(i -> i.read = true);
                    DynHttp.reply(ex, 200, "成功", null);
                } else if (path.equals("v3.1.3/forwardArticle")) {
                    forward(ex, me, body);
                } else if (path.equals("message/shareToApp")) {
                    share(ex, me, body);
                } else {
                    DynHttp.reply(ex, 404, "接口不存在", null);
                }
            }
        } finally {
            ex.close();
        }
    }

    private void list(HttpExchange ex, String me, Map<String, String> q) throws IOException {
        int type = (int) number(q.getOrDefault("type", "1"));
        List<Item> all = state.news.items.stream().filter(i -> i.to.equals(me) && i.type == type).collect(Collectors.toList());
        int size = Math.max(1, (int) number(q.getOrDefault("pageSize", "20")));
        int no = Math.max(1, (int) number(q.getOrDefault("pageNo", "1")));
        JsonArray records = new JsonArray();
        all.stream().skip((long) (no - 1) * size).limit(size).forEach(i -> records.add(json(i)));
        JsonObject r = new JsonObject();
        r.add("records", records);
        r.addProperty("total", all.size());
        r.addProperty("pages", (all.size() + size - 1) / size);
        r.addProperty("current", no);
        DynHttp.reply(ex, 200, "成功", r);
    }

    // the item as DynamicNewsModel reads it, with its post as it is now (status 5 once deleted)
    private JsonObject json(Item i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("countType", i.type);
        o.addProperty("relatedId", i.commentId);
        o.addProperty("status", i.read ? 1 : 0);
        o.addProperty("createTime", i.time);
        o.addProperty("commentContent", i.content);
        o.addProperty("username", i.from);
        StubState.Account from = state.account(i.from);
        o.addProperty("name", from == null ? i.from : from.nick);
        o.addProperty("userPhoto", base + "/fileservice/ucstarftp/IxteroFileUploadServlet?action=avatar&id=" + i.from);
        o.addProperty("articleId", i.articleId);
        DynStore.Post p = state.dynamics.posts.stream().filter(x -> x.articleId == i.articleId).findFirst().orElse(null);
        if (p != null) {
            JsonObject post = state.dynamics.json(p, i.to, state, base);
            for (String key : new String[]{"articleAuthorId", "articleAuthorName", "articleAuthorType", "articleContent", "articleType", "channelId", "orignArticleId"}) {
                if (post.has(key)) {
                    o.add(key, post.get(key));
                }
            }
            o.addProperty("articleStatus", p.deleted ? 5 : 1);
            JsonArray res = post.getAsJsonArray("resourceList");
            o.addProperty("imgUrl", res.size() > 0 ? res.get(0).getAsJsonObject().get("compressedPath").getAsString()
                    : p.articleType == 2 ? post.get("videoCover").getAsString() : "");
        }
        return o;
    }

    // isNew: a post of another in the caller's organization newer than the newest it was told of (none at the first ask)
    private void unread(HttpExchange ex, StubState.Account me) throws IOException {
        long newest = state.dynamics.find(p -> p.domain.equals(me.domain) && !p.creater.equals(me.account))
                .stream().mapToLong(p -> p.articleId).max().orElse(0);
        Long seen = state.news.seenPost.put(me.account, newest);
        JsonObject o = new JsonObject();
        o.addProperty("unReadMessageCount", state.news.items.stream().filter(i -> i.to.equals(me.account) && !i.read).count());
        o.addProperty("isNew", seen != null && newest > seen);
        DynHttp.reply(ex, 200, "成功", o);
    }

    // a forward of the post parentArticleId (of its original orignArticleId when that is a forward)
    private void forward(HttpExchange ex, StubState.Account me, JsonObject b) throws IOException {
        int authorType = b.has("articleAuthorType") ? b.get("articleAuthorType").getAsInt() : 0;
        long origin = b.has("orignArticleId") ? b.get("orignArticleId").getAsLong() : 0;
        long parent = b.has("parentArticleId") ? b.get("parentArticleId").getAsLong() : 0;
        String content = b.has("articleContent") && !b.get("articleContent").isJsonNull() ? b.get("articleContent").getAsString() : "";
        if (me.domain.isEmpty()) {
            DynHttp.reply(ex, 400, "请先加入组织", null);
        } else if (state.dynamics.get(origin) == null || parent != 0 && state.dynamics.get(parent) == null) {
            DynHttp.reply(ex, 404, "该动态已被删除", null);
        } else if (authorType == 1 && !state.orgs.isAdmin(me.domain, me.account)) {
            DynHttp.reply(ex, 403, "您不能以组织身份发布动态", null);
        } else {
            DynStore.Post p = state.dynamics.add(me.account, me.domain, authorType, authorType == 1 ? me.domain : me.account, 5, content);
            p.orignArticleId = origin;
            p.parentArticleId = parent == 0 ? origin : parent;
            mentions(state, me.account, p.articleId, 0, content);
            DynHttp.reply(ex, 200, "成功", new com.google.gson.JsonPrimitive(p.articleId));
        }
    }

    // userIds (or groupIds): "a, b"; each gets the post as a broadcast message from the caller
    private void share(HttpExchange ex, StubState.Account me, JsonObject b) throws IOException {
        DynStore.Post p = state.dynamics.get(b.has("articleId") ? b.get("articleId").getAsLong() : 0);
        boolean group = b.has("groupIds");
        String ids = group ? b.get("groupIds").getAsString() : b.has("userIds") ? b.get("userIds").getAsString() : "";
        if (p == null) {
            DynHttp.reply(ex, 404, "该动态已被删除", null);
            return;
        }
        JsonObject post = state.dynamics.json(p, me.account, state, base);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("theme", post.get("articleAuthorName").getAsString() + "的动态");
        attachment.addProperty("url", base + "/dynamic?articleId=" + p.articleId);
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Map<Integer, String> props = new TreeMap<>();
            props.put(MessageStore.SESSION_TYPE, group ? "1" : "0");
            props.put(MessageStore.TO, id.trim());
            props.put(MessageStore.TIME, String.valueOf(System.currentTimeMillis()));
            props.put(8, "11");
            props.put(9, p.content.isEmpty() ? "分享动态" : p.content);
            props.put(10, attachment.toString());
            props.put(MessageStore.UUID, UUID.randomUUID().toString());
            im.sendAs(props, me.account);
        }
        DynHttp.reply(ex, 200, "成功", null);
    }

    private static long number(String text) {
        return text.matches("\\d{1,18}") ? Long.parseLong(text) : 0;
    }
}
