/*
 * Broadcast receiver for the home screen that reacts to system-dialog close, screen-off and
 * screen-on broadcasts. A home-key press updates the GetAd state, marks the app as in the
 * background and updates home state 3. Screen off removes the ball and screen on adds it back,
 * each also updating home state 3 with the matching flag.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;

class HomeKeyReceiver2 extends BroadcastReceiver {
    final TabHome home;
    /**
     * Intent extra key and the reason values the system sends with a close-system-dialogs
     * broadcast.
     */
    String reasonExtra = "reason";
    String homeKeyReason = "homekey";
    String recentAppsReason = "recentapps";

    HomeKeyReceiver2(TabHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String extra = intent.getStringExtra(reasonExtra);
            if (TextUtils.equals(extra, homeKeyReason)) {
                // Home key: GetAd records entry to home and its inter-valid flag is cleared before
                // the app is marked as in the background.
                GetAd.instance().setEnterHome(true);
                GetAd.instance().setInterValid(false);
                VivaApplication.config.isBackground = true;
                home.updateHomeState(3,
                        true);
            } else if (TextUtils.equals(extra, recentAppsReason)) {
            }
        }

        // This check is independent of the one above, so every intent is tested against both
        // blocks.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            home.addOrRemoveBall(false);
            home.updateHomeState(3,
                    true);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            home.addOrRemoveBall(true);
            home.updateHomeState(3,
                    false);
        }
    }
}
