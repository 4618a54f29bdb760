/*
 * Handles the personal-info reply after login. It parses the body into a fresh MeUserInfo and
 * reloads the stored user for the login id. A non-empty server nickname is copied into that user,
 * the cached Login and the database, and renames subscription 143 when the login has no tagname.
 * It then may reapply the stored avatar, rereads the user, and flags the mine item when the saved
 * state differs from the user's popularize value. Finally it sets MeActivityMe.isGetUserInfo and
 * broadcasts a login change. Nothing runs unless the status is 200 and the body is non-empty.
 */
package viva.reader.mine.activity;

import android.text.TextUtils;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.JsonDataParser;
import viva.reader.util.Log;
import viva.reader.util.StringUtil;

class LoginUserInfoHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final UserLoginActivityNew activity;

    LoginUserInfoHttpCallback(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] b_result = response.getBytes();
            if (b_result != null && b_result.length > 0) {
                MeUserInfo meUserInfo = new MeUserInfo();
                String content = new String(b_result);
                Log.d("请求个人信息info", "getUserInfo_content" + content);
                JsonDataParser.parsePersonInfo(content, meUserInfo);
                // The stored record is loaded so the server nickname is written onto the existing
                // user rather than onto the parsed MeUserInfo.
                this.activity.userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(this.activity));
                if (!StringUtil.isEmpty(meUserInfo.mNickname)) {
                    this.activity.userInfo.setNickName(meUserInfo.mNickname);
                    Login login = VivaApplication.getUser(VivaApplication.getAppContext());
                    login.setmUserInfo(this.activity.userInfo);
                    DAOFactory.getUserDAO().addOrUpdateUser(this.activity.userInfo);
                    for (Subscription subscribe : login.getmSubScription()) {
                        // Only subscription id 143 takes the nickname, and only while
                        // login.tagname is empty. Each match is saved to the database under the
                        // login uid and also to the Login cache.
                        if (subscribe.getId() == 143 && StringUtil.isEmpty(login.tagname)) {
                            subscribe.setName(this.activity.userInfo.getNickName());
                            DAOFactory.getSubscriptionDAO().updateMySubscriptionName(subscribe, login.getUid());
                            login.updateSubscriptionCache(subscribe);
                        }
                    }
                }
                // When the server sent no image URL but a stored one exists, the stored image is
                // pushed again through changeAvatar.
                if (TextUtils.isEmpty(meUserInfo.mImgUrl) && !TextUtils.isEmpty(this.activity.userInfo.getUser_image())) {
                    this.activity.changeAvatar(this.activity.userInfo.getUser_image());
                }
                // userInfo is reread after the updates above, so the popularize check works on the
                // current database row; this reread is null-checked.
                this.activity.userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext()));
                if (this.activity.userInfo != null) {
                    String strPopularize = this.activity.userInfo.getPopularize();
                    if (!TextUtils.isEmpty(strPopularize)) {
                        String meItemState = VivaApplication.config.getMeItemState(this.activity.userInfo);
                        // An empty saved state, or one that differs from popularize, sets
                        // need-show and sends the mine item broadcast; an equal value sends
                        // nothing. For example, popularize "b" against a saved "a" triggers it.
                        if (TextUtils.isEmpty(meItemState)) {
                            VivaApplication.config.setNeedShow(this.activity.userInfo, true);
                            VivaApplication.getInstance().sendMineItemBroadCast();
                        } else if (!strPopularize.equals(meItemState)) {
                            VivaApplication.config.setNeedShow(this.activity.userInfo, true);
                            VivaApplication.getInstance().sendMineItemBroadCast();
                        }
                    }
                }
                MeActivityMe.isGetUserInfo = true;
                VivaApplication.getInstance().loginChangedBroadCast(false);
            }
        }
    }
}
