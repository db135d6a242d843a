/*
 * Request to share an article with groups and users, whose ids are passed as strings, tagged with
 * a channel id.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class ShareToAppRequest implements Serializable {
    private long articleId;
    private String groupIds;
    private String userIds;
    /**
     * Starts at 701 on every new instance, so callers need setChannelId only to use a different
     * channel; groupIds and userIds stay null unless they are set.
     */
    private int channelId = 701;

    public long getArticleId() {
        return articleId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
