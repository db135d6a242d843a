/*
 * Holds one instant message record. Session and sender identifiers, direction, type and two status
 * codes are ints; time, text, push settings, extensions and JSON content are strings. Values go in
 * and out through plain accessors with no parsing, conversion or validation, so each string is
 * kept exactly as given. newBuilder returns a Builder that is itself an IMMessage, so there is no
 * separate built copy: setters mutate that object and build returns it.
 */
package com.ixtero.android.retrofitnetwork.entity;

public final class IMMessageProto {

    /**
     * Private constructor, so the outer class is never instantiated and only groups IMMessage.
     */
    private IMMessageProto() {
    }

    /**
     * No constructor is declared, so IMMessage can also be created with new as well as through
     * newBuilder.
     */
    public static class IMMessage {

        /**
         * All twenty-one fields are package-private and can be assigned directly from this
         * package. The ints start at 0 and the strings at null until set.
         */
        int sessiontype;
        int fromClientType;
        String sessionId;
        String fromAccount;
        int direct;
        /**
         * Kept as a String; nothing here parses it or checks its format, so any ordering or
         * comparison is up to the caller.
         */
        String time;
        String uuid;
        String serverid;
        String pushoption;
        /**
         * payload, content and the extension strings are stored and returned untouched, with no
         * size or format checks.
         */
        String payload;
        int msgtype;
        String content;
        String antispamoption;
        String messageid;
        String remoteext;
        /**
         * attachmentJson and configJson are raw strings; nothing here checks that they hold valid
         * JSON.
         */
        String attachmentJson;
        String localext;
        /**
         * status and status2 are separate fields with separate accessors, so setting one leaves
         * the other unchanged.
         */
        int status2;
        String pushContent;
        int status;
        String configJson;

        /**
         * Returns a Builder that is already a full IMMessage, so its setters can be used before
         * build.
         */
        public static Builder newBuilder() {
            return new Builder();
        }


        public String getAntispamoption() {
            return antispamoption;
        }

        public String getAttachmentJson() {
            return attachmentJson;
        }

        public String getConfigJson() {
            return configJson;
        }

        public String getContent() {
            return content;
        }

        public int getDirect() {
            return direct;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public int getFromClientType() {
            return fromClientType;
        }

        public String getLocalext() {
            return localext;
        }

        public String getMessageid() {
            return messageid;
        }

        public int getMsgtype() {
            return msgtype;
        }

        public String getPayload() {
            return payload;
        }

        public String getPushContent() {
            return pushContent;
        }

        public String getPushoption() {
            return pushoption;
        }

        public String getRemoteext() {
            return remoteext;
        }

        public String getServerid() {
            return serverid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getSessiontype() {
            return sessiontype;
        }

        public int getStatus() {
            return status;
        }

        public int getStatus2() {
            return status2;
        }

        public String getTime() {
            return time;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * These setters return void, unlike the chained setters of the request classes, so each
         * field is set in its own statement before build.
         */
        public void setAntispamoption(String antispamoption) {
            this.antispamoption = antispamoption;
        }

        public void setAttachmentJson(String attachmentJson) {
            this.attachmentJson = attachmentJson;
        }

        public void setConfigJson(String configJson) {
            this.configJson = configJson;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDirect(int direct) {
            this.direct = direct;
        }

        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }

        public void setFromClientType(int fromClientType) {
            this.fromClientType = fromClientType;
        }

        public void setLocalext(String localext) {
            this.localext = localext;
        }

        public void setMessageid(String messageid) {
            this.messageid = messageid;
        }

        public void setMsgtype(int msgtype) {
            this.msgtype = msgtype;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        public void setPushoption(String pushoption) {
            this.pushoption = pushoption;
        }

        public void setRemoteext(String remoteext) {
            this.remoteext = remoteext;
        }

        public void setServerid(String serverid) {
            this.serverid = serverid;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSessiontype(int sessiontype) {
            this.sessiontype = sessiontype;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus2(int status2) {
            this.status2 = status2;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Returns this without copying or checking. If the built IMMessage is later changed
         * through its setters, the change shows everywhere that object is held.
         */
        public IMMessage build() {
            return this;
        }

        /**
         * Adds nothing but the build override; every field and setter it has is inherited from
         * IMMessage.
         */
        public final static class Builder extends IMMessage{

            @Override
            public IMMessage build(){

                return this;
            }
        }
    }
}
