/*
 * Handles the HTTP response of a feedback submission. It closes the fragment's loading dialog if
 * one exists, then reduces the outcome to message 0, 1 or 2 on the fragment's handler, which does
 * all UI work.
 */
package viva.reader.fragment.me;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class FeedBackSubmitCallback implements VivaHttpRequest.OnHttpCallback {
    final FeedBackInputFragment fragment;

    FeedBackSubmitCallback(FeedBackInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse) {
        int responseCode = httpResponse.getResponseCode();
        // The dialog is closed before the status is checked, so it goes away on failures as well.
        if (null != fragment.loadingDialog) {
            fragment.loadingDialog.dismiss();
        }
        // Only a 200 status with a non-empty body is parsed; any other status or an empty body
        // sends message 2.
        if (responseCode == 200) {
            byte[] data = httpResponse.getBytes();
            if (data != null && data.length > 0) {
                String result = new String(data);
                String resultCode = null;
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    resultCode = json.getString("code");
                    // Server code "0" maps to 0 and "-1401" maps to 1. Any other code maps to 2,
                    // and so does a missing "code" key, which throws JSONException.
                    if ("0".equals(resultCode)) {
                        fragment.handler.sendEmptyMessage(0);
                    } else if ("-1401".equals(resultCode)) {
                        fragment.handler.sendEmptyMessage(1);
                    } else {
                        fragment.handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.handler.sendEmptyMessage(2);
                }
            } else {
                fragment.handler.sendEmptyMessage(2);
            }
        } else {
            fragment.handler.sendEmptyMessage(2);
        }
    }
}
