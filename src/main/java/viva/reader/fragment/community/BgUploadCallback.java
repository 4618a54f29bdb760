/*
 * Handles the server reply to a background image upload. On HTTP 200 with a JSON body whose code
 * is "0", it takes data.url as the new background. It stores that URL on the activity's userInfo
 * and in the user row for the current login id through the content resolver. It then writes the
 * uploaded bytes to a local file named by the URL's MD5 and posts LoadUploadedBgRunnable to the
 * main looper to show the image. Any other status, an empty body, a non-zero code or an empty URL
 * shows the image error tip, while JSON errors are only printed.
 */
package viva.reader.fragment.community;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;
import viva.reader.util.FileUtils;
import viva.reader.util.MD5Util;

 class BgUploadCallback implements VivaHttpRequest.OnHttpCallback {
    BgUploadCallback(TaCommunityActivity activity, byte[] imageBytes) {
        this.activity = activity;
        this.imageBytes = imageBytes;
    }

    final TaCommunityActivity activity;
    /**
     * Bytes of the uploaded image, kept so they can be written locally once the server confirms
     * the upload.
     */
    final byte[] imageBytes;

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        int code = response.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            byte[] bytes = response.getBytes();
            if (bytes != null && bytes.length > 0) {
                String data = new String(bytes);
                try {
                    JSONObject respJson = new JSONObject(data);
                    String resultCode = respJson.getString("code");
                    if ("0".equals(resultCode)) {
                        File nickDir = new File(Environment.getExternalStorageDirectory(),
                                "viva5");
                        if (!nickDir.exists()) nickDir.mkdir();
                        File shetDir = new File(nickDir, "stet");
                        String directoryPath = shetDir.getAbsolutePath();
                        JSONObject respData = respJson.getJSONObject("data");
                        String path = respData.getString("url");
                        // An empty URL is treated as failure, so userInfo is never pointed at a
                        // blank background.
                        if (TextUtils.isEmpty(path)) {
                            activity.showTipMessage(R.string.me_net_image_error);
                            return;
                        }
                        // The MD5 of the returned URL becomes the local file name, so the same URL
                        // always maps to the same file.
                        String imageUrl = MD5Util.getMD5(path);
                        activity.userInfo.mBgUrl = path;//更新背景地址
                        ContentValues values = new ContentValues();
                        values.put("password", path);//背景保存到数据库
                        String where = "user_id =?";
                        String loginId = "" + Login.getLoginId(VivaApplication.getAppContext());
                        activity.getContentResolver().update(VivaDBContract.USER_URI, values,
                                where, new String[]{loginId});
                        FileUtils.writeBytesToFile(new File(directoryPath, imageUrl), imageBytes);
                        // Loading the image touches views, so it is posted to the main thread
                        // instead of running on the callback's thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new LoadUploadedBgRunnable(this));//装载背景
                    } else {
                        activity.showTipMessage(R.string.me_net_image_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.showTipMessage(R.string.me_net_image_error);
            }
        } else {
            activity.showTipMessage(R.string.me_net_image_error);
        }
    }
}
