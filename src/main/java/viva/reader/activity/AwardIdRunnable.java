/*
 * Submits the entered name, phone and address through HttpHelper.getAwardid, together with the
 * activity's uid, award id, award type, login token and user type. The response code is then sent
 * to the activity's handler as an empty message. The network call happens in run, on whatever
 * thread runs this Runnable.
 */
package viva.reader.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

/**
 * 提交用户信息
 */
class AwardIdRunnable implements Runnable {
	final AwardidInfoAcitivty activity;
	final String firstValue;
	final String secondValue;
	final String thirdValue;

	AwardIdRunnable(AwardidInfoAcitivty awardidInfoAcitivty, final String name,
			final String phone, final String address) {
		activity = awardidInfoAcitivty;
		firstValue = name;
		secondValue = phone;
		thirdValue = address;
	}

	@Override
	public void run() {
		try {
			// Name, phone and address are URL-encoded. The literal "1" is
			// passed as is.
			Result<Void> result = new HttpHelper().getAwardid(activity.uid,
					activity.awardId, activity.awardType, URLEncoder.encode(
							firstValue, "utf-8"),
					URLEncoder.encode(secondValue, "utf-8"),
					URLEncoder.encode(thirdValue, "utf-8"), "1",
					activity.userInfo.getLoginToken(), activity.userInfo.getUser_type()+"");
			// A null result sends no message, so the handler hears nothing about this attempt.
			if (result != null) {
				activity.handler.sendEmptyMessage(result.getCode());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
}
