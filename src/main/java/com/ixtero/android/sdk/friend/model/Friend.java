package com.ixtero.android.sdk.friend.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 好友
 */
public interface Friend extends Serializable {

    /**
     * 好友账号
     */
    String getAccount();

    /**
     * 备注名
     */
    String getAlias();

    /**
     * 扩展字段
     */
    Map<String, Object> getExtension();
}
