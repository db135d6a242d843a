/*
 * Lists service queues in a horizontal strip and the services of the selected queue in a vertical
 * list, and starts online-service sessions from them. initData loads the queues and a map from
 * queue id to services. Tapping a queue copies that queue's services into the list shown by the
 * service adapter. Tapping a service requests a session for its queue: a ready session opens a
 * chat, while a queuing reply posts a local tip message, starts a 5-second poll that repeats the
 * request, and closes the screen. selectedQueueId and the static currentSessionId hold the state
 * shared by the request, the poll and queue switching.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.sdk.uikit.util.common.string.StringUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.binder.QueueItemBinder;
import com.teldadex.zhihui.binder.ServiceItemBinder;
import com.teldadex.zhihui.bean.ServiceVO;
import com.teldadex.zhihui.databinding.ActivityServiceBinding;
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

public class ServiceActivity extends BaseUIActivity<ActivityServiceBinding> {

    private ServiceDataManager serviceDataManager = new ServiceDataManager();

    private MultiTypeAdapter queueAdapter;
    private MultiTypeAdapter serviceAdapter;
    /**
     * The two adapters are bound by setItems to the queues and services lists, so every update
     * clears and refills these lists in place and then notifies. servicesByQueue is keyed by queue
     * id.
     */
    private List<ServiceVO> queues = new ArrayList<>();
    private List<ServiceVO> services = new ArrayList<>();
    private Map<String, List<ServiceVO>> servicesByQueue = new HashMap<>();
    /**
     * Marks only the tapped queue as checked and swaps the service list to that queue's entries.
     * Example: tapping position 2 of four queues checks index 2 and unchecks 0, 1 and 3. If the
     * map has no entry or an empty list for the queue's id, the service list stays empty. The
     * adapter is notified right after clearing, so the old services disappear even when nothing is
     * added.
     */
    private OnItemClickListener2<ServiceVO> queueSelectListener = (position, data) -> {
        queues.set(position, data);
        for (int i = 0; i < queues.size(); i++) {
            if (i == position) {
                queues.get(i).setChecked(true);
            } else {
                queues.get(i).setChecked(false);
            }
        }
        queueAdapter.notifyDataSetChanged();
        services.clear();
        serviceAdapter.notifyDataSetChanged();
        List<ServiceVO> selectedQueue = servicesByQueue.get(data.getQueue().getId());
        if (selectedQueue != null && selectedQueue.size() > 0) {
            services.addAll(selectedQueue);
            serviceAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Queue id from the last session request that got a success callback, empty until then. The
     * poll reuses it as the queue to request.
     */
    private String selectedQueueId = "";
    private Timer pollTimer = null;
    private TimerTask pollTask = null;
    /**
     * Static, so it outlives this activity. It holds the session id of a queued request and is
     * sent back with the next request for the same queue. It is cleared when a session opens or
     * the queue changes.
     */
    public static String currentSessionId = "";
    /**
     * A service's announcement is used as the purchase link; without one, only a toast is shown.
     * The access token is appended with '&' as an extra query parameter, and the link is opened
     * with ACTION_VIEW. Any exception from parsing or starting the activity is only printed.
     */
    private OnItemClickListener2<ServiceVO> purchaseListener = (position, data) -> {
        if (StringUtil.isEmpty(data.getAnnouncement())) {
            GlobalToastUtils.showNormalShort("您好，暂无法购买，请咨询客服如何购买");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(data.getAnnouncement() + "&token=" + SDKSharedPreferences.getInstance().getAccessToken()));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Requests a session for the tapped service's queue and branches on the reply code.
     */
    private OnItemClickListener2<ServiceVO> sessionStartListener = new OnItemClickListener2<ServiceVO>() {
        @Override
        public void onItemClick(int position, ServiceVO data) {
            // This branch also runs on the first request, when selectedQueueId is empty. Clearing
            // currentSessionId here means the request below carries no old session id.
            if (TextUtils.isEmpty(selectedQueueId)
                    || !selectedQueueId.equals(data.getQueue().getId())) {
                // 如果与当前的ID不同，则认为切换了队列，删除最近联系人中的"正在排队中"联系人
                RecentContactImpl recentContact = new RecentContactImpl();
                recentContact.setUid(currentSessionId);
                recentContact.setSessionType(SessionTypeEnum.ServiceOnline);
                UcSTARSDKClient.getService(MsgService.class).deleteRecentContact(recentContact);
                currentSessionId = "";
            }

            // currentSessionId is non-empty here only when the same queue that was queued before
            // is requested again.
            UcSTARSDKClient.getService(ServiceOnlineService.class)
                    .startServiceSession(data.getQueue().getId(), currentSessionId)
                    .setCallback(new RequestCallback<SessionResponse>() {
                        @Override
                        public void onSuccess(SessionResponse response) {
                            // Set on every success callback, even for a null response or an error
                            // code, before any branch runs.
                            selectedQueueId = data.getQueue().getId();
                            if (response == null) {
                                GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                            } else {
                                // Code 0 means a session is ready. The service name is cached as
                                // the nickname for that session id before the session opens.
                                if (response.getCode() == 0) {
                                    SenderNickCache.get().saveNick(response.getSessionId(), data.getName());
                                    SessionHelper.startServiceOnlineSession(ServiceActivity.this, response.getSessionId());
                                } else if (RoleManagerUtil.CODE_QUEUING == response.getCode()) {
                                    // stopPolling must run first because it nulls the old Timer
                                    // and TimerTask, so startPolling builds new ones. A cancelled
                                    // Timer or an already scheduled TimerTask cannot be scheduled
                                    // again and would throw IllegalStateException.
                                    stopPolling();
                                    sendQueueTipAndStartPolling(response.getMsg(), response.getSessionId());
                                    SenderNickCache.get().saveNick(response.getSessionId(), data.getName());
                                    finish();
                                } else if (response.getCode() == RoleManagerUtil.CODE_NOT_CLOSED) {
                                    // Another session is still open. The dialog's only button
                                    // opens that session, using the id in this response.
                                    DialogHelper.showOneButtonDialog(ServiceActivity.this,
                                            null,
                                            "对不起，您正在咨询其他服务，请先结束其他服务后再请求！",
                                            null,
                                            false,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    SessionHelper.startServiceOnlineSession(ServiceActivity.this, response.getSessionId());
                                                }
                                            });
                                } else {
                                    // Any other code shows the server message after a label
                                    // prefix, or the generic failure text when the message is
                                    // empty.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initData() {
        // The callback delivers the queue list, the per-queue service map and a status string.
        serviceDataManager.loadServices("ServiceFragment", new ServiceDataCallback<ServiceVO>() {
            @Override
            public void onResult(List<ServiceVO> queues, Map<String, List<ServiceVO>> services, String status) {
                super.onResult(queues, services, status);
                if (queues != null) {
                    // 队列倒序
                    Collections.sort(queues, (o1, o2) -> o2.getSort() - o1.getSort());
                    ServiceActivity.this.queues.clear();
                    ServiceActivity.this.queues.addAll(queues);
                    queueAdapter.notifyDataSetChanged();
                }
                // The map and the initial service list are replaced only when both arguments are
                // present. The list then shows the services of the first queue after sorting,
                // which has the highest sort value. If there are no queues, the list is left
                // cleared.
                if (services != null && queues != null) {
                    ServiceActivity.this.servicesByQueue.clear();
                    ServiceActivity.this.servicesByQueue.putAll(services);

                    ServiceActivity.this.services.clear();
                    if (queues.size() > 0) {
                        List<ServiceVO> firstQueue = ServiceActivity.this.servicesByQueue.get(queues.get(0).getQueue().getId());
                        if (firstQueue != null) {
                            ServiceActivity.this.services.addAll(firstQueue);
                        }
                    }
                    serviceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initView() {
        initQueueList();
        initServiceList();
    }

    @Override
    protected void initToolbar() {
        ((ActivityServiceBinding) getBinding()).toolbar.titleText.setText("示例服务");
        ((ActivityServiceBinding) getBinding()).toolbar.backButton.setOnClickListener(v -> finish());
    }

    /**
     * Replaces queues with a fresh list before binding it, so later updates must go through this
     * instance. QueueItemBinder reports taps to queueSelectListener.
     */
    private void initQueueList() {
        queues = new ArrayList<>();
        queueAdapter = new MultiTypeAdapter();
        queueAdapter.register(ServiceVO.class, new QueueItemBinder(queueSelectListener));
        queueAdapter.setItems(queues);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((ActivityServiceBinding) getBinding()).windowRecycler.setLayoutManager(manager);
        ((ActivityServiceBinding) getBinding()).windowRecycler.setAdapter(queueAdapter);
    }

    /**
     * Likewise replaces the service list and map before binding. ServiceItemBinder receives both
     * the session-start and the purchase listener.
     */
    private void initServiceList() {
        servicesByQueue = new HashMap<>();
        services = new ArrayList<>();
        serviceAdapter = new MultiTypeAdapter();
        serviceAdapter.register(ServiceVO.class, new ServiceItemBinder(sessionStartListener, purchaseListener));
        serviceAdapter.setItems(services);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ((ActivityServiceBinding) getBinding()).serviceRecycler.setLayoutManager(manager);
        ((ActivityServiceBinding) getBinding()).serviceRecycler.addItemDecoration(new SpacingDecoration(16, 12, false));
        ((ActivityServiceBinding) getBinding()).serviceRecycler.setAdapter(serviceAdapter);
    }

    /**
     * Builds a text message that carries the tip in the service-online session. It marks the
     * message as sent successfully, disables its unread count and tags it with the remote
     * extension queue=true, then stores it locally through the message service. The poll uses it
     * to post each new queuing reply.
     */
    private void sendQueueTipMessage(String tip, String sessionId) {
        IMMessage queueTipMessage = MessageBuilder.createTextMessage(
                sessionId,
                SessionTypeEnum.ServiceOnline,
                tip);
        queueTipMessage.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        queueTipMessage.setConfig(config);
        Map<String, Object> content = new HashMap<>(1);
        content.put("queue", true);
        queueTipMessage.setRemoteExtension(content);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(queueTipMessage, true);
    }

    /**
     * Runs on the Timer's own thread every 5 seconds and repeats the session request with the
     * stored queue id and session id.
     */
    private void pollSession() {
        UcSTARSDKClient.getService(ServiceOnlineService.class)
                .startServiceSession(selectedQueueId, currentSessionId)
                .setCallback(new RequestCallback<SessionResponse>() {
                    @Override
                    public void onSuccess(SessionResponse response) {
                        if (response == null) {
                            GlobalToastUtils.showNormalShort(getResources().getString(R.string.online_service_fail));
                        } else {
                            // Code 0 ends the wait: polling stops, the session opens, and the
                            // stored session id is cleared so a later request starts fresh. A
                            // queuing code posts another tip. Other codes, failures and exceptions
                            // are ignored, and the next tick tries again.
                            if (response.getCode() == 0) {
                                // 结束轮询
                                stopPolling();
                                SessionHelper.startServiceOnlineSession(ServiceActivity.this, response.getSessionId());

                                currentSessionId = "";
                            } else if (RoleManagerUtil.CODE_QUEUING == response.getCode()) {
                                sendQueueTipMessage(response.getMsg(), response.getSessionId());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * The Timer and the task are created only when null. The first run comes after 5000 ms and
     * then repeats every 5000 ms. Callers run stopPolling first so both are fresh.
     */
    private void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }

        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    pollSession();
                }
            };
        }

        pollTimer.schedule(pollTask, 1000 * 5, 1000 * 5);
    }

    /**
     * Cancels and drops both so the next startPolling creates new instances. Does nothing when
     * neither exists.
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

    /*服务和队列消息*/
    private void sendQueueTipAndStartPolling(String tip, String sessionId) {
        // Stores the session id first so the poll and a later queue switch use it. Then posts the
        // same kind of local tip message as sendQueueTipMessage and starts polling.
        currentSessionId = sessionId;
        IMMessage queueTipMessage = MessageBuilder.createTextMessage(
                sessionId,
                SessionTypeEnum.ServiceOnline,
                tip);
        queueTipMessage.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        queueTipMessage.setConfig(config);
        Map<String, Object> content = new HashMap<>(1);
        content.put("queue", true);
        queueTipMessage.setRemoteExtension(content);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(queueTipMessage, true);
        startPolling();
    }
}
