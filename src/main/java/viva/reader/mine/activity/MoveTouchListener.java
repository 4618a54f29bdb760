/*
 * Touch listener that consumes every ACTION_MOVE, so the view's own touch handling never sees
 * drags. It returns false for all other actions, so taps and presses go through as usual.
 */
package viva.reader.mine.activity;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {

    private final LuckyguyActicity activity;

    MoveTouchListener(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }
}
