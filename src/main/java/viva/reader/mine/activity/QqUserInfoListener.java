/*
 * Stores QQ profile data for the profile screen. When the reply has figureurl, it writes
 * figureurl_qq_2 and the nickname to the stored user for the current login id. If that update
 * changed nothing, it inserts a new type-3 user with the session sid. No views are refreshed, and
 * error and cancel are ignored.
 */
package viva.reader.mine.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;

class QqUserInfoListener implements IUiListener {
    final MeActivityMe activity;

    QqUserInfoListener(MeActivityMe meActivityMe) {
        this.activity = meActivityMe;
    }

    public void onComplete(Object result) {
        try {
            // Only JSONException is caught; a key missing after figureurl was found stops before
            // the database is touched.
            JSONObject jb = (JSONObject) result;
            if (jb.has("figureurl")) {
                String qqAvatarURL = jb.getString("figureurl_qq_2");
                String qqNikeName = jb.getString("nickname");
                if (DAOFactory.getUserDAO().updateUserInfo(Login.getLoginId(VivaApplication.getAppContext()), qqAvatarURL, qqNikeName) == 0) {
                    UserInfoModel userInfo = new UserInfoModel();
                    userInfo.setId(Login.getLoginId(VivaApplication.getAppContext()));
                    userInfo.setUser_image(qqAvatarURL);
                    userInfo.setUser_name(qqNikeName);
                    userInfo.setUser_type(3);
                    userInfo.setSid(VivaApplication.getUser(VivaApplication.getAppContext()).getSid());
                    DAOFactory.getUserDAO().addOrUpdateUser(userInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onError(UiError error) {
    }

    public void onCancel() {
    }
}
