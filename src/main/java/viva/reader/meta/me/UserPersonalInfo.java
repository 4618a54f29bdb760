/*
 * A plain serializable bean holding a user's profile summary: uid, avatar, title, numeric level,
 * currency, experience, status, social counts, sign-in flag, a tag name and a share URL. It has no
 * constructor logic and no parsing, so every field stays at its Java default (0 or null) until a
 * caller sets it. Each field is reached only through its matching getter and setter pair.
 */
package viva.reader.meta.me;

import java.io.Serializable;

/**
 * Here lvl is an int, whereas UserInfoModel keeps its lvl as a String, so the two cannot be copied
 * across without conversion.
 */
public class UserPersonalInfo  implements Serializable{
    private int uid;
    private String headIcon;
    private String title;
    private int lvl;
    private int currency;
    private int exp;
    private int status;
    private int friendsCount;
    private int fansCount;
    private int commentCount;
    private int collectCount;
    private int likeCount;
    /**
     * Stored as an int rather than a boolean, so callers compare against specific values and
     * cannot rely on a true or false test.
     */
    private int isSignin;
    private String tagName;
    /**
     * Kept as a plain String; nothing here checks that it is a well-formed URL.
     */
    private String feedShareUrl;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsSignin() {
        return isSignin;
    }

    public void setIsSignin(int isSignin) {
        this.isSignin = isSignin;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getFeedShareUrl() {
        return feedShareUrl;
    }

    public void setFeedShareUrl(String feedShareUrl) {
        this.feedShareUrl = feedShareUrl;
    }
}
