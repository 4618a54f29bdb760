/*
 * Interprets the create-topic HTTP reply. A code of 0 hands the raw JSON to the activity, and the
 * two known error codes show toasts on the main looper.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

/** Handles the topic request response */
class CreateTopicHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final CreateTopicActivity activity;

    CreateTopicHttpCallback(CreateTopicActivity activity) {
        this.activity = activity;
    }

    /**
     * A non-200 status, empty body or parse failure all end in postToMainThread, and codes
     * other than 0, -41105 and -41106 produce nothing.
     */
    @Override
    public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
        if (vivaHttpResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // The bytes are decoded with the platform default charset.
            String json = new String(vivaHttpResponse.getBytes());
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject result = new JSONObject(json);
                    // A missing code reads as an empty string, which matches none of the three
                    // branches.
                    if (result.optString("code") != null && result.optString("code").equals("0")) {
                        // Success passes the whole response text rather than the parsed
                        // JSONObject.
                        activity.postMessage(json);
                    } else if (result.optString("code") != null && result.optString("code").equals("-41105")) {
                        // Toasts are posted to a Handler on the main looper, so they show on the
                        // UI thread no matter which thread delivers this callback.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new TopicNotExistToastRunnable(this));
                    } else if (result.optString("code") != null && result.optString("code").equals("-41106")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new TopicNoChangeToastRunnable(this));
                    }
                } catch (Exception e) {
                    // A JSON parse error ends up here, and so does any exception thrown by
                    // postMessage inside the try.
                    e.printStackTrace();
                    activity.postToMainThread();
                }
            } else {
                activity.postToMainThread();
            }
        } else {
            activity.postToMainThread();
        }
    }
}
