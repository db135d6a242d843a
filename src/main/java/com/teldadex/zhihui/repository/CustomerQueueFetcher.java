/*
 * Requests the service-online customer queue for the current account by posting the work to the
 * given Handler. The response goes through QueuingCallback, which hands it back to the
 * QueueCallback together with the caller's type string.
 */
package com.teldadex.zhihui.repository;

import android.os.Handler;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;

public class CustomerQueueFetcher implements Provider{

    public interface QueueCallback<T> {
        void onQueueFetched(FetchQueuingCustomersRes result, String type);
    }

    public void fetchQueue(Handler handler, boolean delay, final String type, final QueueCallback<FetchQueuingCustomersRes> callback) {
        // When delay is true the request waits 200 ms; when it is false it is still posted, so it
        // runs asynchronously on the handler's looper.
        long delayMillis = delay ? 200 : 0;
        handler.postDelayed(() -> {
            FetchQueuingCustomersReq req = new FetchQueuingCustomersReq();
            req.setUsername(SDKGlobal.currAccount());
            req.setClentType(1);
            req.setLimit(0);
            req.setStart(0);
            req.setAllCustomers(false);
            ServiceOnlineService service = SDKGlobal.getService(ServiceOnlineService.class);
            service.fetchServiceCustomerQueueList(req).setCallback(new QueuingCallback(this, callback, type));
        }, delayMillis);
    }
}
