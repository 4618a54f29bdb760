/*
 * Holds one comment in a community comment thread: its author, the user it replies to, the text, a
 * grade and styled ranges of that text. CommunityCommentInfo and CommunityMessageList fill
 * instances field by field through the setters from JSON, so a missing key leaves strings empty
 * and numbers 0.
 */
package viva.reader.meta.community;

import java.io.Serializable;
import java.util.List;

import viva.reader.meta.article.CommentListNewModel;

public class CommentList implements Serializable {
    /**
     * 评论id
     */
    String communityCommentId;
    /**
     * 用户id
     */
    int uid;
    /**
     * 用户昵称
     */
    String nickName;
    /**
     * 评论内容
     */
    String commentContent;
    /**
     * 被回复人id
     */
    int replyUid;
    /**
     * 被回复人name
     */
    String replyName;
    /**
     * 等级
     */
    int grade;

    /**
     * Styled ranges of commentContent parsed from a "begin:end:color" string. It stays null when
     * the source string is empty or absent, and it can be an empty list when no segment has three
     * parts.
     */
    private List<CommentListNewModel.ContentMeta> contentMeta;

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getContentMeta.
     */
    public void setContentMeta(List<CommentListNewModel.ContentMeta> contentMeta) {
        this.contentMeta = contentMeta;
    }

    public List<CommentListNewModel.ContentMeta> getContentMeta() {
        return contentMeta;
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
}
