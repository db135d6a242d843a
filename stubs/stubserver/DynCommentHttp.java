// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The comments and replies of the news feed's posts (the app's RetrofitService, posts in DynStore),
// under /ucloud-cmsfront/comment/: v3.1.0/list (a post's comments, newest first, each with its reply
// count), v3.1.4/childList (the replies under a comment, each naming the reply it answers), v1 (a
// comment, or a reply with commentRootCommentId and commentOriginalCommentId) and DELETE
// v3.1.4/remove (the writer's own comment, with its replies); and the post's counters of
// /ucloud-cmsfront/article/v3.1.0/addRecord (countType 3 likes or unlikes, 1 counts a share). A
// comment, a reply, an @ in one and a like are news for the one they reach (DynNewsHttp). The
// caller is the account of the "token" header; replies are {"code", "message", "result"}, code 200 success.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class DynCommentHttp implements HttpHandler {
    private static final String C = "/ucloud-cmsfront/comment/";
    private static final String RECORD = "/ucloud-cmsfront/article/v3.1.0/addRecord";

    /** A comment (root 0) or a reply (root: the comment it is under; original: the one it answers). */
    private static final class Comment {
        long id, articleId, root, original;
        String author, content, time;
    }

    private final StubState state;
    private final String base;
    // newest first
    private final List<Comment> comments = new ArrayList<>();
    private long seq;

    DynCommentHttp(StubState state, String base) {
        this.state = state;
        this.base = base;
    }

    static boolean handles(String path) {
        return path.startsWith(C) || path.equals(RECORD);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement e = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            JsonObject b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            synchronized (state) {
                StubState.Account me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
                if (me == null) {
                    DynHttp.reply(ex, 401, "请重新登录", null);
                } else if (path.equals(RECORD)) {
                    record(ex, b, me);
                } else if (path.equals(C + "v3.1.0/list")) {
                    page(ex, b, me, c -> c.root == 0 && c.articleId == num(b, "articleId"));
                } else if (path.equals(C + "v3.1.4/childList")) {
                    page(ex, b, me, c -> c.root != 0 && c.root == num(b, "rootCommentId"));
                } else if (path.equals(C + "v1")) {
                    add(ex, b, me);
                } else if (path.equals(C + "v3.1.4/remove") && ex.getRequestMethod().equals("DELETE")) {
                    remove(ex, q.getOrDefault("commentId", ""), me);
                } else {
                    DynHttp.reply(ex, 404, "接口不存在", null);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static long num(JsonObject b, String key) {
        try {
            return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Comment find(long id) {
        return comments.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private void page(HttpExchange ex, JsonObject b, StubState.Account me, java.util.function.Predicate<Comment> filter) throws IOException {
        List<Comment> all = comments.stream().filter(filter).collect(Collectors.toList());
        int size = (int) Math.max(1, num(b, "pageSize"));
        int no = (int) Math.max(1, num(b, "pageNo"));
        JsonArray records = new JsonArray();
        all.stream().skip((long) (no - 1) * size).limit(size).forEach(c -> records.add(json(c, true)));
        JsonObject r = new JsonObject();
        r.add("records", records);
        r.addProperty("total", all.size());
        r.addProperty("pages", (all.size() + size - 1) / size);
        r.addProperty("current", no);
        DynHttp.reply(ex, 200, "成功", r);
    }

    /** As DynamicCommentInfo reads it (full) or as its originalComment (OriginalCommentInfo). */
    private JsonObject json(Comment c, boolean full) {
        StubState.Account a = state.account(c.author);
        JsonObject o = new JsonObject();
        o.addProperty("commentId", c.id);
        o.addProperty("commentAuthorId", c.author);
        o.addProperty("name", a == null ? c.author : a.nick);
        o.addProperty("headImgUrl", base + "/fileservice/ucstarftp/IxteroFileUploadServlet?action=avatar&id=" + c.author);
        o.addProperty("commentContent", c.content);
        o.addProperty("commentPublishTime", c.time);
        if (!full) {
            o.addProperty("commentStatus", 1);
            o.addProperty("originalCommentId", c.original);
            o.addProperty("rootCommentId", c.root);
            return o;
        }
        o.addProperty("commentCreateTimeStr", c.time);
        o.addProperty("childCommentCount", comments.stream().filter(x -> x.root == c.id).count());
        Comment original = c.original != c.root ? find(c.original) : null;
        if (original != null) {
            o.add("originalComment", json(original, false));
        }
        return o;
    }

    private void add(HttpExchange ex, JsonObject b, StubState.Account me) throws IOException {
        DynStore.Post p = state.dynamics.get(num(b, "commentArticleId"));
        String content = b.has("commentContent") && !b.get("commentContent").isJsonNull() ? b.get("commentContent").getAsString().trim() : "";
        Comment root = find(num(b, "commentRootCommentId"));
        Comment original = find(num(b, "commentOriginalCommentId"));
        if (p == null) {
            DynHttp.reply(ex, 404, "该动态已被删除", null);
        } else if (content.isEmpty()) {
            DynHttp.reply(ex, 400, "评论内容不能为空", null);
        } else if (num(b, "commentRootCommentId") != 0 && (root == null || original == null || root.articleId != p.articleId)) {
            DynHttp.reply(ex, 404, "该评论已被删除", null);
        } else {
            Comment c = new Comment();
            c.id = ++seq;
            c.articleId = p.articleId;
            c.root = root == null ? 0 : root.id;
            c.original = original == null ? 0 : original.id;
            c.author = me.account;
            c.content = content;
            c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            comments.add(0, c);
            p.comments++;
            DynNewsHttp.record(state, original == null ? p.creater : original.author, me.account, 2, p.articleId, c.id, content);
            DynNewsHttp.mentions(state, me.account, p.articleId, c.id, content);
            DynHttp.reply(ex, 200, "成功", json(c, true));
        }
    }

    private void remove(HttpExchange ex, String id, StubState.Account me) throws IOException {
        Comment c = id.matches("\\d{1,18}") ? find(Long.parseLong(id)) : null;
        if (c == null) {
            DynHttp.reply(ex, 404, "该评论已被删除", null);
        } else if (!c.author.equals(me.account)) {
            DynHttp.reply(ex, 403, "只能删除自己的评论", null);
        } else {
            List<Comment> gone = comments.stream().filter(x -> x == c || c.root == 0 && x.root == c.id).collect(Collectors.toList());
            comments.removeAll(gone);
            DynStore.Post p = state.dynamics.get(c.articleId);
            if (p != null) {
                p.comments = Math.max(0, p.comments - gone.size());
            }
            DynHttp.reply(ex, 200, "成功", null);
        }
    }

    // countType 3: the caller's like, toggled; 1: a share of the post counted
    private void record(HttpExchange ex, JsonObject b, StubState.Account me) throws IOException {
        DynStore.Post p = state.dynamics.get(num(b, "articleId"));
        long type = num(b, "countType");
        if (p == null) {
            DynHttp.reply(ex, 404, "该动态已被删除", null);
        } else if (type == 3) {
            if (!p.likedBy.remove(me.account)) {
                p.likedBy.add(me.account);
                DynNewsHttp.record(state, p.creater, me.account, 3, p.articleId, 0, null);
            }
            DynHttp.reply(ex, 200, "成功", null);
        } else if (type == 1) {
            p.shares++;
            DynHttp.reply(ex, 200, "成功", null);
        } else {
            DynHttp.reply(ex, 400, "不支持的统计类型", null);
        }
    }
}
