package com.ixtero.android.sdk.configure;

import java.util.Map;

/**
 * The session configuration pushed as JSON (Gson): item -> (session key -> value).
 */
public class SessionConfigure {

    private Map<String, Map<String, String>> configs;

    public Map<String, Map<String, String>> getConfigs() {
        return configs;
    }
}
