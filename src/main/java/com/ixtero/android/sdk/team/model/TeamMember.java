package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.team.constant.TeamMemberType;

import java.io.Serializable;
import java.util.Map;

/**
 * 群成员数据类型
 * <p/>
 */
public interface TeamMember extends Serializable {

    /**
     * 获取用户帐号
     *
     * @return 帐号
     */
    String getAccount();

    /**
     * 获取自定义字段
     *
     * @return
     */
    Map<String, Object> getExtension();

    /**
     * 获取加入时间
     *
     * @return 加入时间
     */
    long getJoinTime();

    /**
     * 获取名称
     *
     * @return
     */
    String getName();

    /**
     * 获取群昵称
     *
     * @return 群昵称
     */
    String getTeamNick();

    /**
     * 群ID
     *
     * @return 群ID
     */
    String getTid();

    /**
     * 团队成员类型
     *
     * @return 类型
     */
    TeamMemberType getType();

    /**
     * 是否在群中
     *
     * @return 是否在群中
     */
    boolean isInTeam();

    /**
     * 是否被禁言
     *
     * @return 是否被禁言
     */
    boolean isMute();

    /**
     * Sets the type from its raw int. TeamMember is Serializable, so every field an implementation
     * holds must be serializable too, including the extension values.
     */
    void setTypeValue(int value);
}
