package com.solnorix.view;

/**
 * Plays the focus ad when the media view is tapped.
 */
class FocusViewMediaListener implements AdFocusMediaView.AdFocusMediaViewListener {
    final AdFocusView focusView;

    FocusViewMediaListener(AdFocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onStart() {
        focusView.playFocusAd();
    }
}
