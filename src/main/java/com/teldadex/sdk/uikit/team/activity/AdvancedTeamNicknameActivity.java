/*
 * Edits the current user's nickname in a team and saves the trimmed text with updateMyTeamNick;
 * the shared savedThenFinish callback reports the outcome and closes the screen on success. Unlike
 * the other field screens, the save button is always shown and the field always enabled.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;

/**
 * Edits my nickname in a team. The team is the one the calling screen shows (its "EXTRA_ID").
 */
public class AdvancedTeamNicknameActivity extends UI {

    public static void start(Activity activity, String nick) {
        Intent intent = new Intent(activity, AdvancedTeamNicknameActivity.class);
        // The team id is copied from the calling activity's own intent, so that activity must have
        // been started with an "EXTRA_ID" extra, or the save goes out with a null team id.
        intent.putExtra("EXTRA_ID", activity.getIntent().getStringExtra("EXTRA_ID"));
        intent.putExtra("EXTRA_NAME", nick);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_edit_field_activity);
        String teamId = getIntent().getStringExtra("EXTRA_ID");
        ((TextView) findViewById(R.id.team_edit_title)).setText(R.string.my_team_card);
        EditText edit = findViewById(R.id.team_edit_text);
        edit.setText(getIntent().getStringExtra("EXTRA_NAME"));
        findViewById(R.id.team_edit_save).setOnClickListener(v -> UcSTARSDKClient.getService(TeamService.class)
                .updateMyTeamNick(teamId, edit.getText().toString().trim())
                .setCallback(TeamPropertySettingActivity.savedThenFinish(this)));
    }
}
