/*
 * Routes each touch on the pager to the fragment's gesture detector and returns its result, so a
 * true result consumes the touch before the pager handles it.
 */
package viva.reader.fragment.guidance;

import android.view.MotionEvent;
import android.view.View;

class GiftTouchListener implements View.OnTouchListener{
    final GuidanceGiftFragment fragment;

    GiftTouchListener(GuidanceGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return fragment.gestureDetector.onTouchEvent(motionEvent);
    }
}
