/*
 * Rewinds a finished MediaPlayer to position 0 without starting playback again.
 */
package viva.reader.util;

import android.media.MediaPlayer;

final class RestartOnCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
