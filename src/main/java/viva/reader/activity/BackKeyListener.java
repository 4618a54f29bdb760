/*
 * Handles the back key on a visible view by closing the activity's panels and restoring focus, and
 * consumes the event.
 */
package viva.reader.activity;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final MagshowMakeActivity activity;

    BackKeyListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // There is no action check, so both the down and the up event of one back press reach this
        // branch.
        if (v != null && v.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.closePanels();
            activity.restoreFocus();
            consumed = true;
        }
        return consumed;
    }
}
