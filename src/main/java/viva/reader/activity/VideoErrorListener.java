/*
 * On any playback error, shows a toast and finishes the video activity. Returning true tells
 * MediaPlayer the error was handled, so OnCompletionListener is not called.
 */
package viva.reader.activity;

import android.media.MediaPlayer;

import viva.reader.widget.ToastUtils;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoActivity activity;

    VideoErrorListener(VideoActivity activity) {
        this.activity = activity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.instance().showTextToast("播放出错");
        activity.finish();
        return true;
    }
}
