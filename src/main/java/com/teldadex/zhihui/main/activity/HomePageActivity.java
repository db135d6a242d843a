/*
 * Shows the profile page of a person or an organization, picked by the "key_authorType" extra (0
 * for a person, otherwise an organization), with a header of profile details above a paged list of
 * that author's posts. initView builds the header and adapter and reads the filter extras, and
 * initData then starts both network loads. The home-page request fills the header through
 * bindUserInfo or bindOrganizeInfo, bindStatistics and bindMainMembers. The post list is paged
 * through the pageNum field, which load-more advances and a failed page rolls back. Results from
 * the edit, share and post-detail screens, plus RxBus "on_dynamic_update" events, refresh the
 * header or patch single rows in place.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.imageview.CircleImageView;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.ContactBaseInfoActivity;
import com.teldadex.zhihui.contact.activity.UserProfileSettingActivity;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.databinding.ActivityHomePageBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.DynamicAdapter;
import com.teldadex.zhihui.main.adapter.HisOrganizationAdapter;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.DynamicStatistics;
import com.teldadex.zhihui.main.model.HomePageBean;
import com.teldadex.zhihui.main.model.ShareToAppRequest;
import com.teldadex.zhihui.organization.adapter.MainMemberAdapter;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.organization.model.MainMemberModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.GlideImageLoader;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The route path lets this screen be opened through ARouter by path, as well as through the static
 * start method below.
 */
@Route(path = "/app/HomePageActivity")
public class HomePageActivity extends BaseUIActivity<ActivityHomePageBinding> {

    // filter
    private String username;
    /**
     * 0 selects the personal page; any other value selects the organization page, both for the
     * header request and for the author type sent with the post query.
     */
    private int authorType;

    // head view
    private View headView, footerView;
    private ImageView bgWall, sexIcon, isAuthenticationIcon;
    private ImageView companyAuthIcon, materialAuthIcon, laborAuthIcon, engineeringAuthIcon;
    private TextView userNameText, followNumText, scoresNumText, dynamicNumText, occupationText, profileText, otherInfoTitle;
    private CircleImageView userHead;
    private LinearLayout allLayout, otherInfoLayout;
    private RecyclerView hisOrganizationList;
    /**
     * Running total of vertical scroll, built by adding each dy in onScrolled; it is compared
     * against the header height to switch the title bar style.
     */
    private int scrollY = 0;
    // Organize enable head view
    private LinearLayout organizeInfoLayout;
    private CircleImageView organizeLogo;
    private TextView organizeName;

    // body view
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;

    // data
    private int pageNum = 1;
    private DynamicAdapter dynamicAdapter;
    private HisOrganizationAdapter hisOrganizationAdapter;
    private MainMemberAdapter mainMemberAdapter;
    /**
     * Full list of the person's organizations; the header adapter may show only its first three,
     * while the "all" button passes the whole list on.
     */
    private List<JoinedOrganizeModel> joinedOrganizes = new ArrayList<>();
    /**
     * Full member list of the organization; it is replaced on every bind and handed in full to the
     * "all" screen.
     */
    private List<MainMemberModel> mainMembers = new ArrayList<>();

    // Here are the methods that need to be overwritten

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initData() {
        // The dialog is dismissed only by the home-page callbacks, not by the post-list callbacks,
        // so it stays up until the header data arrives or fails.
        LoadingDialog.show(this, "");
        // Both requests branch on authorType and filter by username, so they rely on initView
        // having already read those extras.
        loadHomePage();
        loadDynamicList();
    }

    @Override
    protected void initView() {
        // 初始化大图预览的图片加载器
        ZoomMediaLoader.getInstance().init(new GlideImageLoader());
        // 获取过滤条件
        username = getIntent().getStringExtra("key_username");
        // A missing extra falls back to 0, so a caller that passes no type gets the personal page.
        authorType = getIntent().getIntExtra("key_authorType", 0);
        initHeadView();
        refreshLayout = getBinding().refreshLayout;
        recyclerView = getBinding().recyclerView;
        // The adapter is bound to the RecyclerView before the header and empty view are attached,
        // so that later data changes show up in this list.
        dynamicAdapter = new DynamicAdapter(recyclerView);
        // set the data is loading
        statusView = new MultipleStatusView(this);
        // The empty view starts as LOADING_DATA and is switched to EMPTY or NET_ERROR by
        // loadDynamicList once the first page returns.
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        // The status view is shown in place of list items whenever the adapter has no data, so
        // loading, empty and error states appear below the header.
        dynamicAdapter.setEmptyView(statusView);
        // As the only header, it sits at adapter position 0, so every post's adapter position is
        // its data index plus one; onActivityResult and updateDynamic rely on this offset.
        dynamicAdapter.addHeaderView(headView);
        // Without this flag the empty view would hide the header, and the profile details would
        // vanish while no posts are loaded.
        dynamicAdapter.setHeaderAndEmpty(true); // 开启输出头部空布局功能
        recyclerView.setAdapter(dynamicAdapter);

        organizeInfoLayout = getBinding().organizeInfoLayout;
        organizeLogo = getBinding().organizeLogo;
        organizeName = getBinding().organizeName;

        // The title text, the organization section label and the background drawable all depend on
        // the page type; the label may be overwritten later with a count once data arrives.
        if (authorType == 0) {
            getBinding().tvTitle.setText(getString(R.string.personal_page));
            // username must be non-null here, since equals is called on it; the edit button is
            // shown only when the page belongs to the logged-in account.
            if (username.equals(AppConfig.getAccount())) {
                otherInfoTitle.setText("我的组织");
                getBinding().editLayout.setVisibility(View.VISIBLE);
            } else {
                otherInfoTitle.setText("TA的组织");
            }
            // Background walls differ per type; the header views used here already exist because
            // initHeadView ran above.
            bgWall.setImageResource(R.drawable.bg_wall_person);
        } else {
            getBinding().tvTitle.setText(getString(R.string.organization_page));
            otherInfoTitle.setText("主要成员");
            bgWall.setImageResource(R.drawable.bg_wall_organization);
        }
        // Sizes the status-bar spacer and makes the status bar transparent so the background wall
        // draws behind it.
        setStatusBarTransparent();
        // Registers for single-post updates; onDestroy unregisters the same subscriber.
        subscribeDynamicUpdate();
    }

    @Override
    protected void initListener() {
        // Only onScrolled does any work; it recolors the title bar once the header has scrolled
        // far enough.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据滚动距离切换标题栏样式
                recyclerView.getLayoutManager();
                // dy is positive when scrolling down and negative when scrolling up, so scrollY
                // follows the content offset as long as every scroll event is seen.
                scrollY = scrollY + dy;
                // Threshold is 120dp minus the status bar minus the 44dp toolbar. For example, at
                // a density of 3 with a 72px status bar, that is 360 - 72 - 132 = 156px; at or
                // past it the bar turns white with dark icons, and below it the bar is transparent
                // with white icons.
                if (scrollY >= SizeUtils.dp2px(120) - getStatusBarHeight() - SizeUtils.dp2px(44)) {
                    getBinding().titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    getBinding().toolbar.setNavigationIcon(R.drawable.nim_actionbar_dark_back_icon);
                    getBinding().tvTitle.setTextColor(getResources().getColor(R.color.color_black_333333));
                    getBinding().ivEdit.setImageResource(R.drawable.icon_edit_info);
                    getBinding().tvEdit.setTextColor(getResources().getColor(R.color.color_grey_999999));
                } else {
                    getBinding().titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    getBinding().toolbar.setNavigationIcon(R.drawable.nim_actionbar_white_back_icon);
                    getBinding().tvTitle.setTextColor(getResources().getColor(R.color.white));
                    getBinding().ivEdit.setImageResource(R.drawable.icon_edit_info2);
                    getBinding().tvEdit.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // 返回键
        getBinding().toolbar.setNavigationOnClickListener((view) -> {
            // Back in the toolbar simply closes this page; no result is set.
            finish();
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(layout -> {
            // pageNum is advanced before the request; loadDynamicList steps it back if that page
            // fails, so a retry asks for the same page again.
            pageNum++;
            loadDynamicList();
        });
        // 展开更多
        allLayout.setOnClickListener(view -> {
            if (authorType == 0) {
                // Persons pass their organization list and organizations pass their member list;
                // both hand over the full list, not the three-item preview.
                HisOrganizationActivity.startWithOrganizations(HomePageActivity.this, authorType, username, (ArrayList<JoinedOrganizeModel>) joinedOrganizes);
            } else {
                HisOrganizationActivity.startWithMembers(HomePageActivity.this, authorType, (ArrayList<MainMemberModel>) mainMembers);
            }
        });
        // 编辑按钮
        getBinding().editLayout.setOnClickListener(view -> {
            if (authorType == 0) {
                // Request codes 100 and 101 are both answered in onActivityResult by reloading the
                // header, so the edited profile shows at once.
                UserProfileSettingActivity.startForResult(HomePageActivity.this, 100);
            } else {
                // The organization branch opens the contact info screen for editing under request
                // code 101.
                startActivityForResult(new Intent(HomePageActivity.this, ContactBaseInfoActivity.class), 101);
            }
        });
    }

    // Here are other supporting methods

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // After an edit, only the header is reloaded; the post list keeps its current pages.
        if (100 == requestCode || 101 == requestCode) {
            loadHomePage();
        } else if (requestCode == 523) { // 选择返回，转发或分享动态
            if (intent == null) {
                return;
            }
            // A missing or empty selection ends the share without posting anything.
            ArrayList<String> selected = intent.getStringArrayListExtra("RESULT_DATA");
            if (selected == null || selected.isEmpty()) {
                return;
            }
            // 联系人列表
            boolean sendIsGroup = intent.getBooleanExtra("result_send_is_group", false);
            ShareToAppRequest arg = new ShareToAppRequest();
            if (sendIsGroup) {
                // The selection is joined by trimming the brackets from ArrayList.toString; for
                // example, [a, b] becomes "a, b", so IDs are comma-plus-space separated.
                arg.setGroupIds(selected.toString().substring(1, selected.toString().length() - 1));
            } else {
                arg.setUserIds(selected.toString().substring(1, selected.toString().length() - 1));
            }
            // The share request is only broadcast here under this tag; whatever is subscribed to
            // the tag carries out the share.
            RxBus.getDefault().post(arg, "on_share_dynamic_to_session");
        } else if (140 == requestCode) { // 动态详情单击返回
            if (intent != null) {
                int clickPosition = intent.getIntExtra("click_position", -1);
                DynamicModel detail = (DynamicModel) intent.getSerializableExtra("dynamic_detail");
                // -1 is the default for a missing position, so both a valid index and a detail
                // object are needed before any row is changed.
                if (clickPosition > -1 && detail != null) {
                    DynamicModel data = dynamicAdapter.getItem(clickPosition);
                    data.setCommentNumber(detail.getCommentNumber());
                    data.setLikeNumber(detail.getLikeNumber());
                    data.setShareNumber(detail.getShareNumber());
                    data.setLikeStatus(detail.isLikeStatus());
                    // The +1 skips the single header view at adapter position 0; getItem takes the
                    // data index without that offset.
                    dynamicAdapter.notifyItemChanged(clickPosition + 1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every RxBus subscription registered with this activity as subscriber, so update
        // events stop reaching a destroyed screen.
        RxBus.getDefault().unregister(this);
    }

    /**
     * 初始化头部布局
     */
    private void initHeadView() {
        // The footer is inflated without a parent and is appended to the list only when the last
        // page of posts has loaded.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        headView = LayoutInflater.from(this).inflate(R.layout.head_home_page, null);
        bgWall = headView.findViewById(R.id.bgWall);
        otherInfoTitle = headView.findViewById(R.id.otherInfoTitle);
        userHead = headView.findViewById(R.id.userHead);
        sexIcon = headView.findViewById(R.id.iconSex);
        isAuthenticationIcon = headView.findViewById(R.id.isAuthentication);
        companyAuthIcon = headView.findViewById(R.id.companyAuth);
        materialAuthIcon = headView.findViewById(R.id.materiaAuth);
        laborAuthIcon = headView.findViewById(R.id.laborAuth);
        engineeringAuthIcon = headView.findViewById(R.id.engineeringAuth);
        userNameText = headView.findViewById(R.id.tvUserName);
        followNumText = headView.findViewById(R.id.tvFollowNum);
        scoresNumText = headView.findViewById(R.id.tvScoresNum);
        dynamicNumText = headView.findViewById(R.id.tvDynamicNum);
        occupationText = headView.findViewById(R.id.tvOccupation);
        profileText = headView.findViewById(R.id.tvPersonalProfile);
        otherInfoLayout = headView.findViewById(R.id.otherInfoLayout);
        allLayout = headView.findViewById(R.id.allLayout);
        hisOrganizationList = headView.findViewById(R.id.hisOrganization);
    }

    /**
     * 查询当前用户在该组织中的角色，符合条件时显示编辑按钮
     */
    private void checkRoleType() {
        // Runs only for organization pages, as an asynchronous request; a failure is silently
        // ignored, so the edit button stays hidden.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .roleType(AppConfig.getAccount(), username)
                .enqueue(new Callback<BaseResponse<Integer>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                        BaseResponse<Integer> result = response.body();
                        // Edit access needs both a role result of 1 from the server and the page's
                        // organization matching the domain held by RoleManagerUtil.
                        if (result != null && result.getResult() == 1) {
                            if (username.equals(RoleManagerUtil.getInstance().getDomain())) {
                                getBinding().editLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {
                    }
                });
    }

    /**
     * 订阅单条动态更新的通知
     */
    private void subscribeDynamicUpdate() {
        // Events tagged "on_dynamic_update" carry a DynamicModel that replaces the matching row in
        // the list.
        RxBus.getDefault().subscribe(this, "on_dynamic_update", new RxBus.Callback<DynamicModel>() {
            @Override
            public void onEvent(DynamicModel dynamicModel) {
                updateDynamic(dynamicModel);
            }
        });
    }

    /**
     * 根据后台返回信息更新单条动态
     */
    private void updateDynamic(DynamicModel dynamicModel) {
        // Null checks let an event arriving before the adapter exists, or with no data, be dropped
        // without error.
        if (dynamicModel != null && dynamicAdapter != null && dynamicAdapter.getData() != null) {
            // indexOf matches using DynamicModel.equals, so a post is found only if its equals
            // treats the updated copy as equal to the listed one.
            int i = dynamicAdapter.getData().indexOf(dynamicModel);
            // i + 1 > 0 is the same as i >= 0; a post not in the list gives -1 and is skipped.
            if (i + 1 > 0) {
                dynamicAdapter.getData().set(i, dynamicModel);
                dynamicAdapter.notifyItemChanged(i + 1);
            }
        }
    }

    /**
     * 请求个（组）人首页数据
     */
    private void loadHomePage() {
        // A Retrofit service is built against the configured host and port, then passed to the
        // type-specific loader.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        if (authorType == 0) {
            loadPersonHomePage(service);
        } else {
            loadOrganizeHomePage(service);
            // The role check runs in parallel with the organization header request; the two
            // callbacks may arrive in either order.
            checkRoleType();
        }
    }

    /**
     * 请求动态数据
     */
    private void loadDynamicList() {
        // pageNum is 1-based; the server filters by author username and author type.
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .queryAllDynamicList(pageNum, username, authorType)
                .enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicModel>>>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> call, Throwable t) {
                        refreshLayout.finishLoadMore();
                        // A failed first page shows the network-error view; a failed later page
                        // only undoes the pageNum++ from load-more.
                        if (pageNum == 1) {
                            statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                        } else {
                            // Rolling back keeps pageNum pointing at the last page that loaded.
                            pageNum--;
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> call, Response<BaseResponse<PageRecordResponse<List<DynamicModel>>>> response) {
                        refreshLayout.finishLoadMore();
                        if (response != null && response.body() != null && response.body().result != null) {
                            // The empty view is set to EMPTY with its message before the data is
                            // bound, so an empty first page shows "no posts" rather than the
                            // loading state.
                            statusView.setStatus(MultipleStatusEnum.EMPTY);
                            statusView.setStatusMessage("暂无动态");
                            PageRecordResponse<List<DynamicModel>> pageRecordResponse = response.body().result;
                            List<DynamicModel> dynamicList = pageRecordResponse.getRecords();
                            // Page 1 replaces the list, which also covers the first load; later
                            // pages are appended.
                            if (pageNum == 1) {
                                dynamicAdapter.setNewData(dynamicList);
                            } else {
                                dynamicAdapter.addData(dynamicList);
                            }
                            // Load-more stays on while pages remain. For example, with 3 pages it
                            // is enabled after pages 1 and 2 and disabled after page 3.
                            refreshLayout.setEnableLoadMore(pageNum < pageRecordResponse.getPages()); // 是否开启加载功能
                            // A zero total keeps the empty view and adds no footer, even though
                            // pageNum is then at or past a page count of 0.
                            if (pageRecordResponse.getTotal() == 0) { // 没有数据了
                                statusView.setStatus(MultipleStatusEnum.EMPTY);
                            } else if (pageNum >= pageRecordResponse.getPages()) { // 已经到底了
                                // The end-of-list footer is added once the current page reaches
                                // the reported page count and the total is above zero.
                                dynamicAdapter.addFooterView(footerView);
                                return;
                            }
                        } else {
                            // A response with no body or no result is handled like a network
                            // failure, using the same page-1 versus rollback split.
                            if (pageNum == 1) {
                                statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                            } else {
                                pageNum--;
                            }
                        }
                    }
                });
    }

    /**
     * 设置状态栏透明
     */
    private void setStatusBarTransparent() {
        // The spacer view is made as tall as the status bar, so the title bar content sits just
        // below it when the window draws under the status bar.
        ViewGroup.LayoutParams layoutParams = getBinding().statusBarView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        getBinding().statusBarView.setLayoutParams(layoutParams);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, so the background wall shows
        // through it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Drawing system bar backgrounds is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // 设置状态栏字体黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 得到状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's own dimension resource; if it is not found, the method returns 0
        // and both the spacer height and the scroll threshold assume no status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getDimension returns pixels as a float; the cast truncates any fraction.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = (int) getResources().getDimension(resourceId);
        }
        return result;
    }

    /**
     * 绑定个人首页数据展示
     */
    private void bindUserInfo(HomePageBean.UserInfo userInfo) {
        // A null user leaves the header with whatever the layout held before.
        if (userInfo == null) {
            return;
        }
        // 用户名称
        userNameText.setText(userInfo.getName());
        // 用户性别
        if (userInfo.getSex() > -1) {
            // A negative sex value keeps the icon in its layout state; 0 picks the boy icon and
            // any other non-negative value the girl icon.
            sexIcon.setVisibility(View.VISIBLE);
            // Only two icons exist, so any value other than 0 that passed the check above shows
            // the girl icon.
            sexIcon.setImageResource(userInfo.getSex() == 0 ? R.drawable.icon_sex_boy : R.drawable.icon_sex_girl);
        }
        // 用户职业
        if (!StringUtils.isEmpty(userInfo.getDuty())) {
            occupationText.setText(userInfo.getDuty());
        }
        // 个人简介
        if (!StringUtils.isEmpty(userInfo.getIntroduce())) {
            profileText.setText(userInfo.getIntroduce());
        }
        // 用户头像
        if (!isDestroyed()) {
            // Glide is skipped once the activity is destroyed, since a late callback would
            // otherwise load into a dead view tree.
            Glide.with(this)
                    .load(userInfo.getUserPhoto())
                    .apply(new RequestOptions().placeholder(R.drawable.nim_avatar_default))
                    .into(userHead);
        }
        // 用户认证信息
        if (userInfo.isAuthentication()) {
            isAuthenticationIcon.setVisibility(View.VISIBLE);
        }
        // 用户所在组织（最多显示3个）
        if (userInfo.getDomains().size() > 0) {
            // The organization section is shown only when the list is non-empty; getDomains must
            // not be null, since size is called on it.
            otherInfoLayout.setVisibility(View.VISIBLE);
            // The full list is kept so that the "all" button can pass every organization on, not
            // just the preview.
            joinedOrganizes = userInfo.getDomains();
            // The count in the title replaces the plain label set in initView.
            if (username.equals(AppConfig.getAccount())) {
                otherInfoTitle.setText("我的组织(" + userInfo.getDomains().size() + ")");
            } else {
                otherInfoTitle.setText("TA的组织(" + userInfo.getDomains().size() + ")");
            }
            // More than three organizations shows only the first three plus the "all" button. For
            // example, 5 domains gives 3 rows with the button shown; exactly 3 gives 3 rows with
            // no button.
            if (userInfo.getDomains().size() > 3) {
                // subList is a view backed by joinedOrganizes, not a copy.
                hisOrganizationAdapter = new HisOrganizationAdapter(hisOrganizationList, joinedOrganizes.subList(0, 3));
                allLayout.setVisibility(View.VISIBLE);
            } else {
                hisOrganizationAdapter = new HisOrganizationAdapter(hisOrganizationList, joinedOrganizes);
            }
            hisOrganizationList.setAdapter(hisOrganizationAdapter);
        }
    }

    /**
     * 绑定组织首页数据
     */
    private void bindOrganizeInfo(OrganizeInfoModel organize) {
        // A null organization leaves the header as it is.
        if (organize == null) {
            return;
        }
        // A flag of -1 swaps the whole post area for a plain block showing just name and logo,
        // then returns before any tags, profile text or badges are set.
        if (organize.getFlag() == -1) {
            // Hiding the refresh layout also hides the list and its header.
            refreshLayout.setVisibility(View.GONE);
            organizeInfoLayout.setVisibility(View.VISIBLE);
            organizeName.setText(organize.getName());
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(organize.getLogo())
                        .apply(new RequestOptions().placeholder(R.drawable.organization_default_logo))
                        .into(organizeLogo);
            }
            return;
        }
        // 组织Logo
        if (!isDestroyed()) {
            // The organization logo reuses the circular avatar view that personal pages use for
            // the user photo.
            Glide.with(this)
                    .load(organize.getLogo())
                    .apply(new RequestOptions().placeholder(R.drawable.organization_default_logo))
                    .into(userHead);
        }
        // 组织名称
        userNameText.setText(organize.getName());
        // 组织标签
        if (StringUtils.isEmpty(organize.getTags())) {
            occupationText.setText("暂无标签信息");
        } else {
            occupationText.setText(organize.getTags());
        }
        // 组织简介
        if (StringUtils.isEmpty(organize.getDescription())) {
            profileText.setText("暂无组织简介");
        } else {
            profileText.setText(organize.getDescription());
        }
        // 组织认证信息
        companyAuthIcon.setVisibility(organize.getTypea() == 3 ? View.VISIBLE : View.GONE);
        // Each badge is visible only when its type value equals 3, and is set to GONE otherwise,
        // so a reload also hides badges that no longer apply.
        materialAuthIcon.setVisibility(organize.getTypem() == 3 ? View.VISIBLE : View.GONE);
        laborAuthIcon.setVisibility(organize.getTypel() == 3 ? View.VISIBLE : View.GONE);
        engineeringAuthIcon.setVisibility(organize.getTypeg() == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定组织主要成员（最多显示3个）
     */
    private void bindMainMembers(List<MainMemberModel> mainMembers) {
        // Null members keep the previous list and adapter.
        if (mainMembers == null) {
            return;
        }
        // The full list is stored before the size check, so the "all" button always gets the
        // latest list, even an empty one.
        this.mainMembers = mainMembers;
        if (mainMembers.size() > 0) {
            otherInfoLayout.setVisibility(View.VISIBLE);
            // Tracks whether this is the first bind, so the touch listener below is added only
            // once, even though the header is reloaded after each edit.
            boolean firstBind = mainMemberAdapter == null;
            // A fresh adapter is created on every bind; the single touch listener reads whichever
            // adapter is current through its callback argument.
            mainMemberAdapter = new MainMemberAdapter(hisOrganizationList, false);
            hisOrganizationList.setAdapter(mainMemberAdapter);
            // Same three-item preview rule as organizations on personal pages: more than three
            // members shows the first three plus the "all" button.
            if (mainMembers.size() > 3) {
                allLayout.setVisibility(View.VISIBLE);
                mainMemberAdapter.setNewData(mainMembers.subList(0, 3));
            } else {
                mainMemberAdapter.setNewData(mainMembers);
            }
            // 绑定成员的单击事件
            if (firstBind) {
                // Tapping a member opens that member's personal page (type 0) as a new instance of
                // this activity.
                hisOrganizationList.addOnItemTouchListener(new OnItemClickListener<MainMemberAdapter>() {
                    @Override
                    public void onItemClick(MainMemberAdapter adapter, View view, int position) {
                        MainMemberModel mainMemberModel = adapter.getItem(position);
                        if (mainMemberModel != null) {
                            HomePageActivity.start(HomePageActivity.this, 0, mainMemberModel.getUsername());
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定3项统计
     */
    private void bindStatistics(DynamicStatistics dynamicStatistics) {
        // Null statistics leave the three counters and the status view height unchanged.
        if (dynamicStatistics == null) {
            return;
        }
        // The second counter is filled from the fan number, and the third from the article number.
        followNumText.setText(dynamicStatistics.getFollowNumber() + "");
        scoresNumText.setText(dynamicStatistics.getFanNumber() + "");
        dynamicNumText.setText(dynamicStatistics.getArticleNumber() + "");
        // statusView already has layout params here because it was attached as the adapter's empty
        // view in initView.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // Posting to headView defers the resize until the header has been measured; before layout
        // its height would read as 0.
        headView.post(() -> {
            // The empty view fills the screen height not taken by the header, so it reaches the
            // bottom of the screen under the header.
            int height = DensityUtils.getScreenHeight() - headView.getHeight();
            // A minimum of 200dp applies. For example, at a density of 3 a 2000px screen with a
            // 1700px header gives 300px, which is raised to 600px.
            layoutParams.height = (height < SizeUtils.dp2px(200) ? SizeUtils.dp2px(200) : height);
            statusView.setLayoutParams(layoutParams);
        });
    }

    /**
     * 加载个人首页数据
     */
    private void loadPersonHomePage(RetrofitService service) {
        // Fetches the person page for username; both callbacks dismiss the loading dialog shown in
        // initData.
        service.getPersonHomePage(username)
                .enqueue(new Callback<BaseResponse<HomePageBean>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<HomePageBean>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<HomePageBean>> call, Response<BaseResponse<HomePageBean>> response) {
                        // Dismissed first so that every outcome, whether error toast or bound
                        // data, ends with the dialog closed.
                        LoadingDialog.dismiss();
                        if (null != response && null != response.body()) {
                            HomePageBean homePageBean = response.body().result;
                            // Success needs code 200 and a non-null result; otherwise the server's
                            // own message is shown as a toast.
                            if (200 == response.body().code && homePageBean != null) {
                                bindUserInfo(homePageBean.getUser());
                                bindStatistics(homePageBean.getArticle());
                            } else {
                                GlobalToastUtils.showNormalShort(response.body().getMessage());
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        }
                    }
                });
    }

    /**
     * 加载组织首页数据
     */
    private void loadOrganizeHomePage(RetrofitService service) {
        // Organization variant of loadPersonHomePage, with the same dialog and error handling.
        service.getOrganizeHomePage(username)
                .enqueue(new Callback<BaseResponse<HomePageBean>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<HomePageBean>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<HomePageBean>> call, Response<BaseResponse<HomePageBean>> response) {
                        // Same dismissal as in the person loader, because initData showed a single
                        // dialog for whichever loader runs.
                        LoadingDialog.dismiss();
                        if (null != response && null != response.body()) {
                            HomePageBean homePageBean = response.body().result;
                            if (200 == response.body().code && homePageBean != null) {
                                bindOrganizeInfo(homePageBean.getDomain());
                                bindStatistics(homePageBean.getArticle());
                                // Members are bound even when bindOrganizeInfo took its flag -1
                                // branch; by then the list area is already hidden.
                                bindMainMembers(homePageBean.getCompanyusers());
                            } else {
                                GlobalToastUtils.showNormalShort(response.body().getMessage());
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                        }
                    }
                });
    }

    /**
     * 页面启动方法
     *
     * @param authorType 0是个人
     * @param authorId   用户ID
     */
    public static void start(Context context, int authorType, String authorId) {
        // A Context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK to start this
        // activity; none is added here.
        Intent intent = new Intent(context, HomePageActivity.class);
        // The extra keys must match the ones initView reads, or the page falls back to type 0 with
        // a null username.
        intent.putExtra("key_authorType", authorType);
        intent.putExtra("key_username", authorId);
        context.startActivity(intent);
    }
}
