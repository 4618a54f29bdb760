/*
 * Handles the server reply to a head-icon upload. The reply must be HTTP 200 with a non-empty JSON
 * body whose "code" is "0" and whose data.headIcon URL is non-empty. When it is, the new URL goes
 * into the activity's in-memory user info and the user_image column of the logged-in user's row,
 * the uploaded bytes are written under the external-storage viva5/stet directory, and an image
 * refresh is posted to the main looper. An optional taskInfo with status 1 also posts the task
 * dialog. Every other outcome, including a parse failure, shows the me_net_image_error tip.
 */
package viva.reader.mine.activity;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;
import viva.reader.util.FileUtils;
import viva.reader.util.MD5Util;

class HeadIconCallback implements VivaHttpRequest.OnHttpCallback {
    /**
     * Supplies the tip display, meUserInfo and the content resolver used on success.
     */
    final MeActivityMe activity;
    /**
     * The raw bytes of the uploaded image; they are written to the local file only after the
     * server confirms success.
     */
    final byte[] imageBytes;

    HeadIconCallback(MeActivityMe activity, byte[] imageBytes) {
        this.activity = activity;
        this.imageBytes = imageBytes;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] datas = response.getBytes();
            if (datas != null && datas.length > 0) {
                // Decoded with the platform default charset.
                String json = new String(datas);
                try {
                    JSONObject j = new JSONObject(json);
                    String code = j.getString("code");
                    // The code is compared as a string, so a numeric 0 in the JSON is read by
                    // getString and still matches "0".
                    if ("0".equals(code)) {

                        // 获取上传图片要保存的本地路径
                        File dirMediaStorage = new File(Environment.getExternalStorageDirectory(), "viva5");
                        // Only the viva5 parent directory is created here; the stet subdirectory
                        // is only turned into a path.
                        if (!dirMediaStorage.exists()) {
                            dirMediaStorage.mkdir();
                        }
                        File stetDir = new File(dirMediaStorage, "stet");
                        String path = stetDir.getAbsolutePath();

                        // 操作成功
                        JSONObject data = j.getJSONObject("data");
                        String headIcon = data.getString("headIcon");
                        if (TextUtils.isEmpty(headIcon))
                            activity.showTipMessage(R.string.me_net_image_error);
                         else {
                            // The file name is the MD5 of the returned URL, so the same URL always
                            // maps to the same local file name.
                            String imageName = MD5Util.getMD5(headIcon);
                            activity.meUserInfo.mImgUrl = headIcon;
                            // 数据库操作
                            ContentValues values = new ContentValues();
                            values.put("user_image", headIcon);
                            // The login id is turned into a String for the selection argument;
                            // only rows whose user_id equals it are updated.
                            String userId = "" + Login.getLoginId(activity);
                            activity.getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?",
                                    new String[]{userId});
                            // 本地保存
                            File f = new File(path, imageName);
                            FileUtils.writeBytesToFile(f, imageBytes);

                            // Posted after the database update and file write, so the refresh task
                            // runs after both have been done.
                            new Handler(Looper.getMainLooper()).post(new ImageRefreshTask(this));
                            if (data.has("taskInfo")) {//弹出任务完成窗
                                JSONObject taskInfo = data.getJSONObject("taskInfo");
                                // getInt throws JSONException when status is missing, and the
                                // catch then shows the error tip even though the icon was already
                                // saved.
                                int taskStatus = taskInfo.getInt("status");
                                if (taskStatus == 1) {
                                    new Handler(Looper.getMainLooper()).post(new ShowTaskDialogTask(this));
                                }
                            }

                        }

                    } else {
                        activity.showTipMessage(R.string.me_net_image_error);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field prints the trace and shows the image error tip.
                    e.printStackTrace();
                    activity.showTipMessage(R.string.me_net_image_error);
                }
            } else activity.showTipMessage(R.string.me_net_image_error);
        } else activity.showTipMessage(R.string.me_net_image_error);
    }
}
