/*
 * Filters log output through the agent's current config. Nothing is written unless debug mode is
 * on. Each level method then drops its message when the configured LogLevel is above it. Messages
 * are prefixed with the caller's canonical class name.
 */
package com.teldadex.tracking.statisticsutil;

import android.util.Log;

/**
 * 日志
 */
public class UmsLog {
	public static void d(String TAG,Class<?> clazz,String msg){
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){
			// d prints only for Debug, Verbose or an unset level.
			if(UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Info
					|| UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Warn
					|| UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Error){
				return;
			}else{
				Log.d(TAG, clazz.getCanonicalName() + ": " + msg);
			}
		}
	}

	public static void e(String TAG,Class<?> clazz,String msg){
		// Error messages need only debug mode; the level is not checked.
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){
				Log.e(TAG, clazz.getCanonicalName() + ": " + msg);
		}
	}

	public static void i(String TAG,Class<?> clazz,String msg){
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){
			// i prints for Info, Debug, Verbose or an unset level.
			if(UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Warn
					|| UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Error){
				return;
			}else{
				Log.i(TAG, clazz.getCanonicalName() + ": " + msg);
			}
		}
	}

	public static void v(String TAG,Class<?> clazz,String msg){
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){

			// v prints only for Verbose or an unset level.
			if(UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Debug
					|| UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Info
					|| UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Warn
					|| UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Error){
				return;
			}else{
				Log.v(TAG, clazz.getCanonicalName() + ": " + msg);
			}
		}
	}

	public static void w(String TAG,Class<?> clazz,String msg){
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){

			// w drops only when the level is Error.
			if(UmsAgent.getInstanceLocal().getConfig().getLogLevel() == UmsConfig.LogLevel.Error){
				return;
			}else{
				Log.w(TAG, clazz.getCanonicalName() + ": " + msg);
			}
		}
	}

	public static void e(String TAG,Exception e){
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){
			// Logs the exception text, then prints its stack trace to standard error.
			Log.e(TAG, e.toString());
			e.printStackTrace();;
		}
	}

	public static void e(String TAG,String msg){
		if(UmsAgent.getInstanceLocal().getConfig().isDebugEnable()){
			Log.e(TAG, msg);
		}
	}
}
