/*
 * Receives the QQ login UI result and saves the QQ avatar and nickname for the logged-in user.
 * Results without figureurl are ignored, and the image is read from figureurl_qq_2. It first tries
 * updateUserInfo; if that returns 0, it builds a UserInfoModel with user type 3 and the current
 * sid and calls addOrUpdateUser. Cancel and error do nothing.
 */
package viva.reader.fragment.community;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;

class QqLoginListener implements IUiListener {
    final TaCommunityActivity activity;

    QqLoginListener(TaCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object object) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            if (!jsonObject.has("figureurl")) return;
            String imageUrl = jsonObject.getString("figureurl_qq_2");
            String nickname = jsonObject.getString("nickname");
            int value = DAOFactory.getUserDAO().updateUserInfo(Login.getLoginId(VivaApplication.getAppContext()), imageUrl, nickname);
            // A non-zero return from updateUserInfo ends here; 0 falls through to writing a full
            // record.
            if (value != 0) {
                return;
            }
            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.setId(Login.getLoginId(VivaApplication.getAppContext()));
            userInfoModel.setUser_image(imageUrl);
            userInfoModel.setUser_name(nickname);
            userInfoModel.setUser_type(3);
            userInfoModel.setSid(VivaApplication.getUser(VivaApplication.getAppContext()).getSid());
            DAOFactory.getUserDAO().addOrUpdateUser(userInfoModel);
        } catch (JSONException e) {
            // A missing nickname or figureurl_qq_2 key throws here and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
    }
}
