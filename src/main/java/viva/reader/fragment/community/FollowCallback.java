/*
 * Handles the reply to a follow or unfollow request. It first makes the follow button clickable
 * again. On HTTP 200 it logs the body and reads the JSON code: "0" posts FollowToggleRunnable to
 * the main looper to flip the follow state. Codes -9201 to -9206 each map to a specific tip, and
 * any other code, an empty body or a non-200 status shows the network tip.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.VivaLog;

 class FollowCallback implements VivaHttpRequest.OnHttpCallback {
    FollowCallback(TaCommunityActivity activity) {
        this.activity = activity;
    }

    final TaCommunityActivity activity;

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        // Re-enabled before any check, so the button works again after every outcome, including
        // failures and JSON errors.
        activity.followButton.setClickable(true);
        int code = response.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            byte[] bytes = response.getBytes();
            if (bytes != null && bytes.length > 0) {
                String data = new String(bytes);
                VivaLog.d(TaCommunityActivity.TAG, "body: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when code is missing; that lands in the catch and no tip is
                    // shown.
                    String resultCode = jsonObject.getString("code");
                    // The local follow state flips only after the server accepts, so a rejected
                    // request leaves the button image unchanged.
                    if ("0".equals(resultCode)) {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new FollowToggleRunnable(this));
                    } else {
                        if (resultCode.equals("-9201")) {
                            activity.showTipMessage(R.string.vcomm_follow_id_null);//用户id不合法
                        } else if (resultCode.equals("-9202")) {
                            activity.showTipMessage(R.string.vcomm_follow_type_null);//关注/取消操作类型不合法
                        } else if (resultCode.equals("-9203")) {
                            activity.showTipMessage(R.string.v_maxnum);//关注到达上限
                        } else if (resultCode.equals("-9204")) {
                            activity.showTipMessage(R.string.vcomm_follow_no_self);//不能关注自己
                        } else if (resultCode.equals("-9205")) {
                            activity.showTipMessage(R.string.vcomm_follow_ok);//已经关注人员
                        } else if (resultCode.equals("-9206")) {
                            activity.showTipMessage(R.string.vcomm_follow_cancel);//已经取消关注人员
                        } else {
                            activity.showTipMessage(R.string.network_not_available);//其它异常
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.showTipMessage(R.string.network_not_available);
            }
        } else {
            activity.showTipMessage(R.string.network_not_available);
        }
    }
}
