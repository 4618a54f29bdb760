/*
 * Seeks the shared player to the position returned by getCurrentPosition, then sets the stored
 * position back to 0 once the seek call returns.
 */
package com.solnorix.player.widget;

import com.solnorix.player.utils.VivaPlayerInstance;

class VivaPlayerSeekRunnable implements Runnable {
    final VivaPlayerAbstractVideoView videoView;

    VivaPlayerSeekRunnable(VivaPlayerAbstractVideoView videoView) {
        this.videoView = videoView;
    }

    public void run() {
        VivaPlayerInstance.seek(VivaPlayerInstance.getCurrentPosition());
        VivaPlayerInstance.setCurrentPosition(0);
    }
}
