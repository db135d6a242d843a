/*
 * Describes one article in summary form: a long id, the titles of the article and its channel, a
 * publish time kept as text, and the path of its first resource, which may be null or empty.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class ArticleVOModel implements Serializable {

    private long articleId;
    private String articleTitle;
    private String channelTitle;
    private String publishTime;//发布时间
    private String resPaths;//第一张资源路径，可能为空

    public long getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Returned without a null or empty check, so callers must guard it before loading it as an
     * image.
     */
    public String getResPaths() {
        return resPaths;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setResPaths(String resPaths) {
        this.resPaths = resPaths;
    }
}
