/*
 * HTTP callback for an image upload that passes each returned image URL to the activity's edit
 * fragment. A non-200 status, an empty body, a code other than "0" or malformed JSON all end the
 * same way: runOnUiThreadTask is called and an upload-failed tip is shown. On success the
 * temporary picture file is deleted after the URLs are delivered.
 */
package viva.reader.recordset.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.Log;
import viva.reader.util.PicChooseUtil;

class PicUploadCallback implements VivaHttpRequest.OnHttpCallback {
    final RecordSetActivity activity;

    PicUploadCallback(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
        if (vivaHttpResponse.getResponseCode() != 200) {
            activity.runOnUiThreadTask();
            PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
        } else {
            byte[] data = vivaHttpResponse.getBytes();
            if (data != null && data.length > 0) {
                // The body is decoded with the platform default charset, and a body shaped like
                // {"code":"0","data":[url, ...]} is expected.
                String json = new String(data);
                try {
                    JSONObject obj = new JSONObject(json);
                    // A missing code or data key throws JSONException, which leads to the catch
                    // below and the failure tip.
                    if ("0".equals(obj.getString("code"))) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            String url = array.getString(i);
                            Log.w("TAG", "\u7ed9h5\u4f20\u7684url\uff1a" + url);
                            // runOnUiThreadTask runs once per URL, and only when the edit fragment
                            // exists. With no fragment the URLs are dropped, but the temporary
                            // file is still deleted.
                            if (activity.editTextFragment != null) {
                                activity.editTextFragment.onReceiveUrl(url);
                                activity.runOnUiThreadTask();
                            }
                        }
                        PicChooseUtil.deletePicTempFile();
                    } else {
                        activity.runOnUiThreadTask();
                        PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
                    }
                } catch (JSONException e) {
                    activity.runOnUiThreadTask();
                    PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
                    e.printStackTrace();
                }
            } else {
                activity.runOnUiThreadTask();
                PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
            }
        }
    }
}
