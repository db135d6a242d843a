/*
 * Bundles the data of a receipt reply for one message: an action and content with an ext string,
 * the message UUID, the receipt creator, the session id and type, and the username. Every field is
 * private with a plain getter and setter. Strings start as null and sessionType as 0, and no field
 * is checked or derived from another.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * 消息回执相关的bean
 */

public class MsgReceiptReplyReq
{
    private String action;
    private String content;
    private String ext;
    private String msgUUID;
    private String receiptCreator;
    private String sessionId;
    /**
     * sessionType is the only numeric field, so an unset request reports 0 rather than null.
     */
    private int sessionType;
    private String username;

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getExt() {
        return ext;
    }

    public String getMsgUUID() {
        return msgUUID;
    }

    public String getReceiptCreator() {
        return receiptCreator;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getUsername() {
        return username;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }

    public void setReceiptCreator(String receiptCreator) {
        this.receiptCreator = receiptCreator;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
