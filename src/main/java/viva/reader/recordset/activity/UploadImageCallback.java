/*
 * Reads the server reply to an image upload for CreateArticleActivity. A 200 response with a
 * non-empty body is parsed as JSON. A code equal to "0" means success, and the first entry of the
 * data array is handed to editFragment as the picture URL. Every other outcome shows the
 * record_set_upload_failed tip.
 */
package viva.reader.recordset.activity;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.Log;
import viva.reader.util.PicChooseUtil;

/**
 * Handles the image upload response. Every path calls hideLoading and upLoadOver, so the
 * upload state always ends, whatever the outcome.
 */
class UploadImageCallback implements VivaHttpRequest.OnHttpCallback {

    final CreateArticleActivity activity;

    UploadImageCallback(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] body = response.getBytes();
            if (body != null && body.length > 0) {
                // The body is decoded with the platform's default charset.
                String json = new String(body);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // getString also turns a numeric 0 into "0", so both forms count as success. A
                    // missing code throws JSONException and goes to the failure branch.
                    String code = jsonObject.getString("code");
                    if (("0").equals(code)) {
                        // A missing or empty data array throws JSONException here, so the upload
                        // is then handled as failed.
                        String picUrl = jsonObject.getJSONArray("data").getString(0);
                        Log.w("TAG", "给h5传的url：" + picUrl);
                        if (activity.editFragment != null)
                            activity.editFragment.onReceiveUrl(picUrl);
                        activity.hideLoading();
                        activity.upLoadOver();
                        // The temporary picture file is deleted only after a success. The failure
                        // paths do not delete it.
                        PicChooseUtil.deletePicTempFile();
                    } else {
                        activity.hideLoading();
                        PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
                        activity.upLoadOver();
                    }
                } catch (JSONException e) {
                    activity.hideLoading();
                    PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
                    activity.upLoadOver();
                    e.printStackTrace();
                }
            } else {
                activity.hideLoading();
                PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
                activity.upLoadOver();
            }
        } else {
            activity.hideLoading();
            PicChooseUtil.showTipMessage(activity, R.string.record_set_upload_failed);
            activity.upLoadOver();
        }
    }
}
