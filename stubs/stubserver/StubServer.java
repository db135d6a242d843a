// Stand-in server for the project's tests: the auth server (HTTP, also named as the API gateway)
// and the IM server (TCP) the SDK logs in against, on 127.0.0.1 only, with the accounts of
// stubs/stubserver/accounts.json; the same HTTP port serves the SDK's gateway calls (GatewayHttp),
// the app's own backend (AppHttp), the DING pages (DingHttp) and its statistics (UmsHttp, with
// iplocations.json beside the data file). README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]
// (port 0 = any free port; the ports in use are printed).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public final class StubServer {
    public static final String DEFAULT_DATA_FILE = "stubs/stubserver/accounts.json";

    private final int httpPort;
    private final int tcpPort;
    private final StubState state;
    private final Path dataFile;
    private HttpServer http;
    private ImServer im;
    private AccountHttp account;

    public StubServer(int httpPort, int tcpPort) throws IOException {
        this(httpPort, tcpPort, Paths.get(DEFAULT_DATA_FILE));
    }

    public StubServer(int httpPort, int tcpPort, Path dataFile) throws IOException {
        this.httpPort = httpPort;
        this.tcpPort = tcpPort;
        this.state = new StubState(dataFile);
        this.dataFile = dataFile;
    }

    public synchronized void start() throws IOException {
        im = new ImServer(state);
        im.start(tcpPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
        HttpHandler auth = new AuthHttp(state, http.getAddress().getPort(), im.getPort());
        HttpHandler ums = new UmsHttp(state);
        HttpHandler gateway = new GatewayHttp(state, "http://127.0.0.1:" + http.getAddress().getPort());
        OrgHttp orgs = new OrgHttp(state, "http://127.0.0.1:" + http.getAddress().getPort(), im);
        HttpHandler app = new AppHttp(state);
        HttpHandler ding = new DingHttp(state, im);
        HttpHandler contacts = new ContactHttp(state);
        state.rooms.setHttpPort(http.getAddress().getPort());
        state.files.setHttpPort(http.getAddress().getPort());
        HttpHandler settings = new SettingsHttp(state, dataFile);
        HttpHandler teams = new TeamHttp(state);
        HttpHandler preview = new FilePreviewHttp(state);
        WebPagesHttp webPages = new WebPagesHttp(state, im, "http://127.0.0.1:" + http.getAddress().getPort(), dataFile.resolveSibling("findpage.json"));
        HttpHandler allies = new AllyHttp(state, im, webPages);
        HttpHandler switches = new OrgSwitchHttp(state);
        account = new AccountHttp(state, "http://127.0.0.1:" + http.getAddress().getPort());
        HttpHandler dynamics = new DynHttp(state, "http://127.0.0.1:" + http.getAddress().getPort());
        HttpHandler comments = new DynCommentHttp(state, "http://127.0.0.1:" + http.getAddress().getPort());
        HttpHandler dynNews = new DynNewsHttp(state, im, "http://127.0.0.1:" + http.getAddress().getPort());
        HttpHandler accountSettings = new OrderHttp(state, dataFile);
        HttpHandler board = new BoardHttp(state, dataFile, "http://127.0.0.1:" + http.getAddress().getPort(), account);
        HttpHandler schedules = new ScheduleHttp(state, im);
        HttpHandler workStatus = new WorkStatusHttp(dataFile);
        http.createContext("/", ex -> {
            String path = path(ex.getRequestURI());
            if (path.startsWith("/umsagent/")) {
                ums.handle(ex);
            } else if (path.equals(RtcHttp.SIG)) {
                state.rtc.handle(ex);
            } else if (DynHttp.handles(ex.getRequestURI())) {
                dynamics.handle(ex);
            } else if (DynCommentHttp.handles(path)) {
                comments.handle(ex);
            } else if (DynNewsHttp.handles(path)) {
                dynNews.handle(ex);
            } else if (OrderHttp.handles(path)) {
                accountSettings.handle(ex);
            } else if (ContactHttp.handles(path)) {
                contacts.handle(ex);
            } else if (SettingsHttp.PATHS.contains(path)) {
                settings.handle(ex);
            } else if (TeamHttp.handles(path)) {
                teams.handle(ex);
            } else if (FileHttp.handles(path)) {
                state.files.handle(ex);
            } else if (path.equals(FilePreviewHttp.PATH)) {
                preview.handle(ex);
            } else if (WorkStatusHttp.handles(path)) {
                workStatus.handle(ex);
            } else if (path.startsWith("/v1/")) {
                gateway.handle(ex);
            } else if (path.startsWith("/ding/") || path.equals("/todo")) {
                ding.handle(ex);
            } else if (path.startsWith("/chatroom/") || path.equals("/sensitiveword")) {
                state.rooms.handle(ex);
            } else if (path.equals("/token") || path.equals("/lbs")) {
                auth.handle(ex);
            } else if (OrgAdminHttp.handles(path)) {
                OrgAdminHttp.handle(state, ex);
            } else if (AllyHttp.handles(ex.getRequestURI())) {
                allies.handle(ex);
            } else if (OrgSwitchHttp.handles(path)) {
                switches.handle(ex);
            } else if (WebPagesHttp.handles(path)) {
                webPages.handle(ex);
            } else if (ServiceOnlineHttp.handles(path)) {
                state.serviceOnline.handle(ex);
            } else if (ScheduleHttp.handles(path)) {
                schedules.handle(ex);
            } else if (AccountHttp.handles(path)) {
                account.handle(ex);
            } else if (BoardHttp.handles(path)) {
                board.handle(ex);
            } else if (orgs.handles(path)) {
                orgs.handle(ex);
            } else {
                app.handle(ex);
            }
        });
        http.start();
        account.startWebFront();
        state.rtc.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (im != null) {
            im.stop();
        }
        if (account != null) {
            account.stop();
        }
        state.rtc.stop();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getTcpPort() {
        return im.getPort();
    }

    /** How many clients of the account are logged in on the IM server. */
    public int onlineClients(String account) {
        return state.onlineCount(account);
    }

    /** The last SMS code sent to the phone, as the server's log shows it; null if none. */
    public String smsCode(String phone) {
        return state.lastSms(phone);
    }

    /** The statistics actions posted so far, oldest first. */
    public List<JsonObject> statisticsActions() {
        return state.actions();
    }

    /**
     * Request path with runs of slashes merged, as web servers do: the statistics client joins a
     * prefix ending in "/" with "/umsagent/...". Read from the request text, since URI parses a
     * leading "//" as an authority.
     */
    static String path(URI uri) {
        String text = uri.toString();
        int query = text.indexOf('?');
        return (query < 0 ? text : text.substring(0, query)).replaceAll("/{2,}", "/");
    }

    /** Auth server URL as the SDK's login takes it, with the trailing slash. */
    public String getAuthUrl() {
        return "http://127.0.0.1:" + getHttpPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]");
            System.exit(2);
        }
        Path data = Paths.get(args.length > 2 ? args[2] : DEFAULT_DATA_FILE);
        StubServer server = new StubServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), data);
        server.start();
        System.out.println("auth/gateway http " + server.getAuthUrl());
        System.out.println("im tcp 127.0.0.1:" + server.getTcpPort());
    }
}
