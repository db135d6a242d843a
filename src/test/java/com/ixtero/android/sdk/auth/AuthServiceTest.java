/*
 * Drives AuthService login and logout against one StubServer shared by the whole class, with the
 * SDK restarted per test and its online statuses collected. Login futures are waited on by the
 * local await, which records the callback's outcome in result: 200, the failure code, or -1 for an
 * exception, with 0 meaning no answer yet. Tests then check that code, the statuses, the saved
 * access token or the server's count of alice's connections. The last test logs in a second alice
 * by hand over a raw socket, with a token taken straight from the auth endpoint.
 */
package com.ixtero.android.sdk.auth;

import static com.ixtero.android.sdk.SdkCalls.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.core.protocol.PacketCodec;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** AuthService login and logout through the SDK's own classes against the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    private static StubServer server;
    private final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    /**
     * An array so the anonymous callback can write it; JUnit makes a new instance per test, so it
     * starts at 0 each time, and a second login within one test must set it back to 0 first.
     */
    private final int[] result = {0};

    /**
     * Static: one server outlives every test, which is why each test logs out and waits for alice
     * to leave.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() {
        startSdk(statuses);
    }

    @After
    public void logout() throws InterruptedException {
        UcSTARSDKClient.getService(AuthService.class).logout();
        await(() -> server.onlineClients("alice") == 0);
    }

    private void login(String account, String password) throws InterruptedException {
        // login2 goes through the auth URL with account and password, unlike the token login,
        // which is given the TCP host and port.
        await(UcSTARSDKClient.getService(AuthService.class).login2(server.getAuthUrl(), account, password));
    }

    private void await(AbortableFuture<LoginInfo> future) throws InterruptedException {
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                result[0] = 200;
            }

            @Override
            public void onFailed(int code) {
                result[0] = code;
            }

            @Override
            public void onException(Throwable exception) {
                result[0] = -1;
            }
        });
        // Polls until any answer is recorded; after 15 s it returns anyway, and the assert on
        // result then fails.
        await(() -> result[0] != 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs what was posted in the final round, whether the condition held or
        // time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithRightPasswordReachesLoggedIn() throws Exception {
        login("alice", "alice-pw");

        assertEquals(200, result[0]);
        await(() -> statuses.contains(StatusCode.LOGINED));
        assertTrue(statuses.toString(), statuses.contains(StatusCode.LOGINED));
        // The password login leaves an access token in the SDK's preferences.
        assertFalse(TextUtils.isEmpty(SDKSharedPreferences.getInstance().getAccessToken()));
    }

    @Test
    public void loginWithSavedTokenRefreshesIt() throws Exception {
        login("alice", "alice-pw");
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        // The @After method, called directly to log alice out before the token login.
        logout();
        // the last refresh (the password login) long enough ago
        SDKSharedPreferences.getInstance().saveTokenRefreshTime(System.currentTimeMillis() - 60000);
        LoginInfo info = LoginInfo.createWithToken("alice", token, "");
        info.setServer("127.0.0.1");
        info.setPort(server.getTcpPort());
        // Back to "no answer" so the next await waits for this login's callback, not the earlier
        // 200.
        result[0] = 0;

        await(UcSTARSDKClient.getService(AuthService.class).login(info));

        assertEquals(200, result[0]);
        // A token login accepted after a long enough pause swaps the saved token for a new one,
        // which is polled for after the callback.
        await(() -> !token.equals(SDKSharedPreferences.getInstance().getAccessToken()));
        assertNotEquals(token, SDKSharedPreferences.getInstance().getAccessToken());
    }

    @Test
    public void loginWithWrongPasswordFails() throws Exception {
        login("alice", "wrong");

        assertEquals(4002, result[0]);
        assertFalse(statuses.contains(StatusCode.LOGINED));
    }

    @Test
    public void loginWithRejectedTokenReportsPasswordError() throws Exception {
        // "not-issued" was never handed out by the server, so it is rejected at the TCP login:
        // callback code 302 plus the PWD_ERROR status.
        LoginInfo info = LoginInfo.createWithToken("alice", "not-issued", "");
        info.setServer("127.0.0.1");
        info.setPort(server.getTcpPort());

        await(UcSTARSDKClient.getService(AuthService.class).login(info));

        assertEquals(302, result[0]);
        await(() -> statuses.contains(StatusCode.PWD_ERROR));
        assertTrue(statuses.toString(), statuses.contains(StatusCode.PWD_ERROR));
    }

    @Test
    public void logoutChangesStatus() throws Exception {
        login("alice", "alice-pw");
        await(() -> statuses.contains(StatusCode.LOGINED));

        UcSTARSDKClient.getService(AuthService.class).logout();

        // Waits on the latest status, since earlier ones stay in the list.
        await(() -> statuses.get(statuses.size() - 1) == StatusCode.UNLOGIN);
        assertEquals(StatusCode.UNLOGIN, statuses.get(statuses.size() - 1));
        await(() -> server.onlineClients("alice") == 0);
        assertEquals(0, server.onlineClients("alice"));
    }

    @Test
    public void secondClientOfSameAccountShowsUp() throws Exception {
        List<List<OnlineClient>> others = new CopyOnWriteArrayList<>();
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOtherClients(clients -> {
            // null while no other client is online
            if (clients != null) {
                others.add(clients);
            }
        }, true);
        login("alice", "alice-pw");
        await(() -> statuses.contains(StatusCode.LOGINED));

        // A plain socket acts as another device of alice, logging in with its own token and device
        // id; closing it at the end of the try drops that client.
        try (Socket second = new Socket("127.0.0.1", server.getTcpPort())) {
            sendLogin(second.getOutputStream(), "alice", grantToken("alice", "alice-pw"), "second-device");
            await(() -> others.stream().anyMatch(clients -> !clients.isEmpty()));
        }

        // The first non-empty list seen; its client has type 2, the same value the second device
        // gave as clienttype when taking its token.
        OnlineClient other = others.stream().filter(clients -> !clients.isEmpty()).findFirst().get().get(0);
        assertEquals(2, other.getClientType());
    }

    /** Takes a token from the auth server as a second client would. */
    private static String grantToken(String account, String password) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getAuthUrl() + "token").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(("grant_type=password&username=" + account + "&password=" + password + "&clienttype=2")
                .getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // The \\A delimiter makes next() return the whole body at once; access_token is taken
            // from its JSON.
            return new JSONObject(body.next()).getString("access_token");
        }
    }

    /** Frames a login (sid 2, cid 2) with the SDK's own packet classes. */
    private static void sendLogin(OutputStream out, String account, String token, String deviceId) throws Exception {
        SparsePropertyData props = new SparsePropertyData();
        props.setString(19, account);
        props.setString(1000, token);
        props.setInt(3, 2);
        props.setString(13, deviceId);
        SendPacket body = new SendPacket().put(props);
        // Head and body are encoded into one frame the same way the SDK sends; its remaining bytes
        // are copied out because OutputStream writes arrays.
        ByteBuffer frame = new PacketCodec().encode(new BaseRequest.HeadBuffer(new PacketHead((byte) 2, (byte) 2), body.copyBuffer())).copyBuffer();
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        out.write(bytes);
        out.flush();
    }
}
