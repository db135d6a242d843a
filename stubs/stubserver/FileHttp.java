// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The file service, files held in memory. The SDK asks the IM server for an upload address (7/18,
// 7/17 alike: 0 stream id, 5 size, 6 md5; answered with 0 code, 2 the address, 3 a token for that
// stream; 413 for a file over MAX_SIZE; its pool of upload credentials, 6/1, gets an empty list),
// then posts "check_file_exist" there (md5, streamid: a file with that md5 is kept under the new
// stream id too) or the file itself (multipart, the token in the "token" header).
// GET /fileservice/download/STREAM gives the file back; with "?thumbnail=WxH&type=internal|crop|
// external" a JPEG thumbnail of a picture (404 for a file that is none). The app's file servlet
// (/fileservice/ucstarftp/IxteroFileUploadServlet) keeps the pictures posted to it under
// childdir/funame (auth_token checked) and gives a user's picture back for "?imgfile=NAME" or
// "?action=avatar&id=ACCOUNT".
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class FileHttp {
    static final long MAX_SIZE = 20L * 1024 * 1024;
    private static final short OK = 200;
    private static final String UPLOAD = "/fileservice/upload", DOWNLOAD = "/fileservice/download/",
            SERVLET = "/fileservice/ucstarftp/IxteroFileUploadServlet";

    private final StubState state;
    private int httpPort;
    // stream id -> content; upload token -> the stream it was given for; md5 -> content
    private final Map<String, byte[]> streams = new HashMap<>();
    private final Map<String, String> grants = new HashMap<>();
    private final Map<String, byte[]> byMd5 = new HashMap<>();
    // "childdir/funame" -> a picture posted to the app's servlet
    private final Map<String, byte[]> named = new HashMap<>();

    FileHttp(StubState state) {
        this.state = state;
    }

    void setHttpPort(int port) {
        httpPort = port;
    }

    static boolean handles(String path) {
        return path.startsWith(UPLOAD) || path.startsWith(DOWNLOAD) || path.equals(SERVLET);
    }

    /** The upload address request of a logged-in client; false for any other packet. */
    boolean handle(ImServer.Connection c, byte sid, byte cid, short ser, ByteBuffer in) {
        if (sid == 6 && cid == 1) {
            // the SDK's pool of upload credentials (6/1): this server has none, it gives an address per file
            c.sendQuietly(ImServer.head(6, 1, ser, OK, null).varint(0).frame());
            return true;
        } else if (sid != 7 || (cid != 17 && cid != 18)) {
            return false;
        }
        Map<Integer, String> p = ImServer.readProps(in);
        Map<Integer, String> reply = new HashMap<>();
        if (Long.parseLong(p.getOrDefault(5, "0")) > MAX_SIZE) {
            reply.put(0, "413");
        } else {
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                grants.put(token, p.get(0));
            }
            reply.put(0, "0");
            reply.put(2, "http://127.0.0.1:" + httpPort + UPLOAD);
            reply.put(3, token);
        }
        c.sendQuietly(ImServer.head(7, cid, ser, OK, null).props(reply).frame());
        return true;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> query = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals(UPLOAD + "/check_file_exist")) {
                Map<String, String> form = AuthHttp.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String md5 = form.getOrDefault("md5", "").toLowerCase();
                synchronized (this) {
                    byte[] data = byMd5.get(md5);
                    boolean known = data != null && grants.containsValue(form.get("streamid"));
                    if (known) {
                        grants.values().remove(form.get("streamid"));
                        streams.put(form.get("streamid"), data);
                    }
                    AuthHttp.send(ex, 200, known ? "{\"md5\":\"" + md5 + "\"}" : "{}");
                }
            } else if (path.equals(UPLOAD)) {
                upload(ex);
            } else if (path.startsWith(DOWNLOAD)) {
                byte[] data;
                synchronized (this) {
                    data = streams.get(path.substring(DOWNLOAD.length()));
                }
                String size = query.get("thumbnail");
                send(ex, size == null || data == null ? data : thumbnail(data, size, query.getOrDefault("type", "internal")));
            } else if (ex.getRequestMethod().equals("POST")) {
                String account = state.tokenAccount(query.get("auth_token"));
                byte[] picture = account == null ? null : Multipart.read(ex).get(null);
                if (picture == null) {
                    AuthHttp.send(ex, account == null ? 403 : 400, "{}");
                    return;
                }
                synchronized (this) {
                    named.put(query.get("childdir") + "/" + query.get("funame"), picture);
                }
                AuthHttp.send(ex, 200, "{\"code\":0}");
            } else {
                String name = query.containsKey("imgfile") ? query.get("imgfile") : query.get("id") + ".jpeg";
                synchronized (this) {
                    send(ex, named.get("userhead/" + name));
                }
            }
        } finally {
            ex.close();
        }
    }

    // the SDK's multipart post of a file granted by 7/18
    private void upload(HttpExchange ex) throws IOException {
        String stream;
        synchronized (this) {
            stream = grants.get(ex.getRequestHeaders().getFirst("token"));
        }
        Map<String, byte[]> parts = stream == null ? null : Multipart.read(ex);
        byte[] data = parts == null ? null : parts.get(null);
        if (data == null || !stream.equals(new String(parts.getOrDefault("streamid", new byte[0]), StandardCharsets.UTF_8))) {
            AuthHttp.send(ex, 403, "{\"code\":403}");
        } else if (data.length > MAX_SIZE) {
            AuthHttp.send(ex, 413, "{\"code\":413}");
        } else {
            synchronized (this) {
                grants.values().remove(stream);
                streams.put(stream, data);
                byMd5.put(md5(data), data);
            }
            String name = URLDecoder.decode(new String(parts.getOrDefault("displayname", new byte[0]), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            System.out.println("stub files: " + stream + " (" + name + ", " + data.length + " bytes)");
            AuthHttp.send(ex, 200, "{\"code\":0,\"streamid\":\"" + stream + "\"}");
        }
    }

    // a picture scaled to fit in (internal), fill and cut to (crop) or cover (external) WxH; null for no picture
    private static byte[] thumbnail(byte[] data, String size, String type) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        String[] wh = size.split("x");
        if (image == null || wh.length != 2) {
            return null;
        }
        int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
        double sx = (double) w / image.getWidth(), sy = (double) h / image.getHeight();
        double scale = Math.min(1, type.equals("internal") ? Math.min(sx, sy) : Math.max(sx, sy));
        int tw = Math.max(1, (int) Math.round(image.getWidth() * scale)), th = Math.max(1, (int) Math.round(image.getHeight() * scale));
        int cw = type.equals("crop") ? Math.min(tw, w) : tw, ch = type.equals("crop") ? Math.min(th, h) : th;
        BufferedImage out = new BufferedImage(cw, ch, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, (cw - tw) / 2, (ch - th) / 2, tw, th, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, byte[] data) throws IOException {
        if (data == null) {
            AuthHttp.send(ex, 404, "{\"code\":404}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A multipart/form-data body: field name -> bytes, the (first) file part under null. */
    static final class Multipart {
        static Map<String, byte[]> read(HttpExchange ex) throws IOException {
            Map<String, byte[]> parts = new HashMap<>();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headers = start + boundary.length + 2;
                int end = indexOf(body, boundary, headers);
                int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
                if (end < 0 || split < 0 || split > end) {
                    break;
                }
                String head = new String(body, headers, split - headers, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, split + 4, end - 2);
                if (head.contains("filename=")) {
                    parts.putIfAbsent(null, content);
                } else {
                    int n = head.indexOf("name=\"");
                    parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), content);
                }
                start = end;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
