/*
 * Shows a contact's profile screen for the account passed in the "account" intent extra and offers
 * actions on that contact: call, message, add or remove as friend, search or clear chat history,
 * report, and start a group. onCreate registers the friend-data and mute-list observers before
 * initView wires the views, and onDestroy unregisters them. Each onResume reloads the profile from
 * the server and the signature from the user-info cache, then refreshes the add/remove buttons,
 * which the observers also refresh on any friend change. Group creation is a two-step chain of
 * activity results: contact selection (request 2), then team naming (request 8). The toolbar
 * restyles itself as the app bar collapses.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.appbar.AppBarLayout;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.FriendDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.MessageDialog;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.custom.FlutterP2PSessionCustomization;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.ClipboardHelper;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.util.text.time.NetworkUtil;
import com.teldadex.sdk.uikit.selector.helper.OptionFactory;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.model.UserInfoResp;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.team.TeamCreator;
import com.teldadex.zhihui.team.activity.CreateTeamActivity;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.FriendServiceObserve;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;
import com.ixtero.android.sdk.friend.model.MuteListChangedNotify;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/app/UserProfilePlusActivity")
public class UserProfilePlusActivity extends UI {

    /**
     * Toolbar, its collapsing container and centered title, restyled together by the offset
     * listener in initView.
     */
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView titleView;

    /**
     * Each row layout holds its own "attribute" label and "value" text; the matching value views
     * below are found inside them.
     */
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout departLayout;
    private RelativeLayout dutyLayout;
    private RelativeLayout signatureLayout;

    private TextView phoneValue;
    private TextView emailValue;
    private TextView departValue;
    private TextView dutyValue;
    private TextView signatureValue;


    /**
     * Only one of addFriendView and removeBuddyView is shown at a time, as decided by
     * refreshFriendButtons.
     */
    TextView addFriendView;
    TextView removeBuddyView;
    private ImageView headImage;
    private TextView bgNameView;
    private TextView profileNameView;
    private TextView profileAccountView;
    /**
     * Cover over the avatar, shown when the avatar image loads; bgNameView replaces it when
     * loading fails.
     */
    private FrameLayout imageCoverLayout;


    /**
     * Read from the intent in initView; every request, lookup and navigation on this screen uses
     * it.
     */
    String account;// 联系人账号

    /**
     * Computed once in initView from the cached user name, and shown only once the app bar is
     * nearly fully collapsed.
     */
    private String title; // 个人详情标题

    /**
     * Kept between the two activity results so the accounts picked at request 2 can still be
     * passed to TeamCreator at request 8.
     */
    private ArrayList<String> selectedAccounts;
    private String teamName;

    /**
     * Must run after setContentView, since every view lookup here depends on the inflated layout.
     */
    private void initView() {
        account = getIntent().getStringExtra("account");

        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        options.navigateIconId = R.drawable.nim_actionbar_white_back_icon;
        setToolBar(R.id.toolbar, options);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvCenterTitle);
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);

        // Uses the cached user info, so the title may fall back to the default if the cache has no
        // name for this account yet.
        IxteRoUserInfo ixteroUserInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        title = (ixteroUserInfo != null && !TextUtils.isEmpty(ixteroUserInfo.getName())) ? (ixteroUserInfo.getName()) : "个人详情";

        appBarLayout = findViewById(R.id.app_bar_layout);
        // Collapse fraction is the absolute offset over the total scroll range; e.g. range 400 and
        // offset -390 give 0.975, which is above 0.95 and switches to the white toolbar, dark icon
        // and the contact's name, while offset -200 gives 0.5 and keeps the transparent look.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // Fully expanded: only the title colour is reset here, the icon, background and text
            // stay as the last collapse step left them.
            if (verticalOffset == 0) {
                titleView.setTextColor(getResources().getColor(R.color.white));
            } else {
                float percentage = Math.abs(verticalOffset * 1.0F / totalScrollRange);
                titleView.setTextColor((percentage > 0.95) ? Color.parseColor("#333333") : Color.WHITE);
                toolbar.setNavigationIcon((percentage > 0.95) ? R.drawable.nim_actionbar_dark_back_icon :R.drawable.nim_actionbar_white_back_icon);
                toolbar.setBackgroundColor((percentage > 0.95) ? Color.WHITE : Color.TRANSPARENT);
                titleView.setText((percentage > 0.95) ? title :"个人详情");
            }
        });

        phoneLayout = (RelativeLayout) findView(R.id.phone);
        phoneValue = phoneLayout.findViewById(R.id.value);
        // Coloured with the main colour; tapping the phone row calls callPhone, wired at the end
        // of initView.
        phoneValue.setTextColor(ContextCompat.getColor(this, R.color.main_color_4876F9));
        emailLayout = (RelativeLayout) findView(R.id.email);
        emailValue = emailLayout.findViewById(R.id.value);

        departLayout = (RelativeLayout) findView(R.id.depart);
        departValue = departLayout.findViewById(R.id.value);
        dutyLayout = (RelativeLayout) findView(R.id.duty);
        dutyValue = dutyLayout.findViewById(R.id.value);
        signatureLayout = (RelativeLayout) findView(R.id.signature);
        signatureValue = signatureLayout.findViewById(R.id.value);

        addFriendView = findViewById(R.id.tvAddFriend);
        removeBuddyView = findViewById(R.id.remove_buddy);
        headImage = findViewById(R.id.ivHeadImage);
        bgNameView = findViewById(R.id.tvBgName);
        profileNameView = findViewById(R.id.tvProfileName);
        profileAccountView = findViewById(R.id.tvProfileAccount);
        imageCoverLayout = findViewById(R.id.flImageCover);

        ((TextView) phoneLayout.findViewById(R.id.attribute)).setText(R.string.phone);
        ((TextView) emailLayout.findViewById(R.id.attribute)).setText(R.string.email);
        ((TextView) departLayout.findViewById(R.id.attribute)).setText(R.string.depart);
        ((TextView) dutyLayout.findViewById(R.id.attribute)).setText(R.string.duty);
        ((TextView) signatureLayout.findViewById(R.id.attribute)).setText(R.string.signature);

        emailLayout.findViewById(R.id.bottom_divide_line).setVisibility(View.GONE);
        dutyLayout.findViewById(R.id.bottom_divide_line).setVisibility(View.GONE);
        signatureLayout.findViewById(R.id.bottom_divide_line).setVisibility(View.GONE);

        // Copies the email to the clipboard only when the value is not empty, so tapping an
        // unfilled row does nothing.
        emailLayout.findViewById(R.id.value).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(((TextView) emailLayout.findViewById(R.id.value)).getText().toString()))
                ClipboardHelper.copyToClipboard(this, ((TextView) emailLayout.findViewById(R.id.value)).getText().toString(), R.string.copy_emai);
        });

        // Starts the contact selector with this contact already in the list; the picked accounts
        // come back in onActivityResult under request code 2.
        findViewById(R.id.tvCreateGroup).setOnClickListener(view -> {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(account);
            Option option = OptionFactory.createOption(ids, 50);// 最多50个人
            option.choiceDepart = true;
            LoginHelper.startContactSelector(this, option, 2);
        });
        // Opens message search for this one-to-one session, passing the account as session id and
        // type 0, with request code 124.
        findViewById(R.id.search_talk_record).setOnClickListener(v ->
                ARouter.getInstance()
                        .build("/app/SearchMessageActivity")
                        .withString("sessionIdRemote", account)
                        .withInt("typeRemote", 0)
                        .navigation(this, 124));
        // Confirmation dialog; the clearing itself is handed to ClearHistoryCallback once the user
        // confirms.
        findViewById(R.id.clear_talk_record).setOnClickListener(view -> {
            DialogHelper.createConfirmDialog(this, null, "确定要清空吗？", true, new ClearHistoryCallback(this)).show();
        });
        findViewById(R.id.rl_complaint).setOnClickListener(v -> ARouter.getInstance().build("/app/ComplaintReportActivity").navigation(this));
        ///////////////////////////////////  底部//////////////////////////////////////////
        findViewById(R.id.tvCallPhone).setOnClickListener(view -> callPhone());
        findViewById(R.id.tvSendFriendMessage).setOnClickListener(view -> SessionHelper.startP2PSession(this,account));
        // The only caller of addFriend2, always with no postscript and completed = true, so the
        // request is a direct add.
        addFriendView.setOnClickListener(view -> addFriend2(null, true));
        removeBuddyView.setOnClickListener(view -> removeFriend());
        phoneLayout.setOnClickListener(view -> callPhone());
    }

    /**
     * 移除好友
     */
    private void removeFriend() {
        Log.i("UserProfilePlusActivity", "onRemoveFriend");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getResources().getString(R.string.remove_friend_tip));
        // The user must choose a button to leave the dialog; touching outside does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.addNegativeButton("取消", -99999999, (-1.0E8F), (button -> {
            dialog.dismiss();
        }));
        dialog.addPositiveButton("确定", -99999999, (-1.0E8F), (button -> {
            LoadingDialog.show(this, "", true);
            UcSTARSDKClient.getService(FriendService.class).deleteFriend(account).setCallback(new RemoveFriendCallback(this, dialog));
        }));
        dialog.show();
    }

    /**
     * 从服务端拉取用户信息
     */
    private void loadUserInfo() {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .getUserInfo(account)
                .enqueue(new Callback<BaseResponse<UserInfoResp>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfoResp>> call, Response<BaseResponse<UserInfoResp>> response) {
                // Views are updated only when the body carries a result; on any other response,
                // and on failure, the views keep their previous contents.
                if (response != null && response.body() != null && response.body().result != null) {
                    UserInfoResp userInfo = response.body().result;
                    UserProfilePlusActivity.this.updateUserInfoView(userInfo);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfoResp>> call, Throwable t) {

            }
        });
        UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<IxteRoUserInfo>() {
            @Override
            public void onResult(int code, IxteRoUserInfo result, Throwable exception) {
                updateSignatureView(result);
            }
        });
    }

    /**
     * 刷新操作按钮
     */
    private void refreshFriendButtons() {
        if (UcSTARSDKClient.getService(FriendService.class).isMyFriend(account)) {
            addFriendView.setVisibility(View.GONE);
            removeBuddyView.setVisibility(View.VISIBLE);
            removeBuddyView.setEnabled(true);
        } else {
            addFriendView.setVisibility(View.VISIBLE);
            removeBuddyView.setVisibility(View.INVISIBLE);
            removeBuddyView.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (result == Activity.RESULT_OK) {
            // 选择联系人结果
            if (requestCode == 2) {
                // Step one: with at least one account picked, opens the team creation screen for a
                // normal team and expects its result under request code 8.
                selectedAccounts = data.getStringArrayListExtra("RESULT_DATA");
                if (selectedAccounts != null && !selectedAccounts.isEmpty()) {
                    CreateTeamActivity.start(UserProfilePlusActivity.this, selectedAccounts, TeamTypeEnum.Normal, 8);
                } else {
                    GlobalToastUtils.showHintShort("请选择至少一个联系人！");
                }
            } else if (requestCode == 8) {
                // Step two: the team name comes back as RESULT_DATA, with the domain and team type
                // as extras, and the team is built from the accounts saved at step one.
                teamName = data.getStringExtra("RESULT_DATA");

                TeamCreator.createTeamWithCallback(UserProfilePlusActivity.this,
                        data.getStringExtra("fkDomain"),
                        (TeamTypeEnum) data.getSerializableExtra("team_type"), teamName, selectedAccounts, true, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // After the team is created this profile screen closes; both
                                // failure paths show the same toast and keep it open.
                                UserProfilePlusActivity.this.finish();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                GlobalToastUtils.showNormalShort("创建失败");
                            }

                            @Override
                            public void onFailed(int code) {
                                GlobalToastUtils.showNormalShort("创建失败");
                            }
                        });

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_plus);
        UI.setStatusBarColor(this, R.color.transparent);
        // Observers are registered before initView builds the views; their callbacks touch the
        // friend buttons, so events are expected only after the layout is ready.
        registerObservers(true);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instances registered in onCreate.
        registerObservers(false);
        if (headImage != null && !isDestroyed()) {
            com.bumptech.glide.Glide.with(UserProfilePlusActivity.this).clear(headImage);
            headImage = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads the profile and re-checks
        // friendship.
        loadUserInfo();
        refreshFriendButtons();
    }

    /**
     * Reads the mobile number from the user-info cache rather than the server response; with no
     * cached user or no mobile, an information dialog is shown instead of the call choice.
     */
    private void callPhone() {
        IxteRoUserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null || com.blankj.utilcode.util.StringUtils.isEmpty(userInfo.getMobile())) {
            MessageDialog dialog = new MessageDialog(this, "无可用手机号码", "对方暂未绑定手机号码，无法拨打电话");
            dialog.show();
            return;
        }

        FlutterP2PSessionCustomization.showCallSelect(this, userInfo.getName(), userInfo.getMobile());
    }

    /**
     * SINGLE_TOP reuses an instance already at the top of the task instead of stacking a second
     * one.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfilePlusActivity.class);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Returns the last two characters, the whole string when shorter, and an empty string for null
     * or empty input; e.g. "Zhang San" gives "an" and "A" gives "A".
     */
    public String lastTwoChars(String str){
        String lastTwo = "";
        if (str != null && !TextUtils.isEmpty(str)) {
            if(str.length() >= 2) {
                lastTwo = str.substring(str.length() - 2);
            }else{
                lastTwo = str;
            }
        }
        return lastTwo;
    }

    /**
     * Builds the avatar address from the configured avatar server address; with base B and account
     * u1 the result is "B?imgfile=u1.jpeg", the suffix is not appended when B already ends with
     * "u1.jpeg" or is empty, and an empty account returns "".
     */
    public String getAvatarUrl(String accid) {
        if (TextUtils.isEmpty(accid)) {
            return "";
        } else {
            String url = UikitCache.getInstance().getAvatarServerUrl();
            String postfix = accid + ".jpeg";

            // 附件地址不为空且未拼接图片接口时拼接
            if (!TextUtils.isEmpty(url) && !url.endsWith(postfix)) {
                url += ("?imgfile=" + postfix);
            }
            return url;
        }
    }

    /**
     * activity的状态判断
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // Counts the activity as gone when it is null, finishing, or, on API 17 and later where
        // isDestroyed exists, already destroyed.
        if (activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    /**
     * 添加好友
     */
    private void addFriend2(String postScript, boolean completed) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
            return;
        }

        final VerifyType verifyType = completed ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        LoadingDialog.show(this, "", true);
        // A loading dialog is shown before the request; each of the three callbacks dismisses it
        // before showing its toast.
        UcSTARSDKClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, postScript))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        LoadingDialog.dismiss();
                        // Re-checks friendship so the add button turns into remove once the friend
                        // is in place.
                        refreshFriendButtons();

                        if (VerifyType.DIRECT_ADD == verifyType) {
                            GlobalToastUtils.showNormalShort("添加好友成功");
                        } else {
                            GlobalToastUtils.showNormalShort("添加好友请求发送成功");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        LoadingDialog.dismiss();
                        // Failure code 408 is shown as the network-unavailable message; any other
                        // code is appended to the failure toast.
                        if (code == 408) {
                            GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
                        } else {
                            GlobalToastUtils.showNormalShort("添加好友失败：" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort("添加好友失败");
                    }
                });
        Log.i("UserProfilePlusActivity", "onAddFriendByVerify");
    }

    /**
     * 好友资料有变化，通知刷新；
     */
    FriendDataCache.FriendDataChangedObserver friendCacheListener = new FriendDataCache.FriendDataChangedObserver() {
        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshFriendButtons();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshFriendButtons();
        }

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshFriendButtons();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshFriendButtons();
        }
    };

    /**
     * 禁言列表变化通知
     */
    Observer<MuteListChangedNotify> muteListObserver = new Observer<MuteListChangedNotify>() {
        @Override
        public void onEvent(MuteListChangedNotify muteListChangedNotify) {
            // Skips the refresh when the viewed account is the logged-in user's own account.
            if (TextUtils.equals(AppConfig.getAccount(), account)) {
                return;
            }
            refreshFriendButtons();
        }
    };

    /**
     * 注册观察者
     */
    private void registerObservers(boolean register) {
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendCacheListener, register);
        UcSTARSDKClient.getService(FriendServiceObserve.class).observeMuteListChangedNotify(muteListObserver, register);
    }

    /**
     * Leaves the current signature text in place when there is no user info or the signature is
     * empty.
     */
    private void updateSignatureView(IxteRoUserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getSignature())) {
            return;
        }
        signatureValue.setText(userInfo.getSignature());
    }

    /**
     * @description 填充用户信息
     */
    private void updateUserInfoView(UserInfoResp userInfo) {

        // Set before the null check, so the account line is filled even when the server returns no
        // profile.
        profileAccountView.setText("帐号：" + account);

        if (userInfo == null) {
            DebugLog.log("UserProfilePlusActivity", "userInfo is null when updateUserInfoView");
            return;
        }

        UserInfoResp.User user = userInfo.getUser();
        if (user != null) {
            profileNameView.setText(user.getName());
            // Avatar loading is skipped if the activity is finishing or destroyed, since Glide is
            // bound to this activity.
            if(!isActivityDestroyed(this)) {
                com.bumptech.glide.Glide.with(UserProfilePlusActivity.this)
                        .load(getAvatarUrl(account))
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                // On a failed load the cover is hidden and the last two characters
                                // of the name are shown instead; returning false lets Glide still
                                // apply its own failure handling to the target.
                                imageCoverLayout.setVisibility(View.GONE);
                                bgNameView.setVisibility(View.VISIBLE);
                                bgNameView.setText(lastTwoChars(user.getName()));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageCoverLayout.setVisibility(View.VISIBLE);
                                bgNameView.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(headImage);
            }
            // Phone and email are only overwritten with non-empty values, so an empty field keeps
            // whatever text the row already has.
            if (!TextUtils.isEmpty(user.getMobile())) {
                phoneValue.setText(user.getMobile());
            }
            if(!TextUtils.isEmpty(user.getEmail()))
                emailValue.setText(user.getEmail());
        }

        // Department and duty come from the first domain whose URI matches the current domain;
        // with no domains or no match, both show the placeholder "暂无".
        if (null != userInfo.getDomains() && userInfo.getDomains().size() > 0) {
            UserInfoResp.DomainInfo userDomain = null;

            for(UserInfoResp.DomainInfo domainItem : userInfo.getDomains()) {
                if(TextUtils.equals(RoleManagerUtil.getInstance().getDomain(), domainItem.getDomainUri())) {
                    userDomain = domainItem;
                   break;
                }
            }
            if(null != userDomain) {
                String domainName = userDomain.getDomainName();
                List<String> childDepts = userDomain.getChildDepts();
                if(null != childDepts && childDepts.size() > 0) {
                    // The joined child departments are shown unless the joined text equals the
                    // domain name itself, in which case the placeholder is shown instead; e.g.
                    // child list ["Sales"] in domain "Sales" shows "暂无".
                    String currentDepart = StringUtils.join(childDepts);
                    if(TextUtils.equals(currentDepart, domainName)) {
                        departValue.setText("暂无");
                    }else{
                        departValue.setText(currentDepart);
                    }
                }else{
                    departValue.setText("暂无");
                }

                // Duties are joined into one line, or the placeholder is shown when the list is
                // null or empty.
                List<String> dutys = userDomain.getDutys();
                if(null != dutys && dutys.size() > 0) {
                    dutyValue.setText(StringUtils.join(userDomain.getDutys()));
                }else{
                    dutyValue.setText("暂无");
                }
            }else{
                departValue.setText("暂无");
                dutyValue.setText("暂无");
            }
        } else {
            departValue.setText("暂无");
            dutyValue.setText("暂无");
        }
    }
}
