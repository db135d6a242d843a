/*
 * Group vote attachment, type 5, carrying a topic and a vote id. packData and parseData use the
 * keys "topic" and "voteid". A key missing on parse leaves its field null.
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 群投票消息附件
 */

public class GroupVoteAttachement extends CustomAttachment {

    /**
     * 投票主题title
     */
    private String topic;
    /**
     * 投票ID
     */
    private String voteId;

    public GroupVoteAttachement() {
        super(5);
    }

    public String getTopic() {
        return topic;
    }

    public String getVoteId() {
        return voteId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject msgData = new JSONObject();
        try {
            msgData.put("topic", topic);
            // The lowercase key "voteid" must match the one read in parseData, or the id is lost
            // in a round trip.
            msgData.put("voteid", voteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgData;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            topic = data.getString("topic");
            voteId = data.getString("voteid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The setters replace the fields directly and do no checks.
     */
    public void setTopic(String news) {
        topic = news;
    }

    public void setVoteId(String voteid) {
        voteId = voteid;
    }
}
