// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The document preview page (gateway configure key "uikit.filePreviewUrl" = /filepreview?from=app, to
// which the app adds "&messageId=UUID"): the file message's name, the file itself in a frame from the
// file service's download address, a download button that hands that address to the page's bridge
// (fileword.downLoad) and scanResult(), which the app's back key calls and which closes the page (closeH5).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class FilePreviewHttp implements HttpHandler {
    static final String PATH = "/filepreview";
    private final StubState state;

    FilePreviewHttp(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<Integer, String> message;
            synchronized (state) {
                message = state.messages.get(AuthHttp.parseForm(ex.getRequestURI().getRawQuery()).get("messageId"));
            }
            JsonObject file = message == null ? null : JsonParser.parseString(message.getOrDefault(10, "{}")).getAsJsonObject();
            if (file == null || !file.has("streamid")) {
                page(ex, 404, "<p>文件不存在</p>");
                return;
            }
            String name = file.has("name") ? file.get("name").getAsString() : file.get("streamid").getAsString();
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/fileservice/download/" + file.get("streamid").getAsString();
            JsonObject download = new JsonObject();
            download.addProperty("type", 1);
            download.addProperty("url", url);
            download.addProperty("fileName", name);
            page(ex, 200, "<title>" + escape(name) + "</title><h3>" + escape(name) + "</h3>"
                    + "<button data-file=\"" + escape(download.toString()) + "\" onclick=\"fileword.downLoad(this.dataset.file)\">下载</button>"
                    + "<iframe src=\"" + escape(url) + "\" style=\"width:100%;height:80vh;border:0\"></iframe>"
                    + "<script>function scanResult() { location.href = 'closeH5'; }</script>");
        } finally {
            ex.close();
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void page(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
