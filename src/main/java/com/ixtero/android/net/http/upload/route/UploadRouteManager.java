package com.ixtero.android.net.http.upload.route;

import android.content.Context;

import com.ixtero.android.cluster.IxteRoClusterAgent;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;

/**
 * The upload host is the API gateway in use (HostConfig), so a new route means picking the gateway
 * again and asking the cluster for a fresh gateway list.
 */
public final class UploadRouteManager {

    private UploadRouteManager() {
    }

    public static void refresh(Context context) {
        ApiGatewayUtils.isChangeUrl = true;
        IxteRoClusterAgent.get().fetchucstarclusterForced();
    }
}
