/*
 * Holds one comment record as a serializable bean: the author's id, name and avatar, the text and
 * publish time, a status code, the comment's own id plus two ancestor ids, and whether the current
 * viewer has voted. The fields are public, so callers can read or write them directly as well as
 * through the getters and setters, and both routes reach the same storage.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class OriginalCommentInfo implements Serializable {
    public String commentAuthorId; // 评论发表者uri
    public String commentContent; // 评论
    public long commentId; // 评论id
    public String commentPublishTime; // 评论时间
    /**
     * Only -1 and 1 have a meaning in the field comment; any other int is stored as given, with no
     * check, and an unset status reads 0.
     */
    public int commentStatus; // 评论状态(-1:删除,1正常)
    public String headImgUrl; // 头像
    public String name; // 显示名称(真实姓名或用户名)
    /**
     * A long field that is never set reads 0, the value the comment gives for a top-level comment,
     * so a record built without this id looks top-level.
     */
    public long originalCommentId; // 父级评论id（最顶级父级评论id是0）
    public long rootCommentId; // 根级评论id（直接父级评论id）
    /**
     * Primitive boolean, so a record that never received a vote value reads false, the not-voted
     * state.
     */
    public boolean vote; // 默认false 点赞 true已赞 false未赞

    public String getCommentAuthorId() {
        return commentAuthorId;
    }

    public void setCommentAuthorId(String commentAuthorId) {
        this.commentAuthorId = commentAuthorId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getCommentPublishTime() {
        return commentPublishTime;
    }

    public void setCommentPublishTime(String commentPublishTime) {
        this.commentPublishTime = commentPublishTime;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOriginalCommentId() {
        return originalCommentId;
    }

    public void setOriginalCommentId(long originalCommentId) {
        this.originalCommentId = originalCommentId;
    }

    public long getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }


    @Override
    public String toString() {
        // Prints every field, including the content and the author id, so log output carries the
        // full comment.
        return "OriginalCommentInfo{" +
                "commentAuthorId='" + commentAuthorId + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", commentId=" + commentId +
                ", commentPublishTime='" + commentPublishTime + '\'' +
                ", commentStatus=" + commentStatus +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", originalCommentId=" + originalCommentId +
                ", rootCommentId=" + rootCommentId +
                ", vote=" + vote +
                '}';
    }
}
