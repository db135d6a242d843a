/*
 * Holds one comment on a post: the author's id, name and avatar url, the content, a long comment
 * id, two time strings, a reply count and an OriginalCommentInfo that may be null. Accessors pass
 * values through unchanged with no null defaults. toString prints every field, nesting the
 * original comment's own toString.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class DynamicCommentInfo implements Serializable {

	private String commentPublishTime;// 发布时间

	private String commentCreateTimeStr;// 创建时间

	private String headImgUrl;// "头像"

	private String commentAuthorId;// "创建者编号"

	private String name;// "作者"

	/**
	 * A long, so ids beyond the int range fit; an unset id is 0.
	 */
	private long commentId;// 评论ID

	private String commentContent;// "评论内容"

	/**
	 * Only the number is kept; this class holds no reply objects.
	 */
	private int childCommentCount;// 二级评论数量

	/**
	 * Null when never set, in which case toString prints originalComment=null.
	 */
	private OriginalCommentInfo originalComment;

	public int getChildCommentCount() {
		return childCommentCount;
	}

	public String getCommentAuthorId() {
		return commentAuthorId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentCreateTimeStr() {
		return commentCreateTimeStr;
	}

	public long getCommentId() {
		return commentId;
	}

	public String getCommentPublishTime() {
		return commentPublishTime;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getName() {
		return name;
	}

	public OriginalCommentInfo getOriginalComment() {
		return originalComment;
	}

	public void setChildCommentCount(int childCommentCount) {
		this.childCommentCount = childCommentCount;
	}

	public void setCommentAuthorId(String commentAuthorId) {
		this.commentAuthorId = commentAuthorId;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentCreateTimeStr(String commentCreateTimeStr) {
		this.commentCreateTimeStr = commentCreateTimeStr;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setCommentPublishTime(String commentPublishTime) {
		this.commentPublishTime = commentPublishTime;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalComment(OriginalCommentInfo originalComment) {
		this.originalComment = originalComment;
	}

	/**
	 * String fields are wrapped in single quotes but numbers are not, so a null string prints
	 * inside quotes, for example name='null'.
	 */
	@Override public String toString() {
		return "DynamicCommentInfo{" +
				"commentPublishTime='" + commentPublishTime + '\'' +
				", commentCreateTimeStr='" + commentCreateTimeStr + '\'' +
				", headImgUrl='" + headImgUrl + '\'' +
				", commentAuthorId='" + commentAuthorId + '\'' +
				", name='" + name + '\'' +
				", commentId=" + commentId +
				", commentContent='" + commentContent + '\'' +
				", childCommentCount=" + childCommentCount +
				", originalComment=" + originalComment +
				'}';
	}
}
