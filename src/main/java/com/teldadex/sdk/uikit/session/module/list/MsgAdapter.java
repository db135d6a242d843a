/*
 * Renders the message list that MessageListPanel owns and edits, choosing a row class for each
 * message and building rows by reflection. A view type is the index of its class in itemClasses.
 * That list only grows, so a type number stays tied to one class for the adapter's life. Side
 * state keyed by message uuid (revoked marks, selection and transfer progress) is written by the
 * panel and exposed to rows through public methods. After changing that state, the caller must
 * notify the adapter for rows to redraw.
 */
package com.teldadex.sdk.uikit.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.session.MessageActionListener;
import com.teldadex.sdk.uikit.session.item.MessageItemBase;
import com.teldadex.sdk.uikit.session.item.RevokedNoticeItem;
import com.teldadex.sdk.uikit.session.item.ViewHolderRegistry;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter of the chat list. Each row is the item class ViewHolderRegistry names for its message (a
 * revoked message shows a notice instead); it also keeps what the items ask for: transfer
 * progress, selection and a guard against double taps.
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;
    /**
     * The panel's own list object; it is read here, never copied.
     */
    private final List<IMMessage> items;
    private final List<Class<? extends MessageItemBase>> itemClasses = new ArrayList<>();
    /**
     * Uuids marked revoked; nothing in this class removes them.
     */
    private final Set<String> revoked = new HashSet<>();
    private final Set<String> selected = new HashSet<>();
    private final Map<String, Float> progress = new HashMap<>();
    private final MessageActionListener eventListener;
    private boolean selectMode;
    private long lastClickTime;

    MsgAdapter(List<IMMessage> items, MessageActionListener eventListener) {
        this.items = items;
        this.eventListener = eventListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MessageItemBase item;

        Holder(View view, MessageItemBase item) {
            super(view);
            this.item = item;
        }
    }

    /**
     * The messages the list shows, in order.
     */
    public List<IMMessage> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = items.get(position);
        // A revoked mark overrides the message's own row class.
        Class<? extends MessageItemBase> itemClass = revoked.contains(message.getUuid())
                ? RevokedNoticeItem.class : ViewHolderRegistry.getViewHolderClass(message);
        // A class seen for the first time gets the next index. For example, if the first text row
        // is seen first it gets type 0, and a later image row gets type 1.
        int type = itemClasses.indexOf(itemClass);
        if (type < 0) {
            itemClasses.add(itemClass);
            type = itemClasses.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // The row class needs a no-argument constructor that can be reached. Any reflection
            // failure is rethrown as IllegalStateException.
            MessageItemBase item = itemClasses.get(viewType).newInstance();
            // The row receives the adapter, so it can reach the listener and the side state below.
            return new Holder(item.create(this, parent), item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.item.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MessageActionListener getEventListener() {
        return eventListener;
    }

    /**
     * True when a tap comes within 500 ms of the previous one.
     */
    public boolean isFastClick() {
        // Every call updates lastClickTime, so it should be called once per tap. For example, taps
        // at 1000 and 1400 ms return true for the second one; a tap at 2000 ms then returns false.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * The attachment transfer progress of the message, from 0 to 1.
     */
    public float formatMessage(IMMessage message) {
        Float value = progress.get(message.getUuid());
        return value == null ? 0f : value;
    }

    void setProgress(String uuid, float value) {
        progress.put(uuid, value);
    }

    /**
     * A time row comes first and after five minutes without messages.
     */
    public boolean needShowTime(int position) {
        // Compares each message's time with the previous one. For example, 10:00 followed by 10:06
        // is a 360000 ms gap, which is over 300000, so a time row is shown; a gap of exactly five
        // minutes shows none.
        return position == 0 || items.get(position).getTime() - items.get(position - 1).getTime() > SHOW_TIME_INTERVAL;
    }

    void markRevoked(String uuid) {
        revoked.add(uuid);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving select mode forgets every selection; entering it keeps the current ones.
        if (!selectMode) {
            selected.clear();
        }
    }

    public boolean isSelected(IMMessage message) {
        return selected.contains(message.getUuid());
    }

    public void setSelected(IMMessage message, boolean on) {
        if (on) {
            selected.add(message.getUuid());
        } else {
            selected.remove(message.getUuid());
        }
    }
}
