/*
 * Calls the jump listener's onJump when the open view's jump control is clicked; with no listener
 * set, the click does nothing.
 */
package com.solnorix.view;

import android.view.View;

class OpenJumpClickListener implements View.OnClickListener {

    final AdOpenView openView;

    OpenJumpClickListener(AdOpenView openView) {
        this.openView = openView;
    }

    @Override
    public void onClick(View v) {
        if (openView.jumpListener != null) {
            openView.jumpListener.onJump();
        }
    }
}
