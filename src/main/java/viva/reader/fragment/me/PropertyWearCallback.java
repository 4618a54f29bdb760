/*
 * Handles the response to wearing a miter and picks the tip to show. On status 200 with code 0,
 * data values -2, -1 and 0 are special; any other value counts as worn. In that case it broadcasts
 * me_refresh_action with me_refresh_all set to 1 and shows the success tip.
 */
package viva.reader.fragment.me;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.VivaLog;

class PropertyWearCallback implements VivaHttpRequest.OnHttpCallback {
    final PropertyShopFragment fragment;

    PropertyWearCallback(PropertyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse) {
        int responseCode = httpResponse.getResponseCode();
        if (responseCode == 200) {
            byte[] fromServer = httpResponse.getBytes();
            String jsonStr = new String(fromServer);
            VivaLog.d("PropertyShopFragment", "" + jsonStr);
            try {
                JSONObject json = new JSONObject(jsonStr);
                String errorCode = json.getString("code");
                String data = json.getString("data");

                // Codes -3604 and -3605 are matched but show nothing.
                if ("-3604".equals(errorCode)) {
                } else if ("-3605".equals(errorCode)) {
                } else if ("0".equals(errorCode)) {
                    // Data "-2" shows nothing, "-1" shows the keep-failure tip and "0" shows the
                    // not-owned tip.
                    if ("-2".equals(data)) {
                    } else if ("-1".equals(data))
                        fragment.activity.showTipMessage(R.string.error_me_keep_failure);
                    else if ("0".equals(data))
                        fragment.activity.showTipMessage(R.string.error_me_nonown_miter);
                    else {
                        // The broadcast goes through the application context, so any receiver
                        // registered for me_refresh_action can refresh.
                        Intent intent = new Intent("me_refresh_action");
                        intent.putExtra("me_refresh_all", 1);
                        VivaApplication.getAppContext().sendBroadcast(intent);
                        fragment.activity.showTipMessage(R.string.me_miter_wear_success);
                    }
                } else if (fragment.isVipUser()) {
                    fragment.activity.showTipMessage(R.string.me_miter_wear_success);
                }
            } catch (JSONException e) {
                // A missing code or data key is only logged, with no tip.
                e.printStackTrace();
            }
        } else {
            fragment.activity.showTipMessage(R.string.me_miter_wear_failure);
        }
    }
}
