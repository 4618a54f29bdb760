package viva.reader.liveroom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import viva.reader.receiver.LiveRemindReceiver;
import viva.reader.util.SharedPreferencesUtil;

/**
 * Sets or cancels the reminder of a live that has not started: an alarm at its start time hands the
 * room to LiveRemindReceiver, and the per-live flag keeps what the user chose.
 */
class RemindClickListener implements View.OnClickListener {
	final LiveDetailActivity activity;

	RemindClickListener(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String liveId = activity.liveInfo.liveId;
		boolean remind = !SharedPreferencesUtil.getLiveRemindState(activity, liveId);
		Intent intent = new Intent(activity, LiveRemindReceiver.class);
		intent.putExtra(LiveDetailActivity.KEY_LIVE_INFO, activity.liveInfo);
		// The live id is the request code, so each live has one alarm, replaced or cancelled here.
		PendingIntent operation = PendingIntent.getBroadcast(activity, Integer.valueOf(liveId), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		if (remind) {
			alarms.set(AlarmManager.RTC_WAKEUP, activity.liveInfo.liveStartTime, operation);
		} else {
			alarms.cancel(operation);
		}
		SharedPreferencesUtil.setLiveRemindState(activity, liveId, remind);
		activity.showRemindState();
	}
}
