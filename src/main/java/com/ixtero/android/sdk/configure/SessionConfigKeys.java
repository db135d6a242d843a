package com.ixtero.android.sdk.configure;

/**
 * These keys name items in SessionConfigManager's outer map, not sessions.
 */
public class SessionConfigKeys {
    /**
     *  勿扰设置
     *          value 为 1 表示开启，其他值或空值都为不开启
     * */
    public static final String DndKey = "ixtero.session.dnd";
    /**
     * 会话置顶
     *          value 为 1 表示开启，其他值或空值都为不开启
     */
    public static final String StickyKey = "ixtero.session.sticky";
}
