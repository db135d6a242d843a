/*
 * Team version of the chat screen. start builds the session intent for a team id and adds the
 * class to return to. createFragment supplies a TeamMessageFragment, which the activity keeps.
 * onStart gives that fragment the cached team each time the screen comes forward. Both the title
 * and the toolbar's details button work from sessionId, which holds the team id.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.session.fragment.TeamMessageFragment;
import com.teldadex.sdk.uikit.team.activity.AdvancedTeamDetailsInfoActivity;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.Team;

/**
 * The team chat screen. Leaving it goes back to backToClass when one was given; its toolbar's
 * "群信息" opens the team details.
 */
public class TeamMessageActivity extends MessageActivity {

    /**
     * Set by createFragment and read in onStart, so createFragment must have run before the
     * activity starts.
     */
    public TeamMessageFragment messageFragment;

    public static void start(Context context, String tid, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = intent(context, TeamMessageActivity.class, tid, SessionTypeEnum.Team, customization, anchor);
        // A Class is Serializable, so it travels as an extra and onBackPressed reads it back with
        // getSerializableExtra; null means there is nowhere to return to.
        intent.putExtra("backToClass", backToClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, whose layout must already contain the toolbar_buttons
        // container that this button is added to.
        TextView info = new TextView(this);
        info.setId(R.id.team_info_button);
        info.setText(R.string.team_info);
        info.setOnClickListener(v -> AdvancedTeamDetailsInfoActivity.start(this, sessionId));
        ((LinearLayout) findViewById(R.id.toolbar_buttons)).addView(info);
    }

    /**
     * The chat knows its team (whether I may send) each time it comes to the front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        messageFragment.setTeam(TeamDataCache.getInstance().getTeamById(sessionId));
    }

    @Override
    protected String getSessionTitle() {
        Team team = TeamDataCache.getInstance().getTeamById(sessionId);
        // When the team is not cached yet, the title is the team id itself.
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
        // isFinishing tells whether the back press really closed this screen, and only then is
        // backToClass opened. CLEAR_TOP with SINGLE_TOP brings an existing instance forward and
        // drops the screens above it, instead of stacking a new copy.
        if (isFinishing() && backTo != null) {
            startActivity(new Intent(this, backTo).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
