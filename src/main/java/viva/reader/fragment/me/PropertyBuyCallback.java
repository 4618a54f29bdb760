/*
 * Handles the response to a miter purchase. It clears the fragment's buying flag and reads the
 * JSON code and data fields. It then shows an error tip or, on success, stores the new gold
 * balance and posts a PropertyBuySuccessTask to update the database and the shop list.
 */
package viva.reader.fragment.me;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.VivaLog;

class PropertyBuyCallback implements VivaHttpRequest.OnHttpCallback {
    final PropertyShopFragment fragment;

    PropertyBuyCallback(PropertyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse) {
        // The flag is cleared before anything else, so a new purchase can start whatever the
        // outcome.
        fragment.buying = false;
        int responseCode = httpResponse.getResponseCode();
        if (responseCode == 200) {
            byte[] fromServer = httpResponse.getBytes();
            String jsonStr = new String(fromServer);
            VivaLog.d("PropertyShopFragment", "" + jsonStr);
            try {
                JSONObject json = new JSONObject(jsonStr);
                String errorCode = json.getString("code");
                String data = json.getString("data");

                // Codes -4601, -4602 and -4603 are matched but show no tip.
                if ("-4601".equals(errorCode)) {
                } else if ("-4602".equals(errorCode)) {
                } else if ("-4603".equals(errorCode)) {
                } else if ("0".equals(errorCode)) {
                    // Under code 0, data "-1" means insufficient balance and "-2" means already
                    // owned. Any other value is the remaining gold, so "120" sets goldBalance to
                    // 120.
                    if ("-1".equals(data)) {
                        fragment.activity.showTipMessage(R.string.error_me_property_buy_balance);
                    } else if ("-2".equals(data)) {
                        fragment.activity.showTipMessage(R.string.error_me_property_buy_exist);
                    } else {
                        fragment.goldBalance = Integer.parseInt(data);
                        // Posting to the main looper puts the list and view updates on the main
                        // thread.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new PropertyBuySuccessTask(this));
                    }
                } else {
                    fragment.activity.showTipMessage(R.string.me_miter_buy_error);
                }
            } catch (JSONException e) {
                // A missing code or data key lands here and is only logged; the user sees no tip.
                e.printStackTrace();
            }
        } else {
            fragment.activity.showTipMessage(R.string.error_net);
        }
    }
}
