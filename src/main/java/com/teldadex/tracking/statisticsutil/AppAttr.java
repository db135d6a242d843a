/*
 * Process-wide holder of app-level tracking values (version name, user id, device token and OAID),
 * kept in one instance created through a holder class. Values given to the setters last for the
 * life of the process. Action.getAction reads them each time it builds an action.
 */
package com.teldadex.tracking.statisticsutil;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.Serializable;

public class AppAttr implements Serializable {
    private String version;//	app版本号
    private String userID;
    private String deviceToken;
    private String oaid;

    private AppAttr() {

    }

    public static AppAttr getInstance() {
        return InstanceHolder.appAttr;
    }

    public String getVersion() {
        // The version is looked up from the package manager only while it is null or empty, and is
        // kept once found. On failure the error is logged and the current value is returned, so
        // the next call tries again.
        if (TextUtils.isEmpty(version)) {
            PackageInfo packageInfo;
            try {
                packageInfo = UmsAgent.getInstanceLocal().getContext().getPackageManager().getPackageInfo(UmsAgent.getInstanceLocal().getContext().getPackageName(), 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            } catch (Exception e) {
                UmsLog.e(Constant.LOG_TAG, AppAttr.class, e.toString());
            }
        }
        return version;
    }

    /**
     * Package-private, unlike the other accessors, so only code in this package reads or sets the
     * user id.
     */
    String getUserID() {
        return userID;
    }

    void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private static class InstanceHolder {
        private static AppAttr appAttr = new AppAttr();
    }
}
