/*
 * Shows a team's announcement from the team cache in an editable field and, when the caller allows
 * editing, saves the trimmed text as the team's announcement through TeamService. Editing rights
 * come only from the start extra, not from the team's data. The save result goes to the shared
 * savedThenFinish callback, which closes the screen on success.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.model.Team;

/**
 * A team's announcement; the owner and managers edit and publish it here.
 */
public class AdvancedTeamAnnounceActivity extends UI {

    public static void start(Context context, String teamId, boolean canEdit) {
        Intent intent = new Intent(context, AdvancedTeamAnnounceActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        intent.putExtra("EXTRA_EDIT", canEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_edit_field_activity);
        String teamId = getIntent().getStringExtra("EXTRA_ID");
        // A missing extra reads as false, so a caller that passes nothing gets a read-only screen
        // with no save button.
        boolean canEdit = getIntent().getBooleanExtra("EXTRA_EDIT", false);
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        ((TextView) findViewById(R.id.team_edit_title)).setText(R.string.team_announcement);
        EditText edit = findViewById(R.id.team_edit_text);
        // A team not yet in the cache shows an empty field rather than failing.
        edit.setText(team != null ? team.getAnnouncement() : "");
        edit.setHint(R.string.without_content);
        edit.setEnabled(canEdit);
        View save = findViewById(R.id.team_edit_save);
        save.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        save.setOnClickListener(v -> UcSTARSDKClient.getService(TeamService.class)
                .updateTeam(teamId, TeamFieldEnum.Announcement, edit.getText().toString().trim())
                .setCallback(TeamPropertySettingActivity.savedThenFinish(this)));
    }
}
