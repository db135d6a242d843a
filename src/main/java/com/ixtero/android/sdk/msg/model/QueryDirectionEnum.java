package com.ixtero.android.sdk.msg.model;

/**
 * 消息查询方向
 */
public enum QueryDirectionEnum
{

    /**
     * Declaration order fixes ordinal(), so reordering changes any ordinal-based mapping.
     */
    QUERY_OLD, // 查旧消息
    QUERY_NEW // 查新消息
}
