/*
 * Reacts to a live-broadcast reminder broadcast that carries a LiveInfoModel under the extra
 * "liveInfoModel". When another app's task is in front, it posts a system notification that opens
 * LiveDetailActivity for that live. When the app's own task is in front, it hands the model to
 * AdShareActivity.instance instead.
 */
package viva.reader.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import viva.reader.R;
import viva.reader.ad.AdShareActivity;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.liveroom.bean.LiveInfoModel;

public class LiveRemindReceiver extends BroadcastReceiver {
	

	/**
	 * The foreground check runs each time a reminder arrives, so the outcome depends on what is on
	 * screen at delivery, not when the reminder was set.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
				if(isApplicationBroughtToBackground(context)){
					setNotify(context,(LiveInfoModel)intent.getSerializableExtra("liveInfoModel"));
				}else{
					AdShareActivity.instance(context,(LiveInfoModel)intent.getSerializableExtra("liveInfoModel"));
				}
		
	}
	
	
	
	//是否运行在桌面（程序退到后台）    true是  false 不是
	public static boolean isApplicationBroughtToBackground(Context context) {
	    // First looks only at the single most recent task. If that task's top activity belongs to
	    // another package, the app counts as backgrounded and the processes are not checked.
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    // Current Android lists only the app's own tasks, so the app process's importance decides
	    // then. No task and no process entry counts as foreground, so this returns false.
	    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
	    if (processes != null) {
	        for (ActivityManager.RunningAppProcessInfo process : processes) {
	            if (process.processName.equals(context.getPackageName())) {
	                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	            }
	        }
	    }
	    return false;
	}
	
	
	
	 public void setNotify(Context context, LiveInfoModel liveInfoModel) {
	        Intent intent = LiveDetailActivity.getIntentToLiveDetailActivity(context, liveInfoModel);
	        // liveId must be a numeric string, or Integer.valueOf throws NumberFormatException.
	        // The same id serves as notification id and PendingIntent request code, so a second
	        // reminder for the same live replaces the first instead of stacking.
	        int id = Integer.valueOf(liveInfoModel.liveId);
	        String noticeText = String.format(context.getResources().getString(R.string.live_remind_notice_str), liveInfoModel.liveTitle);
	        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
	                .setSmallIcon(R.drawable.ic_launcher)
	                .setAutoCancel(true)
	                .setDefaults(android.app.Notification.DEFAULT_SOUND)
	                .setContentText(noticeText)
	                .setPriority(NotificationCompat.PRIORITY_MAX);
	        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with this request code takes the
	        // new intent's extras, so a tap opens the latest model.
	        builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	        manager.notify(id, builder.build());
	    }

}
