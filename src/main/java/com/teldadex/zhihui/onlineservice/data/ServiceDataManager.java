package com.teldadex.zhihui.onlineservice.data;

import android.util.Log;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.serviceonline.ServiceQueueImpl;
import com.teldadex.zhihui.bean.ServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the service catalog through the SDK's service queues: each queue is a service, the queue a
 * customer asks for; its parent group (pid, pname) is a tab of the catalog, in the order of the
 * groups' first queues.
 */
public class ServiceDataManager {

    public void loadServices(String tag, ServiceDataCallback<ServiceVO> callback) {
        UcSTARSDKClient.getService(ServiceOnlineService.class).fetchServiceQueueList()
                .setCallback(new RequestCallbackWrapper<List<ServiceQueue>>() {
                    @Override
                    public void onResult(int code, List<ServiceQueue> result, Throwable exception) {
                        if (result == null) {
                            Log.w(tag, "service queues not loaded: " + code, exception);
                            callback.onResult(null, null, String.valueOf(code));
                            return;
                        }
                        List<ServiceVO> groups = new ArrayList<>();
                        Map<String, List<ServiceVO>> services = new HashMap<>();
                        for (ServiceQueue queue : result) {
                            List<ServiceVO> group = services.get(queue.getPid());
                            if (group == null) {
                                ServiceQueueImpl parent = new ServiceQueueImpl();
                                parent.setId(queue.getPid());
                                parent.setName(queue.getPname());
                                groups.add(new ServiceVO.Builder().setQueue2(parent).setName2(queue.getPname())
                                        .setSort2(queue.getPriority()).build());
                                services.put(queue.getPid(), group = new ArrayList<>());
                            }
                            group.add(toVO(queue));
                        }
                        callback.onResult(groups, services, String.valueOf(code));
                    }
                });
    }

    private static ServiceVO toVO(ServiceQueue queue) {
        return new ServiceVO.Builder().setQueue2(queue).setName2(queue.getName()).setWindowName2(queue.getPname())
                .setDescription2(queue.getIntroduce()).setIcon2(queue.getIcon()).setWorkTime2(queue.getWorkTime())
                .setAnnouncement2(queue.getAnnouncement()).setSort2(queue.getPriority()).setType2(queue.getType()).build();
    }
}
