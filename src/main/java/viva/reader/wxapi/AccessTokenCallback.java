/*
 * Handles the reply to the code-for-token request that WXUtil.linkedWX sends. A 200 reply with a
 * body goes to WXUtil.parseResult unless it carries a non-zero errcode. In that case the logged-in
 * user's stored refresh token is exchanged through WXUtil.refreshWX, whose reply lands in
 * RefreshTokenCallback. A non-200 status posts message 12.
 */
package viva.reader.wxapi;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

final class AccessTokenCallback implements VivaHttpRequest.OnHttpCallback {
    final Handler handler;
    /**
     * Passed through as parseResult's isSession: true posts 13 after the token is saved, and false
     * goes on to fetch the user profile.
     */
    final boolean fetchUserInfo;

    AccessTokenCallback(Handler handler, boolean fetchUserInfo) {
        this.handler = handler;
        this.fetchUserInfo = fetchUserInfo;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse res) {
        if (res.getResponseCode() == 200) {
            byte[] result_bytes = res.getBytes();
            // An empty or missing body sends no message at all.
            if (result_bytes != null && result_bytes.length > 0) {
                String result = new String(result_bytes);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Replies without "errcode" are parsed directly. With it, errcode 0 is parsed
                    // too, and any other value triggers a refresh using the logged-in user's
                    // stored refresh token.
                    if (jsonObject.has("errcode")) {
                        int errCode = jsonObject.getInt("errcode");
                        if (errCode == 0) {
                            WXUtil.parseResult(result, handler, fetchUserInfo);
                        } else {
                            /*
                             * 微信的token可以刷新
                             */
                            WXUtil.refreshWX(DAOFactory.getUserDAO()
                                    .getUser(Login.getLoginId(VivaApplication.getAppContext()))
                                    .getRefreshToken(), handler, fetchUserInfo);
                        }
                    } else {
                        WXUtil.parseResult(result, handler, fetchUserInfo);
                    }
                } catch (JSONException e) {
                }

            }
        } else {
            handler.sendEmptyMessage(12);
        }
    }

}
