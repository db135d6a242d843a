/*
 * One shared instance with no fields of its own offers brand checks and screen openers. A caller
 * tests the device with an isX method, then calls the matching goX method. Every goX method and
 * the battery request go through the same private open step, which tries the screen and then falls
 * back to the app details page.
 */
package com.ixtero.android.sdk.keeplive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * What keeps the app alive in the background: the battery optimization exemption (asked of the
 * system) and the vendor's own auto-start/background manager, by the device's brand. Each opens
 * the first of its screens the device has, else the app's details page in the system settings;
 * a device with none of them opens nothing.
 */
public final class KeepLiveUtil {
    private static final KeepLiveUtil INSTANCE = new KeepLiveUtil();

    private KeepLiveUtil() {
    }

    public static KeepLiveUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A missing power service reads as not exempted, so the method returns false rather than
     * failing.
     */
    public boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * The request names this app through a package: URI. If no activity handles that action, open
     * falls back to the app details page.
     */
    public void requestIgnoreBatteryOptimizations(Activity activity) {
        open(activity, new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public boolean isHuawei() {
        return brand("huawei", "honor");
    }

    public boolean isOPPO() {
        return brand("oppo");
    }

    public boolean isVIVO() {
        return brand("vivo");
    }

    public boolean isXiaomi() {
        return brand("xiaomi", "redmi");
    }

    public boolean isMeizu() {
        return brand("meizu");
    }

    public boolean isSamsung() {
        return brand("samsung");
    }

    public boolean isLeTV() {
        return brand("letv");
    }

    public void goHuaweiSetting(Context context) {
        open(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
    }

    public void goOPPOSetting(Context context) {
        open(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
    }

    public void goVIVOSetting(Context context) {
        open(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
    }

    public void goXiaomiSetting(Context context) {
        open(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    public void goMeizuSetting(Context context) {
        open(context, "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
    }

    public void goSamsungSetting(Context context) {
        open(context, "com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
    }

    public void goLetvSetting(Context context) {
        open(context, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
    }

    /**
     * Matches each name against both Build.BRAND and Build.MANUFACTURER, ignoring case. For
     * example, a device that reports BRAND "Redmi" satisfies isXiaomi through the second name,
     * even when its manufacturer is something else.
     */
    private static boolean brand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Targets an explicit component by its package and class name. On a device without that
     * package or activity the intent resolves to nothing, and the details page is opened instead.
     */
    private static void open(Context context, String pkg, String cls) {
        open(context, new Intent().setComponent(new ComponentName(pkg, cls)));
    }

    /**
     * Tries the given screen first and the app details page second, and starts only the first that
     * resolves. Checking resolveActivity before startActivity keeps an unhandled intent from being
     * launched.
     */
    private static void open(Context context, Intent intent) {
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        for (Intent screen : new Intent[] {intent, details}) {
            if (screen.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(screen);
                return;
            }
        }
    }
}
