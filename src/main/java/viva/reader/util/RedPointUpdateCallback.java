/*
 * Parses a status response and stores its values in the shared VivaApplication.config: the system
 * and dynamic message counts, the award id and the latest activity title. It can then send a
 * broadcast so that listeners can refresh.
 */
package viva.reader.util;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

final class RedPointUpdateCallback implements VivaHttpRequest.OnHttpCallback {


    final Boolean broadcastOnUpdate;

    RedPointUpdateCallback(Boolean broadcastOnUpdate){
        this.broadcastOnUpdate = broadcastOnUpdate;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        int responseCode = response.getResponseCode();
        // Any status other than 200, or an empty body, leaves the stored values unchanged.
        if (responseCode == 200) {
            // Decodes the bytes with the platform default charset.
            String data = new String(response.getBytes());
            VivaLog.d("RedPointBR", "" + data);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject json_data = json.optJSONObject("data");
                    // Without a data object nothing is stored and no broadcast goes out.
                    if (json_data != null) {
                        // Missing numeric keys fall back to 0 and a missing title is stored as
                        // optString's default, so every field is overwritten on each valid
                        // response.
                        int sysMsgCount = json_data.optInt("sysMessageCount", 0);
                        int dynMsgCount = json_data.optInt("dynamicMessageCount", 0);
                        VivaApplication.config.setSysMsgCount(sysMsgCount);
                        VivaApplication.config.setDynamicMessageCount(dynMsgCount);
                        int awardId = json_data.optInt("awardId", 0);
                        VivaApplication.config.setAwardId(awardId);
                        String title = json_data.optString("latestActivityTitle");
                        VivaApplication.config.setLatestActivityTitle(title);
                        if(broadcastOnUpdate) {
                            Intent intent = new Intent("viva.reader.three_view_header_broadcast_final");
                            VivaApplication.getAppContext().sendBroadcast(intent);
                        }
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw in this block, so malformed JSON
                    // stores nothing and sends no broadcast.
                    e.printStackTrace();
                }
            }

        }

    }


}
