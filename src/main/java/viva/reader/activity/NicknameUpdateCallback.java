/*
 * Handles the server reply to a nickname change. On HTTP 200 with JSON code "0", it stores
 * data.nickName on the in-memory user and in the user table row of the logged-in id. It then posts
 * the on-screen refresh and, when taskInfo.status is 1, a task tip to the main looper. Codes
 * -6602, -6603 and -6604 each show their own tip. Any other code, an empty body, a non-200 status
 * or a parse error shows the generic nickname error tip.
 */
package viva.reader.activity;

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

class NicknameUpdateCallback implements VivaHttpRequest.OnHttpCallback {

	final PersonalSettingsActivity activity;

	NicknameUpdateCallback(PersonalSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnHttpCallback(VivaHttpResponse response) {
		if (response.getResponseCode() == 200) {
			byte[] body;
			if ((body = response.getBytes()) != null && body.length > 0) {
				String s = new String(body);
				VivaLog.d("MeActivityMe", "body: " + s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					String code = jsonObject.getString("code");
					// 昵称修改成功
					if ("0".equals(code)) {
						JSONObject data = jsonObject.getJSONObject("data");
						String nickname = data.getString("nickName");
						// 做数据库的持久化
						ContentValues values = new ContentValues();
						activity.user.setNickName(nickname);
						values.put("nickname", nickname);
						String where = Login.getLoginId(activity) + "";
						// The row is matched on the login id as a string; for example, id 123
						// binds "123" to user_id.
						activity.getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[] { where });
						// 昵称方式到u层
						new Handler(Looper.getMainLooper()).post(new RefreshNicknameRunnable(this));

						// 弹出任务提示
						if (data.has("taskInfo")) {
							// If taskInfo is not an object, getJSONObject throws. That reaches the
							// catch and shows the error tip, even though the nickname is already
							// saved.
							JSONObject obj = data.getJSONObject("taskInfo");
							if (obj.getInt("status") == 1) {
								new Handler(Looper.getMainLooper()).post(new ShowTaskTipRunnable(this));
							}
						}
					} else if ("-6602".equals(code)) {
						activity.showTipMessage(R.string.me_nickname_length_exceed);
					} else if ("-6603".equals(code)) {
						activity.showTipMessage(R.string.me_nicknmae_same);
					} else if ("-6604".equals(code)) {
						activity.showTipMessage(R.string.me_nickname_ban);
					} else {
						activity.showTipMessage(R.string.me_net_nickname_error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.showTipMessage(R.string.me_net_nickname_error);
				}
			} else {
				activity.showTipMessage(R.string.me_net_nickname_error);
			}
		} else {
			activity.showTipMessage(R.string.me_net_nickname_error);
		}
	}
}
