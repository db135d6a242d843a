// Stand-in for the TRTC calling module's engine (Tencent's media engine and calling cloud can't run here): its
// signalling only, through the stand-in server's calls service (port 30101 of the app's server host, beside the
// meetings' rooms). login checks the user signature there, then waits for the user's invitations and hang-ups,
// which reach the delegates on the main thread (onInvited; onCallEnd, which also closes the call screen);
// call and hangup tell the other side. No media.
package com.tencent.liteav.trtccalling.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teldadex.sdk.uikit.AppConfig;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCalling {
    public static final int TYPE_AUDIO_CALL = 1;
    public static final int TYPE_VIDEO_CALL = 2;

    private static TRTCCalling instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TRTCCallingDelegate> delegates = new CopyOnWriteArrayList<>();
    // the other side of the call in progress
    private final List<String> peers = new CopyOnWriteArrayList<>();
    private volatile String userId;
    private volatile String userSig;

    public interface ActionCallBack {
        void onError(int code, String msg);

        void onSuccess();
    }

    private TRTCCalling(Context context) {
        this.context = context;
    }

    /** One engine per run of the app (a new application gets a new one). */
    public static synchronized TRTCCalling sharedInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TRTCCalling(context.getApplicationContext());
        }
        return instance;
    }

    public void addDelegate(TRTCCallingDelegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(TRTCCallingDelegate delegate) {
        delegates.remove(delegate);
    }

    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        this.userId = userId;
        this.userSig = userSig;
        new Thread(() -> {
            try {
                request("/trtc/poll", "&wait=0");
                main.post(callback::onSuccess);
            } catch (IOException e) {
                main.post(() -> callback.onError(-1, e.getMessage()));
                return;
            }
            while (userId.equals(this.userId)) {
                try {
                    for (String event : request("/trtc/poll", "").split("\n")) {
                        main.post(() -> dispatch(event.split(" ")));
                    }
                } catch (IOException | RuntimeException e) {
                    // the cloud is gone (the server stopped) or the engine destroyed: no more events
                    return;
                }
            }
        }, "trtc-calling").start();
    }

    /** Invites the user to a call of the type (TYPE_AUDIO_CALL, TYPE_VIDEO_CALL). */
    public void call(String callee, int type) {
        peers.add(callee);
        send("/trtc/call", "&to=" + callee + "&type=" + type);
    }

    /** Ends the call in progress for the other side. */
    public void hangup() {
        if (!peers.isEmpty()) {
            send("/trtc/hangup", "&to=" + String.join(",", peers));
            peers.clear();
        }
    }

    public void destroy() {
        userId = null;
        delegates.clear();
    }

    private void dispatch(String[] event) {
        if (event[0].equals("invite")) {
            peers.clear();
            peers.add(event[1]);
            for (TRTCCallingDelegate d : delegates) {
                d.onInvited(event[1], Arrays.asList(event[3].split(",")), false, Integer.parseInt(event[2]));
            }
        } else if (event[0].equals("hangup") && peers.remove(event[1]) && peers.isEmpty()) {
            for (TRTCCallingDelegate d : delegates) {
                d.onCallEnd();
            }
            TRTCAudioCallActivity.closeCallActivity();
        }
    }

    private void send(String path, String args) {
        if (userId != null) {
            new Thread(() -> {
                try {
                    request(path, args);
                } catch (IOException e) {
                    main.post(() -> delegates.forEach(d -> d.onError(-1, e.getMessage())));
                }
            }, "trtc-calling").start();
        }
    }

    private String request(String path, String args) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppConfig.getServerHost() + ":30101" + path + "?userId="
                + URLEncoder.encode(userId, "UTF-8") + "&userSig=" + userSig + args).openConnection();
        c.setReadTimeout(30000);
        if (c.getResponseCode() != 200) {
            throw new IOException("calling cloud: " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
