/*
 * Audio focus listener that takes no action on any focus change.
 */
package viva.reader.util;

import android.media.AudioManager;

final class IgnoreAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
