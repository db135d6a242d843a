/*
 * Sits between a team details screen (the View interface) and the SDK. It follows team changes
 * through the team cache observer and member changes through the update and remove observers.
 * Member changes lead to refreshMembers, which fetches the list again and pushes the members, the
 * strip's items and the current user's role and team nickname to the view. setup(true) starts
 * these updates and setup(false) stops them; setup(false) is also called when the activity is
 * found destroyed, and after the team is dismissed or left. Actions go to TeamService: finishing
 * callbacks close the screen on success, and done callbacks show a toast and fetch the members
 * again.
 */
package com.teldadex.sdk.uikit.session.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.session.handler.SessionHelper;
import com.teldadex.sdk.uikit.team.activity.AdvancedTeamMemberActivity;
import com.teldadex.sdk.uikit.team.activity.TeamMemberListActivity;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The team details' work: loads the members and my rights in the team, carries out the screen's
 * actions through the SDK's TeamService and tells the screen of every change to the team.
 */
public class TeamInfoPresenter implements SessionHelper {

    /**
     * What the team details screen shows.
     */
    public interface View {
        void onFinish();

        void refreshMemberAdapter();

        void hideMemberList();

        void showMemberList();

        void updateTeamBusinessCard(String businessCard);

        void updateAuthenView(boolean isSelfAdmin, boolean isSelfManager);

        void updateTeamMemberDataSource(List<TeamMember> dataSource, List<TeamMemberAdapter.TeamMemberItem> teamItems, int count);

        void updateTeamInfo(Team team);
    }

    private final Activity activity;
    private String teamId;
    private final View view;
    private Team team;

    /**
     * Acts only on this team and only while the activity is alive; a removed team closes the
     * screen.
     */
    private final TeamDataCache.TeamDataChangedObserver teamObserver = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            for (Team t : teams) {
                if (t.getId().equals(teamId) && !activity.isDestroyed()) {
                    team = t;
                    view.updateTeamInfo(t);
                }
            }
        }

        @Override
        public void onRemoveTeam(Team t) {
            if (t.getId().equals(teamId) && !activity.isDestroyed()) {
                view.onFinish();
            }
        }
    };

    /**
     * Refreshes once per batch, even if several members in it belong to this team.
     */
    private final Observer<List<TeamMember>> memberUpdateObserver = members -> {
        for (TeamMember m : members) {
            if (teamId.equals(m.getTid())) {
                refreshMembers();
                return;
            }
        }
    };

    private final Observer<TeamMember> memberRemoveObserver = m -> {
        if (teamId.equals(m.getTid())) {
            refreshMembers();
        }
    };

    public TeamInfoPresenter(Activity activity, String teamId, View view) {
        this.activity = activity;
        this.teamId = teamId;
        this.view = view;
    }

    /**
     * register: follow the team's and its members' changes (false stops it).
     */
    public void setup(boolean register) {
        // Only the team cache observer differs between the two cases; the two SDK member observers
        // take the flag directly.
        if (register) {
            TeamDataCache.getInstance().registerTeamDataChangedObserver(teamObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamObserver);
        }
        TeamServiceObserver observer = UcSTARSDKClient.getService(TeamServiceObserver.class);
        observer.observeMemberUpdate(memberUpdateObserver, register);
        observer.observeMemberRemove(memberRemoveObserver, register);
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * Fetches the members; the strip gets them in join order, with the "add" cell last.
     */
    public void refreshMembers() {
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, (success, result) -> {
            if (activity.isDestroyed()) {
                // A result that arrives after the activity is destroyed unregisters the observers
                // instead of touching the view.
                setup(false);
                return;
            }
            // A failed fetch or a null list hides the strip instead of showing stale members.
            if (!success || result == null) {
                view.hideMemberList();
                return;
            }
            List<TeamMember> members = new ArrayList<>();
            for (TeamMember m : result) {
                // Members no longer in the team are dropped before sorting and counting.
                if (m.isInTeam()) {
                    members.add(m);
                }
            }
            // Sorts by join time, oldest first.
            Collections.sort(members, (a, b) -> Long.compare(a.getJoinTime(), b.getJoinTime()));
            List<TeamMemberAdapter.TeamMemberItem> items = new ArrayList<>();
            boolean admin = false;
            boolean manager = false;
            String myNick = "";
            for (TeamMember m : members) {
                items.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.NORMAL, teamId, m.getAccount()));
                // Both rights stay false, and the nickname stays empty, when the current account
                // is not among the members; a null team nickname also becomes empty.
                if (m.getAccount().equals(AppConfig.getAccount())) {
                    admin = m.getType() == TeamMemberType.Owner;
                    manager = m.getType() == TeamMemberType.Manager;
                    myNick = m.getTeamNick() == null ? "" : m.getTeamNick();
                }
            }
            // The add cell has no account and always comes last, after every member cell.
            items.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.ADD, teamId, null));
            // The count is the number of members only, without the add cell.
            view.updateTeamMemberDataSource(members, items, members.size());
            view.updateAuthenView(admin, manager);
            view.updateTeamBusinessCard(myNick);
            view.showMemberList();
        });
    }

    public String formatAnnouncement(String announcement) {
        return announcement == null ? "" : announcement;
    }

    public void dismissTeam() {
        // On success the screen is closed through finishing; on failure it stays open with a
        // toast.
        service().dismissTeam(teamId).setCallback(finishing("已解散群聊", "解散群聊失败"));
    }

    public void quitTeam() {
        service().quitTeam(teamId).setCallback(finishing("已退出群聊", "退出群聊失败"));
    }

    /**
     * The members screen, where members are added and removed.
     */
    public void manageMembers() {
        // Opens the members screen for a result, the same as onAvatarClick.
        AdvancedTeamMemberActivity.startForResult(activity, teamId, 102);
    }

    /**
     * Searches the team's members.
     */
    public void onActionClick() {
        TeamMemberListActivity.start(activity, teamId);
    }

    /**
     * Clears the team chat's history on this device.
     */
    public void onRootClick() {
        // Clears only the history on this device, and the toast appears without waiting for any
        // result.
        UcSTARSDKClient.getService(MsgService.class).clearChattingHistory(teamId, SessionTypeEnum.Team);
        GlobalToastUtils.showNormalShort("聊天记录已清空");
    }

    public void updateAdmin(boolean isAdd, String account) {
        // A single account is sent as a one-element list. The null success text means no toast on
        // success, but the members are still fetched again.
        List<String> accounts = Collections.singletonList(account);
        (isAdd ? service().addManagers(teamId, accounts) : service().removeManagers(teamId, accounts))
                .setCallback(done(null, "设置管理员失败"));
    }

    public void removeMember(String account) {
        service().removeMembers(teamId, Collections.singletonList(account)).setCallback(done("已移出", "移出失败"));
    }

    public void updateAnnouncement(String announcement) {
        service().updateTeam(teamId, TeamFieldEnum.Announcement, announcement).setCallback(done("群公告已更新", "群公告更新失败"));
    }

    public void setTeamHeader(String path) {
        service().updateTeamIcon(teamId, path).setCallback(done("群头像已更新", "群头像更新失败"));
    }

    /**
     * Picked pictures go to the team chat.
     */
    public void onPathsSelected(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            // Each picture is sent as its own image message, named after its file.
            send(MessageBuilder.createImageMessage(teamId, SessionTypeEnum.Team, file, file.getName()));
        }
    }

    /**
     * A picked file goes to the team chat.
     */
    public void onFilePicked(String path) {
        // An empty or null path is ignored.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            send(MessageBuilder.createFileMessage(teamId, SessionTypeEnum.Team, file, file.getName()));
        }
    }

    /**
     * The strip's "add" cell: the members screen, where members are added.
     */
    @Override
    public void onAvatarClick(String teamId) {
        AdvancedTeamMemberActivity.startForResult(activity, teamId, 102);
    }

    private void send(com.ixtero.android.sdk.msg.model.IMMessage message) {
        UcSTARSDKClient.getService(MsgService.class).sendMessage(message, false);
    }

    private static TeamService service() {
        return UcSTARSDKClient.getService(TeamService.class);
    }

    /**
     * On success: show a toast, stop following the team, then close the screen. A failure adds the
     * error code to the toast, and an exception shows only the text.
     */
    private <T> RequestCallback<T> finishing(String ok, String failed) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                GlobalToastUtils.showNormalShort(ok);
                setup(false);
                view.onFinish();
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

    /**
     * On success: show a toast if ok is not null, then fetch the members again so the strip and
     * the rights reflect the change. Failures show a toast the same way as finishing.
     */
    private <T> RequestCallback<T> done(String ok, String failed) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                if (ok != null) {
                    GlobalToastUtils.showNormalShort(ok);
                }
                refreshMembers();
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
