/*
 * Handles the HTTP reply for a discover detail page: it stores the data array for the given
 * subscription id on the user object and signals the activity through runOnMainThread. Code 5 is
 * sent only for a 200 reply whose non-empty body parses as JSON with a data array. Every other
 * outcome, including a parse error, sends 3. These two values match branches in
 * DiscoverDetailUiUpdater.
 */
package viva.reader.activity.discover;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class DiscoverDetailCallback implements VivaHttpRequest.OnHttpCallback {

    final DiscoverDetailActivity activity;
    final int subscriptionId;

    DiscoverDetailCallback(DiscoverDetailActivity discoverDetailActivity, int id) {
        this.activity = discoverDetailActivity;
        this.subscriptionId = id;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        int code = response.getResponseCode();
        if (code == 200) {
            byte[] bt = response.getBytes();// 获取byte[]类型的服务器传回来的数据
            if (bt != null && bt.length > 0) {
                // On Android the default charset used for this decode is UTF-8.
                String body = new String(bt);

                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.has("data")) {
                            // getJSONArray throws JSONException when data is not an array; the
                            // catch below then reports 3.
                            JSONArray arr = json.getJSONArray("data");
                            if (arr != null) {
                                // The data is stored before 5 is signalled, and the UI branch for
                                // 5 then reads the user's subscription sets back.
                                VivaApplication.getUser(activity.context).setDiscoverDetailData(arr, activity.context,
                                                                                                subscriptionId);
                                activity.runOnMainThread(5);
                            } else {
                                activity.runOnMainThread(3);
                            }
                        } else {
                            activity.runOnMainThread(3);
                        }
                    } catch (JSONException e) {
                        activity.runOnMainThread(3);
                        e.printStackTrace();
                    }
                } else {
                    activity.runOnMainThread(3);
                }
            } else {
                activity.runOnMainThread(3);
            }
        } else {
            activity.runOnMainThread(3);
        }
    }

}
