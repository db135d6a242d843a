/*
 * Describes one post in a feed, either an original article or a repost whose source post is nested
 * as another DynamicModel, along with author details, counts, media and the current user's like
 * status. equals and hashCode use only articleId, so two instances with the same id count as one
 * in sets, maps or list lookups even when their other fields differ. Four string getters turn null
 * into an empty string, and two setters do the same on the way in. ResourceData, a nested type
 * with public fields, describes each attached image, video or audio file.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 动态信息模型
 */
public class DynamicModel implements Serializable {

    /**
     * A fixed serial id keeps saved posts readable after field changes, as long as the value is
     * kept.
     */
    private static final long serialVersionUID = 2202931942611659242L;

    /**
     * This is the only field used by equals and hashCode, so changing it after the object is
     * placed in a HashSet or used as a HashMap key leaves that entry unreachable by lookup.
     */
    private long articleId;// 文章ID
    private String articleTitle;// 文章标题
    private String articleAuthorId;// 文章作者编号
    private String articleAuthorImage;// 文章作者头像
    private String articleAuthorName;// 文章作者名称
    private int articleAuthorType;// 作者账户类型：0.个人账户；1.企业主账户；2.企业子账户；3.项目账户；
    private String articleContent;// 文章内容
    private int articleStatus;// 文章状态
    private int articleType;// 文章类型，0.文章，1.转发文章
    private int channelId;// 频道编号
    private int commentNumber;// 评论次数
    private int likeNumber;// 点赞次数
    private int shareNumber;// 转发次数
    private List<ResourceData> resourceList;// 文章的资源集合
    private String mediaPath;// 媒体资源路径 当存在视频资源时 最多一个 音频暂时不使用
    private int mediaTime;// 媒体时长 当存在视频资源时
    private String videoCover;// 视频首帧图片 当存在视频资源时
    private boolean likeStatus;// 点赞状态，true：当前用户已点赞，false：当前用户未点赞
    /**
     * Holds a full DynamicModel, so serializing a repost also serializes the nested source post.
     */
    private DynamicModel orignArticleVO;// 转发文章的原文信息 当为转发文章时此字段不为空
    private String shareUrl;// 分享到网页的访问链接 前端拼好
    private long orignArticleId;// 原始文章编号 但为转发文章时此字段不为空
    private String publishTime;// 发布时间
    private String createrId;

    /**
     * Uses getClass rather than instanceof, so an instance of any subclass is never equal to a
     * plain DynamicModel, even with the same articleId.
     */
    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DynamicModel.class != obj.getClass()) {
            return false;
        }
        DynamicModel that = (DynamicModel) obj;
        // Only the id is compared; unset ids are both 0, so two posts that were never given an id
        // are equal.
        return this.articleId == that.articleId;
    }

    public String getArticleAuthorId() {
        return articleAuthorId;
    }

    public String getArticleAuthorImage() {
        return articleAuthorImage;
    }

    /**
     * Null reads as an empty string, but the field stays null, so toString still prints 'null'.
     */
    public String getArticleAuthorName() {
        return articleAuthorName == null ? "" : articleAuthorName;
    }

    public int getArticleAuthorType() {
        return articleAuthorType;
    }

    /**
     * Same null-to-empty rule as the author name; the stored value is not changed.
     */
    public String getArticleContent() {
        return articleContent == null ? "" : articleContent;
    }

    public long getArticleId() {
        return articleId;
    }

    public int getArticleStatus() {
        return articleStatus;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    /**
     * Never null here; the setter already maps null to empty, and this check also covers a value
     * left unset.
     */
    public String getCreaterId() {
        return createrId == null ? "" : createrId;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public long getOrignArticleId() {
        return orignArticleId;
    }

    public DynamicModel getOrignArticleVO() {
        return orignArticleVO;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Returns the stored list or null; unlike the string getters above, no empty default is made.
     */
    public List<ResourceData> getResourceList() {
        return resourceList;
    }

    public int getShareNumber() {
        return shareNumber;
    }

    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    /**
     * Matches equals by hashing only articleId, which keeps HashSet and HashMap lookups
     * consistent; Objects.hash boxes the long into a one-element array first.
     */
    @Override public int hashCode() {
        return Objects.hash(articleId);
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setArticleAuthorId(String articleAuthorId) {
        this.articleAuthorId = articleAuthorId;
    }

    public void setArticleAuthorImage(String articleAuthorImage) {
        this.articleAuthorImage = articleAuthorImage;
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

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setCreaterId(String createrId) {
        // Null is stored as an empty string, so the field is null only if this setter was never
        // called.
        this.createrId = createrId == null ? "" : createrId;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public void setOrignArticleId(long orignArticleId) {
        this.orignArticleId = orignArticleId;
    }

    public void setOrignArticleVO(DynamicModel orignArticleVO) {
        this.orignArticleVO = orignArticleVO;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setResourceList(List<ResourceData> resourceList) {
        this.resourceList = resourceList;
    }

    public void setShareNumber(int shareNumber) {
        this.shareNumber = shareNumber;
    }

    public void setShareUrl(String shareUrl) {
        // Same rule as setCreaterId: null becomes an empty string before it is stored.
        this.shareUrl = shareUrl == null ? "" : shareUrl;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    @Override public String toString() {
        // Leaves out shareUrl, createrId, orignArticleId and the nested orignArticleVO, so a
        // repost's log line does not show its source post.
        return "DynamicModel{" +
                "articleId=" + articleId +
                ", articleTitle='" + articleTitle + '\'' +
                ", articleAuthorId='" + articleAuthorId + '\'' +
                ", articleAuthorImage='" + articleAuthorImage + '\'' +
                ", articleAuthorName='" + articleAuthorName + '\'' +
                ", articleAuthorType=" + articleAuthorType +
                ", articleContent='" + articleContent + '\'' +
                ", articleStatus=" + articleStatus +
                ", articleType=" + articleType +
                ", channelId=" + channelId +
                ", commentNumber=" + commentNumber +
                ", likeNumber=" + likeNumber +
                ", shareNumber=" + shareNumber +
                ", resourceList=" + resourceList +
                ", mediaPath='" + mediaPath + '\'' +
                ", mediaTime=" + mediaTime +
                ", videoCover='" + videoCover + '\'' +
                ", likeStatus=" + likeStatus +
                ", publishTime='" + publishTime + '\'' +
                '}';
    }

    /**
     * One attached media item, with public fields read and written directly; resType selects the
     * kind, for example 1 for an image, and compressedPath holds a link to a compressed copy.
     */
    public static class ResourceData implements Serializable {

        private static final long serialVersionUID = -717625991280452523L;

        public int priority;
        public int resDataId;
        public String resDataType;
        public int resId;
        public String resPath;
        public int resType;// 1.图片，2.视频，3.音频
        public String compressedPath;// 压缩后的链接路径

        /**
         * Omits compressedPath, so two items that differ only in that link print the same.
         */
        @Override public String toString() {
            return "ResourceData{" +
                    "priority=" + priority +
                    ", resDataId=" + resDataId +
                    ", resDataType='" + resDataType + '\'' +
                    ", resId=" + resId +
                    ", resPath='" + resPath + '\'' +
                    ", resType=" + resType +
                    '}';
        }
    }
}
