/*
 * Receives a QQ authorization result and hands it to the login activity. The openid, access_token
 * and expires_in values become an AuthorizeModel of type 3, which is passed to changeLogin. Error
 * and cancel are ignored.
 */
package viva.reader.mine.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.me.AuthorizeModel;

class QqAuthorizeListener implements IUiListener {
    final UserLoginActivityNew activity;

    QqAuthorizeListener(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void onError(UiError error) {
    }

    public void onComplete(Object result) {
        AuthorizeModel authorize = new AuthorizeModel();
        try {
            // A missing key throws JSONException, which skips changeLogin.
            JSONObject json = (JSONObject) result;
            authorize.setShare_id(json.getString("openid"));
            authorize.setToken(json.getString("access_token"));
            authorize.setTime(json.getLong("expires_in"));
            authorize.setType(3);
            this.activity.changeLogin(authorize, this.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onCancel() {
    }
}
