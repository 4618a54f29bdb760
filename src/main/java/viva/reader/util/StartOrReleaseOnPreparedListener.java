/*
 * Starts a prepared player only while AndroidUtil.mediaPlayer is still set; otherwise the prepared
 * player is reset and released. Any exception from these calls is swallowed.
 */
package viva.reader.util;

import android.media.MediaPlayer;

final class StartOrReleaseOnPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            if (AndroidUtil.mediaPlayer != null) {
                mediaPlayer.start();
            } else {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }

    }
}
