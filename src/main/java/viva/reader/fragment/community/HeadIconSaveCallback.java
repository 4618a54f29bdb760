/*
 * Handles the server reply to a head-icon request. The reply needs HTTP 200, a non-empty body,
 * JSON code "0" and a non-empty data.headIcon; any failed check shows the image-error tip and
 * stops. On success it stores the URL in personInfo and the user table and writes the image bytes
 * to a cache file named by the URL's MD5. It then posts HeadIconRefreshTask, and TaskDialogTask
 * when taskInfo.status is 1, to the main thread.
 */
package viva.reader.fragment.community;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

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

class HeadIconSaveCallback implements VivaHttpRequest.OnHttpCallback {
    final TaCommunityActivity activity;

    /**
     * Image bytes given at construction; they are written to the cache file only after a
     * successful reply.
     */
    final byte[] imageBytes;

    HeadIconSaveCallback(TaCommunityActivity activity, byte[] bs) {
        this.activity = activity;
        this.imageBytes = bs;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse) {
        int responseCode = httpResponse.getResponseCode();
        if (responseCode != 200) {
            activity.showTipMessage(R.string.me_net_image_error);
            return;
        }
        byte[] bytes = httpResponse.getBytes();
        if (bytes == null || bytes.length <= 0) {
            activity.showTipMessage(R.string.me_net_image_error);
            return;
        }
        String responseText = new String(bytes);
        try {
            JSONObject responseJson = new JSONObject(responseText);
            String code = responseJson.getString("code");
            if (!"0".equals(code)) {
                activity.showTipMessage(R.string.me_net_image_error);
                return;
            }
            // Ensures the cache folder exists on external storage; mkdir creates only this one
            // level.
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "viva5");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            String stetPath = new File(cacheDir, "stet").getAbsolutePath();

            JSONObject imageJson = responseJson.getJSONObject("data");
            String headIconUrl = imageJson.getString("headIcon");
            if (TextUtils.isEmpty(headIconUrl)) {
                activity.showTipMessage(R.string.me_net_image_error);
                return;
            }
            // The MD5 of the URL names the cached file, tying the local copy to that exact URL.
            String urlHash = MD5Util.getMD5(headIconUrl);
            activity.personInfo.mImgUrl = headIconUrl;
            ContentValues cv = new ContentValues();
            cv.put("user_image", headIconUrl);
            String idText = "" + Login.getLoginId(VivaApplication.getAppContext());
            ContentResolver contentResolver = activity.getContentResolver();
            // Updates the user_image column only in the row whose user_id matches the logged-in
            // id.
            contentResolver.update(VivaDBContract.USER_URI, cv, "user_id =?",
                    new String[]{idText});
            FileUtils.writeBytesToFile(new File(stetPath, urlHash), imageBytes);
            // Both follow-up tasks touch views, so they go to the main looper and run in posting
            // order: the icon refresh first, then the dialog.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new HeadIconRefreshTask(this));
            if (imageJson.has("taskInfo")) {
                JSONObject taskInfoJson = imageJson.getJSONObject("taskInfo");
                int status = taskInfoJson.getInt("status");
                if (status == 1) {
                    handler.post(new TaskDialogTask(this));
                }
            }
        } catch (JSONException e) {
            // A malformed or incomplete JSON reply ends here without a tip, and any steps already
            // done stay done.
            e.printStackTrace();
        }
    }
}
