// Stand-in for the TRTC calling module's voice call screen (Tencent's media engine can't run
// here): it shows who is called (or who calls) and hangs up; no media. As the caller's screen it invites the
// callees through the calling engine (TRTCCalling); its hang-up ends the call for the other side too.
package com.tencent.liteav.trtccalling.ui.audiocall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.trtccalling.model.TRTCCalling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TRTCAudioCallActivity extends Activity {

    private static TRTCAudioCallActivity current;

    public static void startCallSomeone(Context context, UserInfo self, List<UserInfo> callees) {
        start(context, TRTCAudioCallActivity.class, "语音通话", TRTCCalling.TYPE_AUDIO_CALL, callees);
    }

    /** Shows a call that comes in from the caller (the other members are not shown). */
    public static void startBeingCall(Context context, int type, UserInfo self, UserInfo caller, List<UserInfo> others) {
        start(context, TRTCAudioCallActivity.class, "来电", 0, Collections.singletonList(caller));
    }

    /** Hangs up the open call screen, if there is one. */
    public static void closeCallActivity() {
        if (current != null) {
            current.finish();
        }
    }

    /**
     * Opens the call screen with the callees' names (shared with the video call stand-in); a call type
     * (TRTCCalling's) makes it the caller's screen, 0 the callee's.
     */
    public static void start(Context context, Class<? extends Activity> screen, String kind, int callType, List<UserInfo> callees) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        for (UserInfo callee : callees) {
            names.add(callee.userName);
            ids.add(callee.userId);
        }
        Intent intent = new Intent(context, screen).putExtra("kind", kind).putExtra("callType", callType)
                .putStringArrayListExtra("callees", names).putStringArrayListExtra("ids", ids);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("kind") + "：" + String.join("、", getIntent().getStringArrayListExtra("callees")));
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> {
            TRTCCalling.sharedInstance(this).hangup();
            finish();
        });
        layout.addView(title);
        layout.addView(hangUp);
        setContentView(layout);
        if (savedInstanceState == null && getIntent().getIntExtra("callType", 0) > 0) {
            for (String id : getIntent().getStringArrayListExtra("ids")) {
                TRTCCalling.sharedInstance(this).call(id, getIntent().getIntExtra("callType", 0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
