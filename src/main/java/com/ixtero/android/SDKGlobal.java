/*
 * Holds the SDK's process-wide state in one lazily created singleton and exposes it through static
 * accessors. sdkStart must run first: it works out whether the current process is the app's main
 * process, the IxteRoService process or both, records that in UIBindInfo, fills the singleton from
 * the context, options and login data, and then starts the components for each role. Most getters
 * go through get(), which throws until the singleton exists, while currAccount, getLoginInfo and
 * isNotifyOn return null or false instead. Token state lives in SDKSharedPreferences; refreshToken
 * reads it and writes new tokens back from a background thread.
 */
package com.ixtero.android;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.core.PacketSender;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.init.AppForeground;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.notification.StatusBarNotifier;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.ObserverProxyFactory;
import com.ixtero.android.plugin.PluginLoader;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.RetrofitTaskProcess;
import com.ixtero.android.retrofitnetwork.interfaceservice.AuthRetroftService;
import com.ixtero.android.sdk.IUcSTARSDKCallback;
import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.ServerAddresses;
import com.ixtero.android.sdk.StatusBarNotificationConfig;
import com.ixtero.android.sdk.IxteRoStrings;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.service.IxteRoService;
import com.ixtero.android.user.UserInfoDao;
import com.ixtero.android.util.ContextUtil;
import com.ixtero.android.util.storage.StorageType;
import com.ixtero.android.util.storage.IxteRoExternalStorage;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class SDKGlobal {

	/**
	 * Static rather than per instance, so it can be read and set before the singleton exists.
	 */
	private static int errorCode;
	/**
	 * Created by initContext or sdkStart; both keep an existing instance, though sdkStart then
	 * overwrites its fields.
	 */
	private static SDKGlobal instance;
	/**
	 * Set to true by sdkStart once the shared setup has run in the main or service process; here
	 * it is only read for error messages.
	 */
	public static AtomicBoolean isInitApplication = new
			AtomicBoolean(false);
	private String packageName;
	private String id;
	private String appKey;
	private String appName;
	private Integer userState;
	private String account;
	/**
	 * Defaults to on; isNotifyOn still reports false while the singleton does not exist.
	 */
	private boolean notifyOn = true;
	/**
	 * Static, so setAutoLogin and isAutoLogin work before initialisation.
	 */
	private static boolean autoLogin = false;
	/**
	 * Set on the first refreshToken call and cleared only by resetRefreshTokenInited, even when
	 * that call then stops early.
	 */
	private static AtomicBoolean refreshTokenInited = new AtomicBoolean(false);
	private LoginInfo loginInfo;
	private SDKOptions sdkOpt;
	private TimeoutConfig timeoutCfg;
	private Context context;
	private ObserverProxyFactory interfFactory;
	private IxteRoStrings notifyMsg;
	private ServerAddresses srvAddr;
	/**
	 * Set by checkLogin: true when UserInfoDao returns a record for the current account.
	 */
	private boolean userInfoSaved = false;
	private boolean loginSyncDataBegin = false;

	private SDKGlobal() {
	}

	/**
	 * Throws through get() before init; with no login info, currAccount gives null and that null
	 * is what gets looked up.
	 */
	public static void checkLogin() {
		get().userInfoSaved = UserInfoDao.getUserInfo(currAccount()) != null;
	}

	/**
	 * Unlike get(), returns null rather than throwing when the SDK or its login info is missing.
	 */
	public static String currAccount() {
		if (instance != null && instance.loginInfo != null) {
			return instance.loginInfo.getAccount();
		} else {
			return null;
		}
	}

	private static SDKGlobal get() {
		if (instance == null) {
			throw new IllegalStateException("SDK not initialized, call UcSTARSDKClient.init() first!");
		}

		return instance;
	}

	/**
	 * Reads the persisted token, decrypted by SDKSharedPreferences, not the token held in
	 * loginInfo.
	 */
	public static String getAccessToken() {
		return SDKSharedPreferences.getInstance().getAccessToken();
	}

	/**
	 * Returns the field set by setAccount, which is separate from the loginInfo account that
	 * currAccount reads.
	 */
	public static String getAccount() {
		return get().account;
	}

	public static String getAppKey() {
		return get().appKey;
	}

	public static String getAppName() {
		return get().appName;
	}

	// Reads the current process name from /proc/<pid>/cmdline; null on failure.
	private static String getAppProcNameFromFile() {
		BufferedReader reader = null;
		String procName = null;

		try {
			int pid = android.os.Process.myPid();
			String file = "/proc/" + pid + "/cmdline";
			// ISO-8859-1 maps each byte to exactly one char, so the bytes are copied unchanged.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "iso-8859-1"));

			int ch;
			StringBuilder sb = new StringBuilder();

			// cmdline holds NUL-terminated arguments; stopping at the first 0, or at end of file
			// where read gives -1, keeps only the process name.
			while ((ch = reader.read()) > 0) {
				sb.append((char) ch);
			}

			procName = sb.toString();
		} catch (Exception e) {
			// Any failure makes sdkStart fall back to getAppProcessName.
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}

		}

		return procName;
	}

	// Polls the running processes until the name of the current one is found.
	private static String getAppProcessName(Context context) {
		// Retries every 100 ms until ActivityManager lists this pid with a non-empty name; there
		// is no other way out of the loop.
		while (true) {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
			String processName = null;
			if (appProcesses != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.pid == android.os.Process.myPid()) {
						processName = appProcess.processName;
						break;
					}
				}
			}

			if (!TextUtils.isEmpty(processName)) {
				return processName;
			}

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				// An interrupt is only logged and polling continues.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks instance directly so the message can report isInitApplication; after sdkStart this is
	 * the application context, after initContext alone it is the context that was passed.
	 */
	public static Context getContext() {
		if (instance == null) {
			throw new IllegalStateException("SDK not initialized, instance is null! initApplication: " + isInitApplication.get());
		}

		return instance.context;
	}

	public static int getErrorCode() {
		return errorCode;
	}

	public static String getId() {
		return get().id;
	}

	public static LoginInfo getLoginInfo() {
		return instance == null ? null : instance.loginInfo;
	}

	public static IxteRoStrings getNotifyMsg() {
		// Falls back to IxteRoStrings.DEFAULT when none was set; get() has already confirmed
		// instance is non-null.
		return get().notifyMsg == null ? IxteRoStrings.DEFAULT : instance.notifyMsg;
	}

	public static String getPackageName() {
		return get().packageName;
	}

	public static SDKOptions getSDKOption() {
		// Returns SDKOptions.DEFAULT when sdkStart got null options, so callers never see null
		// here after init.
		return get().sdkOpt == null ? SDKOptions.DEFAULT : instance.sdkOpt;
	}

	/**
	 * interfFactory is created only in the main process, so this throws in the service process.
	 */
	public static <T> T getService(Class<T> clazz) {
		if (instance != null && instance.interfFactory != null) {
			return instance.interfFactory.getProxy(clazz);
		} else {
			throw new IllegalStateException("SDK not initialized or invoked in wrong process! isINit:" + isInitApplication.get());
		}
	}

	/**
	 * Asks PackageManager for the process IxteRoService is declared to run in, passing
	 * GET_META_DATA (128); tries up to three times, 100 ms apart, and returns null if all attempts
	 * fail.
	 */
	private static String getServiceProcessName(Context context) {
		for (int i = 0; i < 3; ++i) {
			try {
				PackageManager mPackageManager = context.getPackageManager();
				ComponentName name = new ComponentName(context, IxteRoService.class);
				ServiceInfo info = mPackageManager.getServiceInfo(name, 128);
				return info.processName;
			} catch (Exception e) {
				e.printStackTrace();

				try {
					Thread.sleep(100L);
				} catch (InterruptedException interrupted) {
					interrupted.printStackTrace();
				}
			}
		}

		return null;
	}

	public static ServerAddresses getSrvAddr() {
		return get().srvAddr;
	}

	public static TimeoutConfig getTimeoutCfg() {
		return instance.timeoutCfg;
	}

	public static Integer getUserState() {
		return get().userState;
	}

	/**
	 * Uses instance directly, so it must run after sdkStart has created it; errors are only logged
	 * and the result is always null.
	 */
	private static String init(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
			if (appInfo != null) {
				// A non-empty options key wins; otherwise the manifest meta-data entry is used,
				// and if there is no meta-data appKey stays unchanged.
				if (TextUtils.isEmpty(getSDKOption().appKey)) {
					if (appInfo.metaData != null) {
						instance.appKey = appInfo.metaData.getString("com.qqtech.ixtero.appKey");
					}
				} else {
					instance.appKey = getSDKOption().appKey;
				}

				instance.packageName = appInfo.packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Creates a bare singleton with only a context, enough for getContext and SDKSharedPreferences
	 * before sdkStart; an existing instance is left alone.
	 */
	public static void initContext(Context context) {
		if (instance == null) {
			instance = new SDKGlobal();
			instance.context = context;
		}

	}

	public static boolean isAutoLogin() {
		return autoLogin;
	}

	public static boolean isLoginSyncDataBegin() {
		return get().loginSyncDataBegin;
	}

	public static boolean isNotifyOn() {
		return instance != null && instance.notifyOn;
	}

	/**
	 * Walks the running services and returns true at the first one that has this app's uid and
	 * whose class name equals className; false once the list runs out.
	 */
	public static boolean isServiceExisted(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		int uid = android.os.Process.myUid();
		Iterator iterator = serviceList.iterator();

		ActivityManager.RunningServiceInfo serviceInfo;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			serviceInfo = (ActivityManager.RunningServiceInfo) iterator.next();
		} while (serviceInfo.uid != uid || !serviceInfo.service.getClassName().equals(className));

		return true;
	}

	public static boolean isUserInfoSaved() {
		return get().userInfoSaved;
	}

	public static void notifyServerCrash() {
		if (getContext() != null) {
			Intent intent = new Intent("ixtero.server.crash");
			getContext().sendBroadcast(intent);
		}

	}

	// Refreshes the access token once per session, at most every 10 seconds.
	public static void refreshToken() {
		// Only the first caller since the last reset gets through; later calls return at once,
		// even if this one stops at a check below.
		if (refreshTokenInited.compareAndSet(false, true) && getLoginInfo() != null) {
			Log.i("TOKENLOG", "refreshToken");
			// The persisted auth URL is copied into loginInfo before it is checked for emptiness.
			getLoginInfo().setAuthServerUrl(SDKSharedPreferences.getInstance().getAuthServerUrl());
			final String refreshTokenValue = SDKSharedPreferences.getInstance().getRefreshToken();
			if (getLoginInfo() != null && getSDKOption() != null && !TextUtils.isEmpty(getLoginInfo().getAuthServerUrl()) && !TextUtils.isEmpty(getLoginInfo().getToken()) && !TextUtils.isEmpty(refreshTokenValue)) {
				long lastRefreshTokenTime = SDKSharedPreferences.getInstance().getTokenRefreshTime();
				// -1 is the default when no refresh time was ever saved, so nothing is refreshed
				// until one has been stored.
				if (lastRefreshTokenTime == -1L) {
					return;
				}

				// Example: a last refresh at 1,000,000 ms and a current time of 1,005,000 ms give
				// 5,000 < 10,000, so it returns.
				if (SDKTimeManager.getInstance().getCurrentTime() - lastRefreshTokenTime < 10000L) {
					return;
				}

				Log.i("TOKENLOG", "refreshToken1");
				final String authServerUrl = getLoginInfo().getAuthServerUrl();
				(new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Log.i("TOKENLOG", "refreshToken2");
							Retrofit retrofit = HttpClient.getInstance().getRetrofitNotoken(authServerUrl, 30000L);
							AuthRetroftService authService = retrofit.create(AuthRetroftService.class);
							String serverNew = authServerUrl;
							// Exactly one trailing slash is removed before the URL is passed to
							// the request.
							if (authServerUrl.endsWith("/")) {
								serverNew = authServerUrl.substring(0, authServerUrl.length() - 1);
							}

							// The call runs asynchronously; onFailure does nothing, so the stored
							// tokens and refresh time stay as they were.
							authService.refreshAcessToken("refresh_token", refreshTokenValue, String.valueOf(SDKGlobal.getSDKOption().clientType), serverNew).enqueue(new Callback<String>() {
								public void onFailure(Call<String> call, Throwable throwable) {
								}

								public void onResponse(Call<String> call, Response<String> response) {
									try {
										// An error body or any status other than 200 leaves the
										// stored tokens untouched.
										if (response.errorBody() != null) {
											return;
										}

										String jsonString = response.body();
										if (response.code() != 200) {
											return;
										}

										JSONObject json = new JSONObject(jsonString);
										String token = json.getString("access_token");
										String refresh_token = json.getString("refresh_token");
										// Both tokens must be non-empty; the access token is saved
										// and copied into loginInfo, then the refresh token and
										// the current time are saved, which restarts the 10-second
										// window.
										if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(refresh_token)) {
											SDKSharedPreferences.getInstance().saveAccessToken(token);
											if (SDKGlobal.instance != null && SDKGlobal.instance.loginInfo != null) {
												SDKGlobal.instance.loginInfo.setToken(token);
											}

											SDKSharedPreferences.getInstance().saveRefreshToken(refresh_token);
											SDKSharedPreferences.getInstance().saveTokenRefreshTime(SDKTimeManager.getInstance().getCurrentTime());
										}
									} catch (Exception e) {
										return;
									}

								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				})).start();
			}
		}
	}

	/**
	 * Allows the next refreshToken call to attempt a refresh again.
	 */
	public static void resetRefreshTokenInited() {
		refreshTokenInited.set(false);
	}

	public static void saveAccessToken(String accessToken) {
		SDKSharedPreferences.getInstance().saveAccessToken(accessToken);
	}

	/**
	 * Outside the main and service processes only ContextUtil and role detection run.
	 */
	public static void sdkStart(Context context, LoginInfo loginInfo, SDKOptions sdkOption) {
		ContextUtil.init(context);
		String pkgName = context.getPackageName();
		String appProcName = getAppProcNameFromFile();
		if (appProcName == null) {
			appProcName = getAppProcessName(context);
		}

		String svcProcName = getServiceProcessName(context);
		// Type 2 marks the main process, whose name equals the package name. Type 1 marks the
		// process named for IxteRoService. Both are added when the service runs in the main
		// process.
		if (pkgName.equals(appProcName)) {
			UIBindInfo.addProcType(2);
		}

		if (appProcName.equals(svcProcName)) {
			UIBindInfo.addProcType(1);
		}

		// With a token and an account present, the saved port and IP are copied in; an empty or
		// non-numeric port makes Integer.valueOf throw, the exception is ignored, and the server
		// is then not set either.
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken()) && !TextUtils.isEmpty(loginInfo.getAccount())) {
			try {
				loginInfo.setPort(Integer.valueOf(SDKSharedPreferences.getInstance().getServerPort()));
				loginInfo.setServer(SDKSharedPreferences.getInstance().getServerIp());
			} catch (Exception e) {
			}
		}

		if (sdkOption != null && loginInfo != null) {
			loginInfo.setVersion(sdkOption.version);
		}

		LogWrapper.infoUI("**** SDK Start **** appname: " + appProcName + " **** svcName: " + svcProcName + " **** pkgName: " + pkgName);
		if (UIBindInfo.inMainProcess() || UIBindInfo.inServiceProcess()) {
			String patheExSInit;
			if (sdkOption == null) {
				patheExSInit = null;
			} else {
				patheExSInit = sdkOption.sdkStorageRootPath;
			}

			IxteRoExternalStorage.get().init(context, patheExSInit);
			StorageType type = StorageType.TYPE_LOG;
			// Reuses an instance made earlier by initContext.
			if (instance == null) {
				instance = new SDKGlobal();
			}

			// Keeps the application context rather than the context that was passed.
			instance.context = context.getApplicationContext();
			instance.sdkOpt = sdkOption;
			instance.timeoutCfg = new TimeoutConfig();
			instance.loginInfo = loginInfo;
			// Order matters: init sets appKey from the options or the manifest, then setAppKey
			// overrides it with a non-empty loginInfo key, and only then is the key passed to
			// AppKeyInitializer.
			init(context);
			setAppKey(loginInfo);
			AppKeyInitializer.init(context, instance.appKey);
			// getSDKOption supplies SDKOptions.DEFAULT's logFlag when sdkOption is null.
			LogWrapper.init(IxteRoExternalStorage.get().getStorageDir(type), UIBindInfo.inServiceProcess(), getSDKOption().logFlag);
			// the API gateway's providers, which ServiceRegistry hands to both processes
			new RetrofitTaskProcess();
			isInitApplication.set(true);
			if (UIBindInfo.inMainProcess()) {
				LogWrapper.infoUI("**** SDK UI Start **** APPKEY: " + get().appKey + "/" + currAccount() + " **** BUILD Version:" + Build.VERSION.SDK_INT + " ****");
				PluginLoader.get().loadPlugin(context);
				LogWrapper.infoUI("**** SDK UI Start **** APPKEY: " + get().appKey + "/" + currAccount() + " **** BUILD Version 2:" + Build.VERSION.SDK_INT + " ****");
				instance.id = UUID.randomUUID().toString();
				LogWrapper.infoUI("**** SDK UI Start **** APPKEY: " + get().appKey + "/" + currAccount() + " **** BUILD Version 3:" + Build.VERSION.SDK_INT + " ****");
				AppForeground.init(context);
				LogWrapper.infoUI("**** SDK UI Start **** APPKEY: " + get().appKey + "/" + currAccount() + " **** BUILD Version 4:" + Build.VERSION.SDK_INT + " ****");
				// Created here, so getService works in the main process from this point on.
				instance.interfFactory = new ObserverProxyFactory();
				BizDispatcher.getInstance().start();
				LogWrapper.infoUI("**** SDK UI Start **** APPKEY: " + get().appKey + "/" + currAccount() + " **** BUILD Version 5:" + Build.VERSION.SDK_INT + " ****");
				EventDispatcher.init(context);
				LogWrapper.infoUI("**** SDK UI Start **** APPKEY: " + get().appKey + "/" + currAccount() + " **** BUILD Version 6:" + Build.VERSION.SDK_INT + " ****");
				if (sdkOption != null) {
					IUcSTARSDKCallback sdkCallback = sdkOption.sdkCallback;
					if (sdkCallback != null) {
						// onInit fires after the main-process components are set up, but before
						// IxteRoService is started and before the plugins are started.
						sdkCallback.onInit();
					}
				}

				IxteRoService.startService(context, 1);
				PluginLoader.get().startupPlugins(context);
			}

			// Not an else-if: when the service runs in the main process both blocks run, and this
			// one replaces the id with a new UUID.
			if (UIBindInfo.inServiceProcess()) {
				LogWrapper.infoCore("**** SDK Push Start **** ");
				instance.id = UUID.randomUUID().toString();
				// appName is set here only in the service process, to the detected process name.
				instance.appName = appProcName;
				PacketSender.getInstance().start(context);
			}

		}
	}

	public static void setAccount(String account) {
		get().account = account;
	}

	/**
	 * Only a non-empty key from loginInfo replaces the current one.
	 */
	private static void setAppKey(LoginInfo loginInfo) {
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAppKey())) {
			get().appKey = loginInfo.getAppKey();
		}

	}

	public static void setAppName(String appName) {
		get().appName = appName;
	}

	public static void setAutoLogin(boolean autoLogin) {
		SDKGlobal.autoLogin = autoLogin;
	}

	public static void setErrorCode(int code) {
		errorCode = code;
	}

	public static void setLoginInfo(LoginInfo loginInfo) {
		get().loginInfo = loginInfo;
		// Also takes the app key from the new login info when it has one.
		setAppKey(loginInfo);
	}

	public static void setLoginSyncDataBegin(boolean begin) {
		get().loginSyncDataBegin = begin;
	}

	public static void setNotifyMsg(IxteRoStrings notifyMsg) {
		get().notifyMsg = notifyMsg;
	}

	public static void setNotifyOn(boolean notifyOn) {
		get().notifyOn = notifyOn;
	}

	public static void setStatusBarNoteCfg(StatusBarNotificationConfig config) {
		// A null config is ignored; otherwise it is written into the object from getSDKOption,
		// which is SDKOptions.DEFAULT when sdkStart got no options.
		if (config != null) {
			getSDKOption().statusBarNotificationConfig = config;
			StatusBarNotifier.setQuietHours(config.downTimeBegin, config.downTimeEnd);
			StatusBarNotifier.setActive(config.notificationFolded);
		}
	}

	public static void setUserState(Integer userState) {
		get().userState = userState;
	}

	public static void setAppKey(String appKey) {
		// Null or empty keys are ignored and the previous value is kept.
		if (!TextUtils.isEmpty(appKey)) {
			get().appKey = appKey;
		}

	}
}
