package com.teldadex.zhihui;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.tracking.statisticsutil.UmsAgent;
import com.teldadex.tracking.statisticsutil.UmsConfig;
import com.teldadex.zhihui.utils.ChannelUtil;

/**
 * Starts the libraries every screen relies on. The IM SDK starts only once the user has agreed to
 * the privacy terms: here on later launches, from SplashActivity on the first.
 */
public class IxteroApplication extends Application {

    private static IxteroApplication instance;

    public static IxteroApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ARouter.init(this);
        // Statistics go to the app's server; they must start before the splash reads UmsAgent.
        String server = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort();
        UmsAgent.startWithConfig(this, new UmsConfig()
                .setAppkey(getPackageName())
                .setChannelid(ChannelUtil.getChannel(this))
                .setUrlPrefix(server)
                .setGetIpUrlPrefix(server)
                .setUploadLocation(true));
        if (AppConfig.isPrivacyAgreed()) {
            initSdk();
        }
    }

    public void initSdk() {
        UcSTARSDKClient.init(this, null, new SDKOptions());
    }
}
