/*
 * Carries seven running counts (articles, comments, fans, follows, likes, shares and views) as a
 * serializable value object, with one getter and one setter per count.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * 动态统计
 */

public class DynamicStatistics implements Serializable{

    /**
     * Counts are long and start at 0, and the setters accept any value, including negatives.
     * MineInfoModel.Count holds a similar set as int and adds friendNumber, so copying from here
     * to there narrows each value.
     */
    private long articleNumber; // 文章数量
    private long commentNumber; // 评论数量
    private long fanNumber; // 粉丝数量
    private long followNumber; // 关注数量
    private long likeNumber; // 点赞数量
    private long shareNumber; // 分享数量
    private long viewNumber; // 浏览数量

    public long getArticleNumber() {
        return articleNumber;
    }

    public long getCommentNumber() {
        return commentNumber;
    }

    public long getFanNumber() {
        return fanNumber;
    }

    public long getFollowNumber() {
        return followNumber;
    }

    public long getLikeNumber() {
        return likeNumber;
    }

    public long getShareNumber() {
        return shareNumber;
    }

    public long getViewNumber() {
        return viewNumber;
    }

    public void setArticleNumber(long articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setCommentNumber(long commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setFanNumber(long fanNumber) {
        this.fanNumber = fanNumber;
    }

    public void setFollowNumber(long followNumber) {
        this.followNumber = followNumber;
    }

    public void setLikeNumber(long likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setShareNumber(long shareNumber) {
        this.shareNumber = shareNumber;
    }

    public void setViewNumber(long viewNumber) {
        this.viewNumber = viewNumber;
    }
}
