/*
 * Shows a normal team's name and two switches, do-not-disturb and sticky-on-top, whose states are
 * read from SessionConfigManager. Each switch is bound by its own method, which onCreate calls
 * once to show the stored state. Toggling a switch shows a loading dialog and sends the new value
 * through SettingsService, with a callback object given the screen and the message matching the
 * new state.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.team.model.Team;

/**
 * A normal team's (discussion group's) settings: its name, do-not-disturb and sticky-on-top.
 */
public class NormalTeamInfoActivity extends UI {

    private String teamId;
    private SwitchCompat dndSwitch;
    private SwitchCompat stickySwitch;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NormalTeamInfoActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_team_info_activity);
        teamId = getIntent().getStringExtra("EXTRA_ID");
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        ((TextView) findViewById(R.id.team_info_name)).setText(team != null ? team.getName() : teamId);
        dndSwitch = findViewById(R.id.team_info_dnd);
        stickySwitch = findViewById(R.id.team_info_sticky);
        // Both bindings must run after the switch fields are found, since they dereference them.
        onSessionDndToggled();
        onSessionDndUpdated();
    }

    /**
     * After do-not-disturb changed: the switch shows the stored setting and flips it again.
     */
    void onSessionDndToggled() {
        boolean dnd = SessionConfigManager.get().isSessionNoDisturb(teamId, SessionTypeEnum.Team);
        // The listener is removed before setChecked so showing the stored value doesn't fire a
        // request of its own; it is attached again afterward.
        dndSwitch.setOnCheckedChangeListener(null);
        dndSwitch.setChecked(dnd);
        dndSwitch.setOnCheckedChangeListener((v, checked) -> {
            LoadingDialog.show(this, "");
            SDKGlobal.getService(SettingsService.class).setSessionDnd(teamId, SessionTypeEnum.Team, checked)
                    .setCallback(new SessionDndToggleCallback(this, getString(checked ? R.string.message_not_notify
                            : R.string.open_new_message_notify)));
        });
    }

    /**
     * After sticky-on-top changed, the same for its switch.
     */
    void onSessionDndUpdated() {
        // Reads and binds the sticky-on-top setting, not do-not-disturb.
        boolean sticky = SessionConfigManager.get().isSessionSticky(teamId, SessionTypeEnum.Team);
        stickySwitch.setOnCheckedChangeListener(null);
        stickySwitch.setChecked(sticky);
        stickySwitch.setOnCheckedChangeListener((v, checked) -> {
            LoadingDialog.show(this, "");
            SDKGlobal.getService(SettingsService.class).setSessionSticky(teamId, SessionTypeEnum.Team, checked)
                    .setCallback(new SessionDndUpdateCallback(this, getString(checked ? R.string.message_top
                            : R.string.message_top_remove)));
        });
    }
}
