/*
 * Process-wide dispatcher that passes a new image path to every registered listener, in
 * registration order.
 */
package com.teldadex.sdk.uikit.session.helper;

import java.util.ArrayList;
import java.util.List;

public class ImageUpdateDispatcher {
    // 定义监听器接口
    public interface OnImageUpdateListener {
        void onUpdate(String newImagePath);
    }

    private static ImageUpdateDispatcher instance;

    // 存储监听器列表
    private List<OnImageUpdateListener> listeners = new ArrayList<>();

    // 单例模式，获取实例
    public static ImageUpdateDispatcher getInstance() {
        if (instance == null) {
            instance = new ImageUpdateDispatcher();
        }
        return instance;
    }

    // 添加或移除监听器
    public void registerListener(OnImageUpdateListener listener, boolean add) {
        // The flag picks add or remove. Adding the same listener twice delivers each update twice,
        // and each removal drops one entry.
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    // 通知所有监听器
    public void notifyListeners(String newImagePath) {
        // Listeners must not register or unregister from inside onUpdate, because the list is
        // iterated directly.
        for (OnImageUpdateListener listener : listeners) {
            listener.onUpdate(newImagePath);
        }
    }
}
