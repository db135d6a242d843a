/*
 * Process-wide, in-memory store of session settings, reached through the eagerly built singleton
 * returned by get(). Values sit in a two-level map. The outer key is the setting name, such as the
 * do-not-disturb or sticky key. The inner key identifies a session, either as sessionId_typeValue
 * or as a caller-chosen custom key. Writers are synchronized so that two adds for the same new
 * setting cannot each create an inner map and lose one; readers go straight to the concurrent
 * maps.
 */
package com.ixtero.android.sdk.configure;

import android.text.TextUtils;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionConfigManager {
    private static SessionConfigManager instance = new SessionConfigManager();
    /**
     * Outer map: setting name to inner map; inner map: session key to value. Example:
     * {"ixtero.session.dnd": {"abc_1": "1"}}.
     */
    private Map<String, Map<String, String>> configMap;

    private SessionConfigManager() {
        configMap = new ConcurrentHashMap<>();
    }

    public static SessionConfigManager get() {
        return instance;
    }

    /**
     * 设置会话配置
     */
    public synchronized void addConfig(String sessionId, SessionTypeEnum sessionType, String item, String value) {
        // For sessionId "abc" with type value 1, the key is "abc_1". getConfig, isSessionNoDisturb
        // and isSessionSticky build the same form to look it up.
        String key = sessionId + "_" + sessionType.getValue();
        Map<String, String> map = configMap.get(item);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        map.put(key, value);
        // This put is what stores a newly created inner map; for an existing map it just re-stores
        // the same reference.
        configMap.put(item, map);
    }

    /**
     * 设置自定义会话配置
     */
    public synchronized void addCustomConfig(String key, String item, String value) {
        Map<String, String> map = configMap.get(item);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        map.put(key, value);
        configMap.put(item, map);
    }

    /**
     * 获取会话配置
     */
    public String getConfig(String sessionId, SessionTypeEnum sessionType, String item) {
        Map<String, String> map = configMap.get(item);
        if (map != null) {
            return map.get(sessionId + "_" + sessionType.getValue());
        }
        return null;
    }

    /**
     * 获取配置
     */
    public Map<String, String> getConfigMap(String item) {
        // Returns the live inner map, or null if the setting was never added. Changes made through
        // it change the store.
        return configMap.get(item);
    }

    /**
     * 获取自定义会话配置
     */
    public String getCustomConfig(String key, String item) {
        Map<String, String> map = configMap.get(item);
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    /**
     * 获取会话配置的会话类型
     *
     * @param sessionKey 配置在map中的key，即sessionId_sessionType，eg:a_1
     */
    public SessionTypeEnum getSessionType(String sessionKey) {
        // Example: "a_b_1" splits at the last underscore, giving "1", so session IDs may contain
        // underscores. A key without an underscore gives None, and so does a suffix that fails to
        // parse, as in "a_x" or "a_".
        if (!TextUtils.isEmpty(sessionKey) && sessionKey.contains("_")) {
            final String sessionType = sessionKey.substring(sessionKey.lastIndexOf("_") + 1);
            try {
                final SessionTypeEnum type = SessionTypeEnum.typeOfValueDef(Integer.valueOf(sessionType));
                return type;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return SessionTypeEnum.None;
            }
        }
        return SessionTypeEnum.None;
    }

    /**
     * 判断配置中是否存在会话配置
     * @param sessionKey 配置在map中的key，即sessionId_sessionType，eg:a_1
     */
    public boolean isSession(String sessionKey) {
        // True whenever the key's suffix maps to a type other than None. It does not check that
        // the key exists in any stored map.
        final SessionTypeEnum type = getSessionType(sessionKey);
        return type != SessionTypeEnum.None;
    }

    /**
     * 判断是否为勿扰会话
     */
    public boolean isSessionNoDisturb(String sessionId, SessionTypeEnum sessionType) {
        if (configMap == null || configMap.get(SessionConfigKeys.DndKey) == null) {
            return false;
        }

        final String key = sessionId + "_" + sessionType.getValue();
        // Only the exact string "1" counts; a missing entry, null or any other value gives false.
        // Calling equals on the literal keeps a null entry from throwing.
        if ("1".equals(configMap.get(SessionConfigKeys.DndKey).get(key))) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否为置顶会话
     */
    public boolean isSessionSticky(String sessionId, SessionTypeEnum sessionType) {
        if (configMap == null || configMap.get(SessionConfigKeys.StickyKey) == null) {
            return false;
        }

        final String key = sessionId + "_" + sessionType.getValue();
        if ("1".equals(configMap.get(SessionConfigKeys.StickyKey).get(key))) {
            return true;
        }

        return false;
    }

    /**
     * 设置会话配置
     */
    public void setConfig(Map<String, Map<String, String>> item2Map) {
        // Uses the caller's map itself, not a copy. Later adds write into that map, and lookups
        // see only its contents.
        configMap = item2Map;
    }
}
