/*
 * Drives a video view's loading and recovery from messages posted to its handler. Error,
 * buffering-timeout and prepare-timeout messages each end buffering, remove both pending prepare
 * messages and call reload, but each does so only under its own condition. A separate message may
 * show a loading toast. The view's flags isBuffering, mIsPrepared, mIsReload and mIsEnterHome
 * decide which steps run, so they must be current when a message is handled.
 */
package com.solnorix.player.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.util.VivaLog;

class VivaPlayerMessageHandler extends Handler {
    final VivaPlayerAbstractVideoView videoView;

    VivaPlayerMessageHandler(VivaPlayerAbstractVideoView videoView) {
        this.videoView = videoView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL:
                this.videoView.hiddenController();
                return;
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_ERROR:
                // On error, buffering is ended and the prepare timeouts are cancelled so they
                // cannot act on the failed attempt. mIsReload is set before reload().
                if (this.videoView.isBuffering) {
                    this.videoView.bufferEnd();
                }
                VivaLog.e("VIVA_SDK--" + VivaPlayerAbstractVideoView.tag, "reload_MEDIA_PLAYER_ERROR");
                this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
                this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARE_TIMEOUT);
                this.videoView.mIsReload = true;
                this.videoView.reload();
                return;
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED:
                this.videoView.prepared();
                return;
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_BUFFERING_TIMEOUT:
                VivaLog.e("VIVA_SDK--" + VivaPlayerAbstractVideoView.tag, "reload_MEDIA_PLAYER_BUFFERING_EIGHT_SECOND");
                // Reloads only if still buffering when this fires. Unlike error and timeout, mIsReload
                // is left unchanged.
                if (this.videoView.isBuffering) {
                    this.videoView.bufferEnd();
                    this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
                    this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARE_TIMEOUT);
                    this.videoView.reload();
                    return;
                }
                return;
            // Removing this code first drops any other copies still queued, so one pending
            // reminder cannot be followed by another.
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_IN_THREE_SECOND:
                this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
                // The toast shows only while not prepared, not entered home, not reloading and not
                // released.
                if (!this.videoView.mIsPrepared && !this.videoView.mIsEnterHome && !this.videoView.mIsReload && !VivaPlayerInstance.isRelease()) {
                    Toast.makeText(this.videoView.mContext, "\u89c6\u9891\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARE_TIMEOUT:
                VivaLog.e("VIVA_SDK--" + VivaPlayerAbstractVideoView.tag, "reload_MEDIA_PLAYER_PREPARED_IN_EIGHT_SECOND");
                // mIsPrepared is checked when the message is handled, not when it was posted, so a
                // prepare that finishes before this point cancels the reload.
                if (!this.videoView.mIsPrepared) {
                    if (this.videoView.isBuffering) {
                        this.videoView.bufferEnd();
                    }
                    this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
                    this.videoView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARE_TIMEOUT);
                    // Setting mIsReload also stops the loading toast from showing while the reload
                    // runs, because the toast case requires it to be false.
                    this.videoView.mIsReload = true;
                    this.videoView.reload();
                    return;
                }
                return;
            // These two messages bracket a buffering period; bufferEnd here is the same call the
            // error and timeout paths make when isBuffering is set.
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_LOADING_START:
                this.videoView.bufferStart();
                return;
            case VivaPlayerAbstractVideoView.MEDIA_PLAYER_PREPARED_LOADING_END:
                this.videoView.bufferEnd();
                return;
            default:
                return;
        }
    }
}
