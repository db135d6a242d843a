package com.ixtero.android.sdk.team;

import com.ixtero.android.observer.AObserve;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群组的观察者
 */
@AObserve
public interface TeamServiceObserver {

    /**
     * 观察群资料的更新
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);

    /**
     * 观察群的移除（退群、被踢、解散）
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeTeamRemove(Observer<Team> observer, boolean register);

    /**
     * 观察群成员的更新
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register);

    /**
     * 观察群成员的移除
     *
     * @param observer 观察者
     * @param register 注册或者注销
     */
    void observeMemberRemove(Observer<TeamMember> observer, boolean register);
}
