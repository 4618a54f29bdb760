/*
 * Handles the personal-info reply on the profile screen. On HTTP 200 with a non-empty body, it
 * parses the data into the activity's meUserInfo. It reapplies the stored avatar when the server
 * sent none, rereads the stored user, and raises the mine item flag and broadcast when popularize
 * changed. Last, it posts a views refresh to the main looper.
 */
package viva.reader.mine.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.JsonDataParser;
import viva.reader.util.Log;

class UserInfoHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final MeActivityMe activity;

    UserInfoHttpCallback(MeActivityMe meActivityMe) {
        this.activity = meActivityMe;
    }

    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] b_result = response.getBytes();
            if (b_result != null && b_result.length > 0) {
                String content = new String(b_result);
                Log.d("请求个人信息info", "getUserInfo_content" + content);
                JsonDataParser.parsePersonInfo(content, this.activity.meUserInfo);
                // This reads the activity's userInfo before the reload below, so it uses whatever
                // user the activity already held.
                if (TextUtils.isEmpty(this.activity.meUserInfo.mImgUrl) && !TextUtils.isEmpty(this.activity.userInfo.getUser_image())) {
                    this.activity.changeHeadImage(this.activity.userInfo.getUser_image());
                }
                this.activity.userInfo = DAOFactory.getUserDAO().getUser(Login.getLoginId(VivaApplication.getAppContext()));
                if (this.activity.userInfo != null) {
                    String strPopularize = this.activity.userInfo.getPopularize();
                    if (!TextUtils.isEmpty(strPopularize)) {
                        String meItemState = VivaApplication.config.getMeItemState(this.activity.userInfo);
                        // An empty saved state, or one unequal to popularize, sets need-show and
                        // broadcasts. For example, popularize "2" against a saved "1" does both,
                        // while "2" against "2" does nothing.
                        if (TextUtils.isEmpty(meItemState)) {
                            VivaApplication.config.setNeedShow(this.activity.userInfo, true);
                            VivaApplication.getInstance().sendMineItemBroadCast();
                        } else if (!strPopularize.equals(meItemState)) {
                            VivaApplication.config.setNeedShow(this.activity.userInfo, true);
                            VivaApplication.getInstance().sendMineItemBroadCast();
                        }
                    }
                }
                // The refresh is posted even when userInfo reloaded as null.
                new Handler(Looper.getMainLooper()).post(new UserInfoRefreshRunnable(this));
            }
        }
    }
}
