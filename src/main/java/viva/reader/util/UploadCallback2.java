/*
 * Handles the response to an upload request. It closes the uploader's dialogs, deletes the topic
 * zip and posts a result code to the uploader's handler.
 */
package viva.reader.util;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class UploadCallback2 implements VivaHttpRequest.OnHttpCallback {
    final UploadImgUtils uploader;

    UploadCallback2(UploadImgUtils uploader){
        this.uploader = uploader;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        int responseCode = response.getResponseCode();
        final Message msg = uploader.handler.obtainMessage();

        // The dialogs are closed and the zip deleted on every response, whatever its status.
        if (null != uploader.resitePhotoDialog) {
            uploader.resitePhotoDialog.dismiss();
        }
        if (null != uploader.progressDialog) {
            uploader.progressDialog.dismiss();
        }
        MagshowXmlUtil.getInstance().deleteTopicZip();
        // A non-200 status or an empty body posts no message at all.
        if (responseCode == 200) {

            byte[] data = response.getBytes();
            if (data != null && data.length > 0) {
                String data_str = new String(data);
                VivaLog.d("UploadImgUtils", data_str);
                try {
                    JSONObject obj = new JSONObject(data_str);
                    // getString throws if code is missing, which lands in the empty catch and
                    // posts nothing.
                    String statusCodeStr = obj.getString("code");
                    // Server code 0 posts what=200 even after the upload was cancelled.
                    if ("0".equals(statusCodeStr)) {
                        msg.what = 200;
                        uploader.handler.sendMessage(msg);
                    } else {
                        // UploadDialogButtonListener sets isUploading to true when it cancels,
                        // which suppresses these failure messages. -1605 is forwarded as is, and
                        // every other code becomes 404.
                        if (!uploader.isUploading) {// 没有点击取消上传
                            if (statusCodeStr.equals("-1605")) {
                                msg.what = -1605;
                            } else {
                                msg.what = 404;
                            }

                            uploader.handler.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {

                }
            }

        }
    }
}
