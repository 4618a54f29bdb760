/*
 * Carries one message-center entry as exchanged with the server: identifiers, text, numeric
 * category, type, status and object-type codes, the referenced object and its first- and
 * second-level comments, the user who triggered the message, a creation time, plus tweet,
 * magazine, page, image and video fields. It holds no logic; every member is a plain field with a
 * getter and setter, so nothing checks the documented code ranges, and a field never set keeps the
 * Java default of 0 for numbers and null for strings.
 */
package viva.reader.bean.message;

/**
 * 与服务器交互 消息中心
 */
public class MessageBean {

    /**
     * Local row key kept as an int, distinct from messageId, which is the server-side string
     * identifier.
     */
    private int id; // sqlite id
    /**
     * 评论的ID，回复的ID为二级评论的ID
     */
    private String messageId;
    /**
     * 消息的内容
     */
    private String content;
    
    /**
     * 消息类别(评论、赞、粉丝、系统)
     */
    private int category;
    /**
     * 消息类型(回复、评论、赞、关注、私信、系统) 0关注 1回复 2评论 3赞 4私信 5系统 6全部
     */
    private int type;
    /** 消息所属对象ID 可以是文章ID也可以是个人ID */
    private String objectId;
    /**
     * 一级评论ID
     */
    private String commentId;
    /**
     * 二级评论ID
     */
    private String secondCommentId;

    /**
     * 消息所属对象内容（文章标题或者个人名称）
     */
    private String objectContent;
    /**
     * 一级评论内容
     */
    private String commentContent;
    /**
     * 二级评论内容
     */
    private String secondCommentContent;
   
    /**
     * 消息所属个人ID
     */
    private int uid;
    /**
     * 评论，回复，粉丝，赞，对应的ID
     */
    private int relevantUid;
    /**
     * 评论，回复，粉丝，赞，对应用户的用户名
     */
    private String relevantUserName;
    /**
     * 赞消息创建的时间
     */
    private long createTime;
    /** 消息的状态(未读，已读) */
    private int status;// 0 未读 1已读
    /** 消息所属体的类别 1 个人 2 文章 3视频 4病例 5 图集 6直播 */
    private int objectType;

    private String relevantHeadIcon;// 评论赞回复用户的头像
    /**
     * 推文ID
     */
    private String tagId;

    /**
     * 推文链接
     */
    private String linkId;
    /**
     * 杂志ID
     */
    private String magId;
    
    /**
     * 此条内容对应的页面
     */
    private String pageNum;
    
    public String getTagId() {
        return tagId;
    }
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
    public String getLinkId() {
        return linkId;
    }
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
    public String getMagId() {
        return magId;
    }
    public void setMagId(String magId) {
        this.magId = magId;
    }
    /**
     * pageNum is a String, so a page such as "3" is stored as text and any arithmetic on it needs
     * parsing by the caller.
     */
    public String getPageNum() {
        return pageNum;
    }
    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getObjectType() {
        return objectType;
    }
    /**
     * Stores any int; the 1 to 6 object kinds listed on the field are only a convention, so 0 also
     * stands for never set.
     */
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
    
    public String getMessageId() {
        return messageId;
    }
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }
    public int getType() {
        return type;
    }
    /**
     * Accepts any int, so values outside the 0 to 6 list on the field pass through unchanged; 0 is
     * both the follow type and the default of an unset bean.
     */
    public void setType(int type) {
        this.type = type;
    }
    public String getObjectId() {
        return objectId;
    }
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    public String getCommentId() {
        return commentId;
    }
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    public String getSecondCommentId() {
        return secondCommentId;
    }
    public void setSecondCommentId(String secondCommentId) {
        this.secondCommentId = secondCommentId;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getRelevantUid() {
        return relevantUid;
    }
    public void setRelevantUid(int relevantUid) {
        this.relevantUid = relevantUid;
    }
    public long getCreateTime() {
        return createTime;
    }
    /**
     * Kept as a long with no unit conversion; whatever value the caller supplies is returned
     * unchanged by getCreateTime.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public int getStatus() {
        return status;
    }
    /**
     * No check that the value is 0 or 1; a freshly created bean reads as unread because the int
     * default is 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    public String getObjectContent() {
        return objectContent;
    }
    public void setObjectContent(String objectContent) {
        this.objectContent = objectContent;
    }
    public String getCommentContent() {
        return commentContent;
    }
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
    public String getSecondCommentContent() {
        return secondCommentContent;
    }
    public void setSecondCommentContent(String secondCommentContent) {
        this.secondCommentContent = secondCommentContent;
    }
    public String getRelevantUserName() {
        return relevantUserName;
    }
    public void setRelevantUserName(String relevantUserName) {
        this.relevantUserName = relevantUserName;
    }
    public String getRelevantHeadIcon() {
        return relevantHeadIcon;
    }
    public void setRelevantHeadIcon(String relevantHeadIcon) {
        this.relevantHeadIcon = relevantHeadIcon;
    }
    /**
     * Plain int with a getter and setter, declared below the other fields and defaulting to 0.
     */
    private int corner;
    public int getCorner() {
        return corner;
    }
    public void setCorner(int corner) {
        this.corner = corner;
    }
    /**
     * objectImg, videoUrl and videoDuration are strings stored verbatim; the duration is not
     * parsed into a number, so its format is up to whoever sets and reads it.
     */
    private String objectImg;
    private String videoUrl;
    private String videoDuration;
    
    public String getObjectImg() {
        return objectImg;
    }
    
    public void setObjectImg(String objectImg) {
        this.objectImg = objectImg;
    }
    
    public String getVideoUrl() {
        return videoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    public String getVideoDuration() {
        return videoDuration;
    }
    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
