package viva.reader.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener that consumes all touch events (returns true).
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final AdHotDataListener host;

    ConsumeTouchListener(AdHotDataListener host) {
        this.host = host;
    }

    /**
     * Returning true consumes every touch, so the view's own touch handling never runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
