/*
 * Handles the server reply to a channel rename. On HTTP 200 with a JSON "code" of "0", it renames
 * each subscribed entry whose special index is 2, stores the new name through the subscription
 * DAO, and posts a RenameRefreshTask to the main looper so the list redraws on the UI thread. Any
 * other code shows a failure toast. Non-200 replies and empty bodies do nothing, and unparsable
 * JSON only prints a stack trace.
 */
package viva.reader.fragment;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.db.DAOFactory;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class ChannelRenameCallback implements VivaHttpRequest.OnHttpCallback {

    final InterestFragmentForMag fragment;
    final String name;

    ChannelRenameCallback(InterestFragmentForMag interestFragmentForMag, String name) {
        fragment = interestFragmentForMag;
        this.name = name;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] bytes = response.getBytes();
            if(bytes != null && bytes.length > 0) {
                // The body is decoded with the platform default charset.
                String content = new String(bytes);
                try {
                    JSONObject	json = new JSONObject(content);
                    String code = json.getString("code");
                    if ("0".equals(code)) {
                        for (Subscription sub : fragment.subscribedList) {
                            if (sub.getSpecialIndex() == 2) {
                                sub.setName(name);
                                DAOFactory.getSubscriptionDAO().updateMySubscriptionName(sub, sub.getUser_id());
                                new Handler(Looper.getMainLooper()).post(new RenameRefreshTask(this));
                            }
                        }
                    } else {
                        fragment.showToast("频道名修改失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
