/*
 * Profile page that shows the current account's name, certification badge, counters and job, with
 * links to related screens. Unlike other tabs, it inflates its own layout and onActivityCreated
 * calls initViews directly. initViews reads the account id, finds the views, wires clicks and the
 * order-type list, then requests the profile. onResume requests it again whenever the id is set.
 * The authenticated flag written by bindMineInfo decides which screen the badge opens.
 */
package com.teldadex.zhihui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.OrderTypeModel;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.RoleManagerUtil;

public class MyFragment extends MainTabFragment {

    /**
     * Account id from AppConfig, set in initViews. While it is empty, onResume sends no request.
     */
    private java.lang.String userId ;

    private android.widget.TextView nickNameView;
    private android.widget.ImageView realNameLogoView;
    private android.widget.TextView jobView;
    private android.widget.TextView followNumView;
    private android.widget.TextView scoresNumView;
    private android.widget.TextView dynamicNumView;
    private android.widget.TextView friendNumView;
    private androidx.recyclerview.widget.RecyclerView orderTypeList;
    private com.teldadex.zhihui.main.adapter.OrderTypeAdapter orderTypeAdapter;

    /**
     * Passed to OrderTypeAdapter as its data. setupOrderTypes adds the single RECRUIT item.
     */
    private java.util.List<com.teldadex.zhihui.main.model.OrderTypeModel> orderTypes = new java.util.ArrayList<>();

    /**
     * False until bindMineInfo reads it from the user. Tapping the badge opens
     * ReallyCertificationActivity when true, NameCertificationActivity when false.
     */
    private boolean authenticated;

    /**
     * Fetches profile data for userId. A failure, or a reply with no body or no result, only shows
     * a toast and leaves the views as they were.
     */
    private void requestMineInfo() {

        com.teldadex.zhihui.login.RetrofitService retrofitService = com.teldadex.zhihui.utils.retrofit.RetrofitFactory.getRetrofit("http://" + com.teldadex.sdk.uikit.AppConfig.getServerHost() + ":" + com.teldadex.sdk.uikit.AppConfig.getServerPort() + "/")
                .create(com.teldadex.zhihui.login.RetrofitService.class);

        retrofitService.getMineInfo(userId)
                .enqueue(new retrofit2.Callback<com.teldadex.zhihui.retrofit.BaseResponse<com.teldadex.zhihui.main.model.MineInfoModel>>() {
                    @Override
                    public void onFailure(retrofit2.Call<com.teldadex.zhihui.retrofit.BaseResponse<com.teldadex.zhihui.main.model.MineInfoModel>> call, java.lang.Throwable t) {
                        com.tencent.liteav.GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<com.teldadex.zhihui.retrofit.BaseResponse<com.teldadex.zhihui.main.model.MineInfoModel>> call, retrofit2.Response<com.teldadex.zhihui.retrofit.BaseResponse<com.teldadex.zhihui.main.model.MineInfoModel>> response) {

                        if (response == null || response.body() == null || response.body().getResult() == null) {
                            com.tencent.liteav.GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                            return;
                        }

                        com.teldadex.zhihui.main.model.MineInfoModel mineInfo = response.body().result;
                        bindMineInfo(mineInfo);
                    }
                });

    }

    /**
     * Builds the order-type list and its tap handling. Tapping the RECRUIT item opens the recruit
     * order URL from UikitCache in CommonWebActivity.
     */
    private void setupOrderTypes() {

        OrderTypeModel recruit = new OrderTypeModel(OrderTypeModel.OrderTypeEnum.RECRUIT, R.drawable.ic_mine_recruit);
        orderTypes.add(recruit);

        orderTypeAdapter = new com.teldadex.zhihui.main.adapter.OrderTypeAdapter(orderTypeList,orderTypes);
        orderTypeList.setAdapter(orderTypeAdapter);

        orderTypeList.addOnItemTouchListener(new com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener<com.teldadex.zhihui.main.adapter.OrderTypeAdapter>() {
            @Override
            public void onItemClick(com.teldadex.zhihui.main.adapter.OrderTypeAdapter adapter, View view, int position) {

                com.teldadex.zhihui.main.model.OrderTypeModel item = adapter.getItem(position);

                if (item==null){
                    return;

                }

                com.teldadex.zhihui.main.model.OrderTypeModel.OrderTypeEnum typeEnum = item.getTypeEnum();

                // The URL is checked before the type, so an empty URL gives the coming-soon toast
                // for any item.
                String url = UikitCache.getInstance().getRecruitOrderUrl();

                if (android.text.TextUtils.isEmpty(url)){
                    com.tencent.liteav.GlobalToastUtils.showNormalShort("敬请期待");
                    return;
                }

                if (typeEnum == OrderTypeModel.OrderTypeEnum.RECRUIT){
                    com.teldadex.zhihui.common.webview.CommonWebActivity.start(getActivity(),"招工订单",url);
                }

            }
        });
    }

    private void setupClicks() {

        realNameLogoView.setOnClickListener(v -> {

            if (authenticated) {
                com.teldadex.zhihui.main.activity.ReallyCertificationActivity.start(getContext());
            } else {
                startActivity(new android.content.Intent(getContext(), com.teldadex.zhihui.main.activity.NameCertificationActivity.class));
            }

        });

        findView(R.id.businessCardShare).setOnClickListener(v -> startActivity(new android.content.Intent(getContext(), com.teldadex.zhihui.main.activity.BusinessCardActivity.class)));

        findView(R.id.toPersonInfo).setOnClickListener(v -> com.teldadex.zhihui.contact.activity.UserProfileSettingActivity.start(getContext(), com.teldadex.sdk.uikit.AppConfig.getAccount()));

        // Both the follow and the dynamic rows open HomePageActivity with the same arguments, 0
        // and userId.
        findView(R.id.followLayout).setOnClickListener(v -> com.teldadex.zhihui.main.activity.HomePageActivity.start(getContext(), 0, userId));

        findView(R.id.dynamicLayout).setOnClickListener(v -> com.teldadex.zhihui.main.activity.HomePageActivity.start(getContext(), 0, userId));
        findView(R.id.friendLayout).setOnClickListener(v -> startActivity(new android.content.Intent(getContext(), com.teldadex.zhihui.contact.activity.MyFriendActivity.class)));

        // An empty scores URL shows a toast and asks UikitCache to refresh its config, so a later
        // tap can find the URL.
        findView(R.id.scoresLayout).setOnClickListener(v -> {
            String url = UikitCache.getInstance().getScoresUrl();

            if (com.teldadex.sdk.uikit.util.text.string.StringUtils.isEmpty(url)) {
                GlobalToastUtils.showNormalShort("积分详情地址为空，稍后再试");
                UikitCache.getInstance().refreshConfig();
                return;
            }

            // Every "#authtoken" in the URL is replaced with the access token, so
            // .../score?t=#authtoken becomes .../score?t=abc.
            url = url.replace("#authtoken", SDKSharedPreferences.getInstance().getAccessToken());

            com.teldadex.zhihui.common.webview.CommonWebActivity.start(getContext(), "积分详情", url);

        });
    }

    /**
     * Views are found before setupClicks and setupOrderTypes, which use them. requestMineInfo
     * comes last because its reply is bound into those views.
     */
    @Override
    protected void initViews() {
        userId = com.teldadex.sdk.uikit.AppConfig.getAccount();
        nickNameView = (TextView) findView(R.id.tvNickName);
        realNameLogoView = (ImageView) findView(R.id.realNameLogo);
        jobView = (TextView) findView(R.id.tvCurrentJobName);
        followNumView = (TextView) findView(R.id.tvFollowNum);
        scoresNumView = (TextView) findView(R.id.tvScoresNum);
        dynamicNumView = (TextView) findView(R.id.tvDynamicNum);
        friendNumView = (TextView) findView(R.id.tvFriendNum);
        orderTypeList = (RecyclerView) findView(R.id.orderType);

        setupClicks();
        setupOrderTypes();

        requestMineInfo();

    }

    // no tab of the main screen holds this page: it has a layout of its own and sets up its views once shown
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_fragment, container, false);
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls initViews directly, since the view from onCreateView already holds the whole
        // layout.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onActivityCreated runs before onResume, so a first display sends the request twice: once
        // from initViews and once here.
        if (com.teldadex.sdk.uikit.util.text.string.StringUtils.isEmpty(userId))return;

        requestMineInfo();

    }

    /**
     * A missing user or count leaves every view unchanged. The job text comes from the first
     * domain whose uri equals RoleManagerUtil's current domain. No domains, no match, or an empty
     * duty join all show the no-position text.
     */
    private void bindMineInfo(com.teldadex.zhihui.main.model.MineInfoModel mineInfo) {

        if (mineInfo == null || mineInfo.getUser() == null || mineInfo.getCount() == null)return;

        com.teldadex.zhihui.main.model.MineInfoModel.User user = mineInfo.getUser();

        authenticated = user.isAuthentication();
        nickNameView.setText(user.getName());
        realNameLogoView.setImageResource(authenticated ? R.drawable.icon_authentication : R.drawable.icon_no_authentication);
        com.teldadex.zhihui.main.model.MineInfoModel.Count count = mineInfo.getCount();

        // Concatenating with "" gives setText a string, so 12 shows as "12".
        followNumView.setText("" + count.getFollowNumber());
        // The scores view is filled with the fan number from the count.
        scoresNumView.setText("" + count.getFanNumber());
        dynamicNumView.setText("" + count.getArticleNumber());
        friendNumView.setText("" + count.getFriendNumber());

        java.util.List<com.teldadex.zhihui.organization.model.JoinedOrganizeModel> joinedOrganizeModels = user.getDomains();

        if (joinedOrganizeModels == null || joinedOrganizeModels.size() == 0) {
            jobView.setText("暂无职位");
            return;
        }

        com.teldadex.zhihui.organization.model.JoinedOrganizeModel checkedJoinedOrganizeModel = null;

        for (com.teldadex.zhihui.organization.model.JoinedOrganizeModel joinedOrganizeModel : joinedOrganizeModels) {

            // TextUtils.equals counts two nulls as equal, so a null current domain matches a
            // domain with a null uri.
            if (android.text.TextUtils.equals(RoleManagerUtil.getInstance().getDomain(), joinedOrganizeModel.getDomainUri())) {
                checkedJoinedOrganizeModel = joinedOrganizeModel;
                break;
            }

        }

        if (checkedJoinedOrganizeModel == null) {
            jobView.setText("暂无职位");
            return;
        }

        // The duties of the matched domain are joined into one string for display.
        String duty = com.teldadex.sdk.uikit.util.text.string.StringUtils.join(checkedJoinedOrganizeModel.getDutys());
        if (android.text.TextUtils.isEmpty(duty)) {
            jobView.setText("暂无职位");
        } else {
            jobView.setText(duty);
        }

    }

}
