package com.teldadex.sdk.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.session.fragment.TeamMessageFragment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.Team;

/**
 * The team chat screen. Leaving it goes back to backToClass when one was given.
 */
public class TeamMessageActivity extends MessageActivity {

    public TeamMessageFragment messageFragment;

    public static void start(Context context, String tid, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = intent(context, TeamMessageActivity.class, tid, SessionTypeEnum.Team, customization, anchor);
        intent.putExtra("backToClass", backToClass);
        context.startActivity(intent);
    }

    @Override
    protected String getSessionTitle() {
        Team team = TeamDataCache.getInstance().getTeamById(sessionId);
        return team != null ? team.getName() : sessionId;
    }

    @Override
    protected MessageFragment createFragment() {
        messageFragment = new TeamMessageFragment();
        return messageFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Class<?> backTo = (Class<?>) getIntent().getSerializableExtra("backToClass");
        if (isFinishing() && backTo != null) {
            startActivity(new Intent(this, backTo).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
