/*
 * Lists a team's in-team members from TeamDataCache, adds the accounts typed into a text field,
 * and removes a tapped member once confirmed. The TeamMember list and the adapter's display
 * strings are filled together in load, so a row position indexes the same member in both. Every
 * successful add or remove goes through changed, which sets the result, toasts and calls load
 * again to redraw the list.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.AddMembersDialog;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A team's members: adds the accounts typed in (an inner team asks first through
 * AddMembersDialog when one of them is outside the organization), and the owner or a manager
 * removes a member tapped, once confirmed. The result's EXTRA_DATA tells the caller the members changed.
 */
public class AdvancedTeamMemberActivity extends UI {

    private String teamId;
    /**
     * Parallel to the adapter rows: index i here is the member behind row i, which the item click
     * relies on.
     */
    private final List<TeamMember> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startForResult(Activity activity, String teamId, int requestCode) {
        Intent intent = new Intent(activity, AdvancedTeamMemberActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_team_member_activity);
        teamId = getIntent().getStringExtra("EXTRA_ID");
        adapter = new ArrayAdapter<>(this, R.layout.readstate_member_item, R.id.tvName);
        ListView list = findViewById(R.id.team_member_list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> removeMember(members.get(position)));
        EditText accounts = findViewById(R.id.team_member_accounts);
        findViewById(R.id.team_member_add).setOnClickListener(v -> {
            addMembers(accounts.getText().toString());
            // The field is cleared as soon as the request is sent, whatever its outcome.
            accounts.setText("");
        });
        load();
    }

    private void load() {
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, (success, result) -> {
            // A failed fetch leaves the current rows in place, and a result arriving after the
            // screen is destroyed is dropped so no views are touched.
            if (!success || isDestroyed()) {
                return;
            }
            // Both lists are cleared together so a reload after a change doesn't append duplicates
            // and positions stay aligned.
            members.clear();
            adapter.clear();
            for (TeamMember m : result) {
                // Members no longer in the team are skipped in both lists.
                if (m.isInTeam()) {
                    members.add(m);
                    // The suffix marks the owner or a manager; other members get none.
                    String role = m.getType() == TeamMemberType.Owner ? " (群主)"
                            : m.getType() == TeamMemberType.Manager ? " (管理员)" : "";
                    adapter.add(TeamDataCache.getInstance().getTeamMemberDisplayName(teamId, m.getAccount()) + role);
                }
            }
        });
    }

    private void addMembers(String text) {
        List<String> accounts = new ArrayList<>();
        boolean outsider = false;
        // Splits on runs of ASCII commas, full-width commas and whitespace; a leading separator
        // yields an empty first token, e.g. " a，b c" gives "", "a", "b", "c", hence the empty
        // check.
        for (String account : text.split("[,，\\s]+")) {
            if (!account.isEmpty()) {
                accounts.add(account);
                // An account with no department path in DepartInfoCache counts as outside the
                // organization, and one such account is enough to set the flag.
                outsider |= TextUtils.isEmpty(DepartInfoCache.getInstance().getDepartPath(account));
            }
        }
        if (accounts.isEmpty()) {
            return;
        }
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        TeamTypeEnum type = team != null ? team.getType() : null;
        // An uncached team has a null type, so it is treated as not inner and its accounts are
        // added directly.
        boolean inner = type == TeamTypeEnum.NormalInner || type == TeamTypeEnum.AdvancedInner || type == TeamTypeEnum.Corp;
        // The accounts are added at once when the team isn't inner or every account has a
        // department path; otherwise the dialog decides.
        if (!inner || !outsider) {
            UcSTARSDKClient.getService(TeamService.class).addMembers(teamId, accounts).setCallback(changed("已添加", "添加失败"));
            return;
        }
        AddMembersDialog dialog = new AddMembersDialog(this, type);
        dialog.setOnConfirmListener(v -> {
            // a whole-organization team takes no one from outside: its dialog only tells so
            if (type != TeamTypeEnum.Corp) {
                UcSTARSDKClient.getService(TeamService.class).addMembers(teamId, accounts).setCallback(changed("已添加", "添加失败"));
            }
        });
        dialog.show();
    }

    private void removeMember(TeamMember member) {
        TeamMember me = TeamDataCache.getInstance().getTeamMember(teamId, AppConfig.getAccount());
        boolean canRemove = me != null && (me.getType() == TeamMemberType.Owner || me.getType() == TeamMemberType.Manager);
        // Only the owner or a manager may remove, and never themselves; if my own membership isn't
        // cached, the tap does nothing.
        if (!canRemove || member.getAccount().equals(AppConfig.getAccount())) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("将" + TeamDataCache.getInstance().getTeamMemberDisplayName(teamId, member.getAccount()) + "移出群聊？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.team_remove_member, (d, w) -> UcSTARSDKClient.getService(TeamService.class)
                        .removeMembers(teamId, Collections.singletonList(member.getAccount()))
                        .setCallback(changed("已移出", "移出失败")))
                .show();
    }

    /**
     * Generic so the same callback fits both the add and the remove request, whatever their result
     * type.
     */
    private <T> RequestCallback<T> changed(String ok, String failed) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                GlobalToastUtils.showNormalShort(ok);
                // Marks the result for the caller on each successful change, so the caller learns
                // the members changed even if a later request fails.
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_DATA", true));
                load();
            }

            @Override
            public void onFailed(int code) {
                GlobalToastUtils.showNormalShort(failed + ": " + code);
            }

            @Override
            public void onException(Throwable exception) {
                GlobalToastUtils.showNormalShort(failed);
            }
        };
    }
}
