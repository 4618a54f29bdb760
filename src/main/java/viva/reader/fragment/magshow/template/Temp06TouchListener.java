/*
 * Tells a tap from a drag on the sixth template's page and, on a tap, flips the host activity's
 * top bar between VISIBLE and GONE. The isMoving flag and moveCount counter are fields of the
 * template, shared between it and this listener.
 */
package viva.reader.fragment.magshow.template;

import android.view.MotionEvent;
import android.view.View;

class Temp06TouchListener implements View.OnTouchListener {
    /**
     * Template that owns the gesture fields and the host activity.
     */
    final MagshowTemp06 temp;

    Temp06TouchListener(MagshowTemp06 temp) {
        this.temp = temp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN starts at zero, each MOVE adds one, UP decides and resets, CANCEL resets without
        // toggling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                temp.isMoving = false;
                temp.moveCount = 0;
                break;
            case MotionEvent.ACTION_UP:
                if(!temp.isMoving){
                    if(temp.hostActivity.top_bar.getVisibility()==View.GONE){
                        temp.hostActivity.top_bar.setVisibility(View.VISIBLE);
                    }else{
                        temp.hostActivity.top_bar.setVisibility(View.GONE);
                    }
                }else{
                    // Example: one MOVE event leaves moveCount at 1 and the bar toggles; five MOVE
                    // events make it 5 and the release is treated as a drag.
                    if(temp.moveCount<5){
                        if(temp.hostActivity.top_bar.getVisibility()==View.GONE){
                            temp.hostActivity.top_bar.setVisibility(View.VISIBLE);
                        }else{
                            temp.hostActivity.top_bar.setVisibility(View.GONE);
                        }
                    }
                }
                // Reset after each release so counts never carry over between gestures.
                temp.isMoving=false;
                temp.moveCount=0;
                break;
            case MotionEvent.ACTION_MOVE:
                temp.moveCount++;
                temp.isMoving = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                temp.isMoving = false;
                temp.moveCount=0;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
