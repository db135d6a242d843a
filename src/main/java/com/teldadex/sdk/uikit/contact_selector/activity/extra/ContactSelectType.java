package com.teldadex.sdk.uikit.contact_selector.activity.extra;

/**
 * 选择器数据类型
 */

public enum ContactSelectType {

    /**
     * Option.type defaults to BUDDY; TEAM_MEMBER also needs Option.teamId.
     */
    BUDDY, // 当前登录用户的好友列表
    TEAM_MEMBER, // 群成员列表
    TEAM, // 群列表
    FRIEND // 最近联系人列表
}
