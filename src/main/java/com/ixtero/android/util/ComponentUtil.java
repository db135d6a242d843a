/*
 * Checks whether a component class is declared in the app's manifest by asking PackageManager for
 * its info under the app's own package name. checkComponent chooses the lookup by the class's type
 * (Service, BroadcastReceiver or Activity) and reports the outcome in a ComponentStatus holding
 * one flag. A class of none of these types, or a name the package manager cannot find, yields
 * registered false rather than an exception.
 */
package com.ixtero.android.util;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * 检测Android组件是否已在AndroidManifest配置文件中注册。
 */
public final class ComponentUtil {

    /**
     * 检测一个组件类是否正确注册. 组件包括Activity, Service, BroadcastReceiver
     *
     * @param context        Application上下文
     * @param componentClass 待检测的Android组件Class
     * @return 组件注册状态
     */
    public static ComponentStatus checkComponent(Context context, Class componentClass) {
        // Starts as not registered, so any path that does not set the flag reports false.
        ComponentStatus status = new ComponentStatus();
        PackageManager packageManager = context.getPackageManager();
        // The name is the calling app's package plus the class's fully qualified name, so only
        // components of this package can be found.
        ComponentName componentName = new ComponentName(context.getPackageName(), componentClass.getName());
        try {
            ComponentInfo info = null;
            // Tests run from Service to BroadcastReceiver to Activity; a class matching none, such
            // as a ContentProvider, leaves info null.
            if (Service.class.isAssignableFrom(componentClass)) {
                // GET_META_DATA and GET_SHARED_LIBRARY_FILES request extra fields; the registered
                // flag depends only on whether the lookup returns info.
                info = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA
                        | PackageManager.GET_SHARED_LIBRARY_FILES);
            } else if (BroadcastReceiver.class.isAssignableFrom(componentClass)) {

                info = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA
                        | PackageManager.GET_SHARED_LIBRARY_FILES);
            } else if (Activity.class.isAssignableFrom(componentClass)) {
                info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA
                        | PackageManager.GET_SHARED_LIBRARY_FILES);
            }

            if (info == null) {
                status.registered = false;
            } else {
                status.registered = true;
                boolean enabled = info.enabled;
                boolean exported = info.exported;
                String processName = info.processName;
                if (info instanceof ServiceInfo) {
                    String permission = ((ServiceInfo) info).permission;
                } else if (info instanceof ActivityInfo) {
                    String permission = ((ActivityInfo) info).permission;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when the manifest has no entry under this name, which is the usual
            // unregistered case.
            status.registered = false;
        }
        return status;
    }

    /**
     * Android组件状态
     */
    public static class ComponentStatus {

        /**
         * 组件是否已经注册
         */
        public boolean registered = false;
    }
}
