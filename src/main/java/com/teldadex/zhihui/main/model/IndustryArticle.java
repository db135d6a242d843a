/*
 * Serializable value object for one listed article, holding a long id, a title and an int channel
 * id. The title stays null and the numbers stay 0 until set; KanbanModel keeps a list of these.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class IndustryArticle implements Serializable {

    private long articleId;
    private String articleTitle;
    private int channelId;

    public long getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
