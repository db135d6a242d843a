package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;

/**
 * A team's video meeting in its plainest form: shows the
 * meeting and who joined it, and leaves it. Its creator's leaving ends it (the team chat's
 * "team_vidyo_action_finsh": the room dismissed, the end message sent).
 */
public class MeetingMainActivity extends UI {

    private static MeetingMainActivity current;

    public static void start(Context context, int conferenceId, String conferenceName, String userId,
                             String callerAccount, String userName, String avatar) {
        context.startActivity(new Intent(context, MeetingMainActivity.class)
                .putExtra("conferenceId", conferenceId)
                .putExtra("conferenceName", conferenceName)
                .putExtra("creator", userId != null && userId.equals(callerAccount))
                .putExtra("userName", userName));
    }

    /**
     * Closes the open meeting screen, if there is one.
     */
    public static void closeMeetingActivity() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_main);
        current = this;
        ((TextView) findViewById(R.id.meeting_name)).setText(getIntent().getStringExtra("conferenceName"));
        ((TextView) findViewById(R.id.meeting_user)).setText(getIntent().getStringExtra("userName"));
        findViewById(R.id.meeting_leave).setOnClickListener(v -> {
            if (getIntent().getBooleanExtra("creator", false)) {
                sendBroadcast(new Intent("team_vidyo_action_finsh").setPackage(getPackageName())
                        .putExtra("conferenceId", getIntent().getIntExtra("conferenceId", -1)));
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
