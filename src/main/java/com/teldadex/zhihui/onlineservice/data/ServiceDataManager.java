/*
 * Splits fetchServiceQueueList's result in one pass into a list of groups and a map from group id
 * to that group's services. Both are handed to the callback along with the result code as text.
 * tag is used only as the log tag for a failure.
 */
package com.teldadex.zhihui.onlineservice.data;

import android.text.TextUtils;
import android.util.Log;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.teldadex.zhihui.bean.ServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the service catalog through the SDK's service queues: a queue without a parent is a group
 * (a tab of the catalog), a queue naming its group (pid) is a service of it, the queue a customer
 * asks for.
 */
public class ServiceDataManager {

    public void loadServices(String tag, ServiceDataCallback<ServiceVO> callback) {
        UcSTARSDKClient.getService(ServiceOnlineService.class).fetchServiceQueueList()
                .setCallback(new RequestCallbackWrapper<List<ServiceQueue>>() {
                    @Override
                    public void onResult(int code, List<ServiceQueue> result, Throwable exception) {
                        // A null result means the fetch failed: both collections are passed as
                        // null and only the code is given.
                        if (result == null) {
                            Log.w(tag, "service queues not loaded: " + code, exception);
                            callback.onResult(null, null, String.valueOf(code));
                            return;
                        }
                        List<ServiceVO> groups = new ArrayList<>();
                        Map<String, List<ServiceVO>> services = new HashMap<>();
                        for (ServiceQueue queue : result) {
                            if (TextUtils.isEmpty(queue.getPid())) {
                                groups.add(toVO(queue));
                                // putIfAbsent keeps any list already made by a child that came
                                // earlier, so queue order does not matter and every group gets an
                                // entry, empty if it has no services.
                                services.putIfAbsent(queue.getId(), new ArrayList<>());
                            } else {
                                // A service whose pid names no group still gets a map entry but no
                                // tab.
                                services.computeIfAbsent(queue.getPid(), k -> new ArrayList<>()).add(toVO(queue));
                            }
                        }
                        callback.onResult(groups, services, String.valueOf(code));
                    }
                });
    }

    private static ServiceVO toVO(ServiceQueue queue) {
        // Carries the queue itself along with its fields, and maps the queue's priority to the
        // sort value.
        return new ServiceVO.Builder().setQueue2(queue).setName2(queue.getName()).setWindowName2(queue.getPname())
                .setDescription2(queue.getIntroduce()).setIcon2(queue.getIcon()).setWorkTime2(queue.getWorkTime())
                .setAnnouncement2(queue.getAnnouncement()).setSort2(queue.getPriority()).setType2(queue.getType()).build();
    }
}
