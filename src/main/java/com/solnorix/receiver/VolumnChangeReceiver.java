/*
 * Passes each broadcast it is registered for to the player as a volume change, and ignores the
 * intent's contents.
 */
package com.solnorix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnorix.player.utils.VivaPlayerInstance;

public class VolumnChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VivaPlayerInstance.onVolumnChanged();
    }
}
