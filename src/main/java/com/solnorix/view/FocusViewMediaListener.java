package com.solnorix.view;

/**
 * Rebuilds the focus view's root view when media starts.
 */
class FocusViewMediaListener implements AdFocusMediaView.AdFocusMediaViewListener {
    final AdFocusView focusView;

    FocusViewMediaListener(AdFocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onStart() {
        focusView.initRootView();
    }
}
