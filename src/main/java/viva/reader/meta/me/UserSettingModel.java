/*
 * Holds a user's detailed settings: profile completeness, sex, birthday, phone and area from a
 * "baseInfo" block, plus three push switches from a "pushSettings" block. It is built either by
 * parsing a server JSON object or from a completeness value alone.
 */
package viva.reader.meta.me;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @类名　　     UserSettingModel
 * @Description 用户详细设置
 */
public class UserSettingModel implements Serializable {

    private int integrality;    //个人信息完成度
    private int sex;                //性别
    private String birthday;    
    private String phone;
    private String area;
    private int master;     //消息总开关
    private int dynamic;    //动态消息
    private int sys;        //系统消息

    /**
     * Each block is optional and parsed independently. The opt readers return 0 or an empty string
     * for missing keys instead of throwing. If obj is null or "baseInfo" is absent, the string
     * fields stay null rather than empty, so callers must handle both null and empty strings.
     */
    public UserSettingModel(JSONObject obj) {
        if (obj != null) {
            JSONObject base = obj.optJSONObject("baseInfo");
            if (base != null) {
                setIntegarlity(base.optInt("integrality"));
                setSex(base.optInt("sex"));
                setBirthday(base.optString("birthday"));
                setPhone(base.optString("phone"));
                setArea(base.optString("area"));
            }

            JSONObject push = obj.optJSONObject("pushSettings");
            if (push != null) {
                // All three switches are read from the same block, so a missing "pushSettings"
                // leaves master, dynamic and sys all at 0.
                setMaster(push.optInt("master"));
                setDynamic(push.optInt("dynamic"));
                setSys(push.optInt("sys"));
            }
        }
    }

    /**
     * Sets only integrality; sex and the push switches stay 0, and birthday, phone and area stay
     * null.
     */
    public UserSettingModel(int integrality) {
        setIntegarlity(integrality);
    }

    /**
     * These accessors read and write the integrality field under the spelling Integarlity.
     */
    public int getIntegarlity() {
        return integrality;
    }

    public void setIntegarlity(int integrality) {
        this.integrality = integrality;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int mode) {
        this.master = mode;
    }

    public int getDynamic() {
        return dynamic;
    }

    public void setDynamic(int mode) {
        this.dynamic = mode;
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int mode) {
        this.sys = mode;
    }

}
