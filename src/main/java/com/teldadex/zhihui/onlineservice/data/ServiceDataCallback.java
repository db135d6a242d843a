package com.teldadex.zhihui.onlineservice.data;

import java.util.List;
import java.util.Map;

/**
 * The service catalog as ServiceDataManager hands it over: the groups (a row each in the catalog's
 * tab bar), the services of each group by the group's queue id, and the fetch's result code. Both
 * are null when the fetch failed.
 */
public abstract class ServiceDataCallback<T> {

    public void onResult(List<T> queues, Map<String, List<T>> services, String status) {
    }
}
