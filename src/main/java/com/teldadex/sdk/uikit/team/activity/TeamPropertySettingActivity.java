/*
 * Edits one team field passed in the start intent, showing its current value and, when editing is
 * allowed, saving the trimmed text with TeamService.updateTeam. The static savedThenFinish is also
 * used by the announcement and nickname screens, so a change to it alters how all three report a
 * save.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;

/**
 * Edits one field of a team (name, introduction, extension): shows its value, and saves it
 * through TeamService when the user may edit it.
 */
public class TeamPropertySettingActivity extends UI {

    public static void start(Context context, String teamId, TeamFieldEnum field, String value, boolean canEdit) {
        Intent intent = new Intent(context, TeamPropertySettingActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        intent.putExtra("EXTRA_FIELD", field);
        intent.putExtra("EXTRA_DATA", value);
        intent.putExtra("EXTRA_EDIT", canEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_edit_field_activity);
        String teamId = getIntent().getStringExtra("EXTRA_ID");
        // The field travels as a Serializable extra and is cast back to the enum here.
        TeamFieldEnum field = (TeamFieldEnum) getIntent().getSerializableExtra("EXTRA_FIELD");
        boolean canEdit = getIntent().getBooleanExtra("EXTRA_EDIT", false);
        ((TextView) findViewById(R.id.team_edit_title)).setText(field == TeamFieldEnum.Name ? R.string.team_name
                : field == TeamFieldEnum.Introduce ? R.string.team_introduce : R.string.team_extension);
        EditText edit = findViewById(R.id.team_edit_text);
        edit.setText(getIntent().getStringExtra("EXTRA_DATA"));
        // Without the edit flag the field is read-only and the save button hidden, so nothing can
        // be sent.
        edit.setEnabled(canEdit);
        View save = findViewById(R.id.team_edit_save);
        save.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        save.setOnClickListener(v -> UcSTARSDKClient.getService(TeamService.class)
                .updateTeam(teamId, field, edit.getText().toString().trim()).setCallback(savedThenFinish(this)));
    }

    /**
     * Toasts the outcome of a save; a saved value closes the screen.
     */
    static RequestCallback<Void> savedThenFinish(UI screen) {
        return new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                GlobalToastUtils.showNormalShort("修改成功");
                // Only success closes the screen; on a failure or exception it stays open with the
                // text, so the user can retry.
                screen.finish();
            }

            @Override
            public void onFailed(int code) {
                // The failure message is followed by ": " and the SDK's code.
                GlobalToastUtils.showNormalShort("修改失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                GlobalToastUtils.showNormalShort("修改失败");
            }
        };
    }
}
