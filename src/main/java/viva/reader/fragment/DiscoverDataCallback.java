/*
 * Turns the discover-data HTTP response into MagRemitFragment state codes sent through
 * runOnMainThread. These are the codes ProgressStateRunnable switches on: 2 hide progress, 3
 * network error, 4 hide error, 5 update view. Code 2 is always sent first. After that each failure
 * path sends 3, and success sends 4, stores the data, then sends 5.
 */
package viva.reader.fragment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class DiscoverDataCallback implements VivaHttpRequest.OnHttpCallback {
    final MagRemitFragment fragment;

    DiscoverDataCallback(MagRemitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        this.fragment.runOnMainThread(2);
        // Any status other than 200 ends in the error state (3), with no parsing.
        if (response.getResponseCode() == 200) {
            byte[] data = response.getBytes();
            // A null or zero-length body is treated like a failed request, sending 3.
            if (data == null || data.length <= 0) {
                this.fragment.runOnMainThread(3);
                return;
            }
            String response_str = new String(data);
            if (TextUtils.isEmpty(response_str)) {
                this.fragment.runOnMainThread(3);
                return;
            }
            try {
                JSONObject object = new JSONObject(response_str);
                // A reply without a top-level "data" key sends 3.
                if (object.has("data")) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject != null) {
                        // Code 4 is sent before the data is stored, and 5 after it. The view
                        // update therefore runs once the user object holds the new discover data.
                        this.fragment.runOnMainThread(4);
                        VivaApplication.getUser(this.fragment.context).setNewDiscoverData(jsonObject, this.fragment.context);
                    } else {
                        this.fragment.runOnMainThread(3);
                    }
                    this.fragment.runOnMainThread(5);
                } else {
                    this.fragment.runOnMainThread(3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.fragment.runOnMainThread(3);
            }
        } else {
            this.fragment.runOnMainThread(3);
        }
    }
}
