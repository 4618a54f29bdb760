/*
 * Touch listener for the calendar grid that consumes move events and lets every other touch action
 * pass through.
 */
package viva.reader.fragment.me;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {
    final SigneCalendarFragment calendarFragment;

    // 移动
    private static final int MOVE = 2;

    GridTouchListener(SigneCalendarFragment cf) {
        this.calendarFragment = cf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // MOVE holds 2, the value of MotionEvent.ACTION_MOVE, so drags return true and are
        // consumed, while downs, ups and cancels return false.
        return MOVE == event.getAction();
    }
}
