/*
 * Shows the given image while a touch is down or moving and hides it on release or cancel, giving
 * press feedback.
 */
package viva.reader.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class IconTouchVisibilityListener implements View.OnTouchListener {

    final MagshowMakeActivity activity;
    final ImageView view;

    IconTouchVisibilityListener(final MagshowMakeActivity activity, final ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any other action, such as a second pointer going down, leaves the visibility unchanged.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setVisibility(View.VISIBLE);
            break;

        case MotionEvent.ACTION_UP:
            view.setVisibility(View.GONE);
            break;

        case MotionEvent.ACTION_MOVE:
            view.setVisibility(View.VISIBLE);
            break;

        case MotionEvent.ACTION_CANCEL:
            view.setVisibility(View.GONE);
            break;
        }
        // Returning false leaves the event unconsumed, so the touched view's own click handling
        // still runs.
        return false;
    }
}
