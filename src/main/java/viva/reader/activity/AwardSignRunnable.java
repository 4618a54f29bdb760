/*
 * Sends the user's name, phone and address, each URL-encoded as UTF-8, to HttpHelper.signAward
 * along with the user type, login token and the activity's awardTypeSign. The response code
 * becomes the message's what. The integer payload goes into a Bundle under the key "data", and the
 * message goes to the activity's handler.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

/**
 * 提交用户信息
 */
class AwardSignRunnable implements Runnable {
	final AwardidInfoAcitivty activity;
	final String firstValue;
	final String secondValue;
	final String thirdValue;

	AwardSignRunnable(AwardidInfoAcitivty awardidInfoAcitivty, final String name,
					  final String phone, final String address) {
		activity = awardidInfoAcitivty;
		firstValue = name;
		secondValue = phone;
		thirdValue = address;
	}

	@Override
	public void run() {
		try {
			Result<Integer> result = new HttpHelper().signAward(activity.userInfo.getUser_type()+"",
					activity.userInfo.getLoginToken(), activity.awardTypeSign,
					URLEncoder.encode(firstValue, "utf-8"),
					URLEncoder.encode(secondValue, "utf-8"),
					URLEncoder.encode(thirdValue, "utf-8"));

			// Without a result no message is sent. An encoding failure likewise only prints its
			// stack trace.
			if (result != null) {
				// Message.obtain takes a message from the shared pool instead of allocating a new
				// one.
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putInt("data", result.getData());
				msg.setData(bundle);
				msg.what = result.getCode();
				activity.handler.sendMessage(msg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
}
