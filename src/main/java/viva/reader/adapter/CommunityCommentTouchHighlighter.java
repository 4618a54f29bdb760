/*
 * Touch listener that tints a comment holder's replyLayout while a finger is on it and restores it
 * afterwards, giving pressed feedback without consuming the touch.
 */
package viva.reader.adapter;

import android.view.MotionEvent;
import android.view.View;

import viva.reader.R;

class CommunityCommentTouchHighlighter implements View.OnTouchListener {
    final CommunityCommentAdapter adapter;
    final CommunityCommentAdapter.CommentViewHolder holder;

    CommunityCommentTouchHighlighter(CommunityCommentAdapter adapter, CommunityCommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE set the pressed colour, and UP and CANCEL restore the normal one; any
        // other action leaves the background as it is.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                holder.replyLayout.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_UP:
                holder.replyLayout.setBackgroundResource(R.color.day_eded2626);
                break;
            case MotionEvent.ACTION_MOVE:
                holder.replyLayout.setBackgroundResource(R.color.day_ed26_press);
                break;
            case MotionEvent.ACTION_CANCEL:
                holder.replyLayout.setBackgroundResource(R.color.day_eded2626);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still processes it and its
        // click listener can fire.
        return false;
    }
}
