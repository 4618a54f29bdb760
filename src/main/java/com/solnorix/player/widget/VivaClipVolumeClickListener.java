/*
 * Toggles clip audio from the volume button: it flags the change as manual, reads the level of
 * audio stream 3, tells the player instance whether that level was non-zero, and updates the
 * button background.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.manager.AdManager;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.Utils;

class VivaClipVolumeClickListener implements View.OnClickListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipVolumeClickListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public void onClick(View v) {
        VivaPlayerInstance.mManual = true;
        int currentVolume = AdManager.mAudioManager.getStreamVolume(3);
        if (currentVolume != 0) {
            VivaPlayerInstance.setCurrentVolumn(this.clipView.mContext, true);
        } else {
            VivaPlayerInstance.setCurrentVolumn(this.clipView.mContext, false);
        }
        // The icon follows the level read before the change: a non-zero level picks the off
        // selector, and zero picks the plain volume selector.
        this.clipView.volumeImage.setBackgroundResource(currentVolume != 0 ? Utils.getDrawableId(this.clipView.mContext, "player_volume_off_selector") : Utils.getDrawableId(this.clipView.mContext, "player_volume_selector"));
    }
}
