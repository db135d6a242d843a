/*
 * Maps a message to the view holder class that renders it. Text and tip messages are chosen by
 * message type; all others are chosen by attachment class, walking up its superclasses and
 * interfaces, with UnknownMessageItem as the fallback. The static block registers the default
 * mappings, and registerViewHolder can add new ones or replace them, with the last registration
 * for a class winning. getViewTypeCount counts the two fixed types plus one per registered
 * attachment class.
 */
package com.teldadex.sdk.uikit.session.item;

import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.HashMap;

/**
 * ListView item 类型定义
 * <p/>
 * 静态块中注册默认 MsgAttachment - ViewHolder 映射
 */

public class ViewHolderRegistry {
    /**
     * This is optional; while it is null, tip messages fall back to UnknownMessageItem.
     */
    private static Class<? extends MessageItemBase> tipViewHolderClass;
    /**
     * Keys are exact attachment classes; subclasses are resolved by the lookup loop, not by the
     * map itself.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MessageItemBase>> attachmentViewHolderMap = new HashMap<>();

    static {
        registerViewHolder(ImageAttachment.class, PictureViewHolder.class);
        registerViewHolder(AudioAttachment.class, AudioMessageItem.class);
        registerViewHolder(VideoAttachment.class, VideoMessageItem.class);
        registerViewHolder(LocationAttachment.class, LocationViewHolder.class);
        registerViewHolder(NotificationAttachment.class, NotificationViewHolder.class);
        registerViewHolder(BroadcastAttachment.class, BroadcastViewHolder.class);
        registerViewHolder(FileAttachment.class, FileMessageItem.class);
    }

    public static void registerViewHolder(Class<? extends MsgAttachment> attachClass, Class<? extends MessageItemBase> viewHolderClass) {
        // put replaces any holder already registered for the same attachment class.
        attachmentViewHolderMap.put(attachClass, viewHolderClass);
    }

    public static void setTipViewHolderClass(Class<? extends MessageItemBase> tipViewHolderClass) {
        ViewHolderRegistry.tipViewHolderClass = tipViewHolderClass;
    }

    public static Class<? extends MessageItemBase> getViewHolderClass(IMMessage message) {
        Class<? extends MessageItemBase> result = null;
        Class<? extends MessageItemBase> defaultHolder = UnknownMessageItem.class;
        if (message.getMsgType() == MsgTypeEnum.text) {
            result = TextMessageItem.class;
        } else if (message.getMsgType() == MsgTypeEnum.tip) {
            result = tipViewHolderClass != null ? tipViewHolderClass : defaultHolder;
        } else {
            if (message.getAttachment() != null) {
                Class<? extends MsgAttachment> attachmentClass = message.getAttachment().getClass();
                // Climbs the hierarchy until a mapping is found or no parent is left. For example,
                // an unregistered subclass of ImageAttachment resolves to ImageAttachment and so
                // to PictureViewHolder.
                while (result == null && attachmentClass != null) {
                    result = attachmentViewHolderMap.get(attachmentClass);
                    if (result == null) {
                        attachmentClass = getParentAttachmentClass(attachmentClass);
                    }
                }
            }

            result = result != null ? result : defaultHolder;
        }

        return result;
    }

    public static int getViewTypeCount() {
        // With the seven default registrations this returns 9.
        return 2 /* Text and Tip */ + attachmentViewHolderMap.size() /* ViewHolder Class Num */;
    }

    public static Class<? extends MsgAttachment> getParentAttachmentClass(Class<? extends MsgAttachment> clazz) {
        // The superclass is preferred if it is a MsgAttachment type; otherwise the first directly
        // implemented interface that extends MsgAttachment is returned, and null ends the walk.
        // For an interface, getSuperclass is null, so the walk goes on through its
        // super-interfaces. The casts hold because of the isAssignableFrom checks.
        Class<?> parent = clazz.getSuperclass();
        if (parent != null && MsgAttachment.class.isAssignableFrom(parent)) {
            return (Class<? extends MsgAttachment>) parent;
        }

        Class<?>[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; ++i) {
            if (MsgAttachment.class.isAssignableFrom(interfaces[i])) {
                return (Class<? extends MsgAttachment>) interfaces[i];
            }
        }

        return null;
    }

}
