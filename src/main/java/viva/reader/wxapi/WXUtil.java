/*
 * Wraps the WeChat OAuth calls and caches the SDK handle and app credentials. Sign-in is a chain
 * of asynchronous requests, and each reply is handled by a callback class that posts an integer
 * message to the caller's handler. linkedWX trades a code for tokens, and parseResult saves the
 * access token and open id. It then either posts 13 or calls getWXUserInfo, whose reply
 * parseWXUserInfo turns into message 11 carrying a WXUserInfo. Failures along the chain post 12,
 * and checkWXShareAccessToken separately checks a token, answering 200 or 404.
 */
package viva.reader.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.VivaGeneralUtil;

public class WXUtil {

    public static final String APP_KEY_MD5 = "2b419ed96157f74f46f80dffffb428f9";

    /**
     * Can be overridden through the viva.wx.host system property; each request appends its path
     * directly, so the value must end with a slash.
     */
    static final String WX_HOST = System.getProperty("viva.wx.host", "https://api.weixin.qq.com/");

    static IWXAPI wxApi;
    static String appId;
    static String appSecret;

    /**
     * The API is built and registered with the app id on the first call only; later calls return
     * the cached instance and ignore their context.
     */
    public static IWXAPI getWechatAPI(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, getWechatAPP_ID(), true);
            wxApi.registerApp(getWechatAPP_ID());
        }
        return wxApi;
    }

    /*
     * 获取应用id
     */
    public static String getWechatAPP_ID() {
        // Read from resources once and then cached; an empty cached value is read again.
        // VivaApplication.context must already be set.
        if (TextUtils.isEmpty(appId))
            appId = VivaApplication.context.getResources().getString(R.string.wx_appid);
        return appId;
    }

    public static String getWechatAPP_SECRET() {
        if (TextUtils.isEmpty(appSecret))
            appSecret = VivaApplication.context.getResources().getString(R.string.wx_app_secret);
        return appSecret;
    }

    public static void parseResult(String result, Handler handler, boolean isSession) {
        WXUserInfo info = new WXUserInfo();
        try {
            // All five fields are required: a missing one throws JSONException, and the handler
            // gets 12 before anything is saved.
            JSONObject jsonObject = new JSONObject(result.toString());

            info.expires_in = jsonObject.getInt("expires_in");
            info.access_token = jsonObject.getString("access_token");
            info.refresh_token = jsonObject.getString("refresh_token");
            info.openid = jsonObject.getString("openid");
            info.scope = jsonObject.getString("scope");

            // Saved before the branch, so both paths leave the token and open id in config.
            VivaApplication.config.setWxAccessToken(info.access_token);
            VivaApplication.config.setWxOpenId(info.openid);

            // e.g. true posts 13 and stops, while false issues the profile request, which ends in
            // message 11 or 12.
            if (isSession) {
                handler.sendEmptyMessage(13);
            } else {
                getWXUserInfo(info, handler);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(12);
        }

    }

    public static void linkedWX(String wxCode, Handler handler, boolean isSession) {
        StringBuilder url = new StringBuilder();
        url.append(WX_HOST + "sns/oauth2/access_token?");
        url.append("appid=" + getWechatAPP_ID());
        url.append("&secret=" + getWechatAPP_SECRET());
        // A null wxCode falls back to the code WXEntryActivity stored in config on a successful
        // authorization.
        url.append("&code=" + (wxCode == null ? VivaApplication.config.getWXCode() : wxCode));
        url.append("&grant_type=authorization_code");

        VivaHttpRequest request = new VivaHttpRequest(url.toString(), VivaHttpRequest.GET);
        // AccessTokenCallback handles the reply and may go on to refreshWX when errcode is
        // non-zero.
        request.setOnHttpResponse(new AccessTokenCallback(handler, isSession));
        VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
    }

    public static void refreshWX(String refreshToken, Handler handler, boolean isSession) {
        StringBuilder url = new StringBuilder();
        url.append(WX_HOST + "sns/oauth2/refresh_token?");
        url.append("appid=" + getWechatAPP_ID());
        url.append("&grant_type=refresh_token");
        url.append("&refresh_token=" + refreshToken);

        VivaHttpRequest request = new VivaHttpRequest(url.toString(), VivaHttpRequest.GET);
        // Unlike linkedWX, no app secret is sent; RefreshTokenCallback parses the reply.
        request.setOnHttpResponse(new RefreshTokenCallback(handler, isSession));
        VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
    }

    public static void checkWXShareAccessToken(String access_token, String openid, Handler handler) {
        StringBuilder url = new StringBuilder();
        url.append(WX_HOST + "sns/auth?");
        url.append("access_token=" + access_token);
        url.append("&openid=" + openid);

        VivaHttpRequest request = new VivaHttpRequest(url.toString(), VivaHttpRequest.GET);
        // AuthCheckCallback looks only at errcode and answers 200 or 404.
        request.setOnHttpResponse(new AuthCheckCallback(handler));
        VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
    }

    /**
     * info.access_token and info.openid must already be set, as parseResult does before calling
     * this.
     */
    public static void getWXUserInfo(final WXUserInfo info, final Handler handler) {
        String token = info.access_token;
        String openId = info.openid;
        final StringBuilder url = new StringBuilder();
        url.append(WX_HOST + "sns/userinfo?");
        url.append("access_token=" + token);
        url.append("&openid=" + openId);

        VivaHttpRequest request = new VivaHttpRequest(url.toString(), VivaHttpRequest.GET);
        request.setOnHttpResponse(new UserInfoCallback(info, handler));
        VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
    }

    public static void parseWXUserInfo(WXUserInfo info, String result, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // openid is replaced by the profile's value, and the tokens set earlier stay in the
            // same object, so message 11 carries both.
            info.openid = jsonObject.getString("openid");
            info.nickName = jsonObject.getString("nickname");
            info.headImgUrl = jsonObject.getString("headimgurl");

            Message mMsg = handler.obtainMessage();
            mMsg.what = 11;
            mMsg.obj = info;
            handler.sendMessage(mMsg);
        } catch (JSONException e) {
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * Implements Serializable, so instances can be placed in a Bundle or Intent extra.
     */
    public static class WXUserInfo implements Serializable {
        public int expires_in;
        public String access_token;
        public String refresh_token;
        public String openid;
        public String scope;
        public String nickName;
        public String headImgUrl;

        @Override
        public String toString() {
            return "expires_in=" + expires_in + "\t access_token" + access_token + "\t refresh_token" + refresh_token + "\t openid" + openid + "\t scope" + scope + "\t nickName" + nickName
                    + "\t headImgUrl" + headImgUrl;
        }
    }
}
