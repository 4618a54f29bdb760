/*
 * Describes the object a community message is about, together with the message text, its styled
 * ranges, timing, video details and status flags. CommunityMessageList builds one instance per
 * message entry from the nested commentObject JSON and calls each setter once; the getters hand
 * the stored values back unchanged. The parser uses the opt accessors, so a missing key leaves a
 * string empty and a number 0.
 */
package viva.reader.meta.community;

import java.io.Serializable;
import java.util.List;

import viva.reader.meta.article.CommentListNewModel;

/**
 * Serializing an instance also serializes its contentMeta list, so that step succeeds only if
 * ContentMeta is serializable too.
 */
public class CommentObjectModel implements Serializable {
    /**
     * 社区消息id
     */
    String communityMessageId;
    /**
     * 模板
     */
    int template;
    /**
     * 对象类型
     */
    int objectType;
    /**
     * 内容
     */
    String content;
    /**
     * 对象id
     */
    String objectId;
    /**
     * 对象标题
     */
    String objectTitle;
    /**
     * 对象内容图片地址
     */
    String objectImg;
    /**
     * 杂志id
     */
    int magId;
    /**
     * 页码
     */
    int pageNum;
    /**
     * 创建时间
     */
    long createTime;
    /**
     * 发布时间
     */
    long issueTime;
    /**
     * 状态
     */
    int status;
    /**
     * 标签id
     */
    String tagId;
    /**
     * 链接id
     */
    String linkId;
    /**
     * 社区标签
     */
    int stamp;

    /**
     * 视频id
     */
    String videoId;
    /**
     * 视频类型
     */
    int videoType;
    /**
     * 视频时长
     */
    int videoDuration;

    /**
     * 是否为系统评论
     */
    int isSysComment;

    //评论内容样式
    private List<CommentListNewModel.ContentMeta> contentMeta;

    /**
     * Receives the ranges parsed from contentMeta. It is left null when that string is empty, and
     * also when any segment fails number parsing, because the parser sets the list only after its
     * whole loop completes.
     */
    public void setContentMeta(List<CommentListNewModel.ContentMeta> contentMeta) {
        this.contentMeta = contentMeta;
    }

    public List<CommentListNewModel.ContentMeta> getContentMeta() {
        return contentMeta;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    /**
     * When CommunityMessageList fills linkId and tagId, an absent key gives an empty string rather
     * than null, because it reads them with optString.
     */
    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getCommunityMessageId() {
        return communityMessageId;
    }

    public void setCommunityMessageId(String communityMessageId) {
        this.communityMessageId = communityMessageId;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public String getObjectImg() {
        return objectImg;
    }

    public void setObjectImg(String objectImg) {
        this.objectImg = objectImg;
    }

    /**
     * magId and pageNum both default to 0 when absent, so a stored 0 cannot be told apart from a
     * missing key.
     */
    public int getMagId() {
        return magId;
    }

    public void setMagId(int magId) {
        this.magId = magId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Read with optLong, so the value is 0 when the key is absent or cannot be read as a number.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Read with optInt, so a missing key gives 0.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * An int rather than a boolean; the parser reads it with optInt, so a missing key yields 0.
     */
    public int getIsSysComment() {
        return isSysComment;
    }

    public void setIsSysComment(int isSysComment) {
        this.isSysComment = isSysComment;
    }
}
