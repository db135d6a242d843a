package com.teldadex.zhihui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.RecentContactsFragment;
import com.teldadex.sdk.uikit.session.extension.ChatHistoryAttachement;
import com.teldadex.sdk.uikit.session.extension.GroupVoteAttachement;
import com.teldadex.sdk.uikit.session.extension.GuessAttachment;
import com.teldadex.sdk.uikit.session.extension.RTSAttachment;
import com.teldadex.sdk.uikit.session.extension.SnapChatAttachment;
import com.teldadex.sdk.uikit.session.extension.StickerAttachment;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.dialog.SwitchOrganizationDialog;
import com.teldadex.zhihui.login.LoginActivity;
import com.teldadex.zhihui.login.SessionManager;
import com.teldadex.zhihui.main.activity.MultiportActivity;
import com.teldadex.zhihui.main.reminder.ReminderManager;
import com.teldadex.zhihui.mixpush.MixPushHelper;
import com.teldadex.zhihui.presenter.TodoCountPresenter;
import com.teldadex.zhihui.session.SessionHelper;
import com.teldadex.zhihui.workbench.activity.DakaLocationActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.core.SystemErrorManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.OnlineClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 */
public class SessionListFragment extends MainTabFragment implements TodoCountPresenter.TodoCountCallback {
    // 状态栏
    private View statusNotifyBar;
    private TextView statusDescLabel;

    // 多端登录通知栏
    private View multiportNotifyBar;

    // 快速入口栏
    private View quickEntryBar;

    // 待办未读数
    private TextView todoUnreadCount;

    // 会话列表
    private RecentContactsFragment recentContactsFragment;

    // 多端通知条目
    private List<OnlineClient> onlineClients;

    /**
     * Receives the list of this account's other logged-in clients, keeps it for the bar's click
     * handler, and shows the bar only for the first client's type. An empty or null list hides the
     * bar.
     */
    Observer<List<OnlineClient>> onlineClientsObserver = new Observer<List<OnlineClient>>() {

        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // Stored before the visibility checks so that MultiportActivity receives whatever list
            // was last reported, including null or empty.
            SessionListFragment.this.onlineClients = onlineClients;

            if (onlineClients == null || onlineClients.size() == 0) {
                multiportNotifyBar.setVisibility(View.GONE);

                return;
            } else {
                multiportNotifyBar.setVisibility(View.VISIBLE);
            }

            TextView multiportDescLabel = multiportNotifyBar.findViewById(R.id.multiport_desc_label);

            // Only the first client decides the label; for example, a first client of type 4 gives
            // the logging text followed by the computer-version text.
            OnlineClient client = onlineClients.get(0);
            switch (client.getClientType()) {
                case 16:
                    multiportDescLabel.setText(getString(R.string.multiport_logging) + getString(R.string.web_version));
                    break;

                case 4:
                    multiportDescLabel.setText(getString(R.string.multiport_logging) + getString(R.string.computer_version));
                    break;

                case 1:
                case 2:
                    multiportDescLabel.setText(getString(R.string.multiport_logging) + getString(R.string.mobile_version));
                    break;
                // Any client type other than 16, 4, 1 or 2 hides the bar, even though it was just
                // made visible above.
                default:
                    multiportNotifyBar.setVisibility(View.GONE);
                    break;
            }


        }
    };

    // 得到待办个数的逻辑
    private TodoCountPresenter presenter = new TodoCountPresenter();

    /**
     * The layout is handed to the base class here; the views themselves are looked up later, in
     * findViews.
     */
    public SessionListFragment() {
        setContainerId(R.layout.contacts_list);
    }

    /**
     * Lets the first LOGINING status pass without showing the bar, so only later re-login attempts
     * are displayed.
     */
    private boolean firstStatusPending = true;

    /**
     * 在线状态观察者
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {

        // FORBIDDEN is handled first with a blocking dialog. Codes for which wontAutoLogin is true
        // go to onKicked. The remaining codes only change the status bar, and LOGINED also starts
        // the delayed configuration load.
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.FORBIDDEN) {
                // The global error code picks the message. 500 means the licence has expired, 501
                // means the online-user limit is exceeded and 502 means the login information is
                // no longer valid. 505 takes its text from SystemErrorManager and falls back to
                // the password message; any other code keeps the password message.
                int errorCode = SDKGlobal.getErrorCode();
                String info = "登录密码错误,请注销重新登录";
                if (errorCode == 500) {
                    info = "您的许可证已经到期，请尽快联系管理员检查并且更换新的许可证！";
                } else if (errorCode == 501) {
                    info = "当前在线人数已超出限制，您被禁止登陆，请联系管理员处理！";
                } else if (errorCode == 502) {
                    info = "登录信息失效，请重新登录";
                } else if (errorCode == 505) {
                    info = SystemErrorManager.getIntance().getErrorInfo(errorCode);
                    if (TextUtils.isEmpty(info)) {
                        info = "登录密码错误,请注销重新登录";
                    }
                }

                // Each branch leaves info non-empty, so a FORBIDDEN status returns here. The
                // dialog cannot be cancelled, and pressing OK logs out without the kicked-out
                // flag.
                if (!TextUtils.isEmpty(info)) {
                    DialogHelper.showOneButtonDialog(getContext(), null, info, getString(R.string.ok), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigateToLogin(false);
                        }
                    });
                    return;
                }
            }

            // Statuses that the SDK will not recover from by itself force a logout; all other
            // statuses only update the bar.
            if (code.wontAutoLogin()) {
                onKicked(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.net_broken);
                } else if (code == StatusCode.UNLOGIN) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.nim_status_unlogin);
                } else if (code == StatusCode.CONNECTING) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(R.string.nim_status_connecting);
                } else if (code == StatusCode.LOGINING) {
                    // The first LOGINING is swallowed because initViews pushes the current status
                    // straight away, and a normal startup login should not flash the bar.
                    if (firstStatusPending) {
                        firstStatusPending = false;
                    } else {
                        statusNotifyBar.setVisibility(View.VISIBLE);
                        statusDescLabel.setText(R.string.nim_status_logining);
                    }
                } else {
                    // LOGINED and any status not listed above hide the bar.
                    statusNotifyBar.setVisibility(View.GONE);
                    if (code == StatusCode.LOGINED) {
                        // Posts an event tagged update_organization_success on RxBus so that its
                        // subscribers can refresh after each successful login.
                        RxBus.getDefault().post("", "update_organization_success");

                        // The configuration cache is built only once; if it already exists, a
                        // later reconnect schedules nothing.
                        if (!UikitCache.getInstance().isConfigBuilt()) {
                            // 启动获取配置项数据(3s后发出延时请求)
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DebugLog.info("StatusObserver", "async build configure cache");
                                    // Checked again because the cache may have been built by
                                    // another path during the delay; without this check it would
                                    // be built twice.
                                    if (UikitCache.getInstance().isConfigBuilt()) {
                                        return;
                                    }
                                    // 加载用户的基本配置信息
                                    UikitCache.getInstance().buildConfig();
                                    DebugLog.info("StatusObserver", "async build configure cache completed");
                                }
                            }, 3000);
                        }
                    }
                }
            }
        }
    };

    /**
     * Looks up the views and wires the click handlers. It must run before registerObservers,
     * because both observers write to these views and would hit null fields otherwise.
     */
    private void findViews() {
        statusNotifyBar = getView().findViewById(R.id.status_notify_bar);
        statusDescLabel = getView().findViewById(R.id.status_desc_label);
        // 默认不显示
        statusNotifyBar.setVisibility(View.GONE);

        multiportNotifyBar = getView().findViewById(R.id.multiport_notify_bar);
        multiportNotifyBar.setVisibility(View.GONE);
        multiportNotifyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list kept by onlineClientsObserver, so the activity shows the clients
                // from the most recent event.
                MultiportActivity.start(getActivity(), onlineClients);
            }
        });

        quickEntryBar = getView().findViewById(R.id.quick_entry_bar);
        // 考勤打卡
        quickEntryBar.findViewById(R.id.ll_clock_in).setOnClickListener(v -> {
            // An empty or null clock-in URL shows a toast instead of opening the location page.
            String qianUrl = UikitCache.getInstance().getClockInUrl();
            if (!StringUtils.isEmpty(qianUrl)) {
                DakaLocationActivity.start(getActivity(), "签到服务", qianUrl);
            } else {
                GlobalToastUtils.showNormalShort("考勤打卡地址为空!");
            }
        });

        // 待办中心
        quickEntryBar.findViewById(R.id.ll_todo_center).setOnClickListener(v -> {
            String url = UikitCache.getInstance().getTodoCenterUrl();
            if (!StringUtils.isEmpty(url)) {
                CommonWebActivity.start(getActivity(), "待办中心", url);
            } else {
                GlobalToastUtils.showNormalShort("待办中心地址为空!");
            }
        });

        // Badge shown by setUnreadCount; it sits inside the quick-entry bar, so that bar must be
        // found first.
        todoUnreadCount = quickEntryBar.findViewById(R.id.tv_todo_unread_count);

        // 切换组织
        quickEntryBar.findViewById(R.id.ll_switch_organization).setOnClickListener(v -> new SwitchOrganizationDialog(getActivity()).show());
    }

    /**
     * Registers both observers when true and unregisters them when false, so each registration
     * should be matched by a later call with false.
     */
    private void registerObservers(boolean register) {
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientsObserver, register);
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    /**
     * 当前定位到的未读会话位置
     */
    private int unreadPosition = 0;

    /**
     * Finds the next session with unread messages after unreadPosition, wraps to the start if none
     * follows, and smooth-scrolls so that item snaps to the top. If no unread session is found, it
     * scrolls back to the position already stored.
     */
    @Override
    public void scrollToNextUnread() {
        super.scrollToNextUnread();
        if (recentContactsFragment != null) {
            final RecyclerView.SmoothScroller scroller;
            scroller = new LinearSmoothScroller(getActivity()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

            if (recentContactsFragment.getItems() != null) {
                boolean found = false;
                // Example with 5 items, unreadPosition 1, and unread sessions at 0 and 3. Indices
                // 2 to 4 are searched and 3 is chosen. On the next call index 4 has nothing, so
                // the wrap search over 0 to 2 picks 0.
                if (unreadPosition + 1 < recentContactsFragment.getItems().size()) {
                    for (int i = unreadPosition + 1; i < recentContactsFragment.getItems().size(); i++) {
                        RecentContact r = (RecentContact) recentContactsFragment.getItems().get(i);
                        if (r.getUnreadCount() > 0) {
                            unreadPosition = i;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // 之后没有未读会话时从头查找
                        for (int j = 0; j < unreadPosition; j++) {
                            RecentContact r = (RecentContact) recentContactsFragment.getItems().get(j);
                            if (r.getUnreadCount() > 0) {
                                unreadPosition = j;
                                found = true;
                                break;
                            }
                        }

                    }
                } else {
                    // Reached when unreadPosition is already the last index or beyond it, for
                    // example after the list shrinks. The scan starts over from index 0.
                    for (int j = 0; j < recentContactsFragment.getItems().size(); j++) {
                        RecentContact r = (RecentContact) recentContactsFragment.getItems().get(j);
                        if (r.getUnreadCount() > 0) {
                            unreadPosition = j;
                            break;
                        }
                    }
                }
                // The scroller is built to snap the target item to the top of the list instead of
                // only bringing it into view.
                scroller.setTargetPosition(unreadPosition);
                recentContactsFragment.getRecyclerView().getLayoutManager().startSmoothScroll(scroller);
            }
        }
    }

    @Override
    protected void initViews() {
        // The views must exist before the observers are registered and before they are called
        // directly below.
        findViews();
        registerObservers(true);
        inflateContent();

        // 状态初始化
        statusObserver.onEvent(UIBindInfo.getStatusCode());
        // The raw List cast adapts the type returned by UIBindInfo to the observer's
        // List<OnlineClient> parameter.
        onlineClientsObserver.onEvent((List) UIBindInfo.getOtherClients());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCurrent runs once the host activity exists, because the views and the child fragment
        // depend on it.
        onCurrent();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that the SDK stops delivering events to views
        // that are going away.
        registerObservers(false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is set again on every resume, and the count is fetched each time, so the
        // badge picks up changes made on other screens.
        presenter.setCallback(this);
        presenter.requestTodoCount();
    }

    /**
     * Creates the recent-contacts list inside the messages_fragment container through the host UI
     * activity, and installs the callback that decides message digests, unread totals and item
     * clicks.
     */
    private void inflateContent() {
        recentContactsFragment = new RecentContactsFragment();

        recentContactsFragment.setContainerId(R.id.messages_fragment);

        // The instance returned by addFragment is the one kept, and it receives the callback.
        // Setting the callback on the newly created object instead could leave the fragment that
        // is shown without one.
        recentContactsFragment = ((RecentContactsFragment) ((UI) getActivity()).addFragment(recentContactsFragment));
        recentContactsFragment.setCallback(new RecentContactsCallback() {

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof GroupVoteAttachement) {
                    return "[群投票]";
                } else if (attachment instanceof ChatHistoryAttachement) {
                    return "[聊天记录]";
                }

                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = UcSTARSDKClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    Map<String, Object> remoteExtension = msgs.get(0).getRemoteExtension();
                    if (remoteExtension != null && !remoteExtension.isEmpty()) {
                        String content = (String) remoteExtension.get("content");
                        return content;
                    }
                }
                return null;
            }

            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Passes the total unread count of all sessions to ReminderManager, which updates
                // the tab's unread indicator.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    case P2P:
                        // A P2P session whose contact id is the video-conference entry is not
                        // opened as a chat.
                        if (!("视频会议").equals(recent.getContactId())) {
                            SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        }
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    case Broadcast:
                        SessionHelper.startBroadcastSession(getActivity(), recent.getContactId());
                        break;
                    case System:
                        SessionHelper.startSystemSession(getActivity(), recent.getContactId());
                        break;
                    case ServiceOnline:
                        // The queue flag has to be present and true; in that case the user only
                        // sees a waiting dialog, and in every other case the service session
                        // opens.
                        if (recent.getExtension() != null && recent.getExtension().get("queue") != null && (Boolean) recent.getExtension().get("queue")) {
                            DialogHelper.showOneButtonDialog(getActivity(), null, "您正在排队中，请稍等", null, true, null);
                        } else {
                            SessionHelper.startServiceOnlineSession(getActivity(), recent.getContactId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Receives the to-do count from the presenter. Any value above zero shows the badge: 7 shows
     * "7" and 150 shows "99+". Zero or a negative value hides it.
     */
    @Override
    public void setUnreadCount(int unreadCount) {
        if (unreadCount > 0) {
            todoUnreadCount.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                todoUnreadCount.setText("99+");
            } else {
                todoUnreadCount.setText(String.valueOf(unreadCount));
            }
        } else {
            todoUnreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the saved access token, shows a toast if the cause was a wrong password, and then
     * returns to login with the kicked-out flag set.
     */
    private void onKicked(StatusCode code) {
        SDKSharedPreferences.getInstance().saveAccessToken("");

        if (code == StatusCode.PWD_ERROR) {
            DebugLog.error("Auth", "user password error");
            GlobalToastUtils.showNormalShort(getResources().getString(R.string.login_failed));
        } else {
            DebugLog.info("Auth", "Kicked!");
        }
        navigateToLogin(true);
    }

    /**
     * Signs out of mixed push and the session first, then starts LoginActivity, passing on whether
     * this was a kick-out, and finishes the host activity so that back navigation cannot return to
     * it.
     */
    private void navigateToLogin(boolean kick) {
        MixPushHelper.onLogout(getActivity());

        SessionManager.logout();
        LoginActivity.startWithKickOut(getActivity(), kick);
        getActivity().finish();
    }
}
