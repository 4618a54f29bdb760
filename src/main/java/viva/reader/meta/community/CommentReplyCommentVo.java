/*
 * Holds one reply comment as plain fields. An instance is built either all at once through the
 * ten-argument constructor, or empty and then filled through setters; the getters return the
 * stored values unchanged.
 */
package viva.reader.meta.community;

import java.io.Serializable;

/**
 * No field is transient and there are no custom serialization hooks, so default Java serialization
 * writes all ten fields.
 */
public class CommentReplyCommentVo implements Serializable {
    /**
     * 评论id
     */
    private String communityCommentId;
    /**
     * 用户id
     */
    private int uid;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 评论内容
     */
    private String commentContent;
    /**
     * 被回复id
     */
    private int replyId;
    /**
     * 被回复人id
     */
    private int replyUid;
    /**
     * 被回复人name
     */
    private String replyName;
    /**
     * 等级
     */
    private int grade;

    /**
     * 创建时间
     */
    private long createdAt;
    /**
     * 用户头像
     */
    private String headIcon;


    /**
     * Assigns each argument to the field of the same name. uid, replyId, replyUid and grade are
     * all ints, so the compiler cannot catch swapped arguments; callers must keep replyId apart
     * from replyUid in particular.
     */
    public CommentReplyCommentVo(String communityCommentId, int uid, String nickName, String commentContent,
                                 int replyId, int replyUid, String replyName, int grade, long createdAt, String headIcon) {
        this.communityCommentId = communityCommentId;
        this.uid = uid;
        this.nickName = nickName;
        this.commentContent = commentContent;
        this.replyId = replyId;
        this.replyUid = replyUid;
        this.replyName = replyName;
        this.grade = grade;
        this.createdAt = createdAt;
        this.headIcon = headIcon;
    }

    /**
     * Leaves strings null and numbers 0 until setters run; super() only runs Object's constructor.
     */
    public CommentReplyCommentVo() {
        super();
    }

    public String getCommunityCommentId() {
        return communityCommentId;
    }

    public void setCommunityCommentId(String communityCommentId) {
        this.communityCommentId = communityCommentId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(int replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * A long timestamp; the no-arg constructor leaves it at 0.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }
}
