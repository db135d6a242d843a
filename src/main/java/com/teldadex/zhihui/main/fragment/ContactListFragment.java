/*
 * Contacts tab that shows the current organization, or the user's personal page when none is
 * selected, plus rows leading to friends, groups, departments, external contacts and ally pages.
 * initViews creates the avatar loader, subscribes to the organization-switch bus event, binds
 * views and click handlers, then loads organizations. showOrganizations picks the entry whose
 * domain matches RoleManagerUtil's current domain and toggles the rows and the AppConfig admin
 * flag to match. inflateContent fetches the external-contact and franchisee counts on every resume
 * and after each switch.
 */
package com.teldadex.zhihui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.activity.AllyTeamActivity;
import com.teldadex.zhihui.ally.activity.MineAllyActivity;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.contact.activity.AddFriendActivity;
import com.teldadex.zhihui.contact.activity.ContactGroupActivity;
import com.teldadex.zhihui.contact.activity.DepartListActivity;
import com.teldadex.zhihui.contact.activity.ExternalContactsActivity;
import com.teldadex.zhihui.contact.activity.MyFriendActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.model.AllPagerMenuCount;
import com.teldadex.zhihui.organization.CreateOrganizationActivity;
import com.teldadex.zhihui.organization.OrganizationListActivity;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactListFragment extends MainTabFragment {
    /**
     * Set in onActivityCreated only when the host is a MainActivity; its joinedOrganizations list
     * is the list already at hand. While this is null, the switch handler passes null and the
     * no-organizations layout is shown.
     */
    private MainActivity mainActivity;
    private TextView managerView;
    private AvatarLoader avatarHelper;

    private AvatarImageView logoView;
    private TextView orgNameView;
    /**
     * Entry whose domain URI matches the current domain, or null. The department,
     * external-contacts and ally-team click handlers read it, and showOrganizations makes those
     * rows visible only in the branch where it is set.
     */
    private JoinedOrganizeModel selectedOrganize = null;
    private RelativeLayout joiningTeamLayout;
    private RelativeLayout homePageLayout;
    private RelativeLayout staffDepartmentLayout;
    private RelativeLayout externalContactsLayout;
    private TextView contactsNumberView;
    private ImageView authView;
    private LinearLayout organizesLayout;
    // 暂无企业
    private RelativeLayout noOrganizesLayout;
    private TextView allyCountView;


    private void initView() {
        findView(R.id.llSearchLayout).setOnClickListener(view -> ARouter.getInstance().build("/app/GlobalSearchActivity").navigation(getContext()));
        // 监听企业切换
        RxBus.getDefault().subscribe(this, "switch_organization", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String domain) {
                // Hidden first because showOrganizations only ever shows this row, for franchisee
                // admins, and never hides it in the organization branch. Without this, the row
                // would stay visible after switching to an organization where the user is not a
                // franchisee admin.
                joiningTeamLayout.setVisibility(View.GONE);
                showOrganizations(mainActivity == null ? null : mainActivity.joinedOrganizations);
                inflateContent();
            }
        });
    }

    private void bindViews() {
        logoView = (AvatarImageView) findView(R.id.logo_organization);
        managerView = (TextView) findView(R.id.tv_manager);
        orgNameView = (TextView) findView(R.id.tv_orgaization_name);
        joiningTeamLayout = (RelativeLayout) findView(R.id.joiningTeam);
        homePageLayout = (RelativeLayout) findView(R.id.homePage);
        staffDepartmentLayout = (RelativeLayout) findView(R.id.ll_staff_department);
        externalContactsLayout = (RelativeLayout) findView(R.id.externalContactsLayout);
        contactsNumberView = (TextView) findView(R.id.myContactsNumber);
        authView = (ImageView) findView(R.id.company_auth);
        organizesLayout = (LinearLayout) findView(R.id.llOrganizesLayout);
        noOrganizesLayout = (RelativeLayout) findView(R.id.rlNoOrganizes);
        allyCountView = (TextView) findView(R.id.tvAllyCount);
        final TextView friendCountView = (TextView) findView(R.id.tvFriendCount);

        this.managerView.setOnClickListener(view -> ARouter.getInstance().build("/app/ContactAdminActivity").navigation(getContext()));
        this.staffDepartmentLayout.setOnClickListener(view -> DepartListActivity.start(getContext(), selectedOrganize.getDomainUri(),
                selectedOrganize.getDomainName()));
        this.externalContactsLayout.setOnClickListener(view ->
                ExternalContactsActivity.start(getContext(), selectedOrganize.getDomainUri(), selectedOrganize.getDomainName()));

        // 进入创建企业页面
        findView(R.id.ll_create_organization).setOnClickListener(view -> CreateOrganizationActivity.start(getActivity()));

        // 启动主页
        this.logoView.setOnClickListener(view -> {
            // 未选择企业时打开个人主页
            if (StringUtils.isEmpty(RoleManagerUtil.getInstance().getDomain())) {
                // Mode 0 with the user's account when RoleManagerUtil reports no domain, mode 1
                // with the domain otherwise; the home-page row below makes the same choice.
                HomePageActivity.start(getContext(), 0, AppConfig.getAccount());
            } else {
                HomePageActivity.start(getContext(), 1, RoleManagerUtil.getInstance().getDomain());
            }
        });
        this.homePageLayout.setOnClickListener(view -> {
            // 未选择企业时打开个人主页
            if (StringUtils.isEmpty(RoleManagerUtil.getInstance().getDomain())) {
                HomePageActivity.start(getContext(), 0, AppConfig.getAccount());
            } else {
                HomePageActivity.start(getContext(), 1, RoleManagerUtil.getInstance().getDomain());
            }
        });
        // Opens the ally team page with an empty first argument, the selected organization's name
        // and mode 2. The row is shown only for franchisee admins of a selected organization.
        joiningTeamLayout.setOnClickListener(view -> AllyTeamActivity.start(getContext(), "", selectedOrganize.getDomainName(), 2));
        findView(R.id.myJoining).setOnClickListener(view -> startActivity(new Intent(getActivity(), MineAllyActivity.class)));
        findView(R.id.applyJoining).setOnClickListener(view -> {
            // With no platform URL configured, a toast is shown and nothing opens.
            String allyUrl = UikitCache.getInstance().getAllyPlatformUrl();
            if (TextUtils.isEmpty(allyUrl)) {
                GlobalToastUtils.showNormalShort("敬请期待");
                return;
            }
            // The access token is appended only when the URL has no token= yet. A URL ending in
            // /ally becomes /ally?token= followed by the token, while one already carrying a token
            // opens unchanged.
            if (!allyUrl.contains("token=")) {
                allyUrl = allyUrl + "?token=" + SDKSharedPreferences.getInstance().getAccessToken();
            }
            CommonWebActivity.start(getActivity(), "生态合伙人运营平台", allyUrl);
        });
        // 企业列表
        findView(R.id.tv_join_organize).setOnClickListener(view -> OrganizationListActivity.start(getActivity()));
        // 创建企业
        findView(R.id.tv_create_organize).setOnClickListener(view -> CreateOrganizationActivity.start(getActivity()));

        findView(R.id.myFriend).setOnClickListener(view -> startActivity(new Intent(getContext(), MyFriendActivity.class)));
        findView(R.id.addFriends).setOnClickListener(view -> AddFriendActivity.start(getContext()));
        findView(R.id.myGroup).setOnClickListener(view -> startActivity(new Intent(getContext(), ContactGroupActivity.class)));
    }

    @Override
    protected void initViews() {
        // The loader must exist before loadOrganizations, because the personal branch of
        // showOrganizations builds the avatar with it. bindViews also runs before loading, because
        // showOrganizations writes to the bound views.
        this.avatarHelper = new AvatarLoader();

        initView();
        bindViews();
        loadOrganizations();
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        onCurrent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the switch_organization subscription made in initView, so events stop reaching a
        // destroyed fragment.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are refetched on each resume, so changes made on pages opened from this tab show
        // on return.
        inflateContent();
    }

    private void inflateContent() {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class).queryMenuCount().enqueue(new Callback<BaseResponse<AllPagerMenuCount>>() {
            @Override
            public void onFailure(Call<BaseResponse<AllPagerMenuCount>> call, Throwable t) {
                contactsNumberView.setText("");
                allyCountView.setText("");
            }

            @Override
            public void onResponse(Call<BaseResponse<AllPagerMenuCount>> call, Response<BaseResponse<AllPagerMenuCount>> response) {
                BaseResponse<AllPagerMenuCount> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getCode() == 200 && baseResponse.result != null) {
                    AllPagerMenuCount allPagerMenuCount = baseResponse.result;
                    // Appending an empty string turns the count into text, so a numeric count is
                    // displayed rather than being taken as a string resource id by setText(int).
                    contactsNumberView.setText(allPagerMenuCount.getExternalContacts() + "");
                    allyCountView.setText(allPagerMenuCount.getMyFranchisee() + "");
                } else {
                    contactsNumberView.setText("");
                    allyCountView.setText("");
                }
            }
        });
    }


    private void loadOrganizations() {
        if (mainActivity != null && mainActivity.joinedOrganizations != null) {
            showOrganizations(mainActivity.joinedOrganizations);
        }
        //加载可用企业列表
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class).getUserDomains().enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
            @Override
            public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable t) {
                // On failure only the admin flag is cleared; the views keep whatever was last
                // shown.
                AppConfig.setOrganizationAdmin(false);
            }

            @Override
            public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                BaseResponse<List<JoinedOrganizeModel>> body = response.body();
                if (body != null && body.getResult() != null) {
                    // The JSON is saved before the personal entry is added, so it holds only the
                    // server's organizations.
                    AppConfig.setJoinedOrganizeJson(new com.google.gson.Gson().toJson(body.getResult()));
                    //添加默认主页
                    JoinedOrganizeModel my = new JoinedOrganizeModel();
                    my.setDomainName(UcUserInfoCache.getInstance().getUserDisplayName(AppConfig.getAccount()));
                    body.getResult().add(0, my);
                    showOrganizations(body.getResult());
                }
            }
        });
    }

    /**
     * Network callbacks and bus events may arrive after the fragment is detached; the isAdded
     * check returns before any view, getActivity or Glide use. A null or empty list shows the
     * no-organizations layout and leaves the other rows as they were.
     */
    private void showOrganizations(List<JoinedOrganizeModel> organizations) {
        if (!this.isAdded()) {
            return;
        }
        if (organizations == null || organizations.size() == 0) {
            organizesLayout.setVisibility(View.GONE);
            noOrganizesLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (organizations == null) {
            organizations = new ArrayList<>();
        }
        //加载组织列表
        organizesLayout.setVisibility(View.VISIBLE);
        noOrganizesLayout.setVisibility(View.GONE);

        this.selectedOrganize = null;
        // Linear scan comparing each domain URI with the current domain; the first match wins, and
        // no match leaves selectedOrganize null.
        for (JoinedOrganizeModel organize : organizations) {
            if (organize.getDomainUri().equals(RoleManagerUtil.getInstance().getDomain())) {//当前选中的企业
                this.selectedOrganize = organize;
                break;
            }
        }

        if (this.selectedOrganize == null || StringUtils.isEmpty(this.selectedOrganize.getDomainUri())) {
            //默认为主页
            homePageLayout.setVisibility(View.VISIBLE);
            // Personal branch, also taken by an entry with an empty domain URI. Only the home-page
            // row stays, the avatar is a text avatar for the user's account and name, and the
            // admin flag is cleared.
            managerView.setVisibility(View.GONE);
            staffDepartmentLayout.setVisibility(View.GONE);
            authView.setVisibility(View.GONE);
            externalContactsLayout.setVisibility(View.GONE);
            joiningTeamLayout.setVisibility(View.GONE);

            this.orgNameView.setText(UcUserInfoCache.getInstance().getUserDisplayName(AppConfig.getAccount()));
            String account = AppConfig.getAccount();
            String name = UcUserInfoCache.getInstance().getUserDisplayName(account);
            String avatarUrl = this.avatarHelper.buildAvatarUrl(account);
            this.avatarHelper.loadTextAvatarWithActivity(getActivity(), avatarUrl, logoView, name);

            AppConfig.setOrganizationAdmin(false);
        } else {
            externalContactsLayout.setVisibility(View.VISIBLE);
            homePageLayout.setVisibility(View.GONE);
            // 显示企业名称
            this.orgNameView.setText(this.selectedOrganize.getDomainName());
            // Shows the placeholder logo until the organization's logo loads.
            Glide.with(getActivity())
                    .load(this.selectedOrganize.getDomainLogo())
                    .apply(new RequestOptions().placeholder(R.drawable.organization_default_logo))
                    .into(logoView);
            staffDepartmentLayout.setVisibility(View.VISIBLE);
            // 显示"通讯录管理"
            if (this.selectedOrganize.isAdmin()) {
                managerView.setVisibility(View.VISIBLE);
            } else {
                managerView.setVisibility(View.GONE);
            }
            // 设置企业管理员标志
            AppConfig.setOrganizationAdmin(this.selectedOrganize.isAdmin());

            // A status of exactly 3 picks the selected badge drawable; any other value picks the
            // normal one.
            if (this.selectedOrganize.getCompanyAuthInfoList().getIfCompanyAuth() == 3) {
                //已认证
                authView.setImageResource(R.drawable.bg_type_organization_sel);
            } else {
                //未认证
                authView.setImageResource(R.drawable.bg_type_organization_normal);
            }
            // This row is only ever set visible here; hiding it is left to the personal branch and
            // the switch handler.
            if (this.selectedOrganize.isFranchiseeAdmin()) {
                joiningTeamLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
