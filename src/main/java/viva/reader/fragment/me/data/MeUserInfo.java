package viva.reader.fragment.me.data;

/**
 * A user's profile as the "me" and community screens show it, filled from the local viva_user row
 * or from the user-info reply. The two worn properties are never null.
 */
public class MeUserInfo
{

    public MeUserInfo()
    {
        mUpper = new PropertyItemBean();
        mMiddle = new PropertyItemBean();
    }

    public String mNickname;
    public String mImgUrl;
    public String mTitle;
    /** 背景图 */
    public String mBgUrl;
    public int mType;
    public int mLevel;
    /** 金币 */
    public int mCurrency;
    /** 经验 */
    public int mExperence;
    /** 签到 */
    public int mSignin;
    /** 是否关注, 1 关注 */
    public int isFriend;
    /** 上挂件 */
    public PropertyItemBean mUpper;
    /** 中挂件 */
    public PropertyItemBean mMiddle;
}
