package com.ixtero.android.sdk.depart;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;

/**
 * 组织架构的观察者
 */
@AObserve
public interface DepartServiceObserver {

    /**
     * 观察部门及其成员的更新
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeDepartAndUserInfoUpdate(Observer<DepartAndUserWraper> observer, boolean register);
}
