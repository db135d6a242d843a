package com.teldadex.zhihui;

import static com.ixtero.android.sdk.SdkCalls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.teldadex.tracking.statisticsutil.CacheMgr;
import com.teldadex.tracking.statisticsutil.UmsAgent;
import com.teldadex.zhihui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The statistics the app's own code reports (com.teldadex.tracking), from its start, as the
 * stand-in's umsagent/action receives them.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final AppHost host = new AppHost();
    private int port;

    @Before
    public void start() throws Exception {
        host.start(0);
        port = host.server.getHttpPort();
        // a new install: no actions that an earlier test's app cached in this JVM's cache file
        CacheMgr.getInstance().clearCache();
        startProcess();
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * The app's process starts (again), with the server it is set to: its statistics client
     * starts from nothing but the cache file, as in a new process.
     */
    private void startProcess() throws InterruptedException {
        Object processor = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.teldadex.tracking.statisticsutil.ActionProcessor"), "getInstance");
        // the old process is over once its sends are: a send still running would look up the agent
        ThreadPoolExecutor sends = ReflectionHelpers.getField(processor, "executor");
        await(() -> sends.getActiveCount() == 0 && sends.getQueue().isEmpty());
        ReflectionHelpers.setStaticField(UmsAgent.class, "umsAgent", null);
        ReflectionHelpers.setField(processor, "sendFlag", true);
        ReflectionHelpers.setField(CacheMgr.getInstance(), "cacheSize", 0);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The first action the server got with this event value, or null. */
    private JsonObject action(String eventValue) {
        List<JsonObject> actions = host.server.statisticsActions();
        return actions.stream().filter(a -> eventValue.equals(a.get("event_value").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void firstClickReachesServerAtOnce() throws Exception {
        host.launch();
        host.tap("同意并使用");
        await(() -> action("同意并使用 隐私条款") != null);

        JsonObject click = action("同意并使用 隐私条款");
        assertEquals("click", click.get("action").getAsString());
        assertEquals("SplashActivity", click.get("page").getAsString());
        assertEquals("1", click.get("event_type").getAsString());
        assertEquals("android", click.get("platform").getAsString());
        assertFalse(click.get("deviceid").getAsString().isEmpty());
        assertFalse(click.get("time").getAsString().isEmpty());
        // the next events wait in the cache
        host.settle(300);
        assertEquals(1, host.server.statisticsActions().size());
    }

    @Test
    public void eleventhCachedEventSendsTheBatch() throws Exception {
        host.launch();
        host.tap("同意并使用");
        host.settle(300);
        host.expect(LoginActivity.class);
        // cached so far: the start's "login" event (the send of the first event dropped the
        // splash's page start); 9 clicks make 10, and the next event sends all 11
        for (int i = 0; i < 9; i++) {
            host.tap("iv_show_psw");
        }
        host.settle(300);
        assertEquals(1, host.server.statisticsActions().size());
        host.tap("iv_show_psw");
        await(() -> host.server.statisticsActions().size() == 12);
        assertTrue(action("跳转到LoginActivity，用户进行登录") != null);
    }

    @Test
    public void eventsWhileServerAwayAreSentAtNextStart() throws Exception {
        host.server.stop();
        host.server = new StubServer(port, 0);
        startProcess();
        host.launch();
        host.tap("同意并使用");
        host.settle(300);
        // a later launch: the splash's page ends when it hands over to the login
        host.launch();
        host.tap("iv_show_psw");
        host.close();

        host.server.start();
        startProcess();
        await(() -> action("明文开眼") != null);

        JsonObject start = action("跳转到LoginActivity，用户进行登录");
        assertEquals("login", start.get("action").getAsString());
        assertEquals("-1", start.get("event_type").getAsString());
        JsonObject page = action("SplashActivity onDestroy");
        assertEquals("SplashActivity", page.get("action").getAsString());
        assertEquals("pageview", page.get("event_type").getAsString());
        assertEquals("click", action("明文开眼").get("action").getAsString());
        // the first click, whose send found the server away, went back into the cache
        assertEquals("click", action("同意并使用 隐私条款").get("action").getAsString());
    }
}
