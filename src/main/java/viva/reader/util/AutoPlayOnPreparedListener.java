/*
 * Starts playback as soon as a MediaPlayer reports that preparation has finished.
 */
package viva.reader.util;

import android.media.MediaPlayer;

final class AutoPlayOnPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
