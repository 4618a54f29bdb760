package com.solnorix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Closes the ad video screen when the home key is pressed (ACTION_CLOSE_SYSTEM_DIALOGS with reason
 * "homekey"). Other reasons, such as the recent-apps key, are ignored.
 */
class CloseDialogsReceiver extends BroadcastReceiver {
    final MediaPlayActivity activity;
    String reasonKey = "reason";
    String homeKeyValue = "homekey";

    CloseDialogsReceiver(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                activity.closePlayer();
            }
        }
    }
}
