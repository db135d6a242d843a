package com.ixtero.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.service.IxteRoService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The SDK tests' start of the SDK, their waiting for callbacks on the main looper, and their calls to the stand-in's gateway. */
public final class SdkCalls {
    private SdkCalls() {
    }

    /**
     * The host's part (Android creates the SDK's service and hands its binder to bindService), then
     * the SDK started; each online status it reports is added to statuses.
     */
    public static void startSdk(List<StatusCode> statuses) {
        Application app = RuntimeEnvironment.getApplication();
        IxteRoService service = Robolectric.setupService(IxteRoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxteRoService.class), service.onBind(null));
        UcSTARSDKClient.init(app, null, new SDKOptions());
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOnlineStatus(statuses::add, true);
    }

    /** Runs the main looper until done holds, for 15 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The future's result once its callback ran; fails on an error code. */
    public static <T> T result(InvocationFuture<T> future) throws InterruptedException {
        Object[] outcome = outcome(future);
        assertEquals(200, outcome[1]);
        @SuppressWarnings("unchecked") T t = (T) outcome[0];
        return t;
    }

    /** What the future's callback got: 200, an error code or the exception. */
    public static Object code(InvocationFuture<?> future) throws InterruptedException {
        return outcome(future)[1];
    }

    private static <T> Object[] outcome(InvocationFuture<T> future) throws InterruptedException {
        Object[] outcome = new Object[2];
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
                outcome[1] = 200;
            }

            @Override
            public void onFailed(int code) {
                outcome[1] = code;
            }

            @Override
            public void onException(Throwable exception) {
                outcome[1] = exception;
            }
        });
        await(() -> outcome[1] != null);
        return outcome;
    }

    /** Posts the body to the gateway's address as the token's account; the answer. */
    public static JSONObject post(String url, String token, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }
}
