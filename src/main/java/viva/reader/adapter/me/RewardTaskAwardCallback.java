/*
 * Processes the server reply to a reward-task award claim the same way the daily callback does,
 * but marks success messages with arg1 1. A 200 response whose body parses with code 0 yields
 * what=200, arg2 set to the listener's row position, and a TaskChangeInfo in obj. Codes -7203 and
 * -7204 become empty messages with that value as what. An empty body, bad JSON or a non-200 status
 * triggers the adapter's 404 message, and other codes produce no message at all.
 */
package viva.reader.adapter.me;

import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.fragment.me.data.TaskChangeInfo;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class RewardTaskAwardCallback implements VivaHttpRequest.OnHttpCallback {
    final RewardTaskAwardListener listener;

    RewardTaskAwardCallback(RewardTaskAwardListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpresponse) {
        if (httpresponse.getResponseCode() == 200) {
            byte[] data = httpresponse.getBytes();
            if (data == null || data.length <= 0) {
                this.listener.adapter.sendErrorMessage();
                return;
            }
            // The decoding uses the platform default charset.
            String json = new String(data);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        TaskChangeInfo taskChangeInfo = new TaskChangeInfo();
                        // A reply without a data object still reports success, with the
                        // TaskChangeInfo fields left at their defaults.
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            taskChangeInfo.currency = dataObject.getInt("currency");
                            taskChangeInfo.awardCount = dataObject.getInt("awardCount");
                        }
                        Message msg = this.listener.adapter.handler.obtainMessage();
                        msg.what = 200;
                        msg.arg1 = 1;
                        msg.arg2 = this.listener.position;
                        msg.obj = taskChangeInfo;
                        this.listener.adapter.handler.sendMessage(msg);
                    } else if (code == -7203) {
                        this.listener.adapter.handler.sendEmptyMessage(-7203);
                    } else if (code == -7204) {
                        this.listener.adapter.handler.sendEmptyMessage(-7204);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.listener.adapter.sendErrorMessage();
                }
            } else {
                this.listener.adapter.sendErrorMessage();
            }
        } else {
            this.listener.adapter.sendErrorMessage();
        }
    }
}
