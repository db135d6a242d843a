package com.ixtero.android.sdk.uinfo;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

/**
 * 用户资料的观察者
 */
@AObserve
public interface UserServiceObserve {

    /**
     * 观察用户资料的更新
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeUserInfoUpdate(Observer<List<IxteRoUserInfo>> observer, boolean register);
}
