/*
 * Touch listener that tints a square item holder's contentView while it is pressed and restores it
 * when the touch ends, without consuming the touch.
 */
package viva.reader.adapter;

import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;

class CommunitySquareTouchHighlighter implements View.OnTouchListener {
    final CommunitySquareAdapter adapter;
    final CommunitySquareAdapter.CommunitySquareItemHolder holder;

    CommunitySquareTouchHighlighter(CommunitySquareAdapter adapter, CommunitySquareAdapter.CommunitySquareItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE set the pressed colour, and UP and CANCEL restore the normal one; any
        // other action leaves the background untouched.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                holder.contentView.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_UP:
                holder.contentView.setBackgroundResource(R.color.day_eded2626);
                break;
            case MotionEvent.ACTION_MOVE:
                holder.contentView.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_CANCEL:
                holder.contentView.setBackgroundResource(R.color.day_eded2626);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it and its click
        // listener can fire.
        return false;
    }
}
