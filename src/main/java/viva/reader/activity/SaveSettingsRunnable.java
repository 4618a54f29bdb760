/*
 * Sends the birthday texts (month-day, then year-month) to the server through
 * HttpHelper.SetOrGetUserinfo, together with the phone stored for this user in shared preferences.
 * The remaining four fields are sent as empty strings, with the last flag true.
 */
package viva.reader.activity;

import viva.reader.network.HttpHelper;
import viva.reader.util.SharedPreferencesUtil;

class SaveSettingsRunnable implements Runnable {

	final PersonalSettingsActivity activity;


	SaveSettingsRunnable(PersonalSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String loginPhone = SharedPreferencesUtil.getPersonalSettingsPhone(activity, activity.user.getId());
		new HttpHelper().SetOrGetUserinfo(activity.context, activity.monthDayText.getText().toString(), activity.yearMonthText.getText().toString(), loginPhone, "", "", "", "", true);
	}

}
