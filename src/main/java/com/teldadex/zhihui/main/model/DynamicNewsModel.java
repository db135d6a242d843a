/*
 * Holds one item of a dynamic news feed as a flat, serializable record, with article fields,
 * comment fields, counter fields and user fields side by side. Every field is public and also has
 * a plain getter and setter, so code may read or write either way and reach the same storage. No
 * method checks, defaults or converts a value: unset strings stay null and unset numbers stay
 * zero. toString is the only method with logic, and it renders every field into one line.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class DynamicNewsModel implements Serializable{

    /**
     * Identifiers are mixed in type: the author id is a String, while articleId, id,
     * orignArticleId and relatedId are long, so comparing the author id with any of those needs an
     * explicit conversion.
     */
    public String articleAuthorId;
    public String articleAuthorName;
    public int articleAuthorType;
    public String articleContent;
    /**
     * Long and int fields default to 0 when never set, so a 0 here cannot be told apart from a
     * real value of 0.
     */
    public long articleId;
    public int articleStatus;
    public int articleType;
    public int channelId;
    public String commentContent;
    public int countId;
    public int countType;
    /**
     * createTime is stored as text exactly as assigned and nothing here parses it, so any ordering
     * by it must either parse it first or compare it as text.
     */
    public String createTime;
    public long id;
    public String imgUrl;
    public String name;
    public long orignArticleId;
    public long relatedId;
    public int status;
    public String username;
    public String userPhoto;
    /**
     * These two are declared after the rest, and toString keeps declaration order, so they print
     * last even though their accessors sit among the others alphabetically.
     */
    public int orignCommentStatus;
    public String orignCommentContent;

    public String getArticleAuthorId() {
        return articleAuthorId;
    }

    public String getArticleAuthorName() {
        return articleAuthorName;
    }

    public int getArticleAuthorType() {
        return articleAuthorType;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public long getArticleId() {
        return articleId;
    }

    public int getArticleStatus() {
        return articleStatus;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCountId() {
        return countId;
    }

    public int getCountType() {
        return countType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public long getOrignArticleId() {
        return orignArticleId;
    }

    public String getOrignCommentContent() {
        return orignCommentContent;
    }

    public int getOrignCommentStatus() {
        return orignCommentStatus;
    }

    public long getRelatedId() {
        return relatedId;
    }

    public int getStatus() {
        return status;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUsername() {
        return username;
    }

    public void setArticleAuthorId(String articleAuthorId) {
        this.articleAuthorId = articleAuthorId;
    }

    public void setArticleAuthorName(String articleAuthorName) {
        this.articleAuthorName = articleAuthorName;
    }

    public void setArticleAuthorType(int articleAuthorType) {
        this.articleAuthorType = articleAuthorType;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleStatus(int articleStatus) {
        this.articleStatus = articleStatus;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCountId(int countId) {
        this.countId = countId;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrignArticleId(long orignArticleId) {
        this.orignArticleId = orignArticleId;
    }

    public void setOrignCommentContent(String orignCommentContent) {
        this.orignCommentContent = orignCommentContent;
    }

    public void setOrignCommentStatus(int orignCommentStatus) {
        this.orignCommentStatus = orignCommentStatus;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * Builds one line from every field in declaration order. String fields are wrapped in single
     * quotes and numeric fields are printed bare, so a null username prints as username='null' and
     * an unset articleId as articleId=0. articleContent and commentContent are included whole, so
     * the result grows with the content.
     */
    @Override
    public String toString() {
        return "DynamicNewsModel{" +
                "articleAuthorId='" + articleAuthorId + '\'' +
                ", articleAuthorName='" + articleAuthorName + '\'' +
                ", articleAuthorType=" + articleAuthorType +
                ", articleContent='" + articleContent + '\'' +
                ", articleId=" + articleId +
                ", articleStatus=" + articleStatus +
                ", articleType=" + articleType +
                ", channelId=" + channelId +
                ", commentContent='" + commentContent + '\'' +
                ", countId=" + countId +
                ", countType=" + countType +
                ", createTime='" + createTime + '\'' +
                ", id=" + id +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", orignArticleId=" + orignArticleId +
                ", relatedId=" + relatedId +
                ", status=" + status +
                ", username='" + username + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", orignCommentStatus=" + orignCommentStatus +
                ", orignCommentContent='" + orignCommentContent + '\'' +
                '}';
    }
}
