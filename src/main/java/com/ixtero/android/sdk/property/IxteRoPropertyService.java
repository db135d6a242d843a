package com.ixtero.android.sdk.property;

import com.ixtero.android.sdk.property.model.IxteRoProperty;

/**
 * 本地键值属性服务
 */
public interface IxteRoPropertyService {

    /**
     * 读取属性
     *
     * @param key 键
     */
    IxteRoProperty getProperty(String key);

    /**
     * 保存属性
     *
     * @param key   键
     * @param value 值
     */
    void setProperty(String key, String value);

    /**
     * 更新属性
     *
     * @param key   键
     * @param value 值
     */
    void updateProperty(String key, String value);
}
