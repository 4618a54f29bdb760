/*
 * Toggles open-ad audio from the volume icon: it marks the change as manual, reads the level of
 * audio stream 3, tells the player instance whether that level was non-zero, and updates the icon.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.manager.AdManager;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.Utils;

class VivaOpenAdVolumeClickListener implements View.OnClickListener {
    final VivaOpenAdPlayerView openAdView;

    VivaOpenAdVolumeClickListener(VivaOpenAdPlayerView openAdView) {
        this.openAdView = openAdView;
    }

    public void onClick(View v) {
        VivaPlayerInstance.mManual = true;
        int currentVolume = AdManager.mAudioManager.getStreamVolume(3);
        if (currentVolume != 0) {
            VivaPlayerInstance.setCurrentVolumn(this.openAdView.mContext, true);
        } else {
            VivaPlayerInstance.setCurrentVolumn(this.openAdView.mContext, false);
        }
        // The icon follows the level read before the change: a non-zero level shows the volume-off
        // drawable, and zero shows the volume-on drawable.
        if (currentVolume != 0) {
            this.openAdView.volumeIcon.setBackgroundResource(Utils.getDrawableId(this.openAdView.mContext, "ad_open_volumn_off"));
        } else {
            this.openAdView.volumeIcon.setBackgroundResource(Utils.getDrawableId(this.openAdView.mContext, "ad_open_volumn_on"));
        }
    }
}
