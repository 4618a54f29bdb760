/*
 * Handles the server reply to a nickname change. On HTTP 200 with JSON code "0" it takes
 * data.nickName and stores it on userInfo and in the user row for the current login id. It then
 * posts NicknameSavedRunnable to the main looper to show the name, and if the data also holds
 * taskInfo with status 1, it posts NicknameTaskRunnable after it. Codes -6602, -6603 and -6604
 * show the length, same-name and banned-word tips. Any other code, an empty body or a non-200
 * status shows the generic nickname error.
 */
package viva.reader.fragment.community;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;
import viva.reader.util.VivaLog;

 class NicknameUpdateCallback implements VivaHttpRequest.OnHttpCallback {
    NicknameUpdateCallback(TaCommunityActivity activity) {
        this.activity = activity;
    }

    final TaCommunityActivity activity;

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        int code = response.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            byte[] bytes = response.getBytes();
            if (bytes != null && bytes.length > 0) {
                String data = new String(bytes);
                VivaLog.d(TaCommunityActivity.TAG, "body: " + data);
                try {
                    JSONObject json = new JSONObject(data);
                    String resultCode = json.getString("code");
                    if ("0".equals(resultCode)) {
                        JSONObject respData = json.getJSONObject("data");
                        // The nickname stored is the one the server returns, not the text the user
                        // typed.
                        String nickName = respData.getString("nickName");
                        ContentValues values = new ContentValues();
                        activity.userInfo.mNickname = nickName;
                        values.put("nickname", nickName);
                        String where = "user_id =?";
                        String loginId = "" + Login.getLoginId(VivaApplication.getAppContext());
                        activity.getContentResolver().update(VivaDBContract.USER_URI, values,
                                where, new String[]{loginId});
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Posted before the task dialog on the same main looper, so the new name
                        // is shown before that dialog appears.
                        handler.post(new NicknameSavedRunnable(this));
                        //更改昵称，更新任务数据
                        if (respData.has("taskInfo")) {
                            JSONObject taskinfo = respData.getJSONObject("taskInfo");
                            int status = taskinfo.getInt("status");
                            if (status == 1) {//是否完成
                                new Handler(Looper.getMainLooper()).post(new NicknameTaskRunnable(this));
                            }
                        }
                    } else if ("-6602".equals(resultCode)) {//昵称长度超出范围
                        activity.showTipMessage(R.string.me_nickname_length_exceed);
                    } else if ("-6603".equals(resultCode)) {//昵称跟原始昵称相同
                        activity.showTipMessage(R.string.me_nicknmae_same);
                    } else if ("-6604".equals(resultCode)) {//昵称为屏蔽词，禁止使用
                        activity.showTipMessage(R.string.me_nickname_ban);
                    } else {//其他异常
                        activity.showTipMessage(R.string.me_net_nickname_error);
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, and no tip is shown to the user.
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
