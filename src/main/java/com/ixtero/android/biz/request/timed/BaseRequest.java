/*
 * Wraps a Request with a retry and timeout policy and sends it through BizDispatcher. sendRequest
 * makes the first attempt and trySend each later one. Both consume one retry from the policy
 * before deciding. When the count reaches -1 the attempt is marked final, and the next trySend
 * dispatches a 408 response head built from the request's packet head instead of sending again.
 * With a null policy nothing is ever sent and both methods return false.
 */
package com.ixtero.android.biz.request.timed;

import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.request.Request;
import com.ixtero.android.biz.response.Response;

/**
 * 基础请求
 */

public abstract class BaseRequest {
    public abstract Request getRequest();

    private final TimePolicy timePolicy;
    private boolean bTimeout = false;

    public BaseRequest(TimePolicy timePolicy) {
        // The policy is copied so that consuming retries never changes shared instances such as
        // TimePolicy.DEFAULT_POLICY.
        this.timePolicy = timePolicy == null ? null : new TimePolicy(timePolicy);
    }

    /**
     * 请求是否能重试
     *
     * @return 请求是否能重试
     */
    public final boolean canTryAgain() {
        // True while the remaining count is positive; after sendRequest with RETRY_TWICE_POLICY
        // the count is 1.
        return timePolicy != null && timePolicy.getRetries() > 0;
    }

    protected boolean doSendRequest() {
        // The packet head is prepared for its response before dispatch, and every call reports
        // success.
        getRequest().getPacketHead().initForRes();
        BizDispatcher.getInstance().dispatch(this);
        return true;
    }

    /**
     * 请求超时时间
     *
     * @return 最大请求超时时间
     */
    public final int getDelayedTime() {
        // Returns 0 when there is no policy.
        return timePolicy != null ? timePolicy.getTimeout() : 0;
    }

    /**
     * 处理数据
     *
     * @param code 状态码
     */
    public void handleResponse(short code) {
        // Builds a response head that copies the request head with the given status code and
        // dispatches it in place of a server reply.
        Response.HeadBuilder hb = Response.HeadBuilder.copyWithCode(getRequest().getPacketHead(), code);
        BizDispatcher.getInstance().dispatch(hb);
    }

    /**
     * 处理数据
     *
     * @param res 服务器返回数据
     */
    public abstract void onResponse(Response res);

    /**
     * 发送请求
     *
     * @return 是否发送成功
     */
    public final boolean sendRequest() {
        // With retries at 0 the decrement gives -1, so the request is sent once and marked as
        // timed out for the next check.
        if (timePolicy != null && timePolicy.consumeRetry() >= -1) {
            bTimeout = timePolicy.getRetries() == -1;
            return doSendRequest();
        }
        return false;
    }

    /**
     * 尝试重发请求，重试次数耗尽或已超时时返回408超时响应
     *
     * @return 同上
     */
    public final boolean trySend() {
        if (timePolicy == null) {
            return false;
        }

        // With RETRY_TWICE_POLICY, sendRequest leaves 1, the first trySend leaves 0 and resends,
        // and the second reaches -1 and reports 408. With DEFAULT_POLICY the first trySend reports
        // 408 at once because bTimeout is set.
        int retries = timePolicy.consumeRetry();

        if (retries == -1 || bTimeout) {
            handleResponse((short) 408);
            return false;
        }

        // Counts below -1 fall through to false without a response.
        if (retries >= -1) {
            return doSendRequest();
        }

        return false;
    }
}
