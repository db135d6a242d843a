package com.ixtero.android.sdk.nos;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.nos.model.NosTransferInfo;
import com.ixtero.android.sdk.nos.model.NosTransferProgress;

/**
 * 文件传输的观察者
 */
@AObserve
public interface NosServiceObserve {

    /**
     * 观察传输进度
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeNosTransferProgress(Observer<NosTransferProgress> observer, boolean register);

    /**
     * 观察传输状态变化
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeNosTransferStatus(Observer<NosTransferInfo> observer, boolean register);
}
