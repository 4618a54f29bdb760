/*
 * Toggles ad audio from the volume button: it flags the change as manual, reads the level of audio
 * stream 3, tells the player instance whether that level was non-zero, and swaps the button
 * background to match.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.manager.AdManager;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.Utils;

class VivaAdVolumeClickListener implements View.OnClickListener {
    final VivaAdPlayerView adView;

    VivaAdVolumeClickListener(VivaAdPlayerView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        VivaPlayerInstance.mManual = true;
        int currentVolume = AdManager.mAudioManager.getStreamVolume(3);
        if (currentVolume != 0) {
            VivaPlayerInstance.setCurrentVolumn(this.adView.mContext, true);
        } else {
            VivaPlayerInstance.setCurrentVolumn(this.adView.mContext, false);
        }
        // The icon follows the level read before the change: a non-zero level shows the off
        // selector, and zero shows the plain volume selector.
        if (currentVolume != 0) {
            this.adView.volumeImage.setBackgroundResource(Utils.getDrawableId(this.adView.mContext, "player_volume_off_selector"));
        } else {
            this.adView.volumeImage.setBackgroundResource(Utils.getDrawableId(this.adView.mContext, "player_volume_selector"));
        }
    }
}
