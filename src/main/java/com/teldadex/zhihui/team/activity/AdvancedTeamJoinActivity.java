/*
 * Shows a team looked up by the id passed in, and offers a button that applies to join it. The
 * lookup fills in the name and member count asynchronously, while the id is shown at once. The
 * apply result decides what happens next: on success the team chat opens and this screen closes.
 * Failure codes each get their own message, and the "application sent" case disables the button.
 */
package com.teldadex.zhihui.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;

/**
 * A team found by its id, with a button to join it: a team that takes anyone is joined and its chat
 * opens; one that verifies gets an application its owner decides.
 */
public class AdvancedTeamJoinActivity extends UI {

    /**
     * Read once from the "teamId" extra; both the lookup and the application use it.
     */
    private String teamId;
    /**
     * Kept as a field so the apply callback can relabel and disable it.
     */
    private TextView joinButton;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamJoinActivity.class);
        // The key must match the one onCreate reads back.
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_advanced_team_join_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.search_join_team;
        setToolBar(R.id.toolbar, options);
        teamId = getIntent().getStringExtra("teamId");
        ((TextView) findViewById(R.id.team_id)).setText(teamId);
        joinButton = findViewById(R.id.apply_join);
        joinButton.setOnClickListener(v -> applyJoin());
        // A failed lookup only shows a toast; the button stays active and the name and count stay
        // empty.
        UcSTARSDKClient.getService(TeamService.class).searchTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                ((TextView) findViewById(R.id.team_name)).setText(team.getName());
                ((TextView) findViewById(R.id.member_count)).setText(team.getMemberCount() + "人");
            }

            @Override
            public void onFailed(int code) {
                GlobalToastUtils.showNormalShort(R.string.team_number_not_exist);
            }

            @Override
            public void onException(Throwable exception) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }

    private void applyJoin() {
        // Applies with an empty message text.
        UcSTARSDKClient.getService(TeamService.class).applyJoinTeam(teamId, "").setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                GlobalToastUtils.showNormalShort(R.string.team_join_success);
                // Opens the chat first and then finishes, so pressing back from the chat does not
                // return to this screen.
                SessionHelper.startTeamSession(AdvancedTeamJoinActivity.this, teamId);
                finish();
            }

            @Override
            public void onFailed(int code) {
                // Code 808 is reported as an application sent for approval. The button is disabled
                // and relabelled so that it cannot be sent twice.
                if (code == 808) {
                    GlobalToastUtils.showNormalShort(R.string.team_apply_to_join_send_success);
                    joinButton.setText(R.string.team_apply_sent);
                    joinButton.setEnabled(false);
                } else if (code == 809) {
                    GlobalToastUtils.showNormalShort(R.string.has_exist_in_team);
                } else if (code == 802) {
                    GlobalToastUtils.showNormalShort(R.string.team_apply_not_allowed);
                } else {
                    // Any other code is formatted into the failure message, so 500 shows that
                    // number.
                    GlobalToastUtils.showNormalShort(getString(R.string.team_apply_failed, code));
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception carries no code, so -1 fills the same message.
                GlobalToastUtils.showNormalShort(getString(R.string.team_apply_failed, -1));
            }
        });
    }
}
