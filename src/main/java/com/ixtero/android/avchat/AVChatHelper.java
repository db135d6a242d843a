/*
 * Turns a call record into a chat message and notifies observers. The record is always saved first
 * and skipped if it doesn't include the current account. It is then either built into a message
 * from its properties, or its stored message is created or updated, followed by receive or status
 * and recent-contact notifications.
 */
package com.ixtero.android.avchat;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public final class AVChatHelper {
    private static boolean isValidMsg;
    
    public static void handleAttachment(AVChatAttachmentImpl attachment) {
        handleAttachment(attachment, false);
    }

    public static void handleAttachment(AVChatAttachmentImpl attachment, boolean receiveMsg) {
        // Saving happens before the validity check, so records that don't involve the current
        // account are still stored.
        AVChatAttachmentDao.save(attachment);

        if (!attachment.isValid())
            return;
        
        if (receiveMsg) {
            // On the receive path, the message is built from the properties and no observer is
            // notified here.
            MessageFactory.createMsg(attachment.toSAProperty());
            return;
        }

        // A call record's message id is its channel number as a string, matching the id that
        // toSAProperty sets for a nonzero channel.
        IMMessageImpl msg = (IMMessageImpl) MessageDao.findMsgById(String.valueOf(attachment.getChannel()));
        if (msg == null) {
            msg = MessageFactory.newMessageFromProps(attachment.toSAProperty());
            ArrayList<IMMessage> list = new ArrayList<>(1);
            list.add(msg);
            
            // Kept in a static field, which each branch sets for the current message before the
            // final checks. A new message is notified and saved only when isAllIgnored
            // returns false.
            isValidMsg = !MessageHelper.isAllIgnored(list);
            
            if( isValidMsg && null != msg ) {
                ObserverNotifier.notifyReceiveMessages(list);
                MessageDao.saveMsg(msg);
            }

        }
        else {
            ArrayList<IMMessage> list = new ArrayList<>(1);
            list.add(msg);
            isValidMsg = !MessageHelper.isAllIgnored(list);
            if( ! isValidMsg )
                return;

            // The string attachment is cleared before the record object is attached. Then the
            // updated message is stored and its status is broadcast.
            msg.setAttachment((String) null);
            msg.setAttachment(attachment);

            MessageDao.updateMsgStatus(msg, null);
            ObserverNotifier.notifyMsgStatus(msg);
        }

        if( ! isValidMsg )
            return;

        if (msg != null) {

            ObserverNotifier.notifyRecentContact(MessageHelper.toRecentContact(msg));
            return;
        }

        // Reached only when the message built from the properties is null and isAllIgnored
        // returned false for it.
        LogWrapper.err("AVChatHelper", "Record to message is null. [" + attachment.toJson(false) + "]");
    }
}
