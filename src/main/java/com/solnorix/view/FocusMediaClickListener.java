/*
 * Forwards a tap on the focus media view to its listener's onStart. It does nothing when no
 * listener is set.
 */
package com.solnorix.view;

import android.view.View;

class FocusMediaClickListener implements View.OnClickListener {
    final AdFocusMediaView focusMediaView;

    FocusMediaClickListener(AdFocusMediaView focusMediaView) {
        this.focusMediaView = focusMediaView;
    }

    @Override
    public void onClick(View v) {
        if (focusMediaView.listener != null) {
            focusMediaView.listener.onStart();
        }
    }
}
