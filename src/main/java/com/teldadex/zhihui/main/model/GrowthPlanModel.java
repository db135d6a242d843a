/*
 * Serializable value object that pairs an article id and title with a url. It is plain storage
 * with no defaults or checks, so the strings stay null until set.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class GrowthPlanModel implements Serializable {

    private long articleId;
    private String articleTitle;
    private String url;

    public long getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
