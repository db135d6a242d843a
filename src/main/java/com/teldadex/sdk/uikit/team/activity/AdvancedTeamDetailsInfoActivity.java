/*
 * Shows the details of one team, chosen by an ID passed in the launching intent, and lets the user
 * change settings or leave it. initData reads the ID and creates the presenter. It then sets up a
 * horizontal strip of members and calls loadTeam, which takes the team from the cache or fetches
 * it behind a loading dialog. Either way, updateTeamInfo fills the views and the presenter is
 * handed the team and asked to refresh members. The presenter then calls back through the View
 * methods to set roles, members and the business card. Screens started from here report back
 * through onActivityResult, which passes each result code's data to the presenter.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.databinding.ActivityAdvancedTeamDetailsInfoBinding;
import com.teldadex.sdk.uikit.ext.team.TeamEnumFormatter;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.sdk.uikit.session.binder.TeamMemberBinder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.session.presenter.TeamInfoPresenter;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as the click listener for member items in the strip.
 */
public class AdvancedTeamDetailsInfoActivity extends
        BaseUIActivity<ActivityAdvancedTeamDetailsInfoBinding> implements
        TeamInfoPresenter.View, OnItemClickListener2<TeamMemberAdapter.TeamMemberItem> {

    /**
     * Holds the team last passed to updateTeamInfo and stays null until the cache lookup or fetch
     * resolves; the search-files handler checks it for null before use.
     */
    private Team team;
    private String teamId;
    /**
     * Creator account, compared with the signed-in account to decide whether the user counts as
     * admin.
     */
    private String creatorId;

    /**
     * Set by updateTeamInfo when the user created the team, and overwritten by whatever
     * updateAuthenView receives; it picks dismiss versus quit and passes edit rights to child
     * screens.
     */
    private boolean isSelfAdmin = false;
    private boolean isSelfManager = false;

    /**
     * Created in initData before anything that needs it; the member binder and updateTeamInfo's
     * announcement formatting both depend on it existing.
     */
    private TeamInfoPresenter presenter;

    /**
     * Shared with the member binder for avatar loading; its image memory is cleared in onDestroy.
     */
    private AvatarLoader sessionHelper = new AvatarLoader();

    // adapter
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Raw members from the last presenter update, kept apart from the item lists the adapter
     * shows.
     */
    private List<TeamMember> memberList = new ArrayList<>();
    /**
     * The full member item list; the adapter only sees the shorter displayMembers.
     */
    private List<TeamMemberAdapter.TeamMemberItem> allMembers = new ArrayList<>();
    /**
     * This exact list instance is handed to the adapter through setItems, so it must be cleared
     * and refilled in place; assigning a new list would leave the adapter drawing the old one.
     */
    private List<TeamMemberAdapter.TeamMemberItem> displayMembers = new ArrayList<>();

    /**
     * The "EXTRA_ID" key must match the one initData reads back, or the team ID arrives as null.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", teamId);
        intent.setClass(context, AdvancedTeamDetailsInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * **************************** init ***********************************
     */
    private void initRecyclerView() {
        // The binder receives the presenter, so initData must create the presenter before calling
        // this; this activity is passed as the item click listener.
        adapter.register(TeamMemberAdapter.TeamMemberItem.class,
                new TeamMemberBinder(presenter, sessionHelper, this, teamId));

        // Binds the adapter to displayMembers by reference; later updates change that list and
        // call notifyDataSetChanged.
        adapter.setItems(displayMembers);
        getBinding().memberList.setAdapter(adapter);

        // A horizontal manager lays members out as one scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().memberList.setLayoutManager(manager);
    }

    /**
     * With the team cached, the views fill in right away; otherwise the fetch completes later and
     * the same steps run in its callback.
     */
    private void loadTeam() {
        Team t = TeamDataCache.getInstance().getTeamById(teamId);
        if (t != null) {
            // updateTeamInfo stores t in the team field, so it must run before the field is passed
            // to the presenter on the next line.
            updateTeamInfo(t);

            presenter.setTeam(team);

            // 刷新
            presenter.refreshMembers();
        } else {
            // The dialog is dismissed first thing in the callback, whether the fetch succeeded or
            // not.
            LoadingDialog.show(this, "");

            // The lambda parameter named team hides the field, which is why the presenter call
            // below qualifies the field with the activity instance.
            TeamDataCache.getInstance().fetchTeamById(teamId, (success, team) -> {
                LoadingDialog.dismiss();

                if (success && team != null) {
                    updateTeamInfo(team);

                    presenter.setTeam(AdvancedTeamDetailsInfoActivity.this.team);

                    // 刷新
                    presenter.refreshMembers();
                } else {
                    // A failed fetch or a null team shows a toast and closes the screen.
                    showTeamNotExist();
                }
            });
        }
    }

    /**
     * *************************** UI Implement *********************************
     */

    @Override
    public void onFinish() {
        // Lets the presenter close the screen.
        finish();
    }

    @Override
    public void refreshMemberAdapter() {
        LogUtils.a("updateAdapter");

        // Redraws the strip from the current displayMembers without changing its contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideMemberList() {
        LogUtils.a("hideMemberList");

        // Hides both the strip and its header row so no empty section stays on screen.
        getBinding().memberList.setVisibility(View.GONE);

        getBinding().memberItem.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void showMemberList() {
        LogUtils.a("showMemberList");

        // Shows the strip together with its header row, the reverse of hideMemberList.
        getBinding().memberList.setVisibility(View.VISIBLE);

        getBinding().memberItem.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Sets a TextView from a string resource ID rather than from literal text.
     */
    private void setTextRes(TextView textView, @StringRes int resId) {
        textView.setText(resId);
    }

    /**
     * Unlike updateTeamInfo's own null check, this is reached only from a failed fetch in
     * loadTeam.
     */
    private void showTeamNotExist() {
        GlobalToastUtils.showNormalShort(getString(R.string.team_not_exist));
        finish();
    }

    @Override
    public void updateTeamBusinessCard(String businessCard) {
        LogUtils.a("updateTeamBusinessCard : " + businessCard);

        // Replaces the placeholder that initView put in this row.
        getBinding().businessCardItem.valueText.setText(businessCard);
    }

    @Override
    public void updateAuthenView(boolean isSelfAdmin, boolean isSelfManager) {
        LogUtils.a("updateAuthenView isSelfAdmin : " + isSelfAdmin + " isSelfManager : " + isSelfManager);

        // These four setting rows are hidden for every role; the role arguments only change the
        // stored flags and the bottom buttons.
        getBinding().authenticationItem.getRoot().setVisibility(View.GONE);

        getBinding().inviteItem.getRoot().setVisibility(View.GONE);

        getBinding().updateModeItem.getRoot().setVisibility(View.GONE);

        getBinding().inviteeAuthItem.getRoot().setVisibility(View.GONE);

        // Hints appear only while the introduction or announcement text is empty.
        getBinding().introduceItem.valueText.setHint(R.string.without_content);

        getBinding().announcementItem.valueText.setHint(R.string.without_content);

        getBinding().extraItem.valueText.setHint("");

        getBinding().extraItem.extraView.setVisibility(View.VISIBLE);

        // May clear an admin flag that updateTeamInfo set from the creator check, since the
        // presenter's values win here.
        this.isSelfAdmin = isSelfAdmin;
        this.isSelfManager = isSelfManager;

        // Rebuilds the dismiss/quit action and the member management entry under the new flags.
        updateBottomButtons();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void updateTeamMemberDataSource(List<TeamMember> dataSource,
                                           List<TeamMemberAdapter.TeamMemberItem> teamItems, int count) {
        // The log line prints the old display list, since the new items have not been copied in
        // yet.
        LogUtils.a("updateTeamMemberDataSource dataSource : " + displayMembers + " count : " + count);

        // All three lists are cleared and refilled in place so the adapter's reference to
        // displayMembers stays valid.
        memberList.clear();
        memberList.addAll(dataSource);

        allMembers.clear();
        allMembers.addAll(teamItems);

        displayMembers.clear();
        // With more than seven items, the strip shows the first six plus the last one; for 10
        // items that is indices 0 to 5 and then 9, seven entries in all. Seven or fewer are shown
        // in full.
        if (teamItems.size() > 7) {
            for (int i = 0; i < teamItems.size(); i++) {
                if (i < 6) {
                    displayMembers.add(teamItems.get(i));
                } else {
                    break;
                }
            }

            // Always appends the final item after the first six, so the list's last entry stays
            // visible however long it is.
            displayMembers.add(teamItems.get(teamItems.size() - 1));
        } else {
            displayMembers.addAll(teamItems);
        }

        adapter.notifyDataSetChanged();

        // The label uses the count argument, not the list size; a count of 10 formats as "共10人".
        // String.format runs without a Locale, which is why DefaultLocale lint is suppressed.
        getBinding().memberItem.valueText.setText(String.format("共%d人", count));
    }

    // 群组信息
    @Override
    public void updateTeamInfo(Team team) {
        // The field is assigned before the null check, so a null argument also clears the stored
        // team before the screen closes.
        this.team = team;
        if (this.team == null) {
            GlobalToastUtils.showNormalShort(getString(R.string.team_not_exist));
            finish();
            return;
        }

        creatorId = this.team.getCreator();

        // Only ever sets the flag to true here; clearing it is left to updateAuthenView.
        if (creatorId.equals(AppConfig.getAccount())) {
            isSelfAdmin = true;
        }

        // 刷新群名称和头像
        getBinding().toolbar.titleView.setText(this.team.getName());

        // Runs as soon as the creator check has settled the admin flag, before the remaining views
        // are filled.
        updateBottomButtons();

        // A separate loader from sessionHelper, used just for the header avatar.
        AvatarLoader loader = new AvatarLoader();
        loader.loadTeamAvatar(this.team.getId(), getBinding().teamAvatar);

        // name
        getBinding().nameText.setText(this.team.getName());

        // Cleared here and filled again only in the internal-team branch below when an
        // organization name is found.
        getBinding().introText.setText("");

        // create time
        getBinding().idText.setText(TimeFormatUtils.formatTime(this.team.getCreateTime(), true));

        // creator
        updateCreatorName();

        // sticky
        updateStickySwitch();

        // notify
        updateNoDisturbSwitch();

        getBinding().teamNameItem.valueText.setText(this.team.getName());

        getBinding().introduceItem.valueText.setText(this.team.getIntroduce());

        getBinding().extensionItem.valueText.setText(this.team.getExtension());
        // The row gets its text but stays hidden.
        getBinding().extensionItem.getRoot().setVisibility(View.GONE);

        // This row is hidden in initView; its label comes from team.mute().
        getBinding().notifyConfigItem.valueText.setText(this.team.mute() ? "关闭" : "开启");

        // Provisional count from the team object; updateTeamMemberDataSource later replaces it
        // with the presenter's count.
        getBinding().memberItem.valueText.setText("共" + this.team.getMemberCount() + "人");

        // announcement
        getBinding().announcementItem.valueText.setText(presenter.formatAnnouncement(this.team.getAnnouncement()));

        getBinding().authenticationItem.valueText.setText(TeamEnumFormatter.verifyTypeText(this.team.getVerifyType()));

        getBinding().inviteItem.valueText.setText(TeamEnumFormatter.inviteModeText(this.team.getTeamInviteMode()));

        getBinding().updateModeItem.valueText.setText(TeamEnumFormatter.updateModeText(this.team.getTeamUpdateMode()));

        getBinding().inviteeAuthItem.valueText.setText(TeamEnumFormatter.beInviteModeText(this.team.getTeamBeInviteMode()));

        // These two rows are display-only, so their arrows are hidden below.
        getBinding().teamTypeItem.itemTitle.setText("群组类型");

        getBinding().organizationItem.itemTitle.setText("所属组织");

        getBinding().teamTypeItem.arrow.setVisibility(View.GONE);

        getBinding().organizationItem.arrow.setVisibility(View.GONE);

        //显示所属组织和群标签，如果是内部群
        if (this.team.getType() == TeamTypeEnum.NormalInner ||
                this.team.getType() == TeamTypeEnum.AdvancedInner ||
                this.team.getType() == TeamTypeEnum.Corp) {
            // shadowLayout is the badge frame around typeLabel; its stroke color and label text
            // are set per type below.
            getBinding().shadowLayout.setVisibility(View.VISIBLE);
            if (this.team.getType() == TeamTypeEnum.Corp) {
                getBinding().teamTypeItem.valueText.setText("全员群");

                getBinding().shadowLayout.setStrokeColor(getResources().getColor(ColorRes.color_FF9E3D));
                getBinding().typeLabel.setTextColor(getResources().getColor(ColorRes.color_FF9E3D));
                getBinding().typeLabel.setText("全员");
                // titleText is also the dismiss/quit button set up by updateBottomButtons, so
                // hiding it for Corp teams removes that action, and corpOnlyView is shown instead.
                getBinding().titleText.setVisibility(View.GONE);
                getBinding().corpOnlyView.setVisibility(View.VISIBLE);
            } else {
                getBinding().teamTypeItem.valueText.setText("内部群");

                getBinding().shadowLayout.setStrokeColor(getResources().getColor(ColorRes.main_color_4876F9));
                getBinding().typeLabel.setTextColor(getResources().getColor(ColorRes.main_color_4876F9));
                getBinding().typeLabel.setText("内部");
                getBinding().titleText.setVisibility(View.VISIBLE);
                getBinding().corpOnlyView.setVisibility(View.GONE);
            }

            String extensionStr = this.team.getExtension();
            // An empty extension hides the organization row without attempting to parse.
            if (TextUtils.isEmpty(extensionStr)) {
                getBinding().organizationItem.getRoot().setVisibility(View.GONE);
            } else {
                JsonObject extensionObj = null;
                try {
                    // Gson throws a RuntimeException subclass when the text is not a JSON object;
                    // it is logged, extensionObj stays null, and the row is hidden below.
                    extensionObj = new Gson().fromJson(extensionStr, JsonObject.class);
                } catch (RuntimeException e) {
                    LogUtils.e("parse team extension failed", e);
                }
                // isBlank also rejects a whitespace-only extension, which gets past isEmpty above.
                if (StringUtils.isBlank(extensionStr) || extensionObj == null || !extensionObj.has("fkDomainName")) {
                    getBinding().organizationItem.getRoot().setVisibility(View.GONE);
                } else {
                    getBinding().organizationItem.getRoot().setVisibility(View.VISIBLE);
                    // A non-primitive fkDomainName value becomes an empty string, so the row shows
                    // "暂无" and introText is hidden. For {"fkDomainName":"Sales"}, both the row and
                    // introText show Sales.
                    String fkDomainName = extensionObj.get("fkDomainName").isJsonPrimitive()
                            ? extensionObj.get("fkDomainName").getAsString() : "";
                    getBinding().organizationItem.valueText.setText(TextUtils.isEmpty(fkDomainName) ? "暂无" : fkDomainName);
                    getBinding().introText.setVisibility(TextUtils.isEmpty(fkDomainName) ? View.GONE : View.VISIBLE);
                    getBinding().introText.setText(fkDomainName);
                }
            }
        } else {
            // Ordinary teams keep the dismiss/quit button and drop the badge and organization row.
            getBinding().titleText.setVisibility(View.VISIBLE);
            getBinding().corpOnlyView.setVisibility(View.GONE);
            getBinding().teamTypeItem.valueText.setText("普通群");
            getBinding().teamTypeItem.getRoot().setVisibility(View.VISIBLE);
            getBinding().organizationItem.getRoot().setVisibility(View.GONE);
            getBinding().shadowLayout.setVisibility(View.GONE);
        }
    }

    // 更新创建者名称及所属部门
    private void updateCreatorName() {
        // For example, with a stored creator name Sam and a department path of HQ/IT from the
        // cache, the result is "Sam(HQ/IT)"; with neither path present, it is just the name.
        String creatorName = "";
        String creatorPath = "";

        Map<String, Object> assist = team.getLocalExtension();
        if (assist != null) {
            // These casts assume the stored values are strings; any other type would throw
            // ClassCastException.
            creatorName = (String) assist.get("creatername");
            creatorPath = (String) assist.get("createrpath");
        }

        StringBuilder name = new StringBuilder();
        if(TextUtils.isEmpty(creatorName)){
            // Without a stored creator name, the cache supplies a display name for the creator's
            // account in this team.
            name.append(TeamDataCache.getInstance().getTeamMemberDisplayName(team.getId(), team.getCreator()));
        }else{
            name.append(creatorName);
        }

        String deptname = DepartInfoCache.getInstance().getDepartPath(team.getCreator());
        // The path stored in the local extension takes priority over the department cache, and the
        // parentheses are added only when either one is non-empty.
        if (!TextUtils.isEmpty(creatorPath) || !TextUtils.isEmpty(deptname)) {
            name.append("(");
            if (!TextUtils.isEmpty(creatorPath)) {
                name.append(creatorPath);
            } else {
                name.append(deptname);
            }
            name.append(")");
        }
        getBinding().creatorText.setText(name.toString());
    }

    // 更新免打扰按钮状态
    private void updateNoDisturbSwitch() {
        // This value is captured when the listener is bound. The listener requests its opposite,
        // not isChecked, so each rebind after a callback is needed to pick up the new stored
        // state.
        final boolean noDisturb = SessionConfigManager.get().isSessionNoDisturb(team.getId(), SessionTypeEnum.Team);
        getBinding().noDisturbItem.switchButton.setChecked(noDisturb);

        getBinding().noDisturbItem.switchButton.setVisibility(View.VISIBLE);
        getBinding().noDisturbItem.valueText.setVisibility(View.GONE);
        getBinding().noDisturbItem.extraView.setVisibility(View.GONE);
        // Each call replaces the previous listener, since the switch holds only one.
        getBinding().noDisturbItem.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The message follows the old state: a session that was in do-not-disturb is now
                // having notifications turned back on.
                final String string = getString(noDisturb ? R.string.open_new_message_notify : R.string.message_not_notify);
                SDKGlobal.getService(SettingsService.class).setSessionDnd(team.getId(), SessionTypeEnum.Team, !noDisturb)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                LoadingDialog.dismiss();

                                LogUtils.a("setSessionDnd success !");
                                // 提示成功
                                GlobalToastUtils.showNormalShort(string + "成功!");
                                updateNoDisturbSwitch();
                            }

                            @Override
                            public void onFailed(int code) {
                                LoadingDialog.dismiss();

                                GlobalToastUtils.showNormalShort(string + "失败!");
                                LogUtils.e("setSessionDnd onFailed ! errorCode : " + code);
                                // On failure the listener is removed before the rerun, so putting
                                // the switch back to the stored state cannot start another
                                // request; the rerun then attaches a fresh listener.
                                getBinding().noDisturbItem.switchButton.setOnCheckedChangeListener(null);
                                updateNoDisturbSwitch();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LoadingDialog.dismiss();

                                GlobalToastUtils.showNormalShort(string + "失败!");
                                LogUtils.e("setSessionDnd onException !", exception);
                                // Same handling as onFailed: detach the listener, then reload the
                                // switch from the stored state.
                                getBinding().noDisturbItem.switchButton.setOnCheckedChangeListener(null);
                                updateNoDisturbSwitch();
                            }
                        });
            }
        });
    }

    private void updateStickySwitch() {
        // Uses the same capture-and-rebind pattern as updateNoDisturbSwitch: the captured value
        // decides the requested state and the toast text.
        final boolean sticky = SessionConfigManager.get().isSessionSticky(team.getId(), SessionTypeEnum.Team);

        LogUtils.a("isSessionSticky : " + sticky);

        getBinding().stickyItem.itemTitle.setText(getString(R.string.message_top));

        getBinding().stickyItem.switchButton.setChecked(sticky);

        getBinding().stickyItem.switchButton.setVisibility(View.VISIBLE);
        getBinding().stickyItem.valueText.setVisibility(View.GONE);
        getBinding().stickyItem.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toast text is picked from the state before the change, either removing the
                // pin or pinning.
                final String string = getString(sticky ? R.string.message_top_remove : R.string.message_top);
                SDKGlobal.getService(SettingsService.class).setSessionSticky(team.getId(), SessionTypeEnum.Team, !sticky)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                LoadingDialog.dismiss();

                                LogUtils.a("setSessionDnd success !");
                                // 提示成功
                                GlobalToastUtils.showNormalShort(string + "成功!");
                                updateStickySwitch();
                            }

                            @Override
                            public void onFailed(int code) {
                                LoadingDialog.dismiss();

                                GlobalToastUtils.showNormalShort(string + "失败!");
                                LogUtils.e("setSessionDnd onFailed ! errorCode : " + code);
                                // Detached before the rerun so restoring the switch to the stored
                                // state does not send another sticky request.
                                getBinding().stickyItem.switchButton.setOnCheckedChangeListener(null);
                                updateStickySwitch();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LoadingDialog.dismiss();

                                GlobalToastUtils.showNormalShort(string + "失败!");
                                LogUtils.e("setSessionDnd onException !", exception);
                                // Same handling as onFailed: detach the listener, then restore the
                                // switch.
                                getBinding().stickyItem.switchButton.setOnCheckedChangeListener(null);
                                updateStickySwitch();
                            }
                        });
            }
        });
    }

    // 更新底部按钮
    private void updateBottomButtons() {
        // Only the admin flag counts here; managers get the quit button and no member management
        // entry. It is called from both updateTeamInfo and updateAuthenView, so the latest flags
        // win.
        if (isSelfAdmin) {
            // 解散按钮
            getBinding().titleText.setText(getString(R.string.dismiss_team));
            getBinding().titleText.setOnClickListener(view -> presenter.dismissTeam());

            getBinding().memberLayout.setVisibility(View.VISIBLE);
            getBinding().memberLayout.setOnClickListener(view -> presenter.manageMembers());
        } else {
            getBinding().memberLayout.setVisibility(View.GONE);

            // 退群按钮
            getBinding().titleText.setText(getString(R.string.quit_team));
            getBinding().titleText.setOnClickListener(view -> presenter.quitTeam());
        }
    }

    /**
     * ************************************* 基础 ***********************************
     */
    @Override
    protected void initData() {
        // Read under the same key that start writes.
        teamId = getIntent().getStringExtra("EXTRA_ID");

        // Must come before initRecyclerView, whose member binder takes this presenter.
        presenter = new TeamInfoPresenter(this, teamId, this);

        initRecyclerView();

        // Setup runs before loadTeam, so the presenter is ready when setTeam and refreshMembers
        // are called.
        presenter.setup(true);

        loadTeam();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advanced_team_details_info;
    }

    @Override
    protected void initView() {
        // Placeholder text until the presenter calls updateTeamBusinessCard.
        setTextRes(getBinding().businessCardItem.valueText, R.string.my_team_card);

        setTextRes(getBinding().memberItem.itemTitle, R.string.team_member);

        setTextRes(getBinding().teamNameItem.itemTitle, R.string.team_name);

        setTextRes(getBinding().introduceItem.itemTitle, R.string.team_introduce);

        setTextRes(getBinding().introduceItem.valueText, R.string.team_introduce_hint);

        setTextRes(getBinding().extensionItem.itemTitle, R.string.team_extension);

        setTextRes(getBinding().extensionItem.valueText, R.string.team_extension_hint);

        setTextRes(getBinding().businessCardItem.itemTitle, R.string.my_team_card);

        setTextRes(getBinding().noDisturbItem.itemTitle, R.string.message_not_notify);

        // These rows start hidden; updateAuthenView hides most of them again whenever roles
        // change.
        getBinding().notifyConfigItem.getRoot().setVisibility(View.GONE);
        setTextRes(getBinding().notifyConfigItem.itemTitle, R.string.team_notification_config);

        getBinding().authenticationItem.getRoot().setVisibility(View.GONE);
        setTextRes(getBinding().authenticationItem.itemTitle, R.string.team_authentication);
        getBinding().authenticationItem.arrow.setVisibility(View.INVISIBLE);

        getBinding().inviteItem.getRoot().setVisibility(View.GONE);
        setTextRes(getBinding().inviteItem.itemTitle, R.string.team_invite);
        getBinding().inviteItem.arrow.setVisibility(View.INVISIBLE);

        getBinding().updateModeItem.getRoot().setVisibility(View.GONE);
        setTextRes(getBinding().updateModeItem.itemTitle, R.string.team_info_update);
        getBinding().authenticationItem.arrow.setVisibility(View.INVISIBLE);

        getBinding().inviteeAuthItem.getRoot().setVisibility(View.GONE);
        setTextRes(getBinding().inviteeAuthItem.itemTitle, R.string.team_invitee_authentication);
        getBinding().authenticationItem.arrow.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(view -> finish());

        // The announcement screen is told whether the user may edit, based on the current admin or
        // manager flag.
        getBinding().announceLayout.setOnClickListener(view -> AdvancedTeamAnnounceActivity.start(this,
                teamId, isSelfAdmin || isSelfManager));

        getBinding().searchFilesLayout.setOnClickListener(view -> {
            // Guards taps made before the team has loaded.
            if (team == null) {
                return;
            }

            // Opened with request code 124, which has no case in onActivityResult, so its result
            // is ignored.
            ARouter.getInstance().build("/app/QuickSearchFilesActivity")
                    .withString("sessionIdRemote", team.getId())
                    .withInt("typeRemote", 1)
                    .navigation(this, 124);
        });

        getBinding().actionLayout.setOnClickListener(view -> presenter.onActionClick());

        getBinding().rootLayout.setOnClickListener(view -> presenter.onRootClick());

        // The nickname screen starts with the current business card text.
        getBinding().businessCardItem.getRoot().setOnClickListener(view ->
                AdvancedTeamNicknameActivity.start(this, getBinding().businessCardItem.valueText.getText().toString()));

        // Opened for result 102; onActivityResult refreshes members only when EXTRA_DATA comes
        // back true.
        getBinding().memberItem.valueText.setOnClickListener(view ->
                AdvancedTeamMemberActivity.startForResult(this, teamId, 102));

        // The name screen always opens, with editing allowed only for admins and managers; the
        // introduction screen below opens only for them.
        getBinding().teamNameItem.getRoot().setOnClickListener(view ->
                TeamPropertySettingActivity.start(this, teamId, TeamFieldEnum.Name,
                        team.getName(), isSelfAdmin || isSelfManager));

        getBinding().introduceItem.getRoot()
                .setOnClickListener(view -> {
                    if (isSelfManager || isSelfAdmin) {
                        TeamPropertySettingActivity.start(this, teamId, TeamFieldEnum.Introduce,
                                team.getIntroduce(), isSelfAdmin || isSelfManager);
                    }
                });

        getBinding().extensionItem.getRoot()
                .setOnClickListener(view -> TeamPropertySettingActivity.start(this, teamId, TeamFieldEnum.Extension,
                        team.getExtension(), isSelfAdmin || isSelfManager));

        getBinding().notifyConfigItem.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the mute state before the request and asks for its opposite.
                boolean mutting = team.mute();
                UcSTARSDKClient.getService(TeamService.class)
                        .muteTeam(teamId, !mutting)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // Reads team.mute() again at callback time, so the label and toast
                                // show whatever the team object reports then.
                                getBinding().notifyConfigItem.valueText.setText(team.mute()
                                        ? getString(R.string.close) : getString(R.string.open));

                                GlobalToastUtils.showNormalShort(team.mute() ? "关闭消息提醒" : "开启消息提醒");
                            }

                            @Override
                            public void onFailed(int code) {
                                Log.d("BaseUIActivity", "muteTeam failed code:" + code);

                                // If the team still reports muted, the failed attempt was to turn
                                // reminders on, hence the message.
                                GlobalToastUtils.showNormalShort(team.mute() ?
                                        "开启消息提醒失败" : "关闭消息提醒失败");
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Uses the same message choice as onFailed, without logging the
                                // exception.
                                GlobalToastUtils.showNormalShort(team.mute() ?
                                        "开启消息提醒失败" : "关闭消息提醒失败");
                            }
                        });
            }
        });

        // Opens the report screen without passing any team data.
        getBinding().nameLayout.setOnClickListener(view -> ARouter.getInstance()
                .build("/app/ComplaintReportActivity").navigation(this));
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        // Any result other than RESULT_OK is ignored before the intent data is read.
        if (result != Activity.RESULT_OK) {
            return;
        }

        switch (request) {
            case 11:
                // Admin changes are applied first, and the member is removed only when the removal
                // flag is set.
                boolean isAdd = data.getBooleanExtra("EXTRA_ISADMIN", false);
                boolean isRemove = data.getBooleanExtra("EXTRA_ISREMOVE", false);
                String accountId = data.getStringExtra("EXTRA_ID");

                presenter.updateAdmin(isAdd, accountId);
                if (isRemove) {
                    presenter.removeMember(accountId);
                }

                break;
            case 20:
                String bullet = data.getStringExtra("EXTRA_NAME");
                // The returned announcement text goes to the presenter unchanged.
                presenter.updateAnnouncement(bullet);

                break;
            case 101:
                ArrayList<String> confirmPaths = data.getStringArrayListExtra("RESULT_DATA");
                // Only the first selected path becomes the team avatar; a null or empty list
                // changes nothing.
                if (confirmPaths != null && !confirmPaths.isEmpty()) {
                    presenter.setTeamHeader(confirmPaths.get(0));
                }

                break;
            case 102:
                if (data.getBooleanExtra("EXTRA_DATA", false)) {
                    presenter.refreshMembers();
                }

                break;
            case 103:
                ArrayList<String> paths = data.getStringArrayListExtra("RESULT_DATA");
                if (paths != null && !paths.isEmpty()) {
                    // Passes every selected path on, but only when at least one was returned.
                    presenter.onPathsSelected(paths);
                }

                break;
            case 104:
                String path = data.getStringExtra("file_path");

                // The path is passed on without a null check.
                presenter.onFilePicked(path);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Image memory is released after the base class has finished its own teardown.
        sessionHelper.clearImageMemory(this);
    }

    /**
     * Taps on member items do nothing on this screen.
     */
    @Override
    public void onItemClick(int position, TeamMemberAdapter.TeamMemberItem data) {
        // ignore
    }
}
