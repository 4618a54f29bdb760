/*
 * Holds one user's account state: server counters, level, session id, and the details of a
 * third-party authorization. The no-argument constructor leaves everything at field defaults with
 * hasParams false. The one-argument constructor fills the counters and sid from a server JSON
 * object. The five-argument constructor also takes sid and two counts from its callers, copies
 * authorization details from an AuthorizeModel when it carries a share id, and then writes itself
 * through the user DAO. After construction, fields change only through setters, and setUser_name
 * is the only setter that filters its input.
 */
package viva.reader.meta.me;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;

/**
 * Serializable, so every field here, including the token strings, travels with the object when it
 * is serialized.
 */
public class UserInfoModel implements Serializable {
    int id;
    String sid;
    int haCount;
    int smCount;
    String popularize;
    String lvl;
    int currency;
    int todayHotCount;
    int totalHotCount;
    int readConDays;
    int readTotalDays;
    String userName;
    String userImage;
    /**
     * Starts at -1, which no JSON value can produce; it stays -1 unless the five-argument
     * constructor or setUser_type assigns it, and the one-argument JSON constructor never sets it.
     */
    int userType = -1;
    int todayReadCount;
    int totalReadCount;
    int isSync;
    String shareId;
    int userSubCount;
    int userCollectCount;
    int defHotCount;
    int doc;
    /**
     * Defaults to true; no constructor changes it, so only setHasGiftPacks can make it false.
     */
    boolean hasGiftPacks = true;
    boolean update;
    String nickName;
    String userAssesstoken;
    String loginToken;
    String refreshToken;
    /**
     * Filled from AuthorizeModel.getTime() in the five-argument constructor and kept as a long.
     */
    long userExpiresIn;
    int docsProtocolRead;

    /**
     * False after the no-argument constructor and true after either JSON constructor, so callers
     * can tell an empty placeholder from a model built from server data.
     */
    boolean hasParams;
    public int getDoc() {
        return doc;
    }

    public int getDocsProtocolRead() {
        return docsProtocolRead;
    }

    public void setDocsProtocolRead(int docsProtocolRead) {
        this.docsProtocolRead = docsProtocolRead;
    }

    public void setDoc(int doc){
        this.doc=doc;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isHasGiftPacks() {
        return hasGiftPacks;
    }

    public void setHasGiftPacks(boolean hasGiftPacks) {
        this.hasGiftPacks = hasGiftPacks;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isHasParams() {
        return hasParams;
    }

    public void setHasParams(boolean hasParams) {
        this.hasParams = hasParams;
    }

    public UserInfoModel() {
        setHasParams(false);
    }

    /**
     * Every key is read with getInt or getString, which throw JSONException if the key is absent
     * or cannot be converted, so the whole object fails rather than being half filled. Unlike the
     * five-argument constructor, it reads sid from the JSON, leaves totalReadCount at 0 and
     * userType at -1, and does not save anything.
     */
    public UserInfoModel(JSONObject obj) throws JSONException {
        setHasParams(true);
        this.id = obj.getInt("id");
        this.haCount = obj.getInt("haCount");
        this.smCount = obj.getInt("smCount");
        this.currency = obj.getInt("currency");
        this.todayHotCount = obj.getInt("todayHotCount");
        this.totalHotCount = obj.getInt("totalHotCount");
        this.readConDays = obj.getInt("readConDays");
        this.readTotalDays = obj.getInt("readTotalDays");
        this.popularize = obj.getString("popularize");
        this.lvl = obj.getString("lvl");
        this.sid = obj.getString("sid");
        this.todayReadCount = obj.getInt("todayReadCount");
    }

    /**
     * The model argument is dereferenced unconditionally through getType(), so it must not be
     * null. The sid, userSubCount and defHotCount values come from the arguments rather than from
     * obj.
     */
    public UserInfoModel(JSONObject obj, String sid, AuthorizeModel model, int userSubCount, int defHotCount) throws JSONException {
        setHasParams(true);
        this.id = obj.getInt("id");
        this.haCount = obj.getInt("haCount");
        this.smCount = obj.getInt("smCount");
        this.currency = obj.getInt("currency");
        this.todayHotCount = obj.getInt("todayHotCount");
        this.totalHotCount = obj.getInt("totalHotCount");
        this.readConDays = obj.getInt("readConDays");
        this.readTotalDays = obj.getInt("readTotalDays");
        this.popularize = obj.getString("popularize");
        this.lvl = obj.getString("lvl");
        this.sid = sid;
        this.defHotCount = defHotCount;
        this.userSubCount = userSubCount;
        this.todayReadCount = obj.getInt("todayReadCount");
        this.totalReadCount = obj.getInt("totalReadCount");
        this.userType = model.getType();
        // For type 1 the name is a fixed prefix followed by the stored login id. The share-id
        // branch below runs afterwards, so when that branch applies its name replaces this one.
        if (userType == 1) {
            this.userName = "畅读网友" + Login.getLoginId(VivaApplication.getAppContext());
        }
        // The authorization fields are copied only when a share id exists; otherwise token, expiry
        // and image stay null or 0. userType is assigned again here with the same value it already
        // holds.
        if (model.getShare_id() != null) {
            this.shareId = model.getShare_id();
            this.userType = model.getType();
            this.userAssesstoken = model.getToken();
            this.userExpiresIn = model.getTime();
            // Assigned directly, so this path skips the whitespace stripping and empty check that
            // setUser_name applies, and the name can be null here.
            this.userName = model.getName();
            this.userImage = model.getImage();
        }

        // Placed last so the stored record already contains the counters and authorization fields
        // set above. Every object built with this constructor is therefore added or updated in the
        // user store as a side effect.
        DAOFactory.getUserDAO().addOrUpdateUser(this);
    }

    public int getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public int getHaCount() {
        return haCount;
    }

    public int getSmCount() {
        return smCount;
    }

    public String getPopularize() {
        return popularize;
    }

    public String getLvl() {
        return lvl;
    }

    public int getCurrency() {
        return currency;
    }

    public int getTodayHotCount() {
        return todayHotCount;
    }

    public int getTotalHotCount() {
        return totalHotCount;
    }

    public int getReadConDays() {
        return readConDays;
    }

    public int getReadTotalDays() {
        return readTotalDays;
    }

    /**
     * The accessors use underscore names such as getUser_name while the fields are camelCase;
     * toString prints the same underscore labels.
     */
    public String getUser_name() {
        return userName;
    }

    public String getUser_image() {
        return userImage;
    }

    public int getUser_type() {
        return userType;
    }

    public String getUser_assesstoken() {
        return userAssesstoken;
    }

    public long getUser_expires_in() {
        return userExpiresIn;
    }

    public int getTodayReadCount() {
        return todayReadCount;
    }

    public int getTotalReadCount() {
        return totalReadCount;
    }

    /**
     * isSync is set only through setIsSync; neither JSON constructor touches it.
     */
    public int getIsSync() {
        return isSync;
    }

    public String getShare_id() {
        return shareId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setHaCount(int haCount) {
        this.haCount = haCount;
    }

    public void setSmCount(int smCount) {
        this.smCount = smCount;
    }

    public void setPopularize(String popularize) {
        this.popularize = popularize;
    }

    public void setLvl(String lvl) {
        this.lvl = lvl;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setTodayHotCount(int todayHotCount) {
        this.todayHotCount = todayHotCount;
    }

    public void setTotalHotCount(int totalHotCount) {
        this.totalHotCount = totalHotCount;
    }

    public void setReadConDays(int readConDays) {
        this.readConDays = readConDays;
    }

    public void setReadTotalDays(int readTotalDays) {
        this.readTotalDays = readTotalDays;
    }

    /**
     * A null or empty argument is ignored and the previous name is kept. Otherwise every
     * whitespace character is removed, so "a b\tc" is stored as "abc".
     */
    public void setUser_name(String user_name) {
        if (!TextUtils.isEmpty(user_name))
            this.userName = user_name.replaceAll("\\s", "");
    }

    public void setUser_image(String user_image) {
        this.userImage = user_image;
    }

    public void setUser_type(int user_type) {
        this.userType = user_type;
    }

    public void setUser_assesstoken(String user_assesstoken) {
        this.userAssesstoken = user_assesstoken;
    }

    public void setUser_expires_in(long user_expires_in) {
        this.userExpiresIn = user_expires_in;
    }

    public void setTodayReadCount(int todayReadCount) {
        this.todayReadCount = todayReadCount;
    }

    public void setTotalReadCount(int totalReadCount) {
        this.totalReadCount = totalReadCount;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setShare_id(String share_id) {
        this.shareId = share_id;
    }

    public int getUser_sub_count() {
        return userSubCount;
    }

    public void setUser_sub_count(int user_sub_count) {
        this.userSubCount = user_sub_count;
    }

    public int getUser_collect_count() {
        return userCollectCount;
    }

    public void setUser_collect_count(int user_collect_count) {
        this.userCollectCount = user_collect_count;
    }

    public int getDefHotCount() {
        return defHotCount;
    }

    public void setDefHotCount(int defHotCount) {
        this.defHotCount = defHotCount;
    }

    /**
     * Prints every field except doc and docsProtocolRead, in declaration-like order. The token
     * fields appear in plain text.
     */
    @Override
    public String toString() {
        return "UserInfoModel [id=" + id + ", sid=" + sid + ", haCount="
                + haCount + ", smCount=" + smCount + ", popularize="
                + popularize + ", lvl=" + lvl + ", currency=" + currency
                + ", todayHotCount=" + todayHotCount + ", totalHotCount="
                + totalHotCount + ", readConDays=" + readConDays
                + ", readTotalDays=" + readTotalDays + ", user_name="
                + userName + ", user_image=" + userImage + ", user_type="
                + userType + ", user_assesstoken=" + userAssesstoken
                + ", user_expires_in=" + userExpiresIn + ", todayReadCount="
                + todayReadCount + ", totalReadCount=" + totalReadCount
                + ", isSync=" + isSync + ", share_id=" + shareId
                + ", user_sub_count=" + userSubCount + ", user_collect_count="
                + userCollectCount + ", defHotCount=" + defHotCount
                + ", isUpdate=" + update + ", hasGiftPacks="
                + hasGiftPacks + ", nickName=" + nickName
                + ", loginToken=" + loginToken + ", refreshToken="
                + refreshToken + ", hasParams=" + hasParams + "]";
    }

}
