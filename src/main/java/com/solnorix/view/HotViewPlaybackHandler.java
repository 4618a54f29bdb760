/*
 * Drives the hot view's sound during a long press. Message 0 re-posts itself every 200 ms for as
 * long as isLongPressing stays true, and stops once it turns false.
 */
package com.solnorix.view;

import android.os.Handler;
import android.os.Message;

class HotViewPlaybackHandler extends Handler {

    final AdHotView hotView;

    HotViewPlaybackHandler(AdHotView hotView) {
        this.hotView = hotView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (hotView.isLongPressing) {
                    // Playback is acted on only when a player exists and soundStopped is set. On
                    // the first such poll, isActive is set and the player is prepared
                    // asynchronously; later polls call start() and clear soundStopped.
                    if (hotView.mediaPlayer != null && hotView.soundStopped) {
                        try {
                            if (!hotView.isActive) {
                                hotView.isActive = true;
                                hotView.mediaPlayer.prepareAsync();
                            } else {
                                hotView.mediaPlayer.start();
                                hotView.soundStopped = false;
                            }
                        } catch (Exception e) {
                            // A playback error is printed and polling continues.
                            e.printStackTrace();
                        }
                    }
                    // Poll again while the press lasts
                    hotView.handler.sendEmptyMessageDelayed(0, 200L);
                }
                break;
            default:
                break;
        }
    }
}
