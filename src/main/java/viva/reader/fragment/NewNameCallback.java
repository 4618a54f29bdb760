/*
 * Handles the server reply to a rename made from the magazine interest fragment. On HTTP 200 with
 * a JSON "code" of "0", every subscribed entry whose special index is 2 takes the new name. The
 * name is saved through the subscription DAO, and a ListRefreshTask is posted to the main looper
 * so the redraw happens on the UI thread. Other codes show a failure toast. Non-200 replies and
 * empty bodies are dropped silently, and malformed JSON only prints its stack trace.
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

class NewNameCallback implements VivaHttpRequest.OnHttpCallback {

    final NewInterestFragment_mag fragment;
    final String newName;

    NewNameCallback(NewInterestFragment_mag newInterestFragment_mag, String newName) {
        fragment = newInterestFragment_mag;
        this.newName = newName;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] bytes = response.getBytes();
            if(bytes != null && bytes.length > 0) {
                // The bytes are decoded with the platform default charset.
                String content = new String(bytes);
                try {
                    JSONObject	json = new JSONObject(content);
                    String code = json.getString("code");
                    if ("0".equals(code)) {
                        for (Subscription sub : fragment.subscribedList) {
                            if (sub.getSpecialIndex() == 2) {
                                sub.setName(newName);
                                DAOFactory.getSubscriptionDAO().updateMySubscriptionName(sub, sub.getUser_id());
                                new Handler(Looper.getMainLooper()).post(new ListRefreshTask(this));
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
