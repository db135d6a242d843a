/*
 * Shows the online-service screen: a horizontal strip of queues and, below it, the services of
 * whichever queue is selected, both drawn by MultiTypeAdapters over lists held in fields. initData
 * loads the queues and a map from queue id to services through ServiceDataManager, then selects
 * the first queue's services. Tapping a service asks ServiceOnlineService to start a session. The
 * reply may open the chat, queue the user, show a dialog or show a toast. While queued, a Timer
 * re-sends the same request every 5 seconds until the reply code is 0, which opens the chat. The
 * queued session id lives in the static currentSessionId, and the queue last requested lives in
 * activeQueueId.
 */
package com.teldadex.zhihui.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.sdk.uikit.util.common.string.StringUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.binder.QueueItemBinder;
import com.teldadex.zhihui.binder.ServiceItemBinder;
import com.teldadex.zhihui.bean.ServiceVO;
import com.teldadex.zhihui.databinding.FragmentServiceBinding;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.onlineservice.data.ServiceDataCallback;
import com.teldadex.zhihui.onlineservice.data.ServiceDataManager;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.message.RecentContactImpl;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceFragment extends BaseUIFragment<FragmentServiceBinding> {

    private MultiTypeAdapter queueAdapter;
    private MultiTypeAdapter serviceAdapter;
    /**
     * Fetches queues and services; the callback in initData fills queueList, serviceMap and
     * serviceList from its result.
     */
    private ServiceDataManager serviceLoader = new ServiceDataManager();
    private List<ServiceVO> queueList = new ArrayList<>();
    private List<ServiceVO> serviceList = new ArrayList<>();
    /**
     * Maps a queue id to that queue's services, as returned by the loader; queueClickListener and
     * initData read from it to fill serviceList.
     */
    private Map<String, List<ServiceVO>> serviceMap = new HashMap<>();
    /**
     * Marks only the tapped queue as checked, then swaps serviceList for that queue's services, or
     * leaves it empty if the map has none.
     */
    private OnItemClickListener2<ServiceVO> queueClickListener = (position, item) -> {
        queueList.set(position, item);
        for (int i = 0; i < queueList.size(); i++) {
            if (i == position) {
                queueList.get(i).setChecked(true);
            } else {
                queueList.get(i).setChecked(false);
            }
        }
        queueAdapter.notifyDataSetChanged();
        // The list is cleared and the adapter notified before refilling, so a queue without
        // services shows an empty list rather than the previous queue's items.
        serviceList.clear();
        serviceAdapter.notifyDataSetChanged();
        List<ServiceVO> services = serviceMap.get(item.getQueue().getId());
        if (services != null && services.size() > 0) {
            serviceList.addAll(services);
            serviceAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView() {
        setupQueueList();
        setupServiceList();
    }

    @Override
    protected void initListener() {
    }

    private void setupServiceList() {
        // The map and list are recreated before the adapter is bound to serviceList, so the
        // adapter holds these new instances; later code changes them in place and never reassigns
        // them.
        serviceMap = new HashMap<>();
        serviceList = new ArrayList<>();
        serviceAdapter = new MultiTypeAdapter();
        serviceAdapter.register(ServiceVO.class, new ServiceItemBinder(serviceClickListener, serviceItemVisitor));
        // The adapter keeps a reference to serviceList, which is why every update uses
        // clear/addAll plus a notify call.
        serviceAdapter.setItems(serviceList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        getBinding().serviceRecycler.setLayoutManager(manager);
        getBinding().serviceRecycler.addItemDecoration(new SpacingDecoration(16, 12, false));
        getBinding().serviceRecycler.setAdapter(serviceAdapter);
    }

    private void setupQueueList() {
        queueList = new ArrayList<>();
        queueAdapter = new MultiTypeAdapter();
        // Queue rows get queueClickListener, which reads queueAdapter and serviceAdapter; both are
        // set by the time any row can be tapped.
        queueAdapter.register(ServiceVO.class, new QueueItemBinder(queueClickListener));
        queueAdapter.setItems(queueList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        getBinding().windowRecycler.setLayoutManager(manager);
        getBinding().windowRecycler.setAdapter(queueAdapter);
    }

    @Override
    protected void initData() {
        // Runs again each time the fragment becomes visible (see setUserVisibleHint), so lists and
        // map are replaced wholesale each time rather than appended to.
        serviceLoader.loadServices("ServiceFragment", new ServiceDataCallback<ServiceVO>() {
            @Override
            public void onResult(List<ServiceVO> queue, Map<String, List<ServiceVO>> services, String authorization) {
                super.onResult(queue, services, authorization);
                if (queue != null) {
                    // Negated difference gives descending order by sort value; sort values 1, 3, 2
                    // end up as 3, 2, 1.
                    Collections.sort(queue, (o1, o2) -> -(o1.getSort() - o2.getSort()));
                    queueList.clear();
                    queueList.addAll(queue);
                    queueAdapter.notifyDataSetChanged();
                }
                // Services are only applied together with a queue list, because the default
                // selection is the first queue after sorting.
                if (services != null && queue != null) {
                    serviceMap.clear();
                    serviceMap.putAll(services);
                    serviceList.clear();
                    // After sorting, the queue at index 0 has the highest sort value; its services
                    // are shown first. An empty queue list or a missing map entry leaves
                    // serviceList empty.
                    if (queue.size() > 0 && serviceMap.get(queue.get(0).getQueue().getId()) != null) {
                        serviceList.addAll(serviceMap.get(queue.get(0).getQueue().getId()));
                    }
                    serviceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Static, so the id is shared by all instances. It holds the service session id returned while
     * queued, and "" when there is none. pollSessionStatus sends it back so the server can resume
     * that session.
     */
    public static String currentSessionId = "";
    /**
     * Queue id of the last session request that got a reply; pollSessionStatus reuses it.
     */
    private String activeQueueId = "";

    private OnItemClickListener2<ServiceVO> serviceClickListener = new OnItemClickListener2<ServiceVO>() {
        @Override
        public void onItemClick(int position, final ServiceVO item) {
            // Switching to a different queue, or the first request, drops the recent-contact entry
            // of the old queued session and clears its id, so the request below starts a new
            // session instead of resuming the old one.
            if (TextUtils.isEmpty(activeQueueId) || !activeQueueId.equals(item.getQueue().getId())) {
                RecentContactImpl recentSession = new RecentContactImpl();
                recentSession.setUid(currentSessionId);
                recentSession.setSessionType(SessionTypeEnum.ServiceOnline);
                UcSTARSDKClient.getService(MsgService.class).deleteRecentContact(recentSession);
                currentSessionId = "";
            }
            ServiceOnlineService service = UcSTARSDKClient.getService(ServiceOnlineService.class);
            // Sends the queue id plus the current session id, which is "" unless the user is still
            // queued in this same queue.
            service.startServiceSession(item.getQueue().getId(), currentSessionId)
                    .setCallback(new RequestCallback<SessionResponse>() {
                        @Override
                        public void onSuccess(SessionResponse response) {
                            // Set on every successful reply whatever its code, so the next tap on
                            // the same queue keeps currentSessionId.
                            activeQueueId = item.getQueue().getId();
                            if (response == null) {
                                GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                            } else {
                                // Code 0 means a session is ready: the service name is cached as
                                // the nick for the session id before the chat opens.
                                if (0 == response.getCode()) {
                                    SenderNickCache.get().saveNick(response.getSessionId(), item.getName());
                                    SessionHelper.startServiceOnlineSession(getActivity(), response.getSessionId());
                                } else if (RoleManagerUtil.CODE_QUEUING == response.getCode()) {
                                    // 队列提示
                                    stopPolling();
                                    // Queued: polling is stopped first because saveSessionMessage
                                    // starts it again, which gives a fresh Timer rather than a
                                    // second schedule on the old one. The server's message is
                                    // stored as a local message in the session.
                                    saveSessionMessage(response.getMsg(), response.getSessionId());
                                    SenderNickCache.get().saveNick(response.getSessionId(), item.getName());
                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).onServiceQueued();
                                    }
                                } else if (response.getCode() == RoleManagerUtil.CODE_NOT_CLOSED) {
                                    // Another service session is still open; the dialog's button
                                    // opens the session id from this reply.
                                    DialogHelper.showOneButtonDialog(getActivity(), null, "对不起，您正在咨询其他服务，请先结束其他服务后再请求！", null, false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SessionHelper.startServiceOnlineSession(getActivity(), response.getSessionId());
                                        }
                                    });
                                } else {
                                    // Any other code shows the server's message if it has one,
                                    // otherwise the generic failure string.
                                    if (TextUtils.isEmpty(response.getMsg())) {
                                        GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                                    } else {
                                        GlobalToastUtils.showNormalShort("提示:" + response.getMsg());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                            GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                        }
                    });
        }
    };

    /**
     * Stores the server's queue text as a local text message in the service session. It is marked
     * successful and does not add to the unread count. Its remote extension carries queue=true, so
     * later code can tell it apart from chat messages.
     */
    private void saveQueueNotice(String msg, String sessionId) {
        IMMessage message = MessageBuilder.createTextMessage(
                sessionId,
                SessionTypeEnum.ServiceOnline,
                msg
        );
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        // Capacity 1 because the map only ever holds the single "queue" flag.
        Map<String, Object> remote = new HashMap<>(1);
        remote.put("queue", true);
        message.setRemoteExtension(remote);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(message, true);
    }

    /**
     * Same local message as saveQueueNotice, but it also records the session id as
     * currentSessionId and then starts polling. The id must be set first, because each poll sends
     * currentSessionId.
     */
    private void saveSessionMessage(String msg, String chatbotId) {
        currentSessionId = chatbotId;
        IMMessage message = MessageBuilder.createTextMessage(
                chatbotId,
                SessionTypeEnum.ServiceOnline,
                msg
        );
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        Map<String, Object> remote = new HashMap<>(1);
        remote.put("queue", true);
        message.setRemoteExtension(remote);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(message, true);
        // Called only after currentSessionId is set, so every poll carries the queued session id.
        startPolling();
    }

    /**
     * Both are created lazily by startPolling and set back to null by stopPolling, so a later
     * start builds new ones; a cancelled java.util.Timer cannot schedule again.
     */
    private Timer pollTimer = null;
    private TimerTask pollTask = null;

    /**
     * Second click action on a service row. With no announcement it shows a toast. Otherwise it
     * opens the announcement as a URL with the access token appended.
     */
    private OnItemClickListener2<ServiceVO> serviceItemVisitor = (position, item) -> {
        if (StringUtil.isEmpty(item.getAnnouncement())) {
            GlobalToastUtils.showNormalShort("您好，暂无法购买，请咨询客服如何购买");
        } else {
            try {
                Intent intent = new Intent();
                // "&token=" assumes the announcement already has a query string; an announcement
                // "a?id=1" and token "t" become "a?id=1&token=t".
                intent.setData(Uri.parse(item.getAnnouncement() + "&token=" + SDKSharedPreferences.getInstance().getAccessToken()));
                intent.setAction(Intent.ACTION_VIEW);
                // 启动一个新的Activity
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    };

    // 排队中，每5秒重新请求一次会话
    private void startPolling() {
        // Reuses an existing timer and task, so this relies on stopPolling having run before a
        // second call.
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    pollSessionStatus();
                }
            };
        }
        // First run 5000 ms after scheduling, then every 5000 ms, on the Timer's own background
        // thread.
        pollTimer.schedule(pollTask, 5000, 5000);
    }

    /**
     * Repeats the session request for activeQueueId and currentSessionId. Code 0 stops polling,
     * opens the chat and clears the saved id. The queuing code stores another queue notice.
     * Failures and other codes change nothing, so the next tick simply tries again.
     */
    private void pollSessionStatus() {
        ServiceOnlineService service = UcSTARSDKClient.getService(ServiceOnlineService.class);
        service.startServiceSession(activeQueueId, currentSessionId)
                .setCallback(new RequestCallback<SessionResponse>() {
                    @Override
                    public void onSuccess(SessionResponse param) {
                        if (param == null) {
                            GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                        } else {
                            if (0 == param.getCode()) {
                                stopPolling();
                                SessionHelper.startServiceOnlineSession(getActivity(), param.getSessionId());
                                // Cleared after the chat opens, so a later tap starts from no
                                // pending session.
                                currentSessionId = "";
                            } else if (RoleManagerUtil.CODE_QUEUING == param.getCode()) {
                                // 仍在排队，保存排队提示
                                saveQueueNotice(param.getMsg(), param.getSessionId());
                            }
                        }
                    }

                    // Left empty, so a failed poll neither stops the timer nor shows anything.
                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Cancels both the timer and the task and drops them, so startPolling can create fresh ones.
     * Safe to call when nothing is scheduled.
     */
    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer when the fragment is destroyed, so no more poll requests are sent for
        // it.
        stopPolling();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it reloads queues and services through initData.
        if (isVisibleToUser) {
            initData();
        }
    }
}
