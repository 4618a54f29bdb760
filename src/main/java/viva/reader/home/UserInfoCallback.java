package viva.reader.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

/**
 * 用户数据回调
 */
class UserInfoCallback implements VivaHttpRequest.OnHttpCallback {

    UserInfoCallback(ChannelMineFragment fragment, Boolean reload) {
        this.fragment = fragment;
        this.reload = reload;
    }

    final ChannelMineFragment fragment;
    final Boolean reload;

    /**
     * Only a 200 status, a non-empty body and a JSON "code" of "0" reach the setters; every other
     * response leaves userInfo as it was.
     */
    @Override
    public void OnHttpCallback(VivaHttpResponse mRes) {
        int responseCode = mRes.getResponseCode();
        //正常返回状态码是200
        if (responseCode == 200) {
            byte[] result = mRes.getBytes();
            String mResult = new String(result);
            if (!TextUtils.isEmpty(mResult)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(mResult);
                    String code = object.getString("code");
                    if ("0".equals(code)) {
                        JSONObject data = object.getJSONObject("data");

                        // getInt and getString throw JSONException on a missing or mistyped key,
                        // so fields set above the failing key keep their new values and nothing
                        // below it runs.
                        fragment.userInfo.setUid(data.getInt("uid"));
                        fragment.userInfo.setHeadIcon(data.getString("headIcon"));
                        fragment.userInfo.setTitle(data.getString("title"));
                        fragment.userInfo.setLvl(data.getInt("lvl"));
                        fragment.userInfo.setCurrency(data.getInt("currency"));
                        fragment.userInfo.setExp(data.getInt("exp"));
                        fragment.userInfo.setStatus(data.getInt("status"));
                        fragment.userInfo.setFriendsCount(data.getInt("friendsCount"));
                        fragment.userInfo.setFansCount(data.getInt("fansCount"));
                        fragment.userInfo.setCommentCount(data.getInt("commentCount"));
                        fragment.userInfo.setCollectCount(data.getInt("collectCount"));
                        fragment.userInfo.setLikeCount(data.getInt("likeCount"));
                        fragment.userInfo.setIsSignin(data.getInt("isSignin"));
                        fragment.userInfo.setTagName(data.getString("tagName"));
                        fragment.userInfo.setFeedShareUrl(data.getString("feedShareUrl"));
                        // This stores a reference, so later changes to fragment.userInfo are also
                        // seen through config.
                        VivaApplication.config.mUserPersonalInfo = fragment.userInfo;
                        // The refresh is posted to the main looper so that the fragment's views
                        // are touched only on the UI thread.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new RefreshMineRunnable(this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
