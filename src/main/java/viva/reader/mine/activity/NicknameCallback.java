/*
 * Handles the server reply to a nickname change. It logs the body and, when "code" is "0", stores
 * data.nickName in the activity's meUserInfo and in the nickname column of the logged-in user's
 * row. It then posts NicknameRefresher, and NicknameTaskTipRunnable when taskInfo.status is 1, to
 * the main looper. Codes -6602, -6603 and -6604 each map to their own tip, and any other code, a
 * non-200 status or an empty body shows me_net_nickname_error. A JSON parse failure only prints
 * the stack trace and shows no tip.
 */
package viva.reader.mine.activity;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;
import viva.reader.util.VivaLog;

class NicknameCallback implements VivaHttpRequest.OnHttpCallback {
    /**
     * Gives access to meUserInfo, the content resolver and the tip display; the posted runnables
     * read it through this callback.
     */
    final MeActivityMe activity;

    NicknameCallback(MeActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] datas = response.getBytes();
            if (datas != null && datas.length > 0) {
                String json = new String(datas);
                // The full response body is logged under the MeActivityMe tag before parsing.
                VivaLog.d("MeActivityMe",
                        "body: " + json);
                try {
                    JSONObject j = new JSONObject(json);
                    String code = j.getString("code");

                    if ("0".equals(code)) {// 操作成功
                        JSONObject data = j.getJSONObject("data");
                        String nickName = data.getString("nickName");
                        ContentValues values = new ContentValues();
                        // Set before posting NicknameRefresher, which reads mNickname when it runs
                        // on the main thread.
                        activity.meUserInfo.mNickname = nickName;
                        values.put("nickname", nickName);
                        String userId = "" + Login.getLoginId(activity);
                        activity.getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?",
                                new String[]{userId});
                        new Handler(Looper.getMainLooper()).post(new NicknameRefresher(this));
                        // taskInfo is optional; a status other than 1 posts nothing.
                        if (data.has("taskInfo")) {//弹出任务完成窗
                            JSONObject taskInfo = data.getJSONObject("taskInfo");
                            int taskStatus = taskInfo.getInt("status");
                            if (taskStatus == 1) {
                                new Handler(Looper.getMainLooper()).post(new NicknameTaskTipRunnable(this));
                            }
                        }

                    } else if ("-6602".equals(code)) {//名字长度超出限制
                        activity.showTipMessage(R.string.me_nickname_length_exceed);
                    } else if ("-6603".equals(code)) {//新名字与之前名字相同
                        activity.showTipMessage(R.string.me_nicknmae_same);
                    } else if ("-6604".equals(code)) {//昵称被禁止使用
                        activity.showTipMessage(R.string.me_nickname_ban);
                    } else {
                        activity.showTipMessage(R.string.me_net_nickname_error);
                    }

                } catch (JSONException e) {
                    // No tip is shown here, unlike the non-200 and empty-body paths.
                    e.printStackTrace();
                }

            } else {
                activity.showTipMessage(R.string.me_net_nickname_error);
            }
        } else {
            activity.showTipMessage(R.string.me_net_nickname_error);
        }
    }
}
