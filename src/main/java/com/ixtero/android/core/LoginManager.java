/*
 * Runs the SDK's login over one socket connection and keeps the status that the reconnector,
 * UIBindInfo and EventDispatcher observe. init stores the context and socket, and starts an auto
 * login when saved login info is valid. login stores the info and connects; when the socket
 * reports it is ready, onConnectionChanged sends a presence request of account and device
 * properties and arms a timeout. onLoginResult cancels the timeout, maps the result code to a
 * status and, on success, schedules three background jobs. Status changes go through setStatus,
 * which will not leave a status that wontAutoLogin; only login resets it.
 */
package com.ixtero.android.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtero.android.AppKeyInitializer;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.binder.EventDispatcher;
import com.ixtero.android.binder.parcel.SetForegroundParc;
import com.ixtero.android.cluster.ServerAddress;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.presence.request.PresenceInfoRequest;
import com.ixtero.android.presence.request.ProbeRequest;
import com.ixtero.android.core.reconnect.NetReconnector;
import com.ixtero.android.core.socket.SocketClient;
import com.ixtero.android.job.IxteRoJobService;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.util.DeviceIdUtil;
import com.ixtero.android.util.DeviceInfoUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class LoginManager implements NetReconnector.NetReconnectCallback {
    /**
     * Starts as UNLOGIN. Every write goes through setStatus, except login, which sets it directly
     * and notifies no listener.
     */
    private AtomicReference<StatusCode> status = new AtomicReference<>(StatusCode.UNLOGIN);
    private Context context;
    private SocketClient connectionClient;
    private NetReconnector netReconnector;
    /**
     * False only after a manual login call. onLoginResult sets it back to true after any result,
     * so only the first login attempt after a manual call carries property 8.
     */
    private boolean autoLogin = true;
    /**
     * The request in flight. The timeout task copies its packet head to build a 408 response, and
     * onLoginResult clears it.
     */
    private PresenceInfoRequest loginRequest;
    private Handler handler;

    /**
     * Created lazily on the context's main looper, so it needs init to have set the context first.
     * Timeout and retry tasks therefore run on the main thread.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }

        return handler;
    }

    /**
     * Runs after the configured connect timeout. If no result arrived and the status is still
     * LOGINING, it answers the pending request with code 408, drops the socket and, 3000 ms later,
     * retries an auto login if the login info is still valid. In any other status it does nothing.
     */
    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (status.get() == StatusCode.LOGINING) {
                LogWrapper.infoCore("login request 30s timeout");

                Response.HeadBuilder header = Response.HeadBuilder.copyWithCode(loginRequest.getPacketHead(), (short)408);

                PacketSender.getInstance().handleResponse(header);


                connectionClient.disconnect();

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoginInfoValid()) {
                            login(SDKGlobal.getLoginInfo(), true);
                        }
                    }
                }, 3000);
            }
        }
    };

    LoginManager() {
    }

    private static boolean isLoginInfoValid() {
        return SDKGlobal.getLoginInfo() != null && SDKGlobal.getLoginInfo().valid();
    }

    /**
     * Returns false without touching the socket when the login info is invalid. Otherwise it drops
     * the old connection, sets CONNECTING and starts the reconnector before it checks the address,
     * so a missing server or a port of 0 or less still leaves the reconnector running. Its result
     * is not used by login or reconnect.
     */
    private boolean connect() {
        if (!isLoginInfoValid()) {
            return false;
        }

        connectionClient.disconnect();

        setStatus(StatusCode.CONNECTING);

        netReconnector.start(context);

        LoginInfo loginInfo = SDKGlobal.getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.getServer())
                || loginInfo.getPort() <= 0) {
            LogWrapper.infoCore("connect server no server");
            return false;
        }

        // Server "host" with port 8080 gives "host:8080".
        String serverstr = loginInfo.getServer() + ":" + loginInfo.getPort();

        LogWrapper.infoCore("connect server " + serverstr);

        connectionClient.connect(new ServerAddress(serverstr));

        return true;
    }

    /**
     * Clears the login info first, sends a ProbeRequest and sets UNLOGIN. On API 21 and later it
     * cancels every job this app has scheduled, including the three that onLoginResult scheduled.
     */
    public final void logout() {
        SDKGlobal.setLoginInfo(null);

        PacketSender.getInstance().send(new ProbeRequest());

        setStatus(StatusCode.UNLOGIN);

        Context context = SDKGlobal.getContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogWrapper.info("JobCore", "job core shutdown");

            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancelAll();

            LogWrapper.info("JobCore", "cancel all scheduled jobs");
        }
    }

    /**
     * Removes every pending handler task, including the login timeout and the delayed retry, and
     * drops the context and socket. init must run again before any login, because connect and
     * getHandler use both.
     */
    public final void release() {
        if (netReconnector != null) {
            LogWrapper.infoCore("netReconn shutdown");
            netReconnector.stop();
            netReconnector = null;
        }

        SDKGlobal.setLoginInfo(null);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        context = null;

        connectionClient = null;
    }

    /**
     * Must be called before login. Each call makes a new NetReconnector with this object as its
     * callback.
     */
    public final void init(Context context, SocketClient connectionClient) {
        this.context = context;
        this.connectionClient = connectionClient;
        this.netReconnector = new NetReconnector(this);

        if (isLoginInfoValid()) {
            login(SDKGlobal.getLoginInfo(), true);
        }
    }

    // 连接状态变化回调
    public final void onConnectionChanged(int connectionState) {
        // State 0 means disconnected and state 2 means connected. Any other value is ignored.
        switch (connectionState) {
            // 连接断开
            case 0: {
                LogWrapper.debug("core", "on connection changed to DISCONNECTED");

                boolean networkAvailable = DeviceInfoUtil.isNetworkConnected(context);

                LogWrapper.infoCore("on connection broken, network connected=" + networkAvailable);

                // Chooses UNLOGIN when the network is still up and NET_BROKEN when it is not.
                // setStatus may still refuse the change if the current status wontAutoLogin.
                setStatus(networkAvailable ? StatusCode.UNLOGIN : StatusCode.NET_BROKEN);

                // After a manual login the reconnector is stopped, so the lost connection is not
                // retried.
                if (!autoLogin) {
                    netReconnector.stop();
                }

                break;
            }

            // 连接就绪
            case 2: {
                LogWrapper.debug("core", "on connection changed to CONNECTED");

                // Without valid login info the connected socket stays idle and no request is sent.
                if (isLoginInfoValid()) {

                    setStatus(StatusCode.LOGINING);

                    loginRequest = new PresenceInfoRequest();

                    // Keys are numeric property tags. User state, MAC address, Android id, IMEI
                    // and user id are set only when they are present, so empty values are never
                    // sent for those tags.
                    SparsePropertyData sparseData = new SparsePropertyData();

                    if (SDKGlobal.getUserState() != null) {
                        sparseData.setInt(1, SDKGlobal.getUserState().intValue());
                    }

                    sparseData.setString(3, String.valueOf(SDKGlobal.getSDKOption().clientType));

                    sparseData.setString(19, SDKGlobal.getLoginInfo().getAccount());
                    sparseData.setString(18, SDKGlobal.getAppKey());
                    sparseData.setString(1000, SDKGlobal.getLoginInfo().getToken());
                    sparseData.setInt(997, SDKGlobal.getSDKOption().deviceType);
                    sparseData.setInt(998, SDKGlobal.getLoginInfo().getUserType());
                    sparseData.setInt(6, 31);
                    sparseData.setString(25, SDKGlobal.getPackageName());
                    sparseData.setInt(9, 1);
                    sparseData.setString(26, SDKGlobal.getId());
                    sparseData.setString(4, Build.VERSION.RELEASE);

                    sparseData.setString(13, DeviceId.getDeviceId());

                    String macAddress = DeviceInfoUtil.getMacAddress(context);
                    if (!TextUtils.isEmpty(macAddress)) {
                        sparseData.setString(5, macAddress);
                    }

                    sparseData.setString(14, DeviceInfoUtil.getOperator(context));
                    sparseData.setString(27, Build.MODEL);

                    String androidId = DeviceIdUtil.getAndroidId();
                    if (!TextUtils.isEmpty(androidId)) {
                        sparseData.setString(28, androidId);
                    }

                    String imei = DeviceIdUtil.getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        sparseData.setString(29, imei);
                    }

                    sparseData.setString(31, DeviceIdUtil.getSsaid());

                    sparseData.setString(32, DeviceInfo.getDeviceInfo());

                    // 非自动登录，发送此字段
                    if (!autoLogin) {
                        sparseData.setInt(8, 1); // 非自动登录
                    }

                    sparseData.setString(33, Build.MANUFACTURER);

                    String userId = DeviceInfoUtil.getUserId(context);
                    if (!TextUtils.isEmpty(userId)) {
                        sparseData.setString(34, userId);
                    }

                    // 转换网络类型
                    int transportType = DeviceInfoUtil.getNetworkType(context);

                    // Network types 1, 2 and 3 keep their values and type 10 becomes 4. Any other
                    // type becomes -1; for example, type 5 is sent as -1 under tag 16.
                    int tt;
                    switch (transportType) {
                        case 1:
                            tt = 1;
                            break;
                        case 2:
                            tt = 2;
                            break;
                        case 3:
                            tt = 3;
                            break;
                        case 10:
                            tt = 4;
                            break;

                        default:
                            tt = -1;
                            break;
                    }

                    sparseData.setInt(16, tt);

                    loginRequest.setPresenceProps(sparseData);

                    PacketSender.getInstance().send(loginRequest);

                    // 发送登录连接超时任务
                    {
                        // Removing first keeps only one timeout pending, even if the connection is
                        // reported ready twice.
                        getHandler().removeCallbacks(loginTimeoutTask);

                        // Given in milliseconds, because it is passed straight to postDelayed.
                        int timeout = SDKGlobal.getTimeoutCfg().getConnectTimeout();
                        LogWrapper.infoTest("send LoginRequest timeout=" + timeout);
                        getHandler().postDelayed(loginTimeoutTask, timeout);
                    }
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    public String getServerAddress() {
        return connectionClient.getServerAddress();
    }

    // 用户或自动登录
    public final void login(LoginInfo loginInfo, boolean autologin) {
        // Precondition: null or invalid login info throws before any state changes.
        if (loginInfo == null || !loginInfo.valid()) {
            throw new IllegalArgumentException("LoginInfo is invalid!");
        }

        if (autologin) {
            LogWrapper.infoCore("do SDK auto login, account=" + loginInfo.getAccount());
        } else {
            LogWrapper.infoCore("do user manual login, account=" + loginInfo.getAccount());
        }

        // Logging in while already logged in drops the current session's info and resets the
        // PacketSender before the new account is stored.
        if (status.get() == StatusCode.LOGINED) {
            LogWrapper.infoCore("SDK status is LOGINED, current account=" + SDKGlobal.currAccount() + ", reset !!!");

            SDKGlobal.setLoginInfo(null);

            PacketSender.getInstance().reset();
        }

        // Writing the field directly clears even a status that setStatus would refuse to leave,
        // such as a kick. Listeners first hear of the change when connect sets CONNECTING.
        status.set(StatusCode.UNLOGIN);

        this.autoLogin = autologin;

        SDKGlobal.setLoginInfo(loginInfo);

        AppKeyInitializer.init(context, SDKGlobal.getAppKey());

        // 连接服务器
        connect();
    }

    // TCP 被踢
    public final void onKicked(int kickCode, int type) {
        // Kick code 2 gives FORBIDDEN and code 3 gives KICK_BY_OTHER_CLIENT. Any other code gives
        // KICKOUT, and the client type is stored for the UI.
        StatusCode statusCode = StatusCode.KICKOUT;

        if (kickCode == 2) {
            statusCode = StatusCode.FORBIDDEN;
        } else if (kickCode == 3) {
            statusCode = StatusCode.KICK_BY_OTHER_CLIENT;
        }

        UIBindInfo.setKickedClientType(type);

        setStatus(statusCode);
    }

    /**
     * After release the reconnector is null and the call is dropped.
     */
    public final void setForeground(SetForegroundParc parc) {
        if (this.netReconnector != null) {
            this.netReconnector.setForeground(parc);
        }
    }

    /**
     * Called with the server's response code. The timeout is cancelled first, so a late timeout
     * cannot report a second result for the same request.
     */
    public final void onLoginResult(int resCode) {
        getHandler().removeCallbacks(loginTimeoutTask);

        loginRequest = null;

        // A failed manual login stops the reconnector and forgets the login info, so it is not
        // retried. For example, result 302 with autoLogin false stops it, while 200 keeps it
        // running.
        if (!autoLogin && 200 != resCode) {
            netReconnector.stop();

            SDKGlobal.setLoginInfo(null);
        }

        autoLogin = true;

        StatusCode sc = StatusCode.statusOfResCode(resCode);

        // Statuses that wontAutoLogin also drop the socket and the login info, because setStatus
        // will keep the SDK in that status until the next login.
        if (sc.wontAutoLogin()) {
            connectionClient.disconnect();
            SDKGlobal.setLoginInfo(null);
        }

        setStatus(sc);

        if (sc == StatusCode.LOGINED) {

            Context context = SDKGlobal.getContext();

            // 启动任务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

                    // The pending job ids are only logged.
                    List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();

                    if (pendingJobs != null) {
                        StringBuilder sb = new StringBuilder();

                        sb.append("pending job ids=[");

                        for (JobInfo job : pendingJobs) {
                            sb.append(job.getId())
                                    .append(";");
                        }

                        sb.append("]");

                        LogWrapper.debug("JobCore", sb.toString());
                    }

                    ComponentName serviceName = new ComponentName(context, IxteRoJobService.class);

                    // The job ids are fixed, and scheduling a job whose id is already scheduled
                    // replaces that job, so repeated logins do not add more copies.
                    final int JOB_STATUS_DETECT = 0;
                    final int JOB_NETWORK_DETECT = 1;
                    final int JOB_CHARGING_DETECT = 2;

                    JobInfo.Builder builder = new JobInfo.Builder(JOB_STATUS_DETECT, serviceName);
                    // Runs every 180000 ms (3 minutes). The network job runs every 300000 ms (5
                    // minutes) whenever any network is available.
                    builder.setPeriodic(180000L);

                    JobInfo.Builder networkBuilder = new JobInfo.Builder(JOB_NETWORK_DETECT, serviceName);
                    networkBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    networkBuilder.setPeriodic(300000L);

                    // 充电时执行
                    JobInfo.Builder chargeBuilder = new JobInfo.Builder(JOB_CHARGING_DETECT, serviceName);
                    // Runs while the device is charging, or at the latest after 1200000 ms (20
                    // minutes) even when it is not.
                    chargeBuilder.setRequiresCharging(true).setOverrideDeadline(1200000L);

                    JobInfo[] infoArray = {
                            builder.build(),
                            networkBuilder.build(),
                            chargeBuilder.build()
                    };

                    for (JobInfo info : infoArray) {
                        // JobScheduler returns 1 on success and 0 on failure, so any result above
                        // 0 counts as scheduled.
                        int result = scheduler.schedule(info);

                        if (result > 0) {
                            LogWrapper.info("JobCore", "schedule job success, job id=" + info.getId());
                        } else {
                            LogWrapper.err("JobCore", "schedule job failed, job id=" + info.getId() + ", error code=" + result);
                        }
                    }

                    LogWrapper.info("JobCore", "job core startup success");
                } catch (Exception e) {
                    e.printStackTrace();

                    LogWrapper.err("JobCore", "job core startup failed, e=" + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onNetworkUnavailable() {
        LogWrapper.infoCore("on network unavailable");
        connectionClient.disconnect();

        setStatus(StatusCode.NET_BROKEN);
    }

    @Override
    public final boolean reconnect() {
        // 登录过程中、已登录不相应
        if (status.get() == StatusCode.LOGINING
                || status.get() == StatusCode.LOGINED) {
            return false;
        }

        connect();
        return true;
    }

    /**
     * Does nothing when the status is unchanged. Otherwise it stops the reconnector when needed,
     * stores the status, and then tells the reconnector, UIBindInfo and EventDispatcher, in that
     * order.
     */
    private void setStatus(StatusCode statusCode) {
        if (status.get() != statusCode) {
            // 当前为不自动登录的状态时，不再变更状态
            if (!status.get().wontAutoLogin()) {

                // 进入不自动登录的状态时停止重连器
                if (statusCode.wontAutoLogin()) {
                    netReconnector.stop();
                }

                status.set(statusCode);

                netReconnector.onStatusChanged(statusCode);

                UIBindInfo.setStatusCode(statusCode);

                EventDispatcher.notifyStatusChanged(statusCode);

                LogWrapper.infoCore("SDK status change to " + statusCode);
            }
        }
    }
}
