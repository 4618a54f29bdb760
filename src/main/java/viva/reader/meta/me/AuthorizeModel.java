/*
 * Holds the credentials and profile from one sign-in through an outside account, tagged by one of
 * the integer type constants. Every field is filled only through its setter, and the class is
 * Serializable so an instance can be stored or passed whole.
 */
package viva.reader.meta.me;

import java.io.Serializable;

/**
 * 第三方应用授权相应的model
 *
 */
public class AuthorizeModel implements Serializable {
    /**
     * 游客
     */
    public static final int VISITOR = 1;
    /**
     * 新浪微博
     */
    public static final int SINA = 2;
    /**
     * QQ
     */
    public static final int QQ = 3;
    /**
     *  手机号码
     */
    public static final int PHONE = 4;
    /**
     *  微信
     */
    public static final int WEIXIN = 5;
    /**授权类型(SINA、QQ、PHONE)*/
    int type = -1;
    /**分享ID*/
    String share_id;
    /** 授权凭证*/
    String token;
    /** 刷新令牌*/
    String refreshToken;
    /** 过期时间*/
    long time;
    /** 授权用户名称*/
    String name;
    /** 授权用户头像*/
    String image;

    /**
     * The refreshToken field is read and written only through getRefreshToke and setRefreshToke.
     */
    public String getRefreshToke() {
        return refreshToken;
    }

    public void setRefreshToke(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns -1 until setType is called. That value lies outside the constants VISITOR through
     * WEIXIN (1 to 5), so a caller can tell that no type has been set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
