/*
 * Handles the server reply to an avatar upload. On HTTP 200 with JSON code "0" and a non-empty
 * data.headIcon, it stores that URL on the in-memory user and in the user table row of the
 * logged-in id. It then writes the constructor's bytes to a cache file under viva5/stet on
 * external storage and posts an avatar refresh. A taskInfo whose status is 1 also posts a task tip
 * to the main looper. Every other outcome shows the image-error tip, except a JSON parse error,
 * which is only logged.
 */
package viva.reader.activity;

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

class AvatarUploadCallback implements VivaHttpRequest.OnHttpCallback {
	
	@Override
	public void OnHttpCallback(VivaHttpResponse response) {
		JSONObject responseJson;
		byte[] body;
		JSONObject jsonObject;
		String code;
		if (response.getResponseCode() == 200) {
			if ((body = response.getBytes()) != null && body.length > 0) {
				String s = new String(body);
				try {
					responseJson = new JSONObject(s);
					code = responseJson.getString("code");
					if ("0".equals(code)) {
						File path = new File(Environment.getExternalStorageDirectory(), "viva5");
						if (!path.exists()) {
							path.mkdir();
						}
						String dir = new File(path, "stet").getAbsolutePath();
						jsonObject = responseJson.getJSONObject("data");
						String headIcon = jsonObject.getString("headIcon");
						if (!TextUtils.isEmpty(headIcon)) {
							// The file name is the MD5 of the icon URL, so a reply with the same
							// URL overwrites the same cache file.
							String diskCacheName = MD5Util.getMD5(headIcon);
							activity.user.setUser_image(headIcon);
							ContentValues values = new ContentValues();
							values.put("user_image", headIcon);
							String where = Login.getLoginId(activity) + "";
							activity.getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[] { where });
							// These bytes come from the constructor, not from the response; they
							// are written only after the database row is updated.
							FileUtils.writeBytesToFile(new File(dir, diskCacheName), avatarBytes);
							activity.handler.post(new RefreshAvatarRunnable(this));

							if (jsonObject.has("taskInfo")) {
								JSONObject taskInfo = jsonObject.optJSONObject("taskInfo");
								if (taskInfo != null) {
									if (taskInfo.getInt("status") == 1) {
										// The tip goes through a new main-looper Handler, while
										// the avatar refresh above goes through activity.handler.
										new Handler(Looper.getMainLooper()).post(new ShowAvatarTaskTipRunnable(this));
									}
								}
							}
						} else {
							activity.showTipMessage(R.string.me_net_image_error);
						}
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

	AvatarUploadCallback(PersonalSettingsActivity activity, byte stet[]) {
		this.activity = activity;
		avatarBytes = stet;
	}

	final PersonalSettingsActivity activity;
	/**
	 * Set once by the constructor and read only on success, as the content of the avatar cache
	 * file.
	 */
	final byte avatarBytes[];

}
