/*
 * Handles a login response from the Tencent tauth SDK by reading openid, access_token and
 * expires_in into an AuthorizeModel of type 3. It then posts message 6 to the fragment's
 * stateHandler and asks the fragment to bind with an empty sid and code. Errors and cancellation
 * are ignored.
 */
package viva.reader.mine.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.me.AuthorizeModel;

class QqLoginListener implements IUiListener {
    final BindAccountFragment fragment;

    QqLoginListener(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object response) {
        AuthorizeModel authorize = new AuthorizeModel();
        try {
            // The cast expects a JSONObject; any other response type throws ClassCastException,
            // which the catch below does not cover.
            JSONObject jsonObject = (JSONObject) response;
            String openid = jsonObject.getString("openid");
            String token = jsonObject.getString("access_token");
            long time = jsonObject.getLong("expires_in");
            authorize.setShare_id(openid);
            authorize.setToken(token);
            authorize.setTime(time);
            authorize.setType(3);
            this.fragment.stateHandler.sendEmptyMessage(6);
            this.fragment.bindAccount(authorize, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
