/*
 * Tells a tap from a drag on the back cover and, on a tap, flips the host activity's top bar
 * between VISIBLE and GONE. The gesture state, isMoving and moveCount, is kept on the fragment
 * rather than in this listener, so both share the values the listener updates as events arrive.
 */
package viva.reader.fragment.magshow;

import android.view.MotionEvent;
import android.view.View;

class BackCoverTouchListener implements View.OnTouchListener {
    /**
     * Owning fragment; it holds the gesture fields and the host activity whose top bar is toggled.
     */
    final MagshowBackCoverFragment fragment;

    BackCoverTouchListener(MagshowBackCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press resets the counters, each move event counts up, the release decides tap or drag,
        // and a cancel drops the gesture without toggling anything.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                fragment.isMoving = false;
                fragment.moveCount = 0;
                break;
            case MotionEvent.ACTION_UP:
                if(!fragment.isMoving){
                    if(fragment.hostActivity.top_bar.getVisibility()==View.GONE){
                        fragment.hostActivity.top_bar.setVisibility(View.VISIBLE);
                    }else{
                        fragment.hostActivity.top_bar.setVisibility(View.GONE);
                    }
                }else{
                    // A few move events still count as a tap: with three MOVE events moveCount is
                    // 3 and the bar toggles, with five it is 5 and nothing changes.
                    if(fragment.moveCount<5){
                        if(fragment.hostActivity.top_bar.getVisibility()==View.GONE){
                            fragment.hostActivity.top_bar.setVisibility(View.VISIBLE);
                        }else{
                            fragment.hostActivity.top_bar.setVisibility(View.GONE);
                        }
                    }
                }
                // Counters are cleared after every release so the next gesture is judged on its
                // own events.
                fragment.isMoving=false;
                fragment.moveCount=0;
                break;
            case MotionEvent.ACTION_MOVE:
                fragment.moveCount++;
                fragment.isMoving = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.isMoving = false;
                fragment.moveCount=0;
                break;
        }
        // Returning true consumes the stream, which keeps the MOVE and UP events this logic
        // depends on coming to the view.
        return true;
    }
}
