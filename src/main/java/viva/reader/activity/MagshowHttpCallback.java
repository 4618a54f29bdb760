/*
 * Parses the upload response and reports the outcome to the make activity's handler. Message 112
 * is sent when the body parses and its code is "0", and 123 in every other case. On a successful
 * parse the share fields are copied into the activity before the code is checked.
 */
package viva.reader.activity;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class MagshowHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final MagshowMakeActivity activity;

    MagshowHttpCallback(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {

        int status = response.getResponseCode();
        byte[] data;
        Message m = new Message();
        // Any status other than 200 goes straight to 123 without the body being read.
        if (status == 200) {
            data = response.getBytes();
            // A 200 response with a null or empty body sends 123.
            if (data != null && data.length > 0) {
                String result = null;
                result = new String(data);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // These run before the code check, so a non-"0" reply still overwrites the
                    // share fields, with "" or 0 for absent keys; a missing "data" object throws
                    // and gives 123.
                    activity.sharePath = jsonObject.getJSONObject("data").optString("sharePath");
                    activity.createTime = jsonObject.getJSONObject("data").optLong("createAt");
                    activity.logoUrl = jsonObject.getJSONObject("data").optString("logo");
                    activity.shareType = jsonObject.getJSONObject("data").optString("type");
                    activity.shareId = jsonObject.getJSONObject("data").optString("id");

                    // Example: {"code":"0","data":{...}} sends 112, while "code":"1" or a missing
                    // "code" key sends 123.
                    if ("0".equals(jsonObject.getString("code"))) {
                        m.what = 112;
                        activity.handler.sendMessage(m);
                    } else {

                        m.what = 123;
                        activity.handler.sendMessage(m);
                    }
                } catch (JSONException e) {
                    m.what = 123;
                    activity.handler.sendMessage(m);

                }
            } else {
                m.what = 123;
                activity.handler.sendMessage(m);
            }
        } else {
            m.what = 123;
            activity.handler.sendMessage(m);
        }
    }

}
