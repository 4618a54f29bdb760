/*
 * Touch listener that behaves the same as CommunitySquareTouchHighlighter, tinting the holder's
 * contentView during a touch and restoring it afterwards.
 */
package viva.reader.adapter;

import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;

class CommunitySquareTouchHighlighterAlt implements View.OnTouchListener {
    final CommunitySquareAdapter adapter;
    final CommunitySquareAdapter.CommunitySquareItemHolder holder;

    CommunitySquareTouchHighlighterAlt(CommunitySquareAdapter adapter, CommunitySquareAdapter.CommunitySquareItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE apply the pressed colour, and UP and CANCEL put back the normal colour;
        // other actions change nothing.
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
        // False keeps the touch unconsumed, so the view's own handling, including clicks, still
        // runs.
        return false;
    }
}
