/*
 * Handles the server reply after the background is set to an existing image URL. On HTTP 200 with
 * JSON code "0" it copies the requested bgUrl into userInfo and into the user row for the current
 * login id, then posts LoadBgRunnable to the main looper. Every other outcome shows the image
 * error tip, while JSON errors are only printed.
 */
package viva.reader.fragment.community;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;

 class BgUrlUpdateCallback implements VivaHttpRequest.OnHttpCallback {
    BgUrlUpdateCallback(TaCommunityActivity activity, String bgUrl) {
        this.activity = activity;
        this.bgUrl = bgUrl;
    }
    final TaCommunityActivity activity;
    /**
     * The URL that was sent with the request; the reply is not read for it, so it is kept here for
     * the success path.
     */
    final String bgUrl;
    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        int code = response.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            byte[] bytes = response.getBytes();
            if (bytes != null && bytes.length > 0) {
                String data = new String(bytes);
                try {
                    JSONObject respJson = new JSONObject(data);
                    String resultCode = respJson.getString("code");
                    // Only code "0" counts as success, and local state changes only after the
                    // server accepts, so a rejected request leaves the old background in place.
                    if ("0".equals(resultCode)) {
                        activity.userInfo.mBgUrl = bgUrl;//更新背景地址
                        ContentValues values = new ContentValues();
                        values.put("password", bgUrl);//背景保存到数据库
                        String where = "user_id =?";
                        String loginId = "" + Login.getLoginId(VivaApplication.getAppContext());
                        activity.getContentResolver().update(VivaDBContract.USER_URI, values,
                                where, new String[]{loginId});
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new LoadBgRunnable(this));//装载背景
                    } else {
                        activity.showTipMessage(R.string.me_net_image_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.showTipMessage(R.string.me_net_image_error);
            }
        } else {
            activity.showTipMessage(R.string.me_net_image_error);
        }
    }
}
