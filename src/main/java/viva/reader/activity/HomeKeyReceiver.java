/*
 * Watches system broadcasts to decide when to show the open-screen ad again. Pressing home or
 * turning the screen off stores pingStartTime and the shared static onPauseTime. Home overwrites
 * onPauseTime, while screen off keeps an earlier nonzero value. Home also sets pendingClose and
 * notifies the player, and screen off marks GetAd as having entered home. On unlock, if
 * onPauseTime is set and no close is pending, AdHotActivity opens once more than
 * getOpenDataInterval has passed. onPauseTime returns to 0 either way.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.ad.util.GetAd;
import viva.reader.util.VideoHelper;

class HomeKeyReceiver extends BroadcastReceiver {

    final BaseFragmentActivity activity;
    /**
     * These strings are matched against the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS. The
     * reasons recentapps and screen_on are matched but take no action.
     */
    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";
    String screenOffValue = "screen_off";
    String screenOnValue = "screen_on";
    String userPresentValue = "user_present";// 解锁

    HomeKeyReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                activity.pingStartTime = System.currentTimeMillis();
                // While pendingClose is true, the unlock branches below do not open the ad.
                activity.pendingClose = true;
                VivaPlayerInstance.onEnterHome();
                BaseFragmentActivity.onPauseTime = System.currentTimeMillis();
            } else if (TextUtils.equals(reason, recentAppsValue)) {
            } else if (TextUtils.equals(reason, screenOffValue)) {
                activity.pingStartTime = System.currentTimeMillis();
                // Only a zero onPauseTime is replaced, so pressing home and then turning the
                // screen off keeps the time of the home press.
                if (BaseFragmentActivity.onPauseTime == 0) {
                    BaseFragmentActivity.onPauseTime = System.currentTimeMillis();
                }
                GetAd.instance().setEnterHome(true);
            } else if (TextUtils.equals(reason, screenOnValue)) {
            } else if (TextUtils.equals(reason, userPresentValue)) {
                // 解锁时，超过间隔则展示开屏广告
                if (BaseFragmentActivity.onPauseTime > 0 && !activity.pendingClose) {

                    // For example, with an interval of 30000 ms, unlocking 45000 ms after the
                    // pause opens AdHotActivity. Unlocking after 20000 ms only resets onPauseTime.
                    if (System.currentTimeMillis() - BaseFragmentActivity.onPauseTime > GetAd.instance().getOpenDataInterval()) {
                        BaseFragmentActivity.onPauseTime = 0;
                        AdHotActivity.invoke(activity);
                    } else {
                        BaseFragmentActivity.onPauseTime = 0;
                    }

                }
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            activity.pingStartTime = System.currentTimeMillis();
            if (BaseFragmentActivity.onPauseTime == 0) {
                BaseFragmentActivity.onPauseTime = System.currentTimeMillis();
            }
            GetAd.instance().setEnterHome(true);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // When the screen turns back on during a full-screen feed video, the system UI is
            // hidden again.
            if (VideoHelper.isFeedFullScreen) {
                VideoHelper.hideSystemUi(activity, null);
            }
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // 解锁时，超过间隔则展示开屏广告
            if (BaseFragmentActivity.onPauseTime > 0 && !activity.pendingClose) {
                // This uses the same interval test as the user_present reason above. For example,
                // a 45000 ms gap against a 30000 ms interval opens the ad.
                if (System.currentTimeMillis() - BaseFragmentActivity.onPauseTime > GetAd.instance().getOpenDataInterval()) {
                    BaseFragmentActivity.onPauseTime = 0;
                    AdHotActivity.invoke(activity);
                } else {
                    BaseFragmentActivity.onPauseTime = 0;
                }
            }
        }
    }
}
