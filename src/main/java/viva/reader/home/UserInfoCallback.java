/*
 * Parses the user-info HTTP response and copies its fields into the fragment's userInfo. It then
 * publishes that object as VivaApplication.config.mUserPersonalInfo and schedules
 * RefreshMineRunnable on the main thread. Only a 200 response whose non-empty JSON body has code
 * "0" changes anything; every other response, and any JSONException, is dropped and nothing is
 * scheduled. The reload flag is passed through to the runnable, where it chooses between a full
 * page load and a re-bind.
 */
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

    @Override
    public void OnHttpCallback(VivaHttpResponse mRes) {
        int responseCode = mRes.getResponseCode();
        //正常返回状态码是200
        if (responseCode == 200) {
            byte[] result = mRes.getBytes();
            // Decodes with the platform default charset, since no charset is given.
            String mResult = new String(result);
            if (!TextUtils.isEmpty(mResult)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(mResult);
                    String code = object.getString("code");
                    // The code is compared as a string, so any code other than "0" leaves userInfo
                    // untouched and posts nothing.
                    if ("0".equals(code)) {
                        JSONObject data = object.getJSONObject("data");

                        // getInt and getString throw JSONException on a missing or mistyped key,
                        // so every value is read before any setter runs and a failing key leaves
                        // userInfo as it was.
                        int uid = data.getInt("uid");
                        String headIcon = data.getString("headIcon");
                        String title = data.getString("title");
                        int lvl = data.getInt("lvl");
                        int currency = data.getInt("currency");
                        int exp = data.getInt("exp");
                        int status = data.getInt("status");
                        int friendsCount = data.getInt("friendsCount");
                        int fansCount = data.getInt("fansCount");
                        int commentCount = data.getInt("commentCount");
                        int collectCount = data.getInt("collectCount");
                        int likeCount = data.getInt("likeCount");
                        int isSignin = data.getInt("isSignin");
                        String tagName = data.getString("tagName");
                        String feedShareUrl = data.getString("feedShareUrl");
                        fragment.userInfo.setUid(uid);
                        fragment.userInfo.setHeadIcon(headIcon);
                        fragment.userInfo.setTitle(title);
                        fragment.userInfo.setLvl(lvl);
                        fragment.userInfo.setCurrency(currency);
                        fragment.userInfo.setExp(exp);
                        fragment.userInfo.setStatus(status);
                        fragment.userInfo.setFriendsCount(friendsCount);
                        fragment.userInfo.setFansCount(fansCount);
                        fragment.userInfo.setCommentCount(commentCount);
                        fragment.userInfo.setCollectCount(collectCount);
                        fragment.userInfo.setLikeCount(likeCount);
                        fragment.userInfo.setIsSignin(isSignin);
                        fragment.userInfo.setTagName(tagName);
                        fragment.userInfo.setFeedShareUrl(feedShareUrl);
                        // Stores a reference to the fragment's own userInfo object, so later
                        // changes to it are also seen through the config.
                        VivaApplication.config.mUserPersonalInfo = fragment.userInfo;
                        // A Handler on the main looper makes RefreshMineRunnable run on the UI
                        // thread, whatever thread delivered this callback.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new RefreshMineRunnable(this));
                    }
                } catch (JSONException e) {
                    // A malformed body, or a missing code or data key, ends here with userInfo
                    // unchanged; only a stack trace is printed.
                    e.printStackTrace();
                }
            }
        }
    }
}
