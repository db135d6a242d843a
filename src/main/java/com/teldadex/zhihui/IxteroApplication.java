package com.teldadex.zhihui;

import android.app.Application;
import android.os.Environment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.custom.InfoProvider;
import com.teldadex.sdk.uikit.session.activity.SystemShareActivity;
import com.teldadex.tracking.statisticsutil.UmsAgent;
import com.teldadex.tracking.statisticsutil.UmsConfig;
import com.teldadex.zhihui.ally.activity.AllyHandleActivity;
import com.teldadex.zhihui.contact.activity.AddFriendActivity;
import com.teldadex.zhihui.contact.activity.ContactAdminActivity;
import com.teldadex.zhihui.contact.activity.ContactJoinRequestActivity;
import com.teldadex.zhihui.contact.activity.InviteFriendsActivity;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.teldadex.zhihui.main.activity.ComplaintReportActivity;
import com.teldadex.zhihui.main.activity.DynamicDetailActivity;
import com.teldadex.zhihui.main.activity.DynamicNewsActivity;
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.schedule.activity.ScheduleDetailActivity;
import com.teldadex.zhihui.file.FileBrowserActivity;
import com.teldadex.zhihui.session.activity.DINGMsgBrowserActivity;
import com.teldadex.zhihui.session.activity.WebViewGeneralActivity;
import com.teldadex.zhihui.main.activity.WebFileWordActivity;
import com.teldadex.zhihui.session.activity.FileDownloadActivity;
import com.teldadex.zhihui.main.activity.GlobalSearchActivity;
import com.teldadex.zhihui.main.activity.QuickSearchFilesActivity;
import com.teldadex.zhihui.main.activity.SearchMessageActivity;
import com.teldadex.zhihui.session.activity.FileOnlinePreviewActivity;
import com.teldadex.zhihui.team.activity.VidyoTeamUsersActivity;
import com.teldadex.zhihui.utils.ChannelUtil;
import com.teldadex.zhihui.workbench.activity.DakaLocationActivity;

import java.lang.reflect.Method;
import java.util.Map;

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
        registerRouterTables();
        // the pull header and footer of every refresh layout
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new BezierRadarHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(IxteroApplication::loadAppRoutes);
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
        SDKOptions options = new SDKOptions();
        options.userInfoProvider = new InfoProvider(this);
        // the folder the app's screens look for the SDK's files in (<root>/image, /video, /file)
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/ixtero";
        UcSTARSDKClient.init(this, null, options);
    }

    /**
     * ARouter finds the route tables its own jar ships by scanning the installed dex files, which a
     * JVM host has none of; its build plugin registers them by class name instead. This does the
     * plugin's registration, so that the router's interceptor service starts.
     */
    private static void registerRouterTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's @Route paths (group "app") of the screens in the build; no annotation processor
     * writes this table here.
     */
    private static void loadAppRoutes(Map<String, RouteMeta> atlas) {
        Class<?>[] screens = {DINGMsgBrowserActivity.class, DakaLocationActivity.class, ScheduleDetailActivity.class,
                HomePageActivity.class, DynamicDetailActivity.class, ComplaintReportActivity.class,
                AddFriendActivity.class, UserProfilePlusActivity.class, ContactAdminActivity.class,
                ContactJoinRequestActivity.class, AllyHandleActivity.class, InviteFriendsActivity.class,
                FileBrowserActivity.class, FileDownloadActivity.class, FileOnlinePreviewActivity.class,
                DynamicNewsActivity.class, WebViewGeneralActivity.class, WebFileWordActivity.class,
                GlobalSearchActivity.class, SearchMessageActivity.class, QuickSearchFilesActivity.class,
                VidyoTeamUsersActivity.class};
        for (Class<?> screen : screens) {
            addRoute(atlas, "/app/" + screen.getSimpleName(), screen);
        }
        // the path is spelt so where the UI kit opens it
        addRoute(atlas, "/app/SystemShareAcivity", SystemShareActivity.class);
    }

    private static void addRoute(Map<String, RouteMeta> atlas, String path, Class<?> screen) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, screen, path, "app", -1, Integer.MIN_VALUE));
    }
}
