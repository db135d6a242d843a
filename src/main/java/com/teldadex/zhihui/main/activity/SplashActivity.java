/*
 * Launch screen that gates startup on privacy consent and then routes the user. Without stored
 * consent a dialog is shown: agreeing initializes the SDK, saves the consent and continues, while
 * declining closes the screen. With consent, initAndNavigate reads the channel, initializes Umeng
 * with it, and on the main thread sends a logged-in user to MainActivity and anyone else to
 * LoginActivity. Either way it records a tracking event before finishing. Page tracking starts in
 * initView and ends in onStop.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.ixtero.android.retrofitnetwork.LogUtil;
import com.teldadex.tracking.core.UmsAgentStatisticsProvider;
import com.teldadex.tracking.statisticsutil.EventType;
import com.teldadex.tracking.statisticsutil.UmsAgent;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.IxteroApplication;
import com.teldadex.zhihui.databinding.ActivitySplashBinding;
import com.teldadex.zhihui.dialog.NormalAlertdialog;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.utils.ChannelUtil;
import com.ixtero.android.SDKSharedPreferences;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt turns off AndroidAutoSize scaling for this screen.
 */
public class SplashActivity extends BaseUIActivity<ActivitySplashBinding> implements CancelAdapt {
    private String userId;

    /**
     * Logged in means both a stored account and an access token are non-empty. As a side effect,
     * the account is also kept in userId.
     */
    private boolean isLoggedIn() {
        userId = AppConfig.getAccount();
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    private void initAndNavigate() {
        // 获取渠道号
        String chanel = ChannelUtil.getChannel(this);
        LogUtil.i("chanel", "chanel=== " + chanel);
        // 初始化友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", chanel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // The subscription is handed to addDisposable, and its callback runs on the main thread,
        // where the activity start and finish happen. The emitted number itself is not read.
        addDisposable(Observable.just(Integer.valueOf(1500)).delay(0L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // 如果从未登录起界面进入，需要跳转到登录界面，否则进入主界面
                    if (isLoggedIn()) {
                        String source = SplashActivity.class.getSimpleName();
                        UmsAgentStatisticsProvider.getInstance().onEvent("login", source, EventType.NONE, "跳转到MainActivity");
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        String source = SplashActivity.class.getSimpleName();
                        UmsAgentStatisticsProvider.getInstance().onEvent("login", source, EventType.NONE, "跳转到LoginActivity，用户进行登录");
                        LoginActivity.start(this);
                    }
                    finish();
                }));
    }

    private void showPrivacyDialog() {
        NormalAlertdialog normalAlertdialog = new NormalAlertdialog(SplashActivity.this, new NormalAlertdialog.AgreementListener() {
            @Override
            public void onAgree() {
                IxteroApplication.getInstance().initSdk();
                UmsAgentStatisticsProvider.getInstance().onEvent("click",
                        SplashActivity.class.getSimpleName(), EventType.CLICK, "同意并使用 隐私条款");
                // Consent is stored only after SDK initialization. Once it is stored, initView
                // skips the dialog on later launches.
                AppConfig.setPrivacyAgreed(true);
                initAndNavigate();
            }

            @Override
            public void cancel() {
                UmsAgentStatisticsProvider.getInstance().onEvent("click", SplashActivity.class.getSimpleName(), EventType.CLICK, "不使用隐私条款 隐私条款");
                // Declining records a click event and finishes without initializing the SDK or
                // navigating.
                finish();
            }
        });
        normalAlertdialog.show();
    }

    @Override
    protected void initView() {
        String uid = AppConfig.getAccount();
        // The tracking user id is bound before the page-start event, using whatever account is
        // stored; before login that account may be empty.
        UmsAgent.getInstance().bindUserID(uid);
        String tag = SplashActivity.class.getSimpleName();
        UmsAgentStatisticsProvider.getInstance().onPageStart(tag);
        if (!AppConfig.isPrivacyAgreed()) {
            showPrivacyDialog();
        } else {
            initAndNavigate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        String tag = SplashActivity.class.getSimpleName();
        // Page end is recorded in onStop, which also fires when this screen is left for
        // MainActivity or LoginActivity.
        UmsAgentStatisticsProvider.getInstance().onPageEnd(tag, "onStop", tag + " onDestroy");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
