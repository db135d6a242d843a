/*
 * Represents one synchronised chat message with chat type, content, id, read status, receiver,
 * sender, sender name and send time, all held as strings. The outer class only namespaces
 * UcSyncMessage and cannot be instantiated. Unlike the request types in this package,
 * UcSyncMessage has no builder and its setters return void, so values are set one statement at a
 * time.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 同步消息的实体类
 */

public final class SyncMessageProto
{
    private SyncMessageProto()
    {
    }

    public static class UcSyncMessage
    {
        String chatType;
        String content;
        String msgid;
        /**
         * Spelled readstatue, with a matching getter and setter; it is a String, so any status
         * text is accepted.
         */
        String readstatue;
        String receiver;
        String sender;
        String senderName;
        /**
         * sendtime is text rather than a long, so it is stored exactly as given and never parsed
         * here.
         */
        String sendtime;

        public String getChatType() {
            return this.chatType;
        }

        public String getContent() {
            return this.content;
        }

        public String getMsgid() {
            return this.msgid;
        }

        public String getReadstatue() {
            return this.readstatue;
        }

        public String getReceiver() {
            return this.receiver;
        }

        public String getSender() {
            return this.sender;
        }

        public String getSenderName() {
            return this.senderName;
        }

        public String getSendtime() {
            return this.sendtime;
        }

        public void setChatType(String chatType) {
            this.chatType = chatType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setReadstatue(String readstatue) {
            this.readstatue = readstatue;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

    }
}
