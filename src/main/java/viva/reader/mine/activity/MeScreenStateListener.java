/*
 * Tracks screen state for the profile activity: keepExpanded becomes true when the screen turns
 * off, and false when it turns on or the user unlocks.
 */
package viva.reader.mine.activity;

import viva.reader.receiver.ScreenListener;

class MeScreenStateListener implements ScreenListener.ScreenStateListener {
    final MeActivityMe activity;

    MeScreenStateListener(MeActivityMe meActivityMe) {
        this.activity = meActivityMe;
    }

    public void onUserPresent() {
        this.activity.keepExpanded = false;
    }

    public void onScreenOn() {
        this.activity.keepExpanded = false;
    }

    public void onScreenOff() {
        this.activity.keepExpanded = true;
    }
}
