// Stand-in for blankj's RxBus (com.blankj.rxbus, not served by any registry reached here): an
// event bus by tag. A posted event reaches, on the main thread (at once when posted there), each
// subscriber of its tag whose Callback takes the event's type.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscriptions) {
            subscriptions.add(new Subscription(subscriber, tag, callback));
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            subscriptions.removeIf(s -> s.subscriber == subscriber);
        }
    }

    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            // posted on the main thread: delivered at once, as the library delivers on the posting thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                s.deliver(event);
                continue;
            }
            mainHandler.post(() -> {
                // a subscriber unregistered meanwhile gets nothing
                synchronized (subscriptions) {
                    if (!subscriptions.contains(s)) {
                        return;
                    }
                }
                s.deliver(event);
            });
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<?> callback;
        final Class<?> type;

        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
            this.type = eventType(callback);
        }

        private static Class<?> eventType(Callback<?> callback) {
            Type superType = callback.getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return Object.class;
        }

        boolean accepts(Object event) {
            return event != null && type.isInstance(event);
        }

        @SuppressWarnings("unchecked")
        void deliver(Object event) {
            ((Callback<Object>) callback).onEvent(event);
        }
    }
}
