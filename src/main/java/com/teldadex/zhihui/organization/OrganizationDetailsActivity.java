/*
 * Shows an organization's details: a header with logo and name, and a two-page pager kept in sync
 * with a TabLayout. The info fragment is page 0 and the member fragment is page 1. onCreate builds
 * the views. Each onResume re-requests the organization info, and bindOrganizeInfo fills the
 * header and the info fragment only on a code-200 response with a result. The tab and page
 * listeners mirror each other's selection and show the add-member button only on the member page
 * for admins. That button gathers the current members and the company name and opens
 * AddMembersActivity.
 */
package com.teldadex.zhihui.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.ContactBaseInfoActivity;
import com.teldadex.zhihui.contact.adapter.GroupPageAdapter;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.fragment.OrganizeInfoFragment;
import com.teldadex.zhihui.organization.fragment.OrganizeMemberFragment;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.organization.model.MainMemberModel;
import com.teldadex.zhihui.organization.model.MemberSelectedModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 组织详情
 */

public class OrganizationDetailsActivity
        extends UI
        implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Holds the last successfully loaded info. It stays null until a 200 response arrives, and
     * while it is null the add-member handler takes the company name from cached JSON instead.
     */
    private OrganizeInfoModel organizeInfo;
    private GroupPageAdapter pageAdapter;
    private OrganizeInfoFragment infoFragment;
    private OrganizeMemberFragment memberFragment;
    private AvatarImageView logoImage;
    private TextView nameText;
    private TextView editInfoText;
    private FloatingActionButton addMemberButton;

    private void showToast(String content) {
        GlobalToastUtils.showNormalShort(content);
    }

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // The title is two spaces, so the toolbar shows no visible text; the organization name
        // goes to nameText instead.
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);
        this.tabLayout = findViewById(R.id.organizeTabLayout);
        this.viewPager = findViewById(R.id.vpOrganizeDetail);
        this.infoFragment = OrganizeInfoFragment.newInstance("OrganizeInfoFragment");
        this.memberFragment = OrganizeMemberFragment.newInstance("OrganizeMemberFragment");
        // The order of this list fixes the page indices. onTabSelected and onPageSelected rely on
        // index 1 being the member page.
        List<Fragment> fragments = new ArrayList();
        fragments.add(infoFragment);
        fragments.add(memberFragment);
        this.pageAdapter = new GroupPageAdapter(getSupportFragmentManager(), fragments);
        this.tabLayout.addOnTabSelectedListener(this);
        // A limit of 2 with two pages keeps both fragments alive while paging, so
        // memberFragment.members stays reachable from the add-member button.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setAdapter(pageAdapter);
        this.pageAdapter.notifyDataSetChanged();
        // Opens on the info page.
        tabLayout.getTabAt(0).select();
        logoImage = findViewById(R.id.logo_organization);
        nameText = findViewById(R.id.tv_orgaization_name);
        editInfoText = findViewById(R.id.tv_edit_info);
        addMemberButton = findViewById(R.id.btn_add_member);
        editInfoText.setOnClickListener(v -> {
            Intent intent = new Intent(OrganizationDetailsActivity.this, ContactBaseInfoActivity.class);
            startActivity(intent);
        });
        addMemberButton.setOnClickListener(v -> {
            // The current domain identifies the organization. It is matched against the cached
            // joined organizations and passed to AddMembersActivity.
            String domainUri = RoleManagerUtil.getInstance().getDomain();
            String companyName = "";
            // Before the first successful load, the name comes from the joined-organization list
            // cached as JSON in AppConfig, matched on domainUri. If no entry matches, companyName
            // stays "".
            if (organizeInfo == null) {
                Gson gson = new Gson();
                List<JoinedOrganizeModel> organizeList = gson.fromJson(AppConfig.getJoinedOrganizeJson()
                        , new JoinedOrganizeListToken(OrganizationDetailsActivity.this).getType());
                for (JoinedOrganizeModel joinedOrganize : organizeList) {
                    if (TextUtils.equals(joinedOrganize.getDomainUri(), domainUri)) {
                        companyName = joinedOrganize.getDomainName();
                        break;
                    }
                }
            } else {
                companyName = organizeInfo.getName();
            }
            // Existing members are copied as name and username-as-account pairs. If the member
            // fragment has no member list yet, an empty list is passed.
            ArrayList<MemberSelectedModel> selectedModelArrayList = new ArrayList<>();
            if (memberFragment.members != null) {
                for (MainMemberModel memberModel : memberFragment.members) {
                    MemberSelectedModel member = new MemberSelectedModel();
                    member.setName(memberModel.getName());
                    member.setAccount(memberModel.getUsername());
                    selectedModelArrayList.add(member);
                }
            }
            // When the domain is empty, FilePaths.companyTitle is passed as the name instead of
            // the looked-up one. The last argument passed is 600.
            AddMembersActivity.start(OrganizationDetailsActivity.this,
                    domainUri, TextUtils.isEmpty(domainUri) ? FilePaths.companyTitle : companyName,
                    selectedModelArrayList, 600);
        });
    }

    private void loadOrganizeInfo() {
        // Both callbacks dismiss this dialog, so it closes on success and on failure alike.
        LoadingDialog.show(this, "");
        String baseUrl = "http://" + AppConfig.getServerIp()
                + ":" + AppConfig.getServerPort() + "/";
        RetrofitFactory.getRetrofit(baseUrl)
                .create(RetrofitService.class)
                .requestOrganizeInfo(null)
                .enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call,
                                           Response<BaseResponse<OrganizeInfoModel>> response) {
                        LoadingDialog.dismiss();
                        BaseResponse<OrganizeInfoModel> baseResponse = response.body();
                        // A null body is passed on as is; bindOrganizeInfo does the null and code
                        // checks.
                        bindOrganizeInfo(baseResponse);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        // A failure only shows a toast, and the header keeps its previous values.
                        showToast(getString(R.string.request_failed));
                    }
                });
    }

    /**
     * No request code is handled here. Changes made on other screens appear through the reload in
     * onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because initView looks up every view by
        // id.
        setContentView(R.layout.activity_organization_details);
        initView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab to page: moving the pager to the same page fires no new onPageSelected, so the two
        // listeners don't call each other endlessly.
        viewPager.setCurrentItem(tab.getPosition());
        // The button shows only on the member tab and only for admins; any other combination hides
        // it.
        addMemberButton.setVisibility(tab.getPosition() == 1
                && AppConfig.isAdmin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page to tab: selecting the tab that is already selected triggers onTabReselected, which
        // does nothing here, so there is no loop back.
        this.tabLayout.getTabAt(position).select();
        addMemberButton.setVisibility(position == 1 && AppConfig.isAdmin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrganizationDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The organization info is reloaded on every resume, so edits made in
        // ContactBaseInfoActivity show on return; each reload shows the loading dialog again.
        super.onResume();
        // 更新数据
        loadOrganizeInfo();
    }

    private void bindOrganizeInfo(BaseResponse<OrganizeInfoModel> baseResponse) {
        // All three conditions must hold; otherwise nothing is updated and no message is shown.
        if (baseResponse != null
                && baseResponse.result != null
                && baseResponse.code == 200) {
            organizeInfo = baseResponse.result;
            // Glide shows the default organization logo as a placeholder while the real logo
            // loads.
            Glide.with(this)
                    .load(organizeInfo.getLogo())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.organization_default_logo))
                    .into(logoImage);
            // The edit link's visibility is decided only after a successful load; until then it
            // keeps the visibility set in the layout.
            editInfoText.setVisibility(AppConfig.isAdmin() ? View.VISIBLE : View.GONE);
            // A null or empty name is shown as an empty string.
            nameText.setText(TextUtils.isEmpty(organizeInfo.getName()) ? "" : organizeInfo.getName());
            if (infoFragment != null) {
                infoFragment.bindInfo(organizeInfo);
            }
        }
    }
}
