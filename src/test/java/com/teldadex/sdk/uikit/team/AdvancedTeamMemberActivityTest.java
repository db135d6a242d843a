/*
 * Drives the app through AppHost: it logs in, creates an inner team through the team service, and
 * waits for the callback to hand back the team. It then opens the member screen for that team and
 * adds an account from outside. The test checks that a warning comes up before the account is
 * added, and that the account shows only after the add is confirmed.
 */
package com.teldadex.sdk.uikit.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.team.activity.AdvancedTeamMemberActivity;
import com.teldadex.zhihui.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The team members screen's rule for adding: an inner team asks through AddMembersDialog before
 * it takes an account from outside the organization (carol; alice and bob are staff).
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AdvancedTeamMemberActivityTest {

    /**
     * One host per test instance; stop closes it after the test so the next one starts fresh.
     */
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.close();
    }

    @Test
    public void innerTeamAsksBeforeAddingAnOutsider() throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        // One-slot array so the callback, which runs later on another path, can hand the team to
        // the test; waitFor polls until it is set.
        Team[] made = new Team[1];
        Map<TeamFieldEnum, Serializable> fields = Collections.singletonMap(TeamFieldEnum.Name, "Inner");
        List<Map<String, MemberKindType>> members = Collections.singletonList(Collections.singletonMap("bob", MemberKindType.User));
        // The team starts with bob as its only invited member; onFailed and onException do
        // nothing, so a failed creation just leaves made[0] null.
        UcSTARSDKClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.AdvancedInner, null, "", members)
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        made[0] = team;
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        host.waitFor(() -> made[0] != null);
        AdvancedTeamMemberActivity.startForResult(host.top(), made[0].getId(), 102);
        // Waiting for bob's entry makes sure the member list has loaded before an account is
        // typed.
        host.waitFor(() -> host.screen().contains("[Bob]"));

        host.type("team_member_accounts", "carol");
        // Adding an outside account to an inner team brings up the warning instead of adding at
        // once.
        host.tap("添加成员");
        assertTrue(host.screen(), host.screen().contains("添加人员中包含了组织外成员"));
        // carol shows by her name where this device knows it (an earlier test class's), else by her account
        assertFalse(host.screen().toLowerCase().contains("[carol]"));
        // Only the confirm button in the warning adds the account, after which it appears in the
        // list.
        host.tap("确定添加");
        host.waitFor(() -> host.screen().toLowerCase().contains("[carol]"));
        assertTrue(host.screen(), host.screen().toLowerCase().contains("[carol]"));
    }
}
