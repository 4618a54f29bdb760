/*
 * Touch listener that returns true for every event, so the event is consumed and the view it is
 * set on handles no touch further.
 */
package viva.reader.activity;

import android.view.MotionEvent;
import android.view.View;

class GuidanceTouchBlockListener implements View.OnTouchListener {
    final GuidanceAdDataListener dataListener;
    GuidanceTouchBlockListener(GuidanceAdDataListener guidanceAdDataListener) {
        this.dataListener = guidanceAdDataListener;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
