package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.service.CallService;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.MainTabPagerAdapter;
import com.teldadex.zhihui.main.fragment.MainTabFragment;
import com.teldadex.zhihui.main.model.ArticleUnReadCount;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.MainTab;
import com.teldadex.zhihui.main.reminder.ReminderManager;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.RoleManagerUtil;
import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.debug.ImSdkInfoVO;
import com.tencent.liteav.trtccalling.model.TRTCCalling;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: one page per MainTab, with the tab titles above the pager.
 */
public class MainActivity extends UI {

    /**
     * The dynamic being shared from the share dialog, until the share is done.
     */
    public static DynamicModel shareDynamic;

    /**
     * The news feed's unread news about me, and whether it has new posts, as last loaded.
     */
    public static ArticleUnReadCount unReadCount;

    /**
     * The account's organizations (the personal identity first) as last loaded, and the one
     * switched to.
     */
    public List<JoinedOrganizeModel> joinedOrganizations = new ArrayList<>();

    public JoinedOrganizeModel currentOrganization;

    private TabLayout tabs;

    private MainTabPagerAdapter adapter;

    /**
     * Shows the session list's unread count beside the session tab's title.
     */
    private final ReminderManager.UnreadNumChangedCallback unreadCallback = unread -> {
        TabLayout.Tab tab = tabs.getTabAt(MainTab.SESSION.index);
        if (tab != null) {
            String title = getString(MainTab.SESSION.titleRes);
            tab.setText(unread > 0 ? title + "(" + (unread > 99 ? "99+" : unread) + ")" : title);
        }
    };

    /**
     * Shows the unread news about me beside the news feed tab's title, or a dot for new posts.
     */
    private final ReminderManager.ArticleUnreadCallback articleCallback = unread -> {
        for (MainTab t : MainTab.values()) {
            TabLayout.Tab tab = tabs.getTabAt(t.index);
            if (tab != null && t.fragmentClass.getSimpleName().equals("DynamicFragment")) {
                String title = getString(t.titleRes);
                int n = unread.getUnReadMessageCount();
                tab.setText(n > 0 ? title + "(" + (n > 99 ? "99+" : n) + ")" : unread.isNew() ? title + "•" : title);
            }
        }
    };

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Forgets the access token, so the next launch opens the login screen, and opens the login
     * screen in a new task, which closes the main screen; kickOut tells the login screen that
     * another client took over the account.
     */
    public static void logout(Context context, boolean kickOut) {
        SDKSharedPreferences.getInstance().saveAccessToken("");
        LoginActivity.startWithKickOut(context, kickOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ViewPager pager = findView(R.id.main_tab_pager);
        adapter = new MainTabPagerAdapter(getSupportFragmentManager(), this, pager, Arrays.asList(MainTab.values()));
        pager.setAdapter(adapter);
        // a tab fills its page once, when first shown: the pager keeps every page
        pager.setOffscreenPageLimit(MainTab.values().length - 1);
        tabs = findView(R.id.main_tabs);
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Fragment page = adapter.getItem(tab.getPosition());
                if (page instanceof MainTabFragment) {
                    ((MainTabFragment) page).scrollToNextUnread();
                }
            }
        });
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadCallback, true);
        // login, a created or dismissed organization and a staff change post it
        RxBus.getDefault().subscribe(this, "update_organization_success", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                loadJoinedOrganizations();
            }
        });
        ReminderManager.getInstance().registerArticleUnreadCallback(articleCallback, true);
        // the feed's unread bar opens the news about me: they count as read
        RxBus.getDefault().subscribe(this, "clear_dynamic_number", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                clearDynamicNews();
            }
        });
        // a call that comes in (CallService's calling engine) opens the call screen
        RxBus.getDefault().subscribe(this, "tencent_im_call_info", new RxBus.Callback<ImSdkInfoVO>() {
            @Override
            public void onEvent(ImSdkInfoVO call) {
                UserInfo caller = callUser(call.getSponsor());
                if (call.getCallType() == TRTCCalling.TYPE_VIDEO_CALL) {
                    TRTCVideoCallActivity.startBeingCall(MainActivity.this, call.getCallType(), callUser(AppConfig.getAccount()), caller, null);
                } else {
                    TRTCAudioCallActivity.startBeingCall(MainActivity.this, call.getCallType(), callUser(AppConfig.getAccount()), caller, null);
                }
            }
        });
        loadJoinedOrganizations();
        startCalls();
    }

    private static UserInfo callUser(String account) {
        UserInfo user = new UserInfo();
        user.userId = account;
        user.userName = UcUserInfoCache.getInstance().getUserDisplayName(account);
        user.userAvatar = new AvatarLoader().buildAvatarUrl(account);
        return user;
    }

    /**
     * The calls: the user signature the calling cloud takes (kept as "user_sig", which the chat's call
     * action and CallService read), then the call service as this user.
     */
    private void startCalls() {
        service().getUserSig(SDKSharedPreferences.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject body = response.body() == null ? null : JSON.parseObject(response.body().string());
                    if (body != null && body.getIntValue("code") == 200 && !isDestroyedCompatible()) {
                        SPUtils.getInstance().put("user_sig", body.getString("result"));
                        CallService.start(MainActivity.this, callUser(AppConfig.getAccount()));
                    }
                } catch (java.io.IOException ignored) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnReadCount();
    }

    private RetrofitService service() {
        return RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
    }

    private void loadUnReadCount() {
        service().queryUnReadCount().enqueue(new Callback<BaseResponse<ArticleUnReadCount>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArticleUnReadCount>> call, Response<BaseResponse<ArticleUnReadCount>> response) {
                if (response.body() != null && response.body().getResult() != null && !isDestroyedCompatible()) {
                    showArticleUnread(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArticleUnReadCount>> call, Throwable t) {
            }
        });
    }

    private void clearDynamicNews() {
        service().clearDynamicNews().enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                if (response.body() != null && response.body().getCode() == 200 && unReadCount != null && !isDestroyedCompatible()) {
                    unReadCount.setUnReadMessageCount(0);
                    showArticleUnread(unReadCount);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
            }
        });
    }

    // the feed's unread bar and the tab show the count
    private void showArticleUnread(ArticleUnReadCount unread) {
        unReadCount = unread;
        RxBus.getDefault().post(unread, "refresh_unread_dynamic");
        ReminderManager.getInstance().setArticleUnread(unread);
    }

    /**
     * Loads the account's organizations, the personal identity first, and the current one among
     * them; the contacts tab then shows them again.
     */
    private void loadJoinedOrganizations() {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class).getUserDomains().enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                if (response.body() == null || response.body().getResult() == null || isDestroyedCompatible()) {
                    return;
                }
                List<JoinedOrganizeModel> list = response.body().getResult();
                JoinedOrganizeModel personal = new JoinedOrganizeModel();
                personal.setDomainName(UcUserInfoCache.getInstance().getUserDisplayName(AppConfig.getAccount()));
                personal.setPersonal(true);
                list.add(0, personal);
                setJoinedOrganizations(list);
                for (JoinedOrganizeModel organization : list) {
                    if (organization.getDomainUri().equals(RoleManagerUtil.getInstance().getDomain())) {
                        currentOrganization = organization;
                    }
                }
                RxBus.getDefault().post("", "switch_organization");
            }

            @Override
            public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable t) {
            }
        });
    }

    public void setJoinedOrganizations(List<JoinedOrganizeModel> joinedOrganizations) {
        this.joinedOrganizations = joinedOrganizations == null ? new ArrayList<>() : joinedOrganizations;
    }

    /**
     * The service catalog queued the user for an agent: the session tab shows the waiting
     * session with its queue notice.
     */
    public void onServiceQueued() {
        tabs.selectTab(tabs.getTabAt(MainTab.SESSION.index));
    }

    @Override
    protected void onDestroy() {
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadCallback, false);
        ReminderManager.getInstance().registerArticleUnreadCallback(articleCallback, false);
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Results of screens a tab started through this activity (e.g. the image picker) go on to the
     * tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
