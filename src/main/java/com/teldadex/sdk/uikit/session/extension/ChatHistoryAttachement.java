/*
 * Holds a forwarded chat history as a custom attachment of type 6, either as fully serialized
 * messages (old mode) or as message uuids plus short text summaries. packData writes up to three
 * JSON keys, "msgs", "msgIds" and "shortContents", each only when it has entries. parseData
 * refills the matching lists from whichever keys are present. When msgs is set, packData derives
 * ids and summaries from it; otherwise it falls back to the stored msgIds and shortContents lists.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.util.MessageSummaryUtil;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageJsonConverter;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录
 */

public class ChatHistoryAttachement extends CustomAttachment {

    /**
     * Stays null until setMsgs is called or parseData meets a "msgs" key; packData skips the
     * message loop while it is null.
     */
    private List<IMMessage> msgs;
    private List<String> msgIds = new ArrayList<>();
    private List<String> shortContents = new ArrayList<>();
    /**
     * When true, packData serializes every message whole into "msgs"; when false it emits uuids
     * and summaries instead.
     */
    private boolean oldMode = false;

    public ChatHistoryAttachement() {
        super(6);
    }

    private static String serializeMessage(IMMessageImpl msg) {
        return MessageJsonConverter.toJson(msg);
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    public List<IMMessage> getMsgs() {
        return msgs;
    }

    public List<String> getShortContents() {
        return shortContents;
    }

    public boolean isOldMode() {
        return oldMode;
    }

    @Override
    protected JSONObject packData() {
        final JSONArray msgJsonArray = new JSONArray();
        final JSONArray msgIdsJsonArray = new JSONArray();
        final JSONArray shortContentsJsonArray = new JSONArray();
        if (null != msgs) {
            for (IMMessage im : msgs) {
                if (oldMode) {
                    // Every message must be an IMMessageImpl in old mode; any other type throws
                    // ClassCastException, which escapes packData because the try block starts
                    // later.
                    IMMessageImpl msgImpl = (IMMessageImpl) im;
                    msgJsonArray.add(serializeMessage(msgImpl));
                } else {
                    msgIdsJsonArray.add(im.getUuid());
                    // Caps the summaries at six while still recording every uuid, so 10 messages
                    // give 10 ids and 6 summaries.
                    if (shortContentsJsonArray.size() < 6) {
                        String content = MessageSummaryUtil.getSummary(im);
                        if (content.length() > 200) {
                            content = content.substring(0, 200);
                        }
                        shortContentsJsonArray.add(content);
                    }
                }
            }
        }
        // The stored ids are copied only when the loop produced none, that is when msgs is null or
        // empty, or in old mode, where stored ids are written alongside the full messages.
        if (null != msgIds && msgIds.size() > 0 && msgIdsJsonArray.size() == 0) {
            for (int i = 0; i < msgIds.size(); i++) {
                msgIdsJsonArray.add(msgIds.get(i));
            }
        }
        if (null != shortContents && shortContents.size() > 0 && shortContentsJsonArray.size() == 0) {
            for (int i = 0; i < shortContents.size(); i++) {
                shortContentsJsonArray.add(shortContents.get(i));
            }
        }
        // Empty arrays are left out, so an attachment with nothing set packs to an empty object.
        JSONObject msgData = new JSONObject();
        try {
            if (msgJsonArray.size() > 0) {
                msgData.put("msgs", msgJsonArray);
            }
            if (msgIdsJsonArray.size() > 0) {
                msgData.put("msgIds", msgIdsJsonArray);
            }
            if (shortContentsJsonArray.size() > 0) {
                msgData.put("shortContents", shortContentsJsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgData;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Each key replaces its list only when present; a missing key leaves the previous list
            // untouched.
            if (data.containsKey("msgs")) {
                if (null == msgs) {
                    msgs = new ArrayList<>();
                } else {
                    msgs.clear();
                }
                // The value is read back as a string and parsed again as an array; entries that
                // fail to convert come back null and are skipped.
                JSONArray msgJsonArray = JSON.parseArray(data.getString("msgs"));
                int msgCnt = msgJsonArray.size();
                for (int i = 0; i < msgCnt; i++) {
                    IMMessageImpl m = MessageJsonConverter.parseMessage(msgJsonArray.getString(i));
                    if (m != null) {
                        msgs.add(m);
                    }
                }
            }
            if (data.containsKey("msgIds")) {
                if (null == msgIds) {
                    msgIds = new ArrayList<>();
                } else {
                    msgIds.clear();
                }
                JSONArray msgIdsJsonArray = JSON.parseArray(data.getString("msgIds"));
                int msgIdCnt = msgIdsJsonArray.size();
                for (int i = 0; i < msgIdCnt; i++) {
                    String uuid = msgIdsJsonArray.getString(i);
                    if (uuid != null) {
                        msgIds.add(uuid);
                    }
                }
            }
            if (data.containsKey("shortContents")) {
                if (null == shortContents) {
                    shortContents = new ArrayList<>();
                } else {
                    shortContents.clear();
                }
                JSONArray shortContentsJsonArray = JSON.parseArray(data.getString("shortContents"));
                int shortContentCnt = shortContentsJsonArray.size();
                for (int i = 0; i < shortContentCnt; i++) {
                    String shortContent = shortContentsJsonArray.getString(i);
                    if (shortContent != null) {
                        shortContents.add(shortContent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's list itself, and a later setMsgs clears that same list in place.
     */
    public void setMsgIds(List<String> newMsgIds) {
        msgIds = newMsgIds;
    }

    /**
     * Rebuilds ids and summaries from the messages, clearing the current lists in place. There is
     * an id for every message but a summary only for the first five, so 8 messages give 8 ids and
     * 5 summaries.
     */
    public void setMsgs(List<IMMessage> messages) {
        msgs = messages;
        shortContents.clear();
        msgIds.clear();
        for (int i = 0; i < messages.size(); i++) {
            if (i < 5) {
                String content = MessageSummaryUtil.getSummary(messages.get(i));
                if (content.length() > 200) {
                    content = content.substring(0, 200);
                }
                shortContents.add(content);
            }
            msgIds.add(messages.get(i).getUuid());
        }
    }

    public void setOldMode(boolean newOldMode) {
        oldMode = newOldMode;
    }

    public void setShortContents(List<String> newShortContents) {
        shortContents = newShortContents;
    }
}
