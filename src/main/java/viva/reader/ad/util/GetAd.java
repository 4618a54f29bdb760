/*
 * Wraps the ad SDK manager in a lazily created singleton. The first instance() call builds the
 * manager from the application context and registers AdImageLoader for its images; destory drops
 * both, and the next instance() starts over. Most methods check the static manager for null and
 * return a fallback value instead of calling it. Initialization happens once per config counter,
 * either through AppUtil's task starter or directly, and sends user info built from the city,
 * subscribed channels, login id and version.
 */
package viva.reader.ad.util;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;

import com.solnorix.listeners.OnAppShareListener;
import com.solnorix.listeners.OnShareListener;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.view.AdHotView;
import com.solnorix.view.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.StringUtil;

public class GetAd {
    public static final String WORDS = "WORDS";
    public static final String T_FOCUS = "T_FOCUS";
    public static final String HEAD_NAME = "HEAD_NAME";
    public static final String H_OPEN = "H_OPEN";
    public static final String F_OPEN = "F_OPEN";
    public static final String FOOT_BAN = "FOOT_BAN";
    public static final String HEAT = "HEAT";
    public static final String BIZ_DIRECT = "BIZ_DIRECT";
    public static final String INTER = "INTER";
    public static final String FEED = "FEED";

    public static final String MAG_INTER = "MAG_INTER";

    public static final String GET_FEED_AD_INDEX = "6";

    public static final int GET_REFRESH_DATA_SUCCESS = 2;
    private static GetAd ad;
    private List<AdData> hotViewList;
    private List<AdData> bannerViewList;
    public static final int REFRESH = 3;
    /**
     * Static so that AdSdkInitRunnable can read it directly; it is null before the first
     * instance() call and after destory.
     */
    static AdManager adManager;

    /**
     * Private, so instances come only from instance(); each construction overwrites the shared
     * static manager.
     */
    private GetAd() {
        adManager = AdManager.getInstance(VivaApplication.getAppContext());
        adManager.setOnLoadImageListener(new AdImageLoader(this));
    }

    public static GetAd instance() {
        if (ad == null) {
            ad = new GetAd();
        }
        return ad;
    }

    /**
     * Afterwards the guarded methods return their fallback values until instance() is called again
     * and builds a new manager.
     */
    public void destory() {
        if (adManager != null) {
            adManager = null;
        }
        if (ad != null) {
            ad = null;
        }
    }


   public void initAdSdk(String appId) {
         if (adManager == null)
         return;
        // initSDKCount is shared with initAdSdkAppId. Whichever runs first initializes the SDK,
        // and later calls to either method do nothing; the count is raised before the work starts.
        if(VivaApplication.config.initSDKCount == 0) {
            VivaApplication.config.initSDKCount += 1;
            // The SDK call itself happens inside AdSdkInitRunnable, which checks the manager again
            // when it runs.
            AppUtil.startUnnOnmerImportTask(new AdSdkInitRunnable(this));
        }
   }

    public void initAdSdkAppId(String appId) {
        if (adManager == null)
            return;
        if(VivaApplication.config.initSDKCount == 0) {
            VivaApplication.config.initSDKCount += 1;
            // The same one-time guard as initAdSdk, but the init call is made on the current
            // thread, followed by screen mode 0.
            adManager.initAdSDK(getapiEnd(), getUserInfo(), new AdInitResultListener(this), "cd");
            adManager.setAdScreenMode(0);
        }
    }

    public String getapiEnd() {
        String apiEnd = "release_edition".equals("release_edition") ? "https://addata.solnorix.net.cn"
                : "https://addemo.solnorix.net.cn/api";
        return apiEnd;
    }

    public boolean getInterValid() {
        if (adManager == null)
            return false;
        return adManager.getInterValid();
    }

    public void setInterValid(boolean is) {
        if (adManager != null)
            adManager.setInterValid(is);
    }

    public AdView showInterView(Context context, OnShareListener listener) {
        if (adManager == null)
            return null;
        return adManager.showInterView(context, listener);
    }

    public boolean getEnterHome() {
        // With no manager this reports true, whereas getInterValid reports false.
        if (adManager == null)
            return true;
        return adManager.getIsEnterHome();
    }

    public void setEnterHome(boolean is) {
        if (adManager != null)
            adManager.setEnterHome(is);
    }

    public void setAdScreenMode(int mode) {
        if (adManager != null)
            adManager.setAdScreenMode(mode);
    }

    public void setUserInfo() {
        if (adManager != null)
            adManager.setUserInfo(getUserInfo());
    }

    public int getOpenDataInterval() {
        // Treats the SDK value as minutes and returns milliseconds: 5 becomes 5 * 60 * 1000 =
        // 300000. Expects instance() to have created the manager.
        return adManager.getOpenDataInterval() * 60 * 1000;
    }

    // 热区广告数据列表
    public void setmHotViewList(List<AdData> hotViewList) {
        // Only stores the reference; getmHotViewList hands back the same list.
        this.hotViewList = hotViewList;
    }

    public List<AdData> getmHotViewList() {
        return hotViewList;
    }

    // banner广告数据列表
    public void setmBannerViewList(List<AdData> bannerViewList) {
        this.bannerViewList = bannerViewList;
    }

    public List<AdData> getmBannerViewList() {
        return bannerViewList;
    }

    /**
     * Builds the pairs sent with SDK init and setUserInfo. area, channel and version are always
     * added; userId is added only when the login id is not 0, e.g. id 1234 adds userId=1234.
     */
    public List<NameValuePair> getUserInfo() {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

        valuePairs.add(new BasicNameValuePair("area", VivaApplication.config.getCurrentCity()));

        valuePairs.add(new BasicNameValuePair("channel", getAllChannelStr()));

        int userId = Login.getLoginId(VivaApplication.getAppContext());
        if (userId != 0) {
            valuePairs.add(new BasicNameValuePair("userId", userId + ""));
        }
        valuePairs.add(new BasicNameValuePair("version", VivaApplication.sVersion));

        return valuePairs;
    }

    public List<AdData> getAdDataByChannelAndTypeV2(Context context, String channelStr, String type) {
        // Returns null unless the manager exists and the channel string is non-empty, contains a
        // dot and does not contain 631589; for example, "1.20" is passed through to the manager.
        if (adManager != null && !StringUtil.isEmpty(channelStr) && channelStr.contains(".") && !channelStr.contains(String.valueOf(631589)))
            return adManager.getAdDataByChannelAndTypeV2(context, channelStr, type);
        return null;
    }

    public List<AdData> getMagData(Context context, String channelId) {
        if (adManager == null)
            return null;
        return adManager.getMagData(context, channelId);
    }

    public AdView getHotView(Context context, String channelId, AdHotView.OnShowPopupListener onShowPopupListener,
            AdHotView.OnHotAdViewListener onHotAdViewListener) {
        if (adManager == null)
            return null;
        return adManager.getHotView(context, channelId, onShowPopupListener, onHotAdViewListener);
    }

    public AdView getMagView(Context context, AdData adData) {
        if (adManager == null)
            return null;
        return adManager.getMagView(context, adData);
    }

    public AdManager getAdManager() {
        return adManager == null ? null : adManager;
    }

    public boolean forwardAdDetail(Context context, AdData adData, OnShareListener listener) {
        if (adManager == null)
            return false;

        return adManager.forwardAdDetail(context, adData, listener, false);
    }

    public boolean forwardAdDetailFromApp(Context context, String url, OnAppShareListener listener, boolean showPopup,
                                          boolean fullScreen) {
        if (adManager == null)
            return false;
        // The JSON always carries login and userId. nickname, avatar and level are added only when
        // the user DAO has a record for the login id, and their values come from the MeUserInfo
        // that getDbUserInfo filled.
        JSONObject userInfo = new JSONObject();
        MeUserInfo meuser = new MeUserInfo();
        CommonUtils.getCommonInstance().getDbUserInfo(meuser);
        UserInfoModel userinfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));

        try {
            userInfo.put("login", VivaApplication.config.isLogin());
            userInfo.put("userId", Login.getLoginId(context));
            if (userinfo != null) {
                userInfo.put("nickname", meuser.mNickname);
                userInfo.put("avatar", meuser.mImgUrl);
                userInfo.put("level", meuser.mLevel + "");
            }
        } catch (JSONException e) {

            // On a JSON error the stack trace is printed, and forwarding still goes ahead with the
            // fields put so far.
            e.printStackTrace();
        }
        return adManager.forwardAdDetailFromApp(context, url, listener, showPopup, fullScreen,
                CommonUtils.shareHomePage(url), userInfo.toString());
    }

    // 获取用户订阅的所有栏目
    public String getAllChannelStr() {
        String resultStr = "";
        ArrayList<Subscription> list = VivaApplication.getUser(VivaApplication.getAppContext()).getmSubScription();
        // A null or empty subscription list gives an empty string rather than the fallback below.
        if (list == null || list.isEmpty()) {
            return resultStr;
        } else {
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                Subscription subscription = list.get(i);
                if (subscription != null) {
                    // Each non-null subscription becomes type.id, joined by commas; e.g. type 1 id
                    // 20 and type 2 id 5 give "1.20,2.5".
                    sBuffer.append(subscription.getType() + "." + subscription.getId());
                    if (i + 1 < list.size()) {
                        sBuffer.append(",");
                    }
                }
            }
            resultStr = sBuffer.toString().trim();
            if (TextUtils.isEmpty(resultStr)) {
                // If nothing was appended because every entry was null, the fixed value "-1.-4" is
                // returned.
                resultStr = -1 + "." + -4;
            }
        }
        return resultStr;
    }

    public ShareModel adDataToShareModel(AdData adData) {
        if (adData == null)
            return null;
        // Title, image URL and link come from the manager and are null without it; the content is
        // the default ad share text from config.
        ShareModel shareModel = new ShareModel(1);
        shareModel.title = getShareTitle(adData);// title
        shareModel.imageUrl = getShareImgUrl(adData);// imgurl
        shareModel.link = getShareUrl(adData);
        shareModel.content = VivaApplication.config.adShareDefaultContent;

        return shareModel;
    }

    public void adShare(Context context, AdData adData) {
        AdShareActivity.instance(context, adData);
    }

    public String getShareTitle(AdData adData) {
        if (adManager == null)
            return null;
        return adManager.getShareTitle(adData);
    }

    public String getShareImgUrl(AdData adData) {
        if (adManager == null)
            return null;
        return adManager.getShareImgUrl(adData);
    }

    public String getShareUrl(AdData adData) {
        if (adManager == null)
            return null;
        return adManager.getShareUrl(adData);
    }

    public void closeAdWindow() {
        // Acts only while a share screen is open. Popping inclusively with a null name clears the
        // whole platform back stack, and finish then resets instance to null.
        if (AdShareActivity.instance != null) {
            if (AdShareActivity.instance.getFragmentManager().getBackStackEntryCount() > 0) {
                AdShareActivity.instance.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            AdShareActivity.instance.finish();
        }
    }

    public void dismissPopupWindow() {
        if (adManager != null) {
            adManager.dismissPopupWindow();
        }
    }

    public void exitAdSDK() {
        if (adManager != null) {
            adManager.exitAdSDK();
        }
    }
}
