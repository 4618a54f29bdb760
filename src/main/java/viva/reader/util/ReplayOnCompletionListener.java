/*
 * Rewinds a finished MediaPlayer to its start position; it does not call start again.
 */
package viva.reader.util;

import android.media.MediaPlayer;

final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }

}
