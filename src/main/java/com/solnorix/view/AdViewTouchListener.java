/*
 * Turns raw touches on an ad's root view into clicks. The down event records time and position on
 * the AdView. An up or cancel counts as a click when it comes under 500 ms later and within 20
 * pixels on each axis.
 */
package com.solnorix.view;

import android.view.MotionEvent;
import android.view.View;

class AdViewTouchListener implements View.OnTouchListener {
    final AdView adView;

    AdViewTouchListener(AdView object) {
        this.adView = object;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                adView.downTime = System.currentTimeMillis();
                adView.downX = event.getX();
                adView.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 短按且几乎未移动视为点击
                float moveX = Math.abs((adView.downX - event.getX()));
                float moveY = Math.abs((adView.downY - event.getY()));
                long downInterval = System.currentTimeMillis() - adView.downTime;
                // Down at (100,100) and up 300 ms later at (110,95) moves 10 and 5, so it clicks.
                // A 25-pixel drag or a 600 ms hold does not.
                if (downInterval < 500 && moveX < 20 && moveY < 20) {
                    adView.handlerClick(false);
                }
                return true;
            default:
                return false;
        }

        return true;
    }
}
