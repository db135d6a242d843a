package com.teldadex.zhihui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.service.IxteRoService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.zhihui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The start command's host: what Android does around the app, done under Robolectric. It starts
 * the stand-in server on the app's server setting (or uses one already listening there), hands
 * the SDK's IxteRoService binder to bindService, opens the launcher activity the manifest names,
 * runs the activities the app starts (handing a finished one's result to the screen that asked for
 * it) and prints what the screen in front shows. Commands from standard input, one a line:
 * "tap TEXT-OR-VIEW-ID", "press TEXT-OR-VIEW-ID" (long press), "type VIEW-ID TEXT",
 * "wait MILLISECONDS", "back" (the back key), "launch" (the launcher again), "fragment CLASS" (a fragment
 * alone in an empty activity), "submit FIELD=VALUE&..."
 * (the page in front posts its form, as its script would), "js METHOD ARGS" (the page's script calls
 * a bridge method).
 */
// a phone-sized screen (Robolectric's default is 320x470dp)
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public StubServer server;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    // the services the app started, running
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    // the request code each screen was started with (-1: no result wanted)
    private final List<Integer> requestCodes = new ArrayList<>();

    private Toast shownToast;

    // the page each WebView showed when its script called the app
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    // the permissions the user denies when the app asks (`deny PERMISSION`: CAMERA or a full name)
    private final List<String> denied = new ArrayList<>();

    public void deny(String permission) {
        String name = permission.contains(".") ? permission : "android.permission." + permission;
        denied.add(name);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(name);
    }

    @Test
    public void run() throws Exception {
        start(Integer.parseInt(AppConfig.getServerPort()));
        launch();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                command(line, words);
            } catch (IllegalArgumentException e) {
                System.out.println("  error: " + e.getMessage());
            }
            System.out.println("> " + line + "\n" + screen());
        }
        close();
    }

    /** The user leaves the app: its screens close, then the server this run started stops. */
    public void close() {
        try {
            services.forEach(ServiceController::destroy);
            while (!screens.isEmpty()) {
                screens.remove(screens.size() - 1).pause().stop().destroy();
                requestCodes.remove(requestCodes.size() - 1);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private void command(String line, String[] words) throws Exception {
        if (words[0].equals("tap")) {
            tap(line.trim().substring(4));
        } else if (words[0].equals("type")) {
            type(words[1], words.length > 2 ? words[2] : "");
        } else if (words[0].equals("wait")) {
            settle(Long.parseLong(words[1]));
        } else if (words[0].equals("press")) {
            press(line.trim().substring(6));
        } else if (words[0].equals("back")) {
            back();
        } else if (words[0].equals("js")) {
            js(words[1], words.length > 2 ? words[2] : "");
        } else if (words[0].equals("submit")) {
            submit(line.trim().substring(7));
        } else if (words[0].equals("launch")) {
            launch();
        } else if (words[0].equals("start")) {
            start(line.trim().substring(6));
        } else if (words[0].equals("fragment")) {
            fragment(words[1]);
        } else if (words[0].equals("device")) {
            device(words[1], words[2]);
        } else if (words[0].equals("file")) {
            file(words[1], Integer.parseInt(words[2]));
        } else if (words[0].equals("location")) {
            location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
        } else if (words[0].equals("pull")) {
            pull(words[1].equals("down"));
        } else if (words[0].equals("deny")) {
            deny(words[1]);
        }
    }

    /**
     * Starts the stand-in server (port 0: any), points the app at it, binds the SDK's service. A
     * server already listening on the port (started alone, for two users) is used instead; then
     * server stays null.
     */
    public void start(int httpPort) throws Exception {
        // a phone's user touches the screen: no view takes the focus by itself
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        int port = httpPort;
        if (httpPort == 0 || !listening(httpPort)) {
            server = new StubServer(httpPort, 0);
            server.start();
            port = server.getHttpPort();
        }
        AppConfig.setServerHost("127.0.0.1");
        AppConfig.setServerPort(String.valueOf(port));
        // a run is a new process: no server configuration of an earlier test in this JVM stays
        ReflectionHelpers.callInstanceMethod(UikitCache.getInstance(), "clear");
        // nor the SDK's tables (they lie where the SDK's context of an earlier run keeps them) or the kit's teams and paths
        DatabaseManager.getInstance().close();
        if (ReflectionHelpers.getStaticField(SDKGlobal.class, "instance") != null) {
            File databases = SDKGlobal.getContext().getDatabasePath("x").getParentFile();
            if (databases.exists()) {
                try (Stream<Path> files = Files.walk(databases.toPath())) {
                    files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            }
        }
        ReflectionHelpers.setStaticField(TeamDataCache.class, "instance", null);
        ReflectionHelpers.setStaticField(ServiceOnlineSessionManager.class, "instance", ReflectionHelpers.callConstructor(ServiceOnlineSessionManager.class));
        DepartInfoCache.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first start, where it starts the screens it opens without one
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // the user allows the storage permission the login asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's location is on
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        IxteRoService service = Robolectric.setupService(IxteRoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxteRoService.class), service.onBind(null));
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(300);
    }

    /** Starts the app's activity of that class name (relative to the app's package, e.g. `.main.activity.X`), as `am start` does. */
    public void start(String activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        String[] words = activity.split(" ");
        String name = words[0].startsWith(".") ? app.getPackageName() + words[0] : words[0];
        Intent intent = new Intent().setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < words.length; i++) {
            // KEY=VALUE: a string extra, as `am start --es KEY VALUE` gives
            intent.putExtra(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
        }
        open(intent, -1);
        settle(300);
    }

    /**
     * Shows the app's fragment of that class name (relative to the app's package, e.g. `.main.fragment.X`)
     * alone in an empty activity, as a caller of a library fragment does.
     */
    public void fragment(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fragment fragment = (Fragment) Class.forName(name.startsWith(".") ? app.getPackageName() + name : name)
                .getDeclaredConstructor().newInstance();
        open(new Intent().setClassName(app, FragmentActivity.class.getName()), -1);
        ((FragmentActivity) top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(300);
    }

    /** A file of that many bytes (lines of text) on the device's storage, as one copied there; returns it. */
    public File file(String name, int bytes) throws IOException {
        byte[] data = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            data[i] = (byte) (i % 32 == 31 ? '\n' : 'a' + i % 26);
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** The activity in front; null once the app has closed. */
    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /**
     * The dialog in front, if one shows (a later one, such as a loading dialog, may have gone; one of a
     * finished or covered screen is not in front).
     */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && inFront(shown.get(i).getContext())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether the context is, or wraps, the screen in front, not finished (or no screen at all). */
    private boolean inFront(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == top() && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    /** The popup window the screen in front shows, or null. */
    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == top() ? popup : null;
    }

    /**
     * A tap: on a list's row, the list's item click; else the view or the nearest clickable above it,
     * which takes none while disabled.
     */
    public void tap(String textOrId) throws InterruptedException {
        View view = find(textOrId);
        View shown = view;
        RecyclerView rows = null;
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
            rows = rows == null && view instanceof RecyclerView ? (RecyclerView) view : rows;
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (!view.isClickable() && rows != null) {
            // a list that takes its rows' taps from touches: a finger down and up on the view's middle
            int[] at = new int[2];
            int[] origin = new int[2];
            shown.getLocationOnScreen(at);
            rows.getLocationOnScreen(origin);
            float x = at[0] - origin[0] + shown.getWidth() / 2f;
            float y = at[1] - origin[1] + shown.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        } else if (!view.isEnabled()) {
            System.out.println("  " + textOrId + " is disabled: the tap does nothing");
        } else {
            view.performClick();
        }
        settle(50);
    }

    /** A long press, on the view or the nearest one above it that takes long clicks. */
    public void press(String textOrId) throws InterruptedException {
        View view = find(textOrId);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        settle(50);
    }

    /** The back key, pressed and let go: the showing dialog takes it, else the screen in front. */
    public void back() throws InterruptedException {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog() != null) {
                dialog().dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        settle(50);
    }

    /**
     * The page in front posts its form (FIELD=VALUE&...) to its own address, as its script does
     * when the screen asks it to send: a WebView runs no script here. The parameters of the address's
     * fragment (`#/path?sid=...`), which the script reads, go with the form. Returns the HTTP status.
     */
    public int submit(String form) throws Exception {
        String page = page(top().getWindow().getDecorView());
        int hash = page.indexOf('#');
        if (hash >= 0 && page.indexOf('?', hash) >= 0) {
            form = page.substring(page.indexOf('?', hash) + 1) + "&" + form;
        }
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        int status = post.getResponseCode();
        post.disconnect();
        settle(300);
        return status;
    }

    /** The first WebView in the view that shows a page, or null. */
    private static WebView webView(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String page(View view) {
        WebView web = webView(view);
        return web == null ? null : address(web);
    }

    /** The address of the page a WebView shows (a script call the app makes in it is no page). */
    private static String address(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        return url.startsWith("javascript:") ? pages.getOrDefault(web, url) : url;
    }

    /**
     * Calls a bridge method of the page in front as its script would (a WebView runs no script
     * here), on a thread of its own as Android's bridge does: METHOD, or BRIDGE.METHOD where the
     * page's bridges share a method name. The rest of the line is the one argument, or is split at
     * spaces for a method that takes more.
     */
    public void js(String method, String args) throws Exception {
        WebView web = webView(top().getWindow().getDecorView());
        if (web == null) {
            throw new IllegalArgumentException("no page shows");
        }
        // the page that calls: the app may answer it with a script call
        pages.put(web, address(web));
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
        int dot = method.indexOf('.');
        String name = dot < 0 ? null : method.substring(0, dot);
        method = method.substring(dot + 1);
        for (Map.Entry<String, Object> entry : bridges.entrySet()) {
            Object bridge = entry.getValue();
            if (name != null && !name.equals(entry.getKey())) {
                continue;
            }
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                    Class<?>[] types = m.getParameterTypes();
                    String[] parts = types.length == 1 ? new String[]{args} : args.split(" ", types.length);
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = types[i] == int.class ? Integer.valueOf(parts[i])
                                : types[i] == boolean.class ? Boolean.valueOf(parts[i]) : parts[i];
                    }
                    Thread call = new Thread(() -> {
                        try {
                            m.invoke(bridge, values);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    call.start();
                    call.join();
                    settle(300);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("the page has no bridge method " + method);
    }

    /** Types into the field, which takes the focus as a tap into it gives it. */
    public void type(String id, String text) throws InterruptedException {
        TextView field = (TextView) find(id);
        field.requestFocus();
        field.setText(text);
        settle(100);
    }

    /** Agrees to the privacy terms and logs in from the login screen; returns once it has answered. */
    public void agreeAndLogin(String account, String password) throws InterruptedException {
        tap("同意并使用");
        settle(300);
        type("edit_login_account", account);
        type("edit_login_password", password);
        tap("rb_agree_agreement");
        tap("tv_login_btn");
        waitFor(() -> ShadowToast.getLatestToast() != null || top() instanceof MainActivity);
    }

    /** Settles until the condition holds, for up to 10 seconds. */
    public void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    /** Waits for a screen of that class in front (10 s at most); fails, printing the one there, if none comes. */
    public void expect(Class<? extends Activity> screen) throws InterruptedException {
        waitFor(() -> screen.isInstance(top()));
        assertTrue(screen(), screen.isInstance(top()));
    }

    /** Waits for the screen lines to hold the text (10 s at most); fails, printing them, if they don't. */
    public void see(String text) throws InterruptedException {
        waitFor(() -> screen().contains(text));
        assertTrue(screen(), screen().contains(text));
    }

    /** Runs the main looper in step with the clock, opening started activities, closing finished ones. */
    public void settle(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (top() != null) {
                // a frame: scrolls in progress (a pager's page change) move on as drawing moves them
                top().getWindow().getDecorView().draw(new Canvas());
            }
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // the same start, as recorded with its request code
                IntentForResult forResult = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // the system's permission screen: the user allows
                    String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    int[] results = new int[names.length];
                    for (int i = 0; i < names.length; i++) {
                        results[i] = denied.contains(names[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                        if (results[i] == PackageManager.PERMISSION_GRANTED) {
                            shadowOf(app).grantPermissions(names[i]);
                        }
                    }
                    top().onRequestPermissionsResult(forResult.requestCode, names, results);
                    continue;
                }
                if (next.getComponent() == null) {
                    // no screen of the app (the system's settings, say): the device shows it, not the app
                    System.out.println("  " + next.getAction() + " " + next.getData() + " is no screen of the app: left to the device");
                    continue;
                }
                open(next, forResult == null ? -1 : forResult.requestCode);
            }
            // the services the app starts run as Android runs them (the SDK's, which the host binds, aside)
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                Intent next = started;
                String name = next.getComponent().getClassName();
                if (!name.startsWith(IxteRoService.class.getName())) {
                    ServiceController<? extends Service> service = services.stream().filter(s -> s.get().getClass().getName().equals(name)).findFirst()
                            .orElseGet(() -> Robolectric.buildService(ReflectionHelpers.loadClass(app.getClassLoader(), name).asSubclass(Service.class), next).create());
                    services.remove(service);
                    services.add(service.startCommand(0, services.size()));
                }
            }
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    Activity done = screens.remove(i).pause().stop().destroy().get();
                    int requestCode = requestCodes.remove(i);
                    if (i == screens.size() && i > 0) {
                        if (requestCode >= 0) {
                            shadowOf(screens.get(i - 1).get()).receiveResult(done.getIntent(),
                                    shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        }
                        screens.get(i - 1).restart().resume();
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The user pulls the screen's list: down refreshes it, up loads more, as the refresh layout's gesture starts. */
    public void pull(boolean down) throws InterruptedException {
        SmartRefreshLayout layout = refreshLayout(top().getWindow().getDecorView());
        if (layout == null) {
            throw new IllegalArgumentException("no list to pull");
        }
        if (down) {
            layout.autoRefresh();
        } else {
            layout.autoLoadMore();
        }
        settle(1500);
    }

    private static SmartRefreshLayout refreshLayout(View view) {
        if (view instanceof SmartRefreshLayout && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            return (SmartRefreshLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SmartRefreshLayout found = refreshLayout(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device finds its place (its location providers report it to the app's requests). */
    public void location(double latitude, double longitude) throws InterruptedException {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : manager.getProviders(true)) {
            Location here = new Location(provider);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            here.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(here);
        }
        settle(300);
    }

    /** The screen's name and visible texts, then the showing dialog's and a toast not shown before. */
    public String screen() {
        if (top() == null) {
            return "(closed)";
        }
        StringBuilder text = new StringBuilder(top().getClass().getSimpleName() + ":");
        collect(top().getWindow().getDecorView(), text);
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), text.append("\n  dialog:"));
        }
        if (popup() != null) {
            collect(popup().getContentView(), text.append("\n  popup:"));
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            text.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return text.toString();
    }

    private void open(Intent intent, int requestCode) {
        try {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!screens.isEmpty()) {
                    screens.remove(screens.size() - 1).pause().stop().destroy();
                    requestCodes.remove(requestCodes.size() - 1);
                }
            } else if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).pause().stop();
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // the screen gets a copy of the extras, as Android parcels them from one activity to the next
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            intent.setExtrasClassLoader(type.getClassLoader());
            screens.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view showing the text or id, waited for as a user waits for a screen to load (a loading dialog to go). */
    private View find(String textOrId) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 50 && found == null; i++) {
            // a popup window first; the screen under it takes taps beside it
            found = popup() != null ? find(popup().getContentView(), textOrId) : null;
            if (found == null) {
                found = find((dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView(), textOrId);
            }
            if (found == null) {
                settle(100);
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing shows " + textOrId);
        }
        return found;
    }

    private static View find(View view, String textOrId) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && textOrId.contentEquals(((TextView) view).getText())
                || view.getId() > 0 && textOrId.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void collect(View view, StringBuilder text) {
        // a pager's other pages are laid out beside the screen
        if (view.getVisibility() != View.VISIBLE || view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            text.append(" [page ").append(address((WebView) view).replaceAll("\\?.*", "")).append(']');
            String last = shadowOf((WebView) view).getLastLoadedUrl();
            if (last.startsWith("javascript:")) {
                // what the app last handed to the page's script
                text.append(" [script ").append(last.substring(11).trim()).append(']');
            }
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            boolean password = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
            text.append(" [").append(password ? "******" : ((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * "device picture|qr:TEXT|video|cancel TEXT-OR-VIEW-ID ...": what a device gives the app's pickers. The
     * user allows the camera and microphone, taps each view in turn (as "tap" does), and the
     * device's screen the app then asks for (gallery, camera, video recorder: an intent no activity
     * of the app takes) answers with a picture (JPEG; of the QR code of TEXT) or video made now, written to the camera's
     * output when the intent names one, or is cancelled.
     */
    public void device(String kind, String targets) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (String target : targets.split(" ")) {
            View view = find(target);
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
                    if (next.getComponent() != null) {
                        open(next, forResult == null ? -1 : forResult.requestCode);
                        continue;
                    }
                    Intent data = null;
                    if (!kind.equals("cancel")) {
                        boolean video = kind.equals("video");
                        byte[] bytes = video ? "\0\0\0\30ftypisom\0\0\2\0isommp41\0\0\0\10free".getBytes(StandardCharsets.ISO_8859_1)
                                : jpeg(kind.startsWith("qr:") ? kind.substring(3) : null);
                        Uri output = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        File file = new File(Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES
                                : Environment.DIRECTORY_DCIM), "device_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
                        file.getParentFile().mkdirs();
                        // the camera writes through the descriptor the app's provider opens (closing that descriptor fails on this JDK)
                        try (OutputStream out = output != null ? new FileOutputStream(app.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())
                                : new FileOutputStream(file)) {
                            out.write(bytes);
                        }
                        data = output != null ? null : new Intent().setData(Uri.fromFile(file));
                        if (video) {
                            // the platform's media reader knows the clip: a second of a plain 320x240 frame
                            String path = file.getAbsolutePath();
                            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
                            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
                            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
                            ShadowMediaMetadataRetriever.addFrame(path, 500_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
                        }
                    }
                    shadowOf(top()).receiveResult(next, kind.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                    i = 50;
                }
                Thread.sleep(20);
            }
        }
        settle(300);
    }

    /** A 320x240 JPEG picture of two colours. */
    private static byte[] jpeg(String code) throws Exception {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        if (code != null) {
            BitMatrix bits = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 320, 240);
            for (int x = 0; x < 320; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        }
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, 320, 240);
        g.setColor(java.awt.Color.BLUE);
        g.fillOval(80, 40, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
