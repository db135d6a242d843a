/*
 * Holds a queues response, a string-to-string infos map and a list of ServiceQueue entries. Both
 * fields are null until set, and the getters return the stored references.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;
import java.util.Map;

public class FetchQueuesRes {
    private Map<String, String> infos;
    private List<ServiceQueue> queue;

    public Map<String, String> getInfos() {
        return infos;
    }

    public List<ServiceQueue> getQueue() {
        return queue;
    }

    public void setInfos(Map<String, String> infos) {
        this.infos = infos;
    }

    public void setQueue(List<ServiceQueue> queue) {
        this.queue = queue;
    }
}
