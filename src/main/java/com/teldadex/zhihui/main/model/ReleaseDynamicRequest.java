/*
 * Describes a post to publish: its title, channel, type, media path and media type, duration,
 * cover, author type, text content, an origin and a parent article id, and a list of resource
 * items. Most fields are public and also have getters and setters, so both routes reach the same
 * values; the two article ids are private and are reached only through their accessors. The nested
 * ReleaseResource carries one item of that list, with its priority, path, type and uploaded url.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;
import java.util.List;

public class ReleaseDynamicRequest implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized instances stay readable across compatible class
     * changes; changing it stops older serialized forms from loading.
     */
    private static final long serialVersionUID = -9167522261541128729L;
    public String articleTitle; // 文章/媒体标题
    public String channelId; // 动态所属频道 (101:广播,801:新闻)
    public int articleType; // 媒体类型 (1:音/视频,2:图文)
    /**
     * What mediaPath holds depends on articleType, per its comment: a uri for type 1 and text for
     * type 2. Nothing here checks that the two agree.
     */
    public String mediaPath; // 1为URI 2为文字内容
    public String mediaType; // audio:音频,video:视频,image:图片
    /**
     * Primitive int, so a duration that is never set reads 0.
     */
    public int mediaTime; // 秒为单位,只对音/视频生效
    public String videoCover; // url 视频封面地址
    public int articleAuthorType; // 发布者类型 (1:普通发布,2:分享发布)
    public String articleContent;

    /**
     * Both ids are primitive longs, read 0 when never set, and are left out of toString.
     */
    private long orignArticleId;
    private long parentArticleId;

    /**
     * Stays null unless it is set; getResourceList returns it as is, so callers must check for
     * null before iterating.
     */
    public List<ReleaseResource> resourceList; // 资源内容

    public long getOrignArticleId() {
        return orignArticleId;
    }

    public void setOrignArticleId(long orignArticleId) {
        this.orignArticleId = orignArticleId;
    }

    public long getParentArticleId() {
        return parentArticleId;
    }

    public void setParentArticleId(long parentArticleId) {
        this.parentArticleId = parentArticleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getArticleAuthorType() {
        return articleAuthorType;
    }

    public void setArticleAuthorType(int articleAuthorType) {
        this.articleAuthorType = articleAuthorType;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public List<ReleaseResource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ReleaseResource> resourceList) {
        this.resourceList = resourceList;
    }



    /**
     * 内容
     */
    public static class ReleaseResource implements Serializable {
        /**
         * Order among resources is carried by priority, not by list position, and nothing here
         * sorts the list.
         */
        public int priority; // 优先级
        public String resPath; // 图片/文字路径
        public int resType; // 类型(1:文本,2:图片，3视频，4 音频，5连接)
        public String compressedPath; // 图片/文字上传后的保存的url,只对图片有效

        /**
         * The two-argument constructor leaves resType at 0, which is not one of the listed types,
         * and leaves compressedPath null.
         */
        public ReleaseResource(int priority, String resPath) {
            this.priority = priority;
            this.resPath = resPath;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getResPath() {
            return resPath;
        }

        public void setResPath(String resPath) {
            this.resPath = resPath;
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public String getCompressedPath() {
            return compressedPath;
        }

        public void setCompressedPath(String compressedPath) {
            this.compressedPath = compressedPath;
        }

        /**
         * Full constructor; per the field comment, compressedPath matters only for images.
         */
        public ReleaseResource(int priority, String resPath, int resType, String compressedPath) {
            this.priority = priority;
            this.resPath = resPath;
            this.resType = resType;
            this.compressedPath = compressedPath;
        }

        public ReleaseResource(int priority, String resPath, int resType) {
            this.priority = priority;
            this.resPath = resPath;
            this.resType = resType;
        }

        /**
         * The no-argument constructor leaves every field at its default: 0 for the ints and null
         * for the strings.
         */
        public ReleaseResource() {
        }
    }

    @Override
    public String toString() {
        // Covers the public fields and resourceList; each item prints through ReleaseResource's
        // inherited Object toString, since that class does not override it.
        return "ReleaseDynamicRequest{" +
                "articleTitle='" + articleTitle + '\'' +
                ", channelId='" + channelId + '\'' +
                ", articleType=" + articleType +
                ", mediaPath='" + mediaPath + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", mediaTime=" + mediaTime +
                ", videoCover='" + videoCover + '\'' +
                ", articleAuthorType=" + articleAuthorType +
                ", articleContent='" + articleContent + '\'' +
                ", resourceList=" + resourceList +
                '}';
    }
}
