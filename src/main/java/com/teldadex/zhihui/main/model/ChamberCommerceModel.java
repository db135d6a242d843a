/*
 * Describes one association entry: its name, uri and icon, a count, an int concern flag and one
 * attached article summary.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class ChamberCommerceModel implements Serializable {

    private ArticleVOModel articleVO;
    private String associationName;//协会名称
    private String associationUri;
    private int count;
    private String icon;
    private int isConcern;

    /**
     * When no article is set, this creates and keeps an empty ArticleVOModel, so callers never get
     * null. That placeholder has articleId 0 and a null title, channel, time and path, which
     * callers can test to tell it apart from a real article.
     */
    public ArticleVOModel getArticleVO() {
        if (articleVO == null) {
            articleVO = new ArticleVOModel();
        }
        return articleVO;
    }

    public String getAssociationName() {
        return associationName;
    }

    public String getAssociationUri() {
        return associationUri;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsConcern() {
        return isConcern;
    }

    public void setArticleVO(ArticleVOModel articleVO) {
        this.articleVO = articleVO;
    }

    public void setAssociationName(String associationName) {
        this.associationName = associationName;
    }

    public void setAssociationUri(String associationUri) {
        this.associationUri = associationUri;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsConcern(int isConcern) {
        this.isConcern = isConcern;
    }
}
