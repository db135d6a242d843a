// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The news feed's posts (dynamics), seeded from dynamics.json beside the data file: each post with
// its author (an account, authorType 0, or an organization's uri, authorType 1), the account that
// wrote it (creater), the organization whose feed shows it (domain), text, pictures or a video, its
// time, counters and the accounts that liked it; a forward (articleType 5) names its original.
// Pictures posted for a post are kept here too (files). Guarded by the StubState lock.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class DynStore {
    /** A picture of a post; paths are server paths (FILES + name), made absolute when sent. */
    static final class Res {
        int priority, resType = 1;
        String resPath, compressedPath;
    }

    /** articleType: 0 text, 1 pictures, 2 video, 5 forward (orignArticleId the original). */
    static final class Post {
        long articleId, orignArticleId, parentArticleId;
        String author, creater, domain, content = "", mediaPath = "", videoCover = "", time;
        int authorType, articleType, mediaTime, comments, shares;
        boolean deleted;
        List<Res> resources = new ArrayList<>();
        Set<String> likedBy = new LinkedHashSet<>();
    }

    static final String FILES = "/ucloud-cmsfront/article/file/";
    List<Post> posts = new ArrayList<>();
    private transient long seq;
    // picture/video name -> bytes
    private final transient Map<String, byte[]> files = new HashMap<>();

    /** The posts of the file (none if missing); each seed picture gets a plain one, a seed video an empty one. */
    static DynStore load(Path file) throws IOException {
        DynStore store = Files.exists(file) ? new Gson().fromJson(Files.readString(file), DynStore.class) : new DynStore();
        Color[] colors = {new Color(0x4876F9), new Color(0xF5A623), new Color(0x7ED321), new Color(0xD0021B)};
        for (Post p : store.posts) {
            store.seq = Math.max(store.seq, p.articleId);
            for (Res r : p.resources) {
                store.files.put(r.resPath.substring(FILES.length()), plain(colors[store.files.size() % colors.length]));
            }
            if (p.articleType == 2) {
                // a seed video: the header of an empty MP4 file, and a plain cover
                store.files.put(p.mediaPath.substring(FILES.length()), "\0\0\0\30ftypisom\0\0\2\0isommp41\0\0\0\10free".getBytes(StandardCharsets.ISO_8859_1));
                store.files.put(p.videoCover.substring(FILES.length()), plain(Color.DARK_GRAY));
            }
        }
        return store;
    }

    /** A new post, newest first in every list. */
    Post add(String creater, String domain, int authorType, String author, int articleType, String content) {
        Post p = new Post();
        p.articleId = ++seq;
        p.creater = creater;
        p.domain = domain;
        p.authorType = authorType;
        p.author = author;
        p.articleType = articleType;
        p.content = content == null ? "" : content;
        p.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        posts.add(0, p);
        return p;
    }

    /** The post, null if there is none or it was deleted. */
    Post get(long id) {
        return posts.stream().filter(p -> p.articleId == id && !p.deleted).findFirst().orElse(null);
    }

    /** The posts that are not deleted and match, newest first. */
    List<Post> find(Predicate<Post> filter) {
        return posts.stream().filter(p -> !p.deleted && filter.test(p)).collect(Collectors.toList());
    }

    /** Keeps a posted file under a new name; returns its server path. */
    String keep(byte[] data, String suffix) {
        String name = "dyn-" + (files.size() + 1) + suffix;
        files.put(name, data);
        return FILES + name;
    }

    /** A plain 64x64 PNG of one colour: the seed's pictures and a video's cover. */
    static byte[] plain(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    byte[] file(String name) {
        return files.get(name);
    }

    /**
     * The post as the app's DynamicModel reads it, for the viewer (likeStatus); base is the
     * server's "http://host:port" that makes paths absolute; a forward carries its original
     * (orignArticleVO, absent once that is deleted).
     */
    JsonObject json(Post p, String viewer, StubState state, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("articleId", p.articleId);
        o.addProperty("articleAuthorId", p.author);
        o.addProperty("articleAuthorType", p.authorType);
        if (p.authorType == 0) {
            StubState.Account a = state.account(p.author);
            o.addProperty("articleAuthorName", a == null ? p.author : a.nick);
            o.addProperty("articleAuthorImage", base + "/fileservice/ucstarftp/IxteroFileUploadServlet?action=avatar&id=" + p.author);
        } else {
            OrgStore.Org org = state.orgs.org(p.author);
            o.addProperty("articleAuthorName", org == null ? p.author : org.name);
            o.addProperty("articleAuthorImage", org == null ? "" : org.logo);
        }
        o.addProperty("createrId", p.creater);
        o.addProperty("articleContent", p.content);
        o.addProperty("articleType", p.articleType);
        o.addProperty("articleStatus", 1);
        o.addProperty("channelId", 701);
        o.addProperty("commentNumber", p.comments);
        o.addProperty("likeNumber", p.likedBy.size());
        o.addProperty("shareNumber", p.shares);
        o.addProperty("likeStatus", p.likedBy.contains(viewer));
        o.addProperty("publishTime", p.time);
        JsonArray res = new JsonArray();
        for (Res r : p.resources) {
            JsonObject j = new JsonObject();
            j.addProperty("priority", r.priority);
            j.addProperty("resType", r.resType);
            j.addProperty("resPath", absolute(r.resPath, base));
            j.addProperty("compressedPath", absolute(r.compressedPath == null ? r.resPath : r.compressedPath, base));
            res.add(j);
        }
        o.add("resourceList", res);
        if (p.articleType == 2) {
            o.addProperty("mediaPath", absolute(p.mediaPath, base));
            o.addProperty("videoCover", absolute(p.videoCover, base));
            o.addProperty("mediaTime", p.mediaTime);
        }
        if (p.orignArticleId != 0) {
            o.addProperty("orignArticleId", p.orignArticleId);
            Post origin = get(p.orignArticleId);
            if (origin != null) {
                o.add("orignArticleVO", json(origin, viewer, state, base));
            }
        }
        return o;
    }

    private static String absolute(String path, String base) {
        return path == null || !path.startsWith("/") ? path : base + path;
    }
}
