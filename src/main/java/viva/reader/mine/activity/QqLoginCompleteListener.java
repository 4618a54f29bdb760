/*
 * Handles the QQ user-info reply on the login screen. When the reply has a figureurl key, it picks
 * an avatar and updates the stored user's image and nickname. If no row was updated, it inserts a
 * new type-3 user with the session sid instead. It then refreshes the screen, shows the success
 * toast, and dismisses the dialog with a delayed exit. Cancel, error or any exception runs the
 * exit animation at once.
 */
package viva.reader.mine.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.widget.ToastUtils;

class QqLoginCompleteListener implements IUiListener {
    final UserLoginActivityNew activity;

    QqLoginCompleteListener(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void onCancel() {
        this.activity.runExitAnimation();
    }

    public void onComplete(Object result) {
        try {
            JSONObject json = (JSONObject) result;
            UserInfoModel qqUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(this.activity));
            if (json.has("figureurl")) {
                // keep a stored avatar, otherwise take the QQ one
                String qqAvatarURL = "";
                // With no stored user the URL stays empty. A stored user without an image takes
                // figureurl_qq_2; one with an image keeps it.
                if (qqUser != null && TextUtils.isEmpty(qqUser.getUser_image())) {
                    qqAvatarURL = json.getString("figureurl_qq_2");
                } else if (qqUser != null)
                    qqAvatarURL = qqUser.getUser_image();
                String qqNikeName = json.getString("nickname");
                // A return of 0 is treated as no matching row, so a new record is built from the
                // same values.
                if (DAOFactory.getUserDAO().updateUserInfo(Login.getLoginId(this.activity), qqAvatarURL, qqNikeName) == 0) {
                    UserInfoModel userInfo = new UserInfoModel();
                    userInfo.setId(Login.getLoginId(this.activity));
                    userInfo.setUser_image(qqAvatarURL);
                    userInfo.setUser_name(qqNikeName);
                    userInfo.setUser_type(3);
                    userInfo.setSid(VivaApplication.getUser(this.activity).getSid());
                    DAOFactory.getUserDAO().addOrUpdateUser(userInfo);
                }
                this.activity.refreshUserInfo();
                ToastUtils.instance().showTextToast(R.string.me_login_viva_success, Toast.LENGTH_LONG);
            }
            // Called even when the reply has no "figureurl", but not after an exception.
            this.activity.dismissDialogAndExitLater();
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing or database exceptions skip the success toast and exit directly.
            this.activity.runExitAnimation();
        }
    }

    public void onError(UiError e) {
        this.activity.runExitAnimation();
    }
}
