/*
 * Broadcast receiver that reloads task data for the home screen through CommonUtils on any intent
 * it receives, without reading the intent's action or extras.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import viva.reader.util.CommonUtils;

class TaskDataReceiver extends BroadcastReceiver {
    final TabHome home;

    TaskDataReceiver(TabHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.getCommonInstance().getTaskData(home);
    }
}
