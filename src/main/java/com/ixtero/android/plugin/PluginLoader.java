package com.ixtero.android.plugin;

import android.content.Context;

import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the SDK plugins (audio/video chat, multi-party service) by class name, so that a plugin
 * missing from the app is skipped, and hands out what they provide.
 */
public final class PluginLoader {

    private static final String[] PLUGIN_CLASSES = {
            "com.ixtero.android.avchat.plugin.Plugin",
            "com.ixtero.android.serviceonline.plugin.Plugin",
    };

    private static final PluginLoader instance = new PluginLoader();

    private final List<IResponseHandlerPlugin> plugins = new ArrayList<>();

    private PluginLoader() {
    }

    public static PluginLoader get() {
        return instance;
    }

    public void loadPlugin(Context context) {
        for (String name : PLUGIN_CLASSES) {
            try {
                Class<?> clazz = Class.forName(name, true, context.getClassLoader());
                plugins.add((IResponseHandlerPlugin) clazz.getDeclaredConstructor().newInstance());
                LogWrapper.infoUI("plugin loaded: " + name);
            } catch (Exception e) {
                LogWrapper.infoUI("plugin not loaded: " + name + ", " + e);
            }
        }
    }

    public void startupPlugins(Context context) {
        for (IResponseHandlerPlugin plugin : plugins) {
            plugin.startup(context);
        }
    }

    /**
     * The responses the plugins decode, each mapped to its handler.
     */
    public Map<Class<? extends Response>, ResponseHandler> getResHandlerMap() {
        Map<Class<? extends Response>, ResponseHandler> map = new HashMap<>();
        for (IResponseHandlerPlugin plugin : plugins) {
            map.putAll(plugin.getResHandlerMap());
        }
        return map;
    }

    /**
     * Service interfaces the plugins implement, each mapped to its implementation class.
     */
    public Map<Class<?>, Class<? extends TransactionHolder>> getInvocationTxMap() {
        Map<Class<?>, Class<? extends TransactionHolder>> map = new HashMap<>();
        for (IResponseHandlerPlugin plugin : plugins) {
            map.putAll(plugin.getInvocationTxMap());
        }
        return map;
    }

    /**
     * The first attachment a plugin parses from the json text, or null when none does.
     */
    public MsgAttachment findAttachment(int type, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        for (IResponseHandlerPlugin plugin : plugins) {
            MsgAttachment attachment = plugin.getAttachment(type, jsonObject);
            if (attachment != null) {
                return attachment;
            }
        }
        return null;
    }
}
